package org.jalrirex.iemsr;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class Client$8 extends SelectionAdapter {
    /**
     * Reference to the enclosing Client
     */
    private final Client client;
    
    Client$8(final Client client) {
        this.client = client;
    }
    
    public void widgetSelected(SelectionEvent e) {
        // Runs the Client's shared add action on each selection.
        client.action_Add.run();
    }
}
