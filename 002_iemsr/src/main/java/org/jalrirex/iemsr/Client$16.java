/*
 * Handles the toolbar's delete item by logging the selection and then running the client's delete
 * action.
 */
package org.jalrirex.iemsr;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class Client$16 extends SelectionAdapter {
    /**
     * Reference to the enclosing Client
     */
    private final Client client;
    
    Client$16(final Client client) {
        this.client = client;
    }
    
    public void widgetSelected(SelectionEvent e) {
        client.log.debug("toolitem delete button selected");
        
        // This is the same action the remove buttons in both tabs run.
        client.action_Delete.run();
    }
}
