/*
 * Action that keeps the client passed at construction; running it has no effect.
 */
package org.jalrirex.iemsr;

import org.eclipse.jface.action.Action;

class Client$25 extends Action {
    /**
     * Reference to the enclosing Client
     */
    private final Client client;
    
    Client$25(final Client client) {
        this.client = client;
    }
    
    /**
     * The body is empty, so invoking this action does nothing.
     */
    public void run() {
    }
}
