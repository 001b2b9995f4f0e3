package org.jalrirex.iemsr.actions;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.dialogs.EditPropertiesDialog;
import org.jalrirex.iemsr.model.Agency;
import org.jalrirex.iemsr.settings.Trans;

/**
 * Edits the client's agency. While the model still uses the default agency, the user must supply a
 * new one or the application exits.
 */
public class AgencyAction extends Action {

  	    private static Logger log = Logger.getLogger(AgencyAction.class);

	/**
	 * Edit the Agency properties.
	 * A new agency is required while the model uses the default agency.
	 */
  public AgencyAction() {
    super();
	}

  public void run() {
    String headerEdit = Trans.getString("Agency.Dialog.Title.Edit.Agency");
    String headerNew = Trans.getString("Agency.Dialog.Title.New.Agency");
    String description = Trans.getString("Agency.Dialog.Message.Label");
        
    log.debug("Editing Agency properties");
        
    boolean isNewAgencyRequired = false;
    
    // We can only change the agency if the model is DEFAULT_AGENCY
    // Otherwise we must ask user to create new agency
    Client cl = Client.getClient();
    isNewAgencyRequired = cl.getModel().isDefaultAgency();
    
    Client client = Client.getClient();

    // Edit the agency properties
    Agency agency = client.getAgency();
    // The dialog title depends on whether a new agency is required.
    boolean edited = EditPropertiesDialog.editProperties(agency, 
      isNewAgencyRequired?headerNew:headerEdit, description );
    if (edited) {
      client.updateAgency();
    } else {
      // Cancelling the edit of a non-default agency changes nothing. With the default agency, the
      // user gets one more try after a warning.
      if (isNewAgencyRequired) {
        // Warn the user and ask again for a new agency
        MessageBox msg = new MessageBox(Client.getClient().getShell(), SWT.OK|SWT.ICON_WARNING);
        msg.setText(Trans.getString("Agency.Dialog.Warning.Title"));
        msg.setMessage(Trans.getString("Agency.Dialog.Warning.Message")); //$NON-NLS-1$    
        msg.open();
        
        edited =  EditPropertiesDialog.editProperties(agency, headerNew, description );  
        if (edited) {
            client.updateAgency(); 
        } else {
          // Still no agency, so the application cannot go on
          msg = new MessageBox(Client.getClient().getShell(),
                               SWT.OK | SWT.ICON_ERROR);
          msg.setText(Trans.getString("Agency.Dialog.Error.Title"));
          msg.setMessage(Trans.getString("Agency.Dialog.Error.Message")); //$NON-NLS-1$
          msg.open();

          // A second refusal ends the JVM with status 0.
          System.exit(0);
        }
      }
    }
  }
}
