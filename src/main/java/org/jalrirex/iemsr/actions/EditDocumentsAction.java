/*
 * Opens a documents dialog preloaded with the client's current documents, then closes it once open
 * returns.
 */
package org.jalrirex.iemsr.actions;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.dialogs.EditDocumentsDialog;

public class EditDocumentsAction extends Action {	
  private static Logger log = Logger.getLogger(EditDocumentsAction.class);

	/**
	 * Edit the documents of the current client
	 */
	public EditDocumentsAction () {
		super();
	}
	
	public void run () {
        
        Client client = Client.getClient();

		// Show the documents dialog
		EditDocumentsDialog d =  new EditDocumentsDialog();
		d.addDocuments(client.getDocuments());
		d.open();
		// close is called directly after open returns, whatever result the dialog ended with.
		d.close();
        
	}
}
