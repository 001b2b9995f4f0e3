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
import org.jalrirex.iemsr.model.LOMDataElementUsage;
import org.jalrirex.iemsr.model.MetadataVocabulary;
import org.jalrirex.iemsr.model.PropertyUsage;

/**
 * Removes the items selected in the application profile tree, choosing the remove call by the type
 * of each item's model object.
 */
public class DeleteAction extends Action {

  	    private static Logger log = Logger.getLogger(DeleteAction.class);

        /**
         * Remove selected items from the current ApplicationProfile
         */
        public DeleteAction() {
                super();
        }

        // Runs the action on the current application profile selection
        public void run () {
                // Reference the main controller
                EntityTreeController searchResultsController = Client.getClient().getSearchResultsController();
		
                log.debug("DeleteAction");

                Client cl = Client.getClient();
        
                // Different bits of model are specialisations of these
                ApplicationProfile ap = null;
                LOMApplicationProfile lomap = null;
                MetadataVocabulary mv =null;    
       
                // Delete uses the AP selection, as it can be for all types of items (source, target, and usage)

                Selection apSelection = cl.getApplicationProfileSelection();
                
                // Get an array of the currently selected objects
                SelectionItem apSelectedItems[] = apSelection.getSelection();
        
                // Make sure that we have an AP selection
                if (apSelectedItems == null) {
                        log.debug("Empty application profile selection");
            return;
                } else if (apSelectedItems.length < 1) {
                        log.debug("Empty application profile selection");
                        return;
        } else log.debug("Selection has " + apSelectedItems.length + " items");
        

        // We can be removing from a AP or an MDV
        if (cl.modelIsDCAP()) {
                        // As in AddAction, ap and mv are set only for a DC profile and lomap only
                        // for a LOM one. The others stay null.
                        ap = (ApplicationProfile) cl.getUserApplicationProfile();
                        mv = cl.getUserMetadataVocabulary();
        } else {
                        lomap = (LOMApplicationProfile) cl.getUserApplicationProfile();
        }

        // All removals happen inside one bulk change pair. Unlike AddAction, no selection is
        // cleared afterwards.
        cl.startBulkChanges();

        for (int i=0; i<apSelectedItems.length; i++) {
          SelectionItem apItem = apSelectedItems[i];
          IEntityTreeModelNode apNode = apItem.getItem();
          Object modelItem = apNode.getObject(); 

          // Each item takes the first matching branch, so reordering these tests changes which
          // remove call an object matching several of them gets.
          if (modelItem instanceof LOMDataElementUsage) {
            // Removing a LOM Data element Usage
            LOMDataElementUsage e = (LOMDataElementUsage)modelItem;
            log.debug("Removing LOM Data element Usage "+e);
            cl.removeLOMDataElementUsage(e.getLOMApplicationProfile(),e);
          } else if (modelItem instanceof LOMDataElement) {
            // Removing a LOM Data element
            LOMDataElement e = (LOMDataElement)modelItem;
            log.debug("Removing LOM Data element "+e);
            cl.removeLOMDataElement(lomap,e);
          } else if (modelItem instanceof PropertyUsage) {
              PropertyUsage pu = (PropertyUsage)modelItem;
              log.debug("Removing property usage "+pu);
              // A PropertyUsage is removed from ap, while an Element below is removed from mv.
              cl.removePropertyUsage(ap,pu);
          } else if (modelItem instanceof Element) {
              // This an Element
              Element e = (Element)modelItem;
              log.debug("Removing element "+e);
              cl.removeElement(mv,e);
          } else if (modelItem instanceof DataType) {
                          // This is a DataType, which is not removed
                          DataType d = (DataType)modelItem;
                          // DataTypes are only logged and stay in the model.
                          log.debug("Removing datatype "+d+" IGNORED");
          } else {
                          // This should be something we just ignore
              log.debug("Ignoring delete of model item "+modelItem);
          }
          
        }
        
        cl.endBulkChanges(true);
        }

}
