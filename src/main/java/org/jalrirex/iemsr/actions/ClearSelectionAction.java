package org.jalrirex.iemsr.actions;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.EntityTreeController;

/**
 * Clears the search results selection through its controller. No model or client state is changed
 * here.
 */
public class ClearSelectionAction extends Action {
  private static Logger log = Logger.getLogger(ClearSelectionAction.class);

	/**
	 * Remove selected items from the current search selection set
	 */
	public ClearSelectionAction () {
		super();
	}

	// Runs the action on the current RHS selection 
	public void run () {
		// Reference the main controller		
		EntityTreeController searchResultsController = Client.getClient().getSearchResultsController();
		
		log.debug("ClearSelectionAction");
		
		// Cancel any active search selection
		searchResultsController.clearSelection();
	}

}
