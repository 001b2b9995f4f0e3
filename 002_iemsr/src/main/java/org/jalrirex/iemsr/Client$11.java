/*
 * Handles the remove button in the basic tab by logging the selection and then running the
 * client's shared delete action.
 */
package org.jalrirex.iemsr;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class Client$11 extends SelectionAdapter {
    /**
     * Reference to the enclosing Client
     */
    private final Client client;
    
    Client$11(final Client client) {
        this.client = client;
    }
    
    public void widgetSelected(SelectionEvent e) {
        client.log.debug("remove button selected in basic tab");
        
        // The toolbar delete item and the advanced tab use this action too.
        client.action_Delete.run();
    }
}
