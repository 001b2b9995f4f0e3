/*
 * Edits the property set returned by the client's getPropertySet in a properties dialog, storing
 * the dialog's set back on the client only when open returns Window.OK.
 */
package org.jalrirex.iemsr.actions;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.dialogs.EditPropertiesDialog;
import org.jalrirex.iemsr.model.PropertySet;

public class EditPropertiesAction extends Action {	
  private static Logger log = Logger.getLogger(EditPropertiesAction.class);

	/**
	 * Update Properties of the selected item
	 */
	public EditPropertiesAction () {
		super();
	}
	
	public void run () {
		PropertySet propertySet = Client.getClient().getPropertySet();
			
		// Selected element has no properties
		if (propertySet==null) {
			log.debug("Selected item has no properties to edit");
			return;
		}
	
		// Show the properties dialog
		EditPropertiesDialog d =  new EditPropertiesDialog();
		d.setPropertySet(propertySet);
		// Blocking makes open run until the dialog closes and return its exit code, so the switch
		// sees OK or a cancel result rather than returning at once.
		d.setBlockOnOpen(true);
		int ret = d.open();
		
		switch (ret) {			
			case Window.OK: 				
				// Store the edited properties
				propertySet = d.getPropertySet();
				log.debug("Edit Properties got a PropertySet result "+propertySet);
				Client.getClient().setPropertySet(propertySet);
				
				break;
		}
		d.close();
		
	}

}
