package org.jalrirex.iemsr.actions;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.dialogs.EditPropertiesDialog;
import org.jalrirex.iemsr.model.ApplicationProfile;
import org.jalrirex.iemsr.model.PropertySet;
import org.jalrirex.iemsr.settings.Trans;

/**
 * Action for the "New | DC Profile" menu item.
 */
public class NewDCProfileAction extends Action {
    private static Logger log = Logger.getLogger(NewDCProfileAction.class);
    /**
     * Creates a user DC application profile and edits its property set. Only OK applies the edited
     * properties and installs it as the user profile. Cancel leaves the client's user profile
     * unchanged.
     */
    public void run() {
        // Need to make a new UserApplicationProfile
        Client client = Client.getClient();
        // A DC profile needs the model in DC mode, as NewLOMProfileAction switches to LOM
        if (client.modelIsLOMAP()) {
            client.setModelType(Client.MODELTYPE_DC);
            client.updateModelType();
        }
        ApplicationProfile ap = client.newApplicationProfile();
        // A null profile ends the action before any dialog is shown.
        if (ap == null) {
            log.debug("No user DC application profile");
            return;
        }
        
        // Get it's property set and edit it
        PropertySet propertySet = ap.getPropertySet();
        EditPropertiesDialog dialog = new EditPropertiesDialog();
        dialog.setTitle(Trans.getString("New.Object.AP.DC.Creation.Action.Dialog.Title")); //$NON-NLS-1$
        dialog.setMessage(Trans.getString("New.Object.AP.DC.Creation.Action.Dialog.Message")); //$NON-NLS-1$
        dialog.setPropertySet(propertySet);
        // Blocking makes open() return only once the dialog is closed, so ret holds the button
        // pressed.
        dialog.setBlockOnOpen(true);
        int ret = dialog.open();
        if (ret == EditPropertiesDialog.OK) {
            propertySet = dialog.getPropertySet();
            log.debug("New DC Profile got a PropertySet result "
                    + propertySet);
            ap.updateFromPropertySet(propertySet);
            client.setUserApplicationProfile(ap);
        }
        dialog.close();    
    }
}
