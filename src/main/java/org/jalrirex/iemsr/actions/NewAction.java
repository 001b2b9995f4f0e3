/*
 * Handles the New command. In DC mode it asks the user which of four kinds of object to create; in
 * LOM mode it always creates a LOM application profile. A target metadata vocabulary is taken from
 * the first item selected in the metadata vocabulary view, and elements and classes need it. Each
 * new object is edited in EditPropertiesDialog. Profiles and vocabularies are added to the client
 * only after a confirmed edit, while elements and data types are created inside their vocabulary
 * and removed again if the edit is not confirmed.
 */
package org.jalrirex.iemsr.actions;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.Selection;
import org.jalrirex.iemsr.SelectionItem;
import org.jalrirex.iemsr.dialogs.ChoiceListDialog;
import org.jalrirex.iemsr.dialogs.EditPropertiesDialog;
import org.jalrirex.iemsr.model.ApplicationProfile;
import org.jalrirex.iemsr.model.DataType;
import org.jalrirex.iemsr.model.Element;
import org.jalrirex.iemsr.model.IEntityTreeModelNode;
import org.jalrirex.iemsr.model.LOMApplicationProfile;
import org.jalrirex.iemsr.model.MetadataVocabulary;
import org.jalrirex.iemsr.settings.Trans;

/**
 * Action for the "New" menu item.
 */
public class NewAction extends Action {
    private static Logger log = Logger.getLogger(NewAction.class);
    public void run() {
        Client.getClient().getSearchResultsController();
        log.debug("NewAction");
        Client client = Client.getClient();
        Selection searchSelection = client.getSearchSelection();
        Selection selection = client.getSelection();
        SelectionItem [] selectionItems = null;
        if (selection != null) {
            selectionItems = selection.getSelection();
        }
        
        // Holds the chosen kind of object, which selects a branch below: 0 is an application
        // profile, 1 a metadata vocabulary, 2 an element and 3 a class (data type).
        int action = -1;
        if (action < 0) {
            if (client.modelIsDCAP()) {
                log.debug("Asking user what to do");
                ChoiceListDialog cld = new ChoiceListDialog(client.getApplicationShell());
                // The order of these choices matches the branch numbers below, so adding or moving
                // a choice means renumbering those branches too.
                cld.setChoices(new String[] {
                        Trans.getString("Action.New.Option.New.DC.Profile"),
                        Trans.getString("Action.New.Option.New.Metadata.Vocabulary"),
                        Trans.getString("Action.New.Option.New.Element"),
                        Trans.getString("Action.New.Option.New.Class")
                });
                action = cld.open();
                // A negative dialog result ends the action before anything is created.
                if (action < 0) return;
            } else {
                log.debug("LOM new can only be make a new LOMAP");
                // No dialog is shown in LOM mode. Choice 0 reaches the profile branch, and since
                // modelIsDCAP is false there, it builds a LOM profile.
                action = 0;
            }
        }
        

        // Resolves the target vocabulary for choices 2 and 3. A selected vocabulary is used
        // directly, a selected Element or DataType gives its owning vocabulary, and any other
        // item, or an empty selection, leaves the target null.
        Selection mvSelection = client.getMetadataVocabularySelection();
        
        SelectionItem [] mvSelectedItems = mvSelection.getSelection();
        MetadataVocabulary targetMetadataVocabulary = null;
        if (mvSelectedItems != null && mvSelectedItems.length > 0) {
            // Only the first selected item counts; any further selected items are ignored.
            SelectionItem mvItem = mvSelectedItems[0];
            IEntityTreeModelNode mvNode = mvItem.getItem();
            Object mvModelItem = mvNode.getObject();
            if (mvModelItem instanceof MetadataVocabulary) {
                targetMetadataVocabulary = (MetadataVocabulary) mvModelItem;
            } else {
                if (mvModelItem instanceof Element) {
                    targetMetadataVocabulary = 
                        ((Element) mvModelItem).getMetadataVocabulary();
                } else {
                    if (mvModelItem instanceof DataType) {
                        targetMetadataVocabulary = 
                            ((DataType) mvModelItem).getMetadataVocabulary(); 
                    } else {
                        log.debug("MV Target AP item " + mvModelItem 
                                + " is not part of a Metadata Vocabulary");
                    }
                }
            }
        }        

        if (action == 0) {
            if (client.modelIsDCAP()) {
                log.debug("Making new DC Application Profile");
                ApplicationProfile ap = client.newApplicationProfile();
    
                // The new profile is not added to the client until the edit is confirmed, so a
                // cancelled dialog discards it.
                boolean edited = EditPropertiesDialog.editProperties(ap,
                        Trans.getString("New.Object.Creation.Dialog.Title.AP.DC"), null);
                if (edited) {
                    client.addApplicationProfile(ap);
                }
            } else {
                log.debug("Making new LOM Application Profile");
                LOMApplicationProfile lomap =
                    client.newLOMApplicationProfile();
    
                boolean edited = EditPropertiesDialog.editProperties(lomap,
                        Trans.getString("New.Object.Creation.Dialog.Title.AP.LOM"), null);
                if (edited) {
                    client.addLOMApplicationProfile(lomap);
                }
            }
        } else if (action == 1) {
                log.debug("Making new DC Metadata Vocabulary");
                // As with profiles, the vocabulary is added only after a confirmed edit.
                MetadataVocabulary mv = client.newMetadataVocabulary();

                boolean edited = EditPropertiesDialog.editProperties(mv,
                        Trans.getString("New.Object.Creation.Dialog.Title.MD"), null);
                if (edited) {
                    client.addMetadataVocabulary(mv);
                }
        } else if (action == 2) {
            log.debug("Making new DC Element");
            // Without a target vocabulary nothing is created; the user gets no message, only a
            // debug log entry.
            if (targetMetadataVocabulary == null) {
                log.debug("No target metadata vocabulary");
            } else {
                // The element is created inside the target vocabulary before editing. If the edit
                // is not confirmed it must be removed again, or an unedited element would stay in
                // the model. On success the view is refreshed to show it.
                Element element = client.newElement(targetMetadataVocabulary);

                boolean edited = EditPropertiesDialog.editProperties(element,
                        Trans.getString("New.Object.Creation.Dialog.Title.Element"), null);
                if (!edited) {
                    client.removeElement(targetMetadataVocabulary, element);
                } else {
                    client.refreshView();
                }
            }
        } else if (action == 3) {
            log.debug("Making new DC DataType");
            if (targetMetadataVocabulary == null) {
                log.debug("No target metadata vocabulary");
            } else {
                // Follows the same create, edit, then remove-or-refresh order as elements, applied
                // to a DataType in the target vocabulary.
                DataType dataType = client.newDataType(targetMetadataVocabulary);

                boolean edited = EditPropertiesDialog.editProperties(dataType,
                        Trans.getString("New.Object.Creation.Dialog.Title.Class"), null);
                if (!edited) {
                    client.removeDataType(targetMetadataVocabulary, dataType);
                } else {
                    client.refreshView();
                }
            }
        } else {
            log.debug("Unknown action " + action + " ignored");
        }
    }
}
