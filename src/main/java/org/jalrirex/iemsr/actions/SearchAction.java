package org.jalrirex.iemsr.actions;

import org.eclipse.jface.action.Action;
import org.jalrirex.iemsr.Client;

/**
 * Action for the "Search" menu item.
 */
public class SearchAction extends Action {
    /**
     * Delegates wholly to the client; no dialog or checks are made here.
     */
    public void run () {
        Client.getClient().search();
    }
}
