/*
 * Starts a new LOM application profile. It resets the model, switches it to LOM, creates the
 * profile and lets the user edit the profile's property set in a blocking dialog. Only on OK are
 * the edits applied to the profile and the profile installed as the user's LOM profile.
 */
package org.jalrirex.iemsr.actions;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.dialogs.EditPropertiesDialog;
import org.jalrirex.iemsr.model.LOMApplicationProfile;
import org.jalrirex.iemsr.model.PropertySet;
import org.jalrirex.iemsr.settings.Trans;

/**
 * Action for the "New | LOM Profile" menu item.
 */
public class NewLOMProfileAction extends Action {
    private static Logger log = Logger.getLogger(NewLOMProfileAction.class);
    public void run() {
        Client client = Client.getClient();
        // Resets the whole model
        client.resetModel(1);
        // Switches the model type to LOM
        client.setModelType(Client.MODELTYPE_LOM);
        // The reset and type switch happen before the profile exists, so the earlier model content
        // is already gone even if no profile is created or the user cancels the dialog.
        client.updateModelType();
        LOMApplicationProfile ap = client.newLOMApplicationProfile();
        if (ap == null) {
            log.debug("No user LOM application profile");
            return;
        }
        
        // Get it's property set and edit it
        PropertySet propertySet = ap.getPropertySet();
        EditPropertiesDialog dialog = new EditPropertiesDialog();
        dialog.setTitle(Trans.getString("New.Object.AP.LOM.Creation.Action.Dialog.Title")); //$NON-NLS-1$
        dialog.setMessage(Trans.getString("New.Object.AP.LOM.Creation.Action.Dialog.Message")); //$NON-NLS-1$
        dialog.setPropertySet(propertySet);
        // With blocking on, open returns only after the dialog closes, so ret holds the button the
        // user ended with.
        dialog.setBlockOnOpen(true);
        int ret = dialog.open();
        if (ret == EditPropertiesDialog.OK) {
            // The edited property set is read back from the dialog and copied into the profile
            // before the profile is handed to the client.
            propertySet = dialog.getPropertySet();
            log.debug("New LOM Profile got a PropertySet result "
                    + propertySet);
            ap.updateFromPropertySet(propertySet);
            client.setUserLOMApplicationProfile(ap);
        }
        // Reached after both OK and cancel.
        dialog.close();    
    }
}
