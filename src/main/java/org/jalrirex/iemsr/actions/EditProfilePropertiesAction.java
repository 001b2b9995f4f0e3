/*
 * Lets the user edit the property set of the user's application profile in a blocking properties
 * dialog, and passes the edited set back to the client only when the dialog ends with OK. A
 * profile with no property set makes the action return without showing anything.
 */
package org.jalrirex.iemsr.actions;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.dialogs.EditPropertiesDialog;
import org.jalrirex.iemsr.model.DisplayProperties;
import org.jalrirex.iemsr.model.PropertySet;

public class EditProfilePropertiesAction extends Action {	
  private static Logger log = Logger.getLogger(EditProfilePropertiesAction.class);

	/**
	 * Update Properties of the user's Application Profile
	 */
	public EditProfilePropertiesAction () {
		super();
	}
	
	public void run () {
		log.debug("Editing Profile properties");
	
		// The cast assumes the user application profile is a DisplayProperties; any other type
		// throws ClassCastException here.
		DisplayProperties profile = (DisplayProperties) Client.getClient().getUserApplicationProfile();
                PropertySet propertySet = profile.getPropertySet();
								
		// AP has no properties
		if (propertySet==null) {
			log.debug("AP has no properties to edit");
			return;
		}
	
		// Show the properties dialog
		EditPropertiesDialog d =  new EditPropertiesDialog();
		d.setPropertySet(propertySet);
		d.setBlockOnOpen(true);
		int ret = d.open();
		
		switch (ret) {			
			case Window.OK: 				
				// Store the edited properties
				propertySet = d.getPropertySet();
				log.debug("Edit AP got a PropertySet result "+propertySet);
				
				Client.getClient().setApplicationProfileProperties(propertySet);
				
				break;
		}
		d.close();
		
	}

}
