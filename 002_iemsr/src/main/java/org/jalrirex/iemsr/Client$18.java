/*
 * Handles the remove button in the advanced tab by logging the selection and then running the
 * client's shared delete action.
 */
package org.jalrirex.iemsr;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class Client$18 extends SelectionAdapter {
    /**
     * Reference to the enclosing Client
     */
    private final Client client;
    
    Client$18(final Client client) {
        this.client = client;
    }
    
    public void widgetSelected(SelectionEvent e) {
        client.log.debug("remove button selected in advanced tab");
        
        // The same action runs from the basic tab's remove button and the toolbar delete item.
        client.action_Delete.run();
    }
}
