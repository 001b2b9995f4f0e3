package org.jalrirex.iemsr.actions;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.EntityTreeController;

/**
 * Action for the "Unselect All" menu item. Actually does clear selection which
 * has the same effect.
 */
public class UnselectAllAction extends Action {
    private static Logger log = Logger.getLogger(UnselectAllAction.class);
    /**
     * Clearing the search results selection leaves no item selected, which is the same as
     * unselecting each one.
     */
    public void run () {
        EntityTreeController searchResultsController = Client.getClient().getSearchResultsController();
        log.debug("UnselectAllAction");
        searchResultsController.clearSelection();
    }
}
