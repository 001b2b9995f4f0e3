/*
 * Runs a search on each selection by building a new SearchAction and running it.
 */
package org.jalrirex.iemsr;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.jalrirex.iemsr.actions.SearchAction;

class Client$5 extends SelectionAdapter {
    /**
     * Reference to the enclosing Client
     */
    private final Client client;
    
    Client$5(final Client client) {
        this.client = client;
    }
    
    public void widgetSelected(SelectionEvent e) {
        // Unlike the mouse handler, this path does not read the search text or touch the search
        // history first.
        SearchAction action = new SearchAction();
        action.run();
    }
}
