/*
 * Selects every entry in the search results tree through the client's search results controller,
 * keeping no state of its own between runs.
 */
package org.jalrirex.iemsr.actions;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.EntityTreeController;

/**
 * Action for the "Select All" menu item.
 */
public class SelectAllAction extends Action {
    private static Logger log = Logger.getLogger(SelectAllAction.class);
    public void run () {
        EntityTreeController searchResultsController = Client.getClient().getSearchResultsController();
        log.debug("SelectAllAction");
        searchResultsController.selectAll();
        
    }
}
