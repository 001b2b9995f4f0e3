/*
 * Handles the toolbar's new item: each selection writes a debug message and then runs the client's
 * new action.
 */
package org.jalrirex.iemsr;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class Client$12 extends SelectionAdapter {
    /**
     * Reference to the enclosing Client
     */
    private final Client client;
    
    Client$12(final Client client) {
        this.client = client;
    }
    
    public void widgetSelected(SelectionEvent e) {
        client.log.debug("toolitem new button selected");
    
        // Running the action does the work, so this handler holds no state of its own.
        client.action_New.run();
    }
}
