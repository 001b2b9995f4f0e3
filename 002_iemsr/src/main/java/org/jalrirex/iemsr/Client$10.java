/*
 * Handles the edit button in the basic tab by logging the selection and then running the client's
 * shared edit-properties action.
 */
package org.jalrirex.iemsr;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class Client$10 extends SelectionAdapter {
    /**
     * Reference to the enclosing Client
     */
    private final Client client;
    
    Client$10(final Client client) {
        this.client = client;
    }
    
    public void widgetSelected(SelectionEvent e) {
        client.log.debug("edit button selected in basic tab");
        
        // The same action runs from the advanced tab's edit button.
        client.action_EditProperties.run();
    }
}
