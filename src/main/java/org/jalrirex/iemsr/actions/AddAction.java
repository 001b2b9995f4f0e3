package org.jalrirex.iemsr.actions;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.EntityTreeController;
import org.jalrirex.iemsr.Selection;
import org.jalrirex.iemsr.SelectionItem;
import org.jalrirex.iemsr.model.ApplicationProfile;
import org.jalrirex.iemsr.model.DataType;
import org.jalrirex.iemsr.model.Element;
import org.jalrirex.iemsr.model.IEntityTreeModelNode;
import org.jalrirex.iemsr.model.LOMApplicationProfile;
import org.jalrirex.iemsr.model.LOMDataElement;
import org.jalrirex.iemsr.model.MetadataVocabulary;
import org.jalrirex.iemsr.model.PropertyUsage;

/**
 * Adds the items selected in the search results to the user's profile, choosing the add call by
 * the type of each item's model object.
 */
public class AddAction extends Action {

	/**
	 * Logging
	 */
  private static Logger log = Logger.getLogger(AddAction.class);

	/**
	 * Add selected items to the current ApplicationProfile
	 */
  public AddAction() {
		super();
	}
	
	// Runs the action on the current right hand selection
	public void run () {
		// Reference the main controller
		EntityTreeController searchResultsController = Client.getClient().getSearchResultsController();
		
		log.debug("AddAction");

		Client cl = Client.getClient();
        
		// Different bits of model are specialisations of these
		ApplicationProfile ap = null;
		LOMApplicationProfile lomap = null;
                MetadataVocabulary mv =null;    
        
		Selection searchSelection = cl.getSearchSelection();
         
        // We can be adding to an AP or a new MDV      
        if (cl.modelIsDCAP()) {
            // Only the DC branch sets ap and mv, and only the LOM branch sets lomap, so the add
            // call a branch reaches may get a null profile for the other model.
            ap = (ApplicationProfile) cl.getUserApplicationProfile();    
            mv = cl.getUserMetadataVocabulary();            
        } else {            
            lomap = (LOMApplicationProfile) cl.getUserApplicationProfile();
        }
        
		// Get an array of the currently selected objects
		SelectionItem selectedItems[] = searchSelection.getSelection();  
        
                
        // Make sure that we have a search selection
		if (selectedItems == null) {
			log.debug("Empty selection");  
            return;
		} else if (selectedItems.length < 1) {
            log.debug("Empty selection");  
            return;
        }
        log.debug("Selection has " + selectedItems.length + " items");
		
		// The selected items have a particular format depending
		// on whether this is a DC or LOM profile
        
        cl.startBulkChanges();        
            
        // Every item is handled inside one startBulkChanges/endBulkChanges(true) pair.
        for (int i=0; i<selectedItems.length; i++) {
          SelectionItem item = selectedItems[i];
          IEntityTreeModelNode n = item.getItem();
          Object modelItem = n.getObject(); 

          if (modelItem instanceof LOMDataElement) {
            // Adding a LOM Data element from the model
            LOMDataElement e = (LOMDataElement)modelItem;
            log.debug("Adding usage of LOM Data element "+e);
            cl.addLOMDataElementUsage(lomap,e);
          } else if (modelItem instanceof Element) {
            // This an Element
            Element e = (Element)modelItem;
            log.debug("Adding property usage of element "+e);
            cl.addPropertyUsage(ap,e);
          } else if (modelItem instanceof DataType) {
            // This is a DataType to add to a property usage
            DataType d = (DataType)modelItem;
            log.debug("Adding datatype "+d);
              
            // A DataType is attached to the PropertyUsage selected in the application profile
            // tree, not to the profile itself.
            Selection apSelection = cl.getApplicationProfileSelection();
            SelectionItem[] apSelectedItems = apSelection.getSelection();
            // Only this data type is skipped; the remaining items, endBulkChanges and
            // clearSearchSelection still run.
            if ((apSelectedItems == null) || (apSelectedItems.length <1)) {
              log.debug("Empty application profile selection");
              continue;
            } 
            // Only the first application profile selection is used
            SelectionItem apItem = apSelectedItems[0];
                        
            IEntityTreeModelNode apNode = apItem.getItem();
            Object apModelItem = apNode.getObject(); 
            
            if (apModelItem instanceof PropertyUsage) {
              PropertyUsage pu = (PropertyUsage)apModelItem;
              cl.addPropertyUsageDataType(pu,d);
            } else {
              log.debug("Selected AP item "+apModelItem+" is not a PropertyUsage ");
            }
          } else {
            // This should be something we just ignore
            log.debug("Ignoring add of model item "+modelItem);
          }

        }
        
        // The search selection is cleared only after the bulk changes have ended.
        cl.endBulkChanges(true);
        
		// Remove added items from the search selection set
        cl.clearSearchSelection();
	}
	
    /**
     * Keeps the client's add button enabled state in step with this action's.
     */
    public void setEnabled(boolean isEnabled) {
        Client.getClient().getButton_add().setEnabled(isEnabled);
        super.setEnabled(isEnabled);
	} 

}
