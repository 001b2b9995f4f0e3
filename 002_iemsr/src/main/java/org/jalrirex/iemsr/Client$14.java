/*
 * Responds to the toolbar's copy item by writing a debug message through the client's logger;
 * selecting it triggers no other work.
 */
package org.jalrirex.iemsr;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class Client$14 extends SelectionAdapter {
    /**
     * Reference to the enclosing Client
     */
    private final Client client;
    
    Client$14(final Client client) {
        this.client = client;
    }
    
    public void widgetSelected(SelectionEvent e) {
        client.log.debug("toolitem copy button selected");
    }
}
