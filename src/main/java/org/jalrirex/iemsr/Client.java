package org.jalrirex.iemsr;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.swtdesigner.ResourceManager;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.jalrirex.iemsr.actions.AboutAction;
import org.jalrirex.iemsr.actions.AddAction;
import org.jalrirex.iemsr.actions.AgencyAction;
import org.jalrirex.iemsr.actions.DeleteAction;
import org.jalrirex.iemsr.actions.EditPropertiesAction;
import org.jalrirex.iemsr.actions.ExitAction;
import org.jalrirex.iemsr.actions.NewAction;
import org.jalrirex.iemsr.actions.NewDCProfileAction;
import org.jalrirex.iemsr.actions.NewLOMProfileAction;
import org.jalrirex.iemsr.actions.OpenAction;
import org.jalrirex.iemsr.actions.PreferencesAction;
import org.jalrirex.iemsr.actions.SaveAction;
import org.jalrirex.iemsr.actions.SaveAsAction;
import org.jalrirex.iemsr.actions.SearchAction;
import org.jalrirex.iemsr.actions.SubmitAction;
import org.jalrirex.iemsr.dialogs.ChoiceListDialog;
import org.jalrirex.iemsr.dialogs.EditPropertiesDialog;
import org.jalrirex.iemsr.dialogs.FileDialogStore;
import org.jalrirex.iemsr.model.Agency;
import org.jalrirex.iemsr.model.ApplicationProfile;
import org.jalrirex.iemsr.model.ChangeAdaptor;
import org.jalrirex.iemsr.model.ChangeEvent;
import org.jalrirex.iemsr.model.DataType;
import org.jalrirex.iemsr.model.DescribedObject;
import org.jalrirex.iemsr.model.DisplayProperties;
import org.jalrirex.iemsr.model.Element;
import org.jalrirex.iemsr.model.EntityTreeModel;
import org.jalrirex.iemsr.model.EntityTreeModelNode;
import org.jalrirex.iemsr.model.HelpURLFactory;
import org.jalrirex.iemsr.model.IEMSR;
import org.jalrirex.iemsr.model.IEntityTreeModelNode;
import org.jalrirex.iemsr.model.LOMApplicationProfile;
import org.jalrirex.iemsr.model.LOMDataElement;
import org.jalrirex.iemsr.model.LOMDataElementUsage;
import org.jalrirex.iemsr.model.MetadataVocabulary;
import org.jalrirex.iemsr.model.ModelItem;
import org.jalrirex.iemsr.model.PropertySet;
import org.jalrirex.iemsr.model.PropertyUsage;
import org.jalrirex.iemsr.model.SaveFailedException;
import org.jalrirex.iemsr.model.StaticTreeModelNode;
import org.jalrirex.iemsr.model.UserModel;
import org.jalrirex.iemsr.registry.Search;
import org.jalrirex.iemsr.registry.Submit;
import org.jalrirex.iemsr.settings.Preferences;
import org.jalrirex.iemsr.settings.Trans;

/**
 * 
 * Here the GUI of the application is defined using the SWT Library. This class contains the various action performed by the GUI.
 *
 */
public class Client extends ApplicationWindow implements ShellListener {
    /**
     * These values are passed as the search type to Search.run and as the type of the entity tree
     * models.
     */
    public static final int MODELTYPE_DC = 0;
    public static final int MODELTYPE_LOM = 1;
    public static final String ApplicationProfileSuffix = ".rdf";
    private boolean currentTabIsAdvanced = false;
    private Tree searchResultsTree;
    private Table properties_table_advanced;
    private Table properties_table;
    private Tree apTree;
    private Tree applicationProfiles_tree_advanced;
    private Tree metadataVocabularies_tree_advanced;
    private Combo text_search;
    private TextViewer search_description;
    private Label metadata_vocabularies_label;
        
    private NewLOMProfileAction action_NewLOMProfile;
    private NewDCProfileAction action_NewDCProfile;
    private OpenAction action_Open;
    private SaveAsAction action_SaveAs;
    private SaveAction action_Save;
    private SubmitAction action_ExportToRegistry;
    private ExitAction action_Exit;
    
    private EditPropertiesAction action_EditProperties;
    
    private Action action_Undo;
    private Action action_Redo;
    private Action action_Cut;
    private Action action_Copy;
    private Action action_Paste;
    private Action action_Delete;
    
    private AgencyAction action_Agency;
    private PreferencesAction action_Preferences;
    
    private Action action_GettingStarted;
    private Action action_HelpContents;
    private AboutAction action_About;
    private AddAction action_Add;
    private Button button_add = null;
    
    private NewAction action_New;
    private EntityTreeController searchResultsController;
    private EntityTreeController apTreeController;
    private EntityTreeController apAdvancedTreeController;
    private EntityTreeController mvTreeController;
    private Shell applicationShell;
    private String title;
    private Search search;
    private UserModel model; /* The user's model of ApplicationProfile definitions, etc. */
    private Preferences preferences;
    
    private final Selection apSelection; /* selection state of the tree on the left, either Application Profile or Metadata Vocabulary or none */
    private final Selection searchSelection; /* search results selection state tree */
    private final Selection mvSelection;
    /**
     * Set by the selection listeners to whichever of the three selections last changed; null until
     * the first change.
     */
    private Selection currentSelection; /* either searchSelection or propertiesSelection */

    /**
     * Both displayed objects keep their value when the properties are cleared.
     */
    private ModelItem basicDisplayedObject; /* The item being displayed in the basic properties view */    
    private ModelItem advancedDisplayedObject; /* The item being displayed in the advanced properties view */
    private PropertySet propertySet; /* The property set being used for displaying and editing */
    private Label searchStatus; /* Status line of the search */
    private ArrayList actionsDependOnModel; /* actions to activate or dactivate depending to load model */
    /**
     * Generation counters for the timers that blank the search status and the window status.
     */
    private long threadCounterSearchStatus = 0;
    private long threadCounterWindowStatus = 0;

    private static Logger log = Logger.getLogger(Client.class);
   
    /**
     * The instance last constructed, set at the top of the constructor.
     */
    private static Client client = null;
    
    /**
     * This constructor loads the preferences, creates the actions, menubar and toolbar, creates the (Application Profile, Metadata Vocabulary and Search) selections, sets the model and adds title and change listeners.
     * The methods called in the constructor are:
     *  1. createActions: creates the various action
     *  2. addMenuBar: adds Main Menu Bar
     * 	3. addToolBar: adds general tool bar
     * 	4. addStatusLine: adds an empty status line
     * 	5. resetModel: resets the current model to the default mode stored in preferences (DC or LOM profile)
     * 	6. updateAgencyFromPreferences: loads the agency from preferences
     * 	7. model.addTitleChangeListener: sets the title of main  application shell windows	
     *	8. model.addChangeListener: listener called whenever a change in the model is made
     */
    public Client() {
        super(null);
        // Set first so that code reached during construction through getClient() sees this
        // instance.
        client = this;
        preferences = new Preferences();
       
        boolean prefsLoaded = preferences.load();
        // The actions must exist before addMenuBar, because JFace builds the menu from
        // createMenuManager at that call and that method adds these fields to the menus.
        createActions();

        addMenuBar();
        addToolBar(SWT.NONE);
        addStatusLine();

        // The selections are created before resetModel, whose resetSelections clears all three.
        apSelection = new Selection("Application Profile");
        mvSelection = new Selection("Metadata Vocabularies");
        searchSelection = new Selection("Search");
        currentSelection = null;

        propertySet = null;
        
        model = new UserModel(preferences.getDefaultMode()); //we can change the type of the domain (DC or LOM)
        // The property tables are still null here, so clearing the displayed properties touches no
        // widgets.
        resetModel(model.getModelType());
        // Agency details are copied from the preferences only when they were read; otherwise the
        // model keeps its own agency.
        if (prefsLoaded) {
            updateAgencyFromPreferences();//copies the agency details from the user preferences into the model
        }
       
        // The listeners are added after resetModel, so the reset above does not reach setTitle or
        // refreshView.
        model.addTitleChangeListener(new TitleChangeAdaptor() {
            public void titleChanged(TitleChangeEvent event) {
                log.debug("Got title changed event " + event);
                setTitle(event.getTitle());
            }
        });

        // Every model change rebuilds the whole view through refreshView, which needs the widgets
        // built by createContents.
        model.addChangeListener(new ChangeAdaptor() { 
            public void changed(ChangeEvent event) {
            
                log.debug("Got changed event " + event);
                refreshView();
            }
        });
    }
    
    /**
     * This method is to return the instance of the Client
     * @return The instance of the Client
     */
    public static final Client getClient() {
    	// null until a Client has been constructed.
    	return client;
    }
    
    /**
     * This method is to return the main Client Shell
     * @return application Shell, the Main Client Shell
     */
    public Shell getApplicationShell() {
        return applicationShell;
    }
    
    /**
     * This method is to return the preferences
     * @return preferences, The preferences of the user
     */
    public Preferences getPreferences() {
        return preferences;
    }

    /**
     * This method is to return the current selection
     * @return Selection, The current selection
     */
    public Selection getSelection() {
        return currentSelection;
    }
    
    /**
     * This method is to return the current Search selection
     * @return Selection, The current Search selection
     */
    public Selection getSearchSelection() {
        return searchSelection;
    }
    
    /**
     * This method is to return the current Application Profile selection
     * @return Selection, The current Application Profile selection
     */
    public Selection getApplicationProfileSelection() {
        return apSelection;
    }

    /**
     * This method returns The current Metadata Vocabulary selection
     * @return Selection, The current Metadata Vocabulary selection
     */
    public Selection getMetadataVocabularySelection() {
        return mvSelection;
    }
    
    /**
     * This method sets the current selection
     * @param Selection, The selection to set as current selection
     */
    public void setSelection(Selection selection) {
        currentSelection = selection;
    }

    /**
     * This method returns The Search results controller
     * @return EntityTreeController, the controller of the search results tree
     */
    public EntityTreeController getSearchResultsController() {
        return searchResultsController;
    }
    
    /**
     * This method updates the search results
     */
    private void updateSearchResults() {
        log.debug("updateSearchResults");
        EntityTreeModel entityTreeModel = null;
        
        // With no search the status is blanked, but the results tree is still rebuilt below.
        if (search != null) {
            int hits = search.getHitsCount();
            // Example: 1 hit gives "Search returned 1 match"; 0 or 3 hits give "matches".
            if (search.getErrorMessage() == null) {
                setSearchStatus("Search returned " + hits + " match" + ((hits==1) ? "" : "es"));
            } else {
                setSearchStatus(search.getErrorMessage());
                // The error is cleared once shown, so the next refresh reports the hit count
                // instead.
                search.cleanErrorMessage();
            }

        } else {
            setSearchStatus("");
        }

        // timerExec runs the runnable on the display's UI thread, so the counter is only read and
        // written on that thread and needs no locking.
        getShell().getDisplay().timerExec(10000, new Runnable() {
            // Each timer takes the next generation number when it is created and blanks the status
            // only if no later timer has been scheduled since. Example: searches at 0 s and 4 s
            // schedule timers 1 and 2; at 10 s timer 1 sees the counter at 2 and leaves the text,
            // and timer 2 blanks it at 14 s.
            long localCounter = ++threadCounterSearchStatus;

            public void run() {
                log.debug("local " + localCounter + " global " + threadCounterSearchStatus);
                if (localCounter == threadCounterSearchStatus) {
                    setSearchStatus("");
                }
            }
        });

        
        
        EntityTreeModelNode rootNode = null;
        
        if (modelIsLOMAP()) {
            rootNode = EntityTreeController.buildLOMTree(search, model.lomDataElements());
        } else {
            rootNode = EntityTreeController.buildTree(search);
        }
        
        // A null root leaves entityTreeModel null, and that null is what the controller receives.
        if (rootNode != null) {
            // set nodes found as not selectable
            IEntityTreeModelNode[] children = rootNode.getChildren();
            if (children != null) {
                // Top-level result nodes cannot be selected and start expanded, so only the nodes
                // beneath them can be picked.
                for (int i=0; i<children.length; i++) {
                    IEntityTreeModelNode node = children[i];
                    node.setSelectable(false);
                    node.setInitiallyOpen(true);
                }
            }

            entityTreeModel = new EntityTreeModel(model.getModelType(), rootNode);
        }
        
        // The controller is null until createContents has built the search tree.
        if (searchResultsController != null) {
            // The expand level is set before the new model is handed over, so it is in place when
            // the tree is refilled.
            searchResultsController.getViewer().getTreeViewer().setAutoExpandLevel(1);
            searchResultsController.setEntityTreeModel(entityTreeModel);
        }
        
    }
    
    /**
     * This method counts the leaf objects below the given object.
     * @return the number of leaf objects (1 if the given object has no children)
     */
    private int countTree(DescribedObject parent) {
        // A node without children counts as one leaf, so a childless parent gives 1, not 0.
        // Example: a parent whose children are one leaf and one node with two leaves gives 3.
        if (!parent.hasChildren()) {
            return 1;
        }
        
        DescribedObject[] children = parent.getChildren();
        
        int count = 0;
        
        // The recursion goes as deep as the tree.
        for (int i=0; i<children.length; i++) {
            DescribedObject descO = children[i];
            count += countTree(children[i]);
        }

        return count;
    }
    
    /**
     * This method clears the selections and the search and resets the model to the given type.
     * @param modelType is the new type of the model
     */
    public void resetModel(int modelType) {
        // Selections, the search and the title are dropped here, but the trees are only rebuilt
        // when refreshView runs.
        resetSelections();
        search = null;
        title = null;
        
        if (model != null) {
            model.resetModel();
            model.setModelType(modelType);
        }
    }
    
    /**
     * This method refreshes the view (updating everything after a change)
     */
    public void refreshView() {
        // Runs in this order on every model change. updateModelType uses
        // metadata_vocabularies_label without a null check, so createContents must have run.
        updateModelType();
        updateApplicationProfile();
        // This can add the last vocabulary to mvSelection before the property table is redrawn on
        // the next line.
        updateMetadataVocabulary();
        updateDisplayedProperties();
        updateSearchResults();
    }

    /**
     * This method deselects everything  and sets the displayed properties to null (clears the selection)
     */
    private void resetSelections() {
        apSelection.clearSelection();
        mvSelection.clearSelection();
        searchSelection.clearSelection();
        setDisplayedProperties(null); 
    }
 
    /**
     * This method updates the application profile (get the application profile model from the model and builds the tree)
     */
    private void updateApplicationProfile() {
        log.debug("updateApplicationProfile");
        //it checks if the apTreeController is already instantiated
        if (apTreeController != null) {
            // The basic tree shows only the user's first application profile; the advanced tree
            // below is built from the whole model.
            DescribedObject ap = (DescribedObject)getUserApplicationProfile();
            // With no profile the basic tree keeps the model it was last given.
            if (ap != null) {

                EntityTreeModelNode basicRootNode = null;

                // DC profiles use the generic tree builder; every other model type uses the LOM
                // builder.
                if (modelIsDCAP()) {
                    basicRootNode = EntityTreeController.buildTree(ap);
                } else {
                    basicRootNode = EntityTreeController.buildLOMTree(ap);
                }
                EntityTreeModel basicEntityTreeModel = new EntityTreeModel(model.getModelType(), basicRootNode);
                apTreeController.setEntityTreeModel(basicEntityTreeModel);
            }
        }
        
        if (apAdvancedTreeController != null) {
            EntityTreeModelNode advancedRootNode = EntityTreeController.buildTree(model);
            EntityTreeModel advancedEntityTreeModel = new EntityTreeModel(model.getModelType(), advancedRootNode);
            apAdvancedTreeController.setEntityTreeModel(advancedEntityTreeModel);
        }
    }
    
    /**
     * This method updates the metadata vocabulary (get the metadata vocabulary model from the model and builds the tree)
     */
    private void updateMetadataVocabulary() {
        log.debug("updateMetadataVocabulary");
        boolean isDCAP = model.modelIsDCAP();
        
        EntityTreeModelNode rootNode = null;
        
        if (isDCAP) {
            Agency myAgency = model.agency();
            // named metadata vocabularies of the user's agency
            List treeMetadataVocabularies = new ArrayList();
           
            // Without an agency the list stays empty and the tree shows no vocabularies.
            if (myAgency != null) {
                List mvs = model.getMetadataVocabularies();

                for (int i=0; i<mvs.size(); i++) {
                    MetadataVocabulary mv = (MetadataVocabulary)mvs.get(i);
                    Agency mvAgency = mv.agency();
                    // Only named vocabularies owned by the user's agency are listed; ownership is
                    // tested with equals, not identity.
                    if (mvAgency != null && mvAgency.equals(myAgency) && mv.name() != null) {
                        treeMetadataVocabularies.add(mv);
                    }
                }
            }
            rootNode = EntityTreeController.buildTree(treeMetadataVocabularies);
        } else {
            // LOM vocabularies are not supported, show a placeholder node
            IEntityTreeModelNode[] children = new IEntityTreeModelNode[1];
            IEntityTreeModelNode node = new StaticTreeModelNode("Not Implemented", "LOM vocabularies not implemented", null);
            children[0] = node;
            rootNode = new EntityTreeModelNode(null, children);
        }
        
        EntityTreeModel entityTreeModel = new EntityTreeModel(MODELTYPE_DC, rootNode);
        
        // select only the last metadata vocabulary if DC
        if (isDCAP) {
            
            IEntityTreeModelNode[] vocabs = rootNode.getChildren();
            
            // The last child of the root is selected, so with several vocabularies of the agency
            // the one listed last becomes the selection.
            if (vocabs.length > 0) {
                mvSelection.addSelectionItem(new SelectionItem(entityTreeModel, rootNode.getChildren()[rootNode.getChildren().length-1]));
            }
        }
        
        // The tree and its controller are created together in createContents, so testing the tree
        // covers the controller.
        if (metadataVocabularies_tree_advanced != null) {
            mvTreeController.setEntityTreeModel(entityTreeModel);
        }  
    }
  
    
    /**
     * This method loads the File opened to its Model
     * @param File   The file to load
     * @return true if the file was loaded, else false
     */
    public boolean load(File file) {
        boolean status = true;
        
        try {
            // The selections, description, status and search are cleared before loading, so they
            // stay empty even when loading fails.
            resetSelections();
            setSearchSelectionDescription(null);
            setStatusMessage(null);
            resetSearch();
            model.load(file);
        } catch (Exception e) {
            // Any exception ends the load with false after an error dialog, and the view is not
            // refreshed.
            log.error("Error loading file",e);
            String message = e.getMessage();
            if (message == null) {
                message = e.toString();
            }
            // Display.getCurrent() is null off the UI thread, so load expects to be called on it.
            MessageDialog.openError(Display.getCurrent().getActiveShell(), Trans.getString("Main.Load.File.Error.Dialog.Title"), Trans.getString("Main.Load.File.Error.Dialog.Prefix") + " " + e.toString());

            status = false;
        }

        // updateModelType runs before refreshView, which calls it again; the dependent actions are
        // then enabled only if the loaded file holds a user application profile.
        if (status) {
            updateModelType();
            refreshView();
            setActionsDependOnModelRunnable();
            // The file is shown through File.toString, which is its path as given.
            setStatusMessage("" + file + " loaded OK");
            getShell().getDisplay().timerExec(10000, new Runnable() {
                // Same generation scheme as the search status timer, on its own counter, so a load
                // message and a search message expire independently.
                long localCounter = ++threadCounterWindowStatus;

                public void run() {
                    if (localCounter == threadCounterWindowStatus) {
                        setStatusMessage("");
                    }
                }
            });
        }

        return status;
    }
    
    /**
     * This method is to return the URL source of the module
     * @return URL, The module source
     */
    public URL getSource() {
        return model.getSource();
    }
    
    /**
     * This method is to set the File source of the module
     * @param newSource is the File source of the module
     */
    public void setSource(File newSource) throws MalformedURLException {
        model.setSource(newSource);
    }
    
    /**
     * This method tells whether the model has changed.
     * @return True if the model has unsaved changes, else False
     */
    public boolean isChanged() {
        return model.isChanged();
    }

    /**
     * This method saves the current model to its source
     * @return true if saving succeeded, else false
     */
    public boolean save() {
        boolean status = true;
        
        try {
            // Only SaveFailedException is caught; any other exception reaches the caller.
            model.save();
        } catch (SaveFailedException e) {
            // The dialog names the model's source, read at the time of failure.
            String path = model.getSource().toString();
            log.error("Save failed",e);
            MessageDialog.openError(Display.getCurrent().getActiveShell(), Trans.getString("Main.Save.File.Error.Dialog.Title"), Trans.getString("Main.Save.File.Error.Dialog.Prefix") + " " + path);
            status = false;
        }
        return status;
    }
    
    /**
     * The same as saveAs action in Main Menu
     */
    public void saveAs() {
        action_SaveAs.run();
    }
    
    /**
     * This method creates a submission of the current model
     */
    public Submit submit() {
        return new Submit(model);
    }
    
    /**
     * This method searches using the value entered into the search box. If the search text is not empty, it updates the search history, runs the search and builds the search results tree from the search results.
     * The methods called in this method are:
     *  1. setSearchStatus: to set the status of the search bar
     *  2. run: to run the search for the specified type
     *  3. updateSearchResults: to display the results
     *  4. getSearchText: to get the text to search for
     *  5. modelIsDCAP: to check which type of Model is it (DC or LOM)
     *  6. setSearchSelectionDescription: to set a description for this search selection
     *  7. updateSearchHistory: to update de History of the entered search-values
     */
    public void search() {
        // The text is trimmed before the test, so a box holding only spaces does nothing.
        String currentText = text_search.getText().trim();
        if (!currentText.equals("")) {
            // The history keeps a blank entry at index 0 followed by the latest search, so the
            // first item of the box is empty. Example: ["", "dc", "lom"] and a search for "lom"
            // gives ["", "dc"] after the old copy is removed, ["dc"] after index 0 is dropped, and
            // ["", "lom", "dc"] after the two inserts.
            List history = preferences.getSearchHistory();

            // put the most recently used at top of list
            if (history.indexOf(currentText) >= 0) {
                // if we have seen this before in the list, then just remove from old position
                history.remove(currentText);
            }
            
            // drop the entry at the top of the list
            if (history.size() > 0) {
                // Whatever sits at index 0 is dropped; after an earlier search through this method
                // that is the blank entry. The size check keeps an empty list from throwing here.
                history.remove(0);
            }
            
            // now add the two items to the top of the list
            history.add(0, "");
            history.add(1, currentText);

            preferences.setSearchHistory(history);

            preferences.setSearchText(currentText);
            updateSearchHistory();
            
            // This text stays if run reports failure, since the results and status are only
            // updated on success.
            setSearchStatus("Searching ...");

            search = new Search();
            // The search string is read back from the preferences rather than taken from
            // currentText; the box's modify listener writes there too.
            String searchString = getPreferences().getSearchText();
            boolean searchOnline = true;
            boolean status = false;
            // Every non-DC model is searched as LOM.
            int searchType = ((modelIsDCAP()) ? Client.MODELTYPE_DC : Client.MODELTYPE_LOM);
            // The old selection and description are cleared before the new run, so nothing from
            // the previous results stays shown.
            searchSelection.clearSelection();
            setSearchSelectionDescription(null);
            
            // The string is trimmed again here because the preferences can hold the untrimmed box
            // text. An empty LOM search is not run: search becomes null and status true, so the
            // results are rebuilt with no search and the status line is blanked.
            if (searchType == Client.MODELTYPE_LOM && searchString.trim().length() == 0) {
                // an empty LOM search is not run
                search = null;
                status = true;
            } else {
                status = search.run(searchString, searchType, searchOnline);
            }
                
            if (status) {
                updateSearchResults();
            }   
        }
    }

    /**
     * This method sets the different selection's properties or clears them, it sets the displayed properties to modelItem
     * @param modelItem is the Model Item to display
     */
    private void setDisplayedProperties(ModelItem modelItem) {
        if (modelItem != null) {
            log.debug("Updating properties box for selected node " + modelItem);

            // The item is remembered per tab, so setPropertySet later writes to the object shown
            // on the tab in use.
            if (currentTabIsAdvanced) {
                advancedDisplayedObject = modelItem;
            } else {
                basicDisplayedObject = modelItem;
            }

            if (modelItem instanceof DisplayProperties) { 
                propertySet = ((DisplayProperties)modelItem).getPropertySet();
             
            } else {
                log.debug("Do not know how to display properties for " + modelItem);
                // Items that cannot describe themselves get a placeholder property set built from
                // their toString, so the table still shows something.
                propertySet = new PropertySet("http://example.org/", modelItem.toString());
            }
            
        } else {
            // Clearing drops only the property set; the remembered item for the tab stays.
            propertySet = null;
        }
        
        // Only the table of the current tab is redrawn.
        updateDisplayedProperties();
    }

    /**
     * This method updates the properties table of the current tab (basic or advanced)
     */
    private void updateDisplayedProperties() {
       
        if (currentTabIsAdvanced) {
        	if (properties_table_advanced != null) {
            updatePropertyTable(properties_table_advanced);
            } 
        } else {
        	if (properties_table != null) {
            updatePropertyTable(properties_table);
            }
        } 
    }
    
    /**
     * this method gets the property set object
     * @return PropertySet, the property set selected
     */
    public PropertySet getPropertySet() {
        return propertySet;
    }
    
    /**
     * this method sets the given property set object
     * @param propertySet, the property set selected in edition
     */
    public void setPropertySet(PropertySet propertySet) {
        // The parameter hides the field, and the field is not changed here.
        ModelItem modelItem = (currentTabIsAdvanced ? advancedDisplayedObject : basicDisplayedObject);
        
        // Only DisplayProperties items take the edit; others are just logged, and the view is
        // refreshed either way.
        if (modelItem instanceof DisplayProperties) { 
            model.updateModelItem((DisplayProperties)modelItem, propertySet);
        } else {
            log.debug("Do not know how to setPropertySet for " + modelItem);
        }
        
        refreshView();
    }

    /**
     * This method updates the property table using the table found.
     * @param table is the properties tables to updadte
     */
    private void updatePropertyTable(Table table) {
        int length = 0;
        if (propertySet != null) {
            java.util.List properties = propertySet.getPropertiesDisplayOrder();
            length = properties.size();

            for (int i=0; i<length; i++) {
                Property property = (Property)properties.get(i);

                // Each row is inserted at index i, pushing the rows left from the previous display
                // down, and the removal below cuts them off. Example: 3 old rows and 2 properties
                // give 5 rows after the loop; rows 2 to 4 are then removed, leaving exactly 2.
                TableItem item = new TableItem(table, SWT.NONE, i);
                item.setText(0, propertySet.getLabelForProperty(property));
                
                String value = propertySet.getPropertyValue(property);
                Resource valueType = propertySet.getPropertyValueClass(property);
                // When the property has a value class, the raw value is replaced by the label
                // IEMSR gives for it, if it has one.
                if (valueType != null && IEMSR.getLabelForType(value) != null) {
                    value = IEMSR.getLabelForType(value);
                }
                // SWT rejects a null text with an exception, so a missing value is shown as an
                // empty cell.
                if (value == null) {
                    item.setText(1, "");
                } else {
                    item.setText(1, value); 
                }
            }
        }
        
        // Table.remove(start, end) takes an inclusive range, so this drops every row from index
        // length to the last. With no property set length is 0 and the table is emptied.
        if (table.getItemCount() > length) {
            table.remove(length, table.getItemCount() -1 );
        }
    }
    
    /**
     * This method sets the variable action depending Model to an active state or to a dactive state.
     */
    private void setActionsDependOnModelRunnable() {
        boolean enabled = false;
        // The actions in actionsDependOnModel are enabled only while the model has a user
        // application profile; client is the instance set in the constructor.
        if (null != client.getUserApplicationProfile()) {  
            enabled = true;
        }
        for (Iterator iterator = actionsDependOnModel.iterator(); iterator.hasNext();) {
	        Action item = (Action) iterator.next();
	        item.setEnabled(enabled);
		}
    }

    
    /**
     * This method creates the contents of the main window, the different structure of the window and the different components in it. It creates the general layout,the Search tab and the properties tab.
     * @param parent is the top level container
     * @return Control, the top level container
     */
    protected Control createContents(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
       
        container.setLayout(new FillLayout());
        container.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
        
        // One listener serves both remove buttons and the advanced toolbar delete item; action_Delete
        // itself checks the dependent actions again and clears the properties table.
        SelectionAdapter deleteButtonActivate = new SelectionAdapter(){
			   public void widgetSelected(
					   org.eclipse.swt.events.SelectionEvent e) {
				   log.debug("execute common action_delete operation");
				   action_Delete.run();
			   }
		     };
         

        SashForm sashForm = new SashForm(container, SWT.NONE);

        Composite composite = new Composite(sashForm, SWT.NONE);
        composite.setLayout(new FormLayout());
        
        Group group = new Group(composite, SWT.NONE);
        group.setText(Trans.getString("Main.Body.Search.Group.Header"));
        FormData formData = new FormData();
        formData.bottom = new FormAttachment(100, -5);
        formData.right = new FormAttachment(100, -11);
        formData.top = new FormAttachment(0, 10);
        formData.left = new FormAttachment(0, 10);
        group.setLayoutData(formData);
        group.setLayout(new FormLayout());
        
        text_search = new Combo(group, SWT.NONE);
        // Every edit of the box is copied into the preferences as the current search text.
        text_search.addModifyListener(new ModifyListener() {
        	public void modifyText(ModifyEvent e) {
        		preferences.setSearchText(text_search.getText());
        	}
        });
        text_search.addKeyListener(new KeyListener() {
        	public void keyReleased(KeyEvent e) {
        		// Both characters are tested because the Enter key can arrive as either.
        		if (e.character == '\n' || e.character == '\r') {
                    SearchAction action = new SearchAction();
                    action.run();
                }
        	}
        	public void keyPressed(KeyEvent e) {
        	}
        });
        // Called as soon as the combo exists, since updateSearchHistory reads and sets its text.
        updateSearchHistory();
        FormData formData_2 = new FormData();
        formData_2.bottom = new FormAttachment(0, 25);
        formData_2.top = new FormAttachment(0, 5);
        formData_2.left = new FormAttachment(0, 5);
        // The combo stops 74 px from the right edge; the button attaches 5 px after it and 6 px
        // before the edge, so it is 63 px wide.
        formData_2.right = new FormAttachment(100, -74);
        text_search.setLayoutData(formData_2);
        
        Button button_search = new Button(group, SWT.NONE); 
        button_search.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {				
			}      
           // Any key released while this button has focus starts a search.
           public void keyReleased(KeyEvent e) {	
                SearchAction action = new SearchAction();
                action.run();                
        		}
		});
        button_search.addMouseListener(new MouseAdapter() {
        	public void mouseUp(MouseEvent e) {
                SearchAction action = new SearchAction();
                action.run();
        	}
        });
       
        searchStatus = new Label(group, SWT.NONE);
        FormData formData_5 = new FormData();
        formData_5.top = new FormAttachment(text_search, 5, SWT.BOTTOM);
        formData_5.left = new FormAttachment(text_search, 0, SWT.LEFT);
        formData_5.right = new FormAttachment(text_search, 0, SWT.RIGHT);
        searchStatus.setLayoutData(formData_5);
        searchStatus.setText("");
        
        
        FormData formData_3 = new FormData();
        formData_3.bottom = new FormAttachment(text_search, 2, SWT.BOTTOM);
        formData_3.right = new FormAttachment(100, -6);
        formData_3.top = new FormAttachment(text_search, -2, SWT.TOP);
        formData_3.left = new FormAttachment(text_search, 5, SWT.RIGHT);
        button_search.setLayoutData(formData_3);
        button_search.setText(Trans.getString("Main.Body.Search.Button.Label"));
        
        SashForm sashForm_4 = new SashForm(group, SWT.VERTICAL);
        FormData formData_1 = new FormData();
        formData_1.bottom = new FormAttachment(100, -39);
        formData_1.right = new FormAttachment(100, -5);
        // The results area starts 55 px down to clear the box and the status label, and ends 39 px
        // above the bottom to leave room for the add button.
        formData_1.top = new FormAttachment(0, 55);
        formData_1.left = new FormAttachment(0, 5);
        sashForm_4.setLayoutData(formData_1);
        
        Group group_1 = new Group(sashForm_4, SWT.NONE);
        group_1.setText(Trans.getString("Main.Body.Search.ResultsGroup.Header"));
        group_1.setLayout(new FormLayout());
        
        searchResultsController = new EntityTreeController(group_1, SWT.BORDER, searchSelection, true);
        searchResultsTree = searchResultsController.getViewer().getTreeViewer().getTree();
        FormData formData_6 = new FormData();
        formData_6.bottom = new FormAttachment(100, -5);
        formData_6.right = new FormAttachment(100, -5);
        formData_6.top = new FormAttachment(0, 5);
        formData_6.left = new FormAttachment(0, 5);
        searchResultsTree.setLayoutData(formData_6);
    
     
        Group group_2 = new Group(sashForm_4, SWT.NONE);
        group_2.setText(Trans.getString("Main.Body.Search.DescGroup.Header"));
        group_2.setLayout(new FormLayout());
       
        ScrolledComposite scrolledComposite = new ScrolledComposite(group_2, SWT.V_SCROLL);
        scrolledComposite.setExpandVertical(true);
        scrolledComposite.setExpandHorizontal(true);
        
        FormData formData_11 = new FormData();
        formData_11.bottom = new FormAttachment(100, -5);
        formData_11.right = new FormAttachment(100, -5);
        formData_11.top = new FormAttachment(0, 5);
        formData_11.left = new FormAttachment(0, 5);
        scrolledComposite.setLayoutData(formData_11);
        scrolledComposite.setLayout(new FormLayout());
        
        // 295 by 77 is only the starting size; the scrolled composite expands its content to fill
        // both ways.
        Composite composite_2 = new Composite(scrolledComposite, SWT.NONE);
        composite_2.setLayout(new FillLayout());
        composite_2.setSize(295, 77);
        scrolledComposite.setContent(composite_2);
        
        search_description = new TextViewer(composite_2, SWT.V_SCROLL);
        search_description.getTextWidget().setWordWrap(true);
        search_description.setEditable(false);
        search_description.setDocument(new Document());

        Composite composite_1 = new Composite(group, SWT.NONE);
        FormData formData_4 = new FormData();
        formData_4.bottom = new FormAttachment(100, -5);
        formData_4.right = new FormAttachment(100, -5);
        formData_4.top = new FormAttachment(sashForm_4, 5, SWT.BOTTOM);
        formData_4.left = new FormAttachment(0, 5);
        composite_1.setLayoutData(formData_4);
        composite_1.setLayout(new FormLayout());

        button_add = new Button(composite_1, SWT.NONE);
        
        button_add.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
				// The button itself stays clickable; whether it does anything depends on the
				// action's enabled state, set by setActionsDependOnModelRunnable.
				if (action_Add.isEnabled()) action_Add.run();
			}
        });
        
        FormData formData_10 = new FormData();
        formData_10.right = new FormAttachment(100, -10);
        button_add.setLayoutData(formData_10);
        button_add.setText(Trans.getString("Main.Body.Search.Add.Button.Label"));

 
        Composite rhsComposite = new Composite(sashForm, SWT.NONE);
        rhsComposite.setLayout(new FormLayout());
       
        TabFolder tabFolder = new TabFolder(rhsComposite, SWT.NONE);
        FormData formData_22 = new FormData();
        formData_22.bottom = new FormAttachment(100, -5);
        formData_22.right = new FormAttachment(100, -5);
        formData_22.top = new FormAttachment(0, 5);
        formData_22.left = new FormAttachment(0, 5);
        tabFolder.setLayoutData(formData_22);
        
        final TabItem basic_tabItem = new TabItem(tabFolder, SWT.NONE);
        basic_tabItem.setText(Trans.getString("Main.Body.Basic.Tab.Header"));

        SashForm sashForm_1 = new SashForm(tabFolder, SWT.VERTICAL);

        Composite composite3 = new Composite(sashForm_1, SWT.NONE);
        composite3.setLayout(new FormLayout());

        Group application_profile_group = new Group(composite3, SWT.NONE);
        application_profile_group.setLayout(new FormLayout());
        application_profile_group.setText(Trans.getString("Main.Body.Basic.Tab.AppProfileGroup.Header"));
        FormData formData_12 = new FormData();
        formData_12.bottom = new FormAttachment(100, -5);
        formData_12.right = new FormAttachment(100, -5);
        formData_12.top = new FormAttachment(0, 5);
        formData_12.left = new FormAttachment(0, 5);
        application_profile_group.setLayoutData(formData_12); 
       
        apTreeController = new EntityTreeController(application_profile_group, SWT.BORDER, apSelection, false);
        apTree = apTreeController.getViewer().getTreeViewer().getTree();
        FormData formData_17 = new FormData();
        formData_17.bottom = new FormAttachment(100, -5);
        formData_17.right = new FormAttachment(100, -5);
        formData_17.top = new FormAttachment(0, 5);
        formData_17.left = new FormAttachment(0, 5);
        apTree.setLayoutData(formData_17);

        Composite properties_composite = new Composite(sashForm_1, SWT.NONE);
        properties_composite.setLayout(new FormLayout());

        Group properties_group = new Group(properties_composite, SWT.NONE);
        properties_group.setLayout(new FormLayout());
        properties_group.setText(Trans.getString("Main.Body.Basic.Tab.PropGroup.Header"));
        FormData formData_13 = new FormData();
        // The group ends 38 px above the bottom to leave a row for the edit and remove buttons.
        formData_13.bottom = new FormAttachment(100, -38);
        formData_13.right = new FormAttachment(100, -5);
        formData_13.top = new FormAttachment(0, 5);
        formData_13.left = new FormAttachment(0, 5);
        properties_group.setLayoutData(formData_13);

        properties_table = new Table(properties_group, SWT.NONE);
        properties_table.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        FormData formData_14 = new FormData();
        formData_14.bottom = new FormAttachment(100, -5);
        formData_14.right = new FormAttachment(100, -5);
        formData_14.top = new FormAttachment(0, 5);
        formData_14.left = new FormAttachment(0, 5);
        properties_table.setLayoutData(formData_14);
        properties_table.setHeaderVisible(true);

        TableColumn properties_table_attribute_column = new TableColumn(properties_table, SWT.NONE);
        properties_table_attribute_column.setWidth(100);
        properties_table_attribute_column.setText(Trans.getString("Main.Body.Basic.Tab.PropGroup.PropColumn.Header"));
        properties_table_attribute_column.setResizable(true);

        TableColumn properties_table_value_column = new TableColumn(properties_table, SWT.NONE);
        properties_table_value_column.setWidth(250);
        properties_table_value_column.setText(Trans.getString("Main.Body.Basic.Tab.PropGroup.ValueColumn.Header"));
        properties_table_value_column.setResizable(true);

        Button button_edit = new Button(properties_composite, SWT.NONE);
        button_edit.addSelectionListener(new SelectionAdapter() {
    			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
    				log.debug("edit button selected in basic tab");
    				action_EditProperties.run();
    			}
            });
        FormData formData_15 = new FormData();
        formData_15.bottom = new FormAttachment(properties_group, 30, SWT.BOTTOM);
        formData_15.right = new FormAttachment(100, -8);
        formData_15.top = new FormAttachment(properties_group, 5, SWT.BOTTOM);
        // Edit runs from 63 to 8 px in from the right, 55 px wide, and is 25 px high, 5 px below
        // the properties group.
        formData_15.left = new FormAttachment(100, -63);
        button_edit.setLayoutData(formData_15);
        button_edit.setText(Trans.getString("Main.Body.Basic.Tab.PropGroup.Edit.Button.Header"));

        Button button_remove = new Button(properties_composite, SWT.NONE);
        button_remove.addSelectionListener(deleteButtonActivate);
        FormData formData_16 = new FormData();
        formData_16.bottom = new FormAttachment(button_edit, 25, SWT.TOP);
        // Remove ends 5 px left of edit and starts 151 px in from the right, so it is 83 px wide.
        formData_16.right = new FormAttachment(button_edit, -5, SWT.DEFAULT);
        formData_16.top = new FormAttachment(button_edit, 0, SWT.TOP);
        formData_16.left = new FormAttachment(100, -151);
        button_remove.setLayoutData(formData_16);
        button_remove.setText(Trans.getString("Main.Body.Basic.Tab.PropGroup.Remove.Button.Header"));
       
        // The tree gets two thirds of the height and the properties one third.
        sashForm_1.setWeights(new int[] {2, 1});

        basic_tabItem.setControl(sashForm_1);

        final TabItem advanced_tabItem = new TabItem(tabFolder, SWT.NONE);
        advanced_tabItem.setText(Trans.getString("Main.Body.Adv.Tab.Header"));
    
        SashForm sashForm_2 = new SashForm(tabFolder, SWT.VERTICAL);
                
        Composite composite_5 = new Composite(sashForm_2, SWT.NONE);
        composite_5.setLayout(new FormLayout());

        final ToolBar advanced_toolBar = new ToolBar(composite_5, SWT.FLAT);
        FormData formData_20 = new FormData();
        formData_20.bottom = new FormAttachment(0, 45);
        formData_20.top = new FormAttachment(0, 5);
        formData_20.left = new FormAttachment(0, 5);
        formData_20.right = new FormAttachment(100, -5);
        advanced_toolBar.setLayoutData(formData_20);

        ToolItem toolItem_new = new ToolItem(advanced_toolBar, SWT.PUSH);
        toolItem_new.setImage(ResourceManager.getImage(Client.class, "/icons/elcl16/addtsk_tsk.gif"));
        toolItem_new.setText(Trans.getString("Main.Body.Adv.Tab.New.Button.Header"));
        toolItem_new.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
				log.debug("toolitem new button selected");
				action_New.run();
			}
        });

        ToolItem toolItem_cut = new ToolItem(advanced_toolBar, SWT.PUSH);
        toolItem_cut.setImage(ResourceManager.getImage(Client.class, "/icons/etool16/cut_edit.gif"));
        toolItem_cut.setText(Trans.getString("Main.Body.Adv.Tab.Cut.Button.Header"));
        toolItem_cut.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
				log.debug("toolitem cut button selected");
			}
        });
        toolItem_cut.setEnabled(false);

        ToolItem toolItem_copy = new ToolItem(advanced_toolBar, SWT.PUSH);
        toolItem_copy.setImage(ResourceManager.getImage(Client.class, "/icons/etool16/copy_edit.gif"));
        toolItem_copy.setText(Trans.getString("Main.Body.Adv.Tab.Copy.Button.Header"));
        toolItem_copy.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
				log.debug("toolitem copy button selected");
			}
        });
        toolItem_copy.setEnabled(false);

        ToolItem toolItem_paste = new ToolItem(advanced_toolBar, SWT.PUSH);
        toolItem_paste.setImage(ResourceManager.getImage(Client.class, "/icons/etool16/paste_edit.gif"));
        toolItem_paste.setText(Trans.getString("Main.Body.Adv.Tab.Paste.Button.Header"));
        toolItem_paste.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
				log.debug("toolitem paste button selected");
			}
        });
        toolItem_paste.setEnabled(false);

        new ToolItem(advanced_toolBar, SWT.SEPARATOR);

        ToolItem toolItem_delete = new ToolItem(advanced_toolBar, SWT.PUSH);
        toolItem_delete.setImage(ResourceManager.getImage(Client.class, "/icons/etool16/delete_edit.gif"));
        toolItem_delete.setText(Trans.getString("Main.Body.Adv.Tab.Delete.Button.Header"));
        // Uses the same listener as the remove buttons.
        toolItem_delete.addSelectionListener(deleteButtonActivate);
        
        SashForm sashForm_3 = new SashForm(composite_5, SWT.NONE);

        final Composite application_profiles_composite = new Composite(sashForm_3, SWT.NONE);
        application_profiles_composite.setLayout(new FormLayout());

        Label application_profiles_label = new Label(application_profiles_composite, SWT.NONE);
        FormData formData_19 = new FormData();
        formData_19.bottom = new FormAttachment(0, 20);
        formData_19.right = new FormAttachment(100, -5);
        formData_19.top = new FormAttachment(0, 5);
        formData_19.left = new FormAttachment(0, 5);
        application_profiles_label.setLayoutData(formData_19);
        application_profiles_label.setText(Trans.getString("Main.Body.Adv.Tab.AppProf.Group.Header"));

        // The advanced profile tree feeds the same apSelection as the basic tree, so a selection
        // in either one is the application profile selection.
        apAdvancedTreeController = new EntityTreeController(application_profiles_composite, SWT.BORDER, apSelection, false);
        applicationProfiles_tree_advanced = apAdvancedTreeController.getViewer().getTreeViewer().getTree();
        FormData formData_21 = new FormData();
        formData_21.bottom = new FormAttachment(100, -5);
        formData_21.right = new FormAttachment(application_profiles_label, 0, SWT.RIGHT);
        formData_21.top = new FormAttachment(application_profiles_label, 5, SWT.BOTTOM);
        formData_21.left = new FormAttachment(application_profiles_label, 0, SWT.LEFT);
        applicationProfiles_tree_advanced.setLayoutData(formData_21);

        Composite metadata_vocabularies_composite_advanced = new Composite(sashForm_3, SWT.NONE);
        metadata_vocabularies_composite_advanced.setLayout(new FormLayout());

        metadata_vocabularies_label = new Label(metadata_vocabularies_composite_advanced, SWT.NONE);
        FormData formData_19_1 = new FormData();
        formData_19_1.bottom = new FormAttachment(0, 20);
        formData_19_1.top = new FormAttachment(0, 5);
        formData_19_1.right = new FormAttachment(100, -5);
        formData_19_1.left = new FormAttachment(0, 5);
        metadata_vocabularies_label.setLayoutData(formData_19_1);
        metadata_vocabularies_label.setText(Trans.getString("Main.Body.Adv.Tab.MetaVocab.Group.Header.DCAP"));

        mvTreeController = new EntityTreeController(metadata_vocabularies_composite_advanced, SWT.BORDER, mvSelection, false);
        metadataVocabularies_tree_advanced = mvTreeController.getViewer().getTreeViewer().getTree();
        FormData formData_21_1 = new FormData();
        formData_21_1.bottom = new FormAttachment(100, -5);
        formData_21_1.top = new FormAttachment(metadata_vocabularies_label, 5, SWT.BOTTOM);
        formData_21_1.right = new FormAttachment(metadata_vocabularies_label, 0, SWT.RIGHT);
        formData_21_1.left = new FormAttachment(metadata_vocabularies_label, 0, SWT.LEFT);
        metadataVocabularies_tree_advanced.setLayoutData(formData_21_1);
        sashForm_3.setWeights(new int[] {1, 1});

        FormData formData_18 = new FormData();
        formData_18.bottom = new FormAttachment(100, -5);
        formData_18.right = new FormAttachment(advanced_toolBar, 0, SWT.RIGHT);
        formData_18.top = new FormAttachment(advanced_toolBar, 5, SWT.BOTTOM);
        formData_18.left = new FormAttachment(advanced_toolBar, 0, SWT.LEFT);
        sashForm_3.setLayoutData(formData_18);

        Composite composite_6 = new Composite(sashForm_2, SWT.NONE);
        composite_6.setLayout(new FormLayout());

        Group properties_group_advanced = new Group(composite_6, SWT.NONE);
        FormData formData_13_1 = new FormData();
        formData_13_1.bottom = new FormAttachment(100, -38);
        formData_13_1.top = new FormAttachment(0, 5);
        formData_13_1.right = new FormAttachment(100, -5);
        formData_13_1.left = new FormAttachment(0, 5);
        properties_group_advanced.setLayoutData(formData_13_1);
        properties_group_advanced.setLayout(new FormLayout());
        properties_group_advanced.setText(Trans.getString("Main.Body.Adv.Tab.PropGroup.Header"));

        properties_table_advanced = new Table(properties_group_advanced, SWT.NONE);
        FormData formData_14_1 = new FormData();
        formData_14_1.bottom = new FormAttachment(100, -5);
        formData_14_1.top = new FormAttachment(0, 5);
        formData_14_1.right = new FormAttachment(100, -5);
        formData_14_1.left = new FormAttachment(0, 5);
        properties_table_advanced.setLayoutData(formData_14_1);
        properties_table_advanced.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        properties_table_advanced.setHeaderVisible(true);

        TableColumn properties_table_column_attribute_advanced = new TableColumn(properties_table_advanced, SWT.NONE);
        properties_table_column_attribute_advanced.setWidth(100);
        properties_table_column_attribute_advanced.setText(Trans.getString("Main.Body.Adv.Tab.PropGroup.PropColumn.Header"));

        TableColumn properties_table_column_value_advanced = new TableColumn(properties_table_advanced, SWT.NONE);
        properties_table_column_value_advanced.setWidth(250);
        properties_table_column_value_advanced.setText(Trans.getString("Main.Body.Adv.Tab.PropGroup.ValueColumn.Header"));

        Button button_edit_advanced = new Button(composite_6, SWT.NONE);
        button_edit_advanced.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
				log.debug("edit button selected in advanced tab");
				action_EditProperties.run();
			}
        });
        FormData formData_15_1 = new FormData();
        formData_15_1.bottom = new FormAttachment(properties_group_advanced, 30, SWT.BOTTOM);
        formData_15_1.top = new FormAttachment(properties_group_advanced, 5, SWT.BOTTOM);
        formData_15_1.right = new FormAttachment(100, -8);
        formData_15_1.left = new FormAttachment(100, -63);
        button_edit_advanced.setLayoutData(formData_15_1);
        button_edit_advanced.setText(Trans.getString("Main.Body.Adv.Tab.PropGroup.Edit.Button.Header"));

        Button button_remove_advanced = new Button(composite_6, SWT.NONE);
        button_remove_advanced.addSelectionListener(deleteButtonActivate);
        FormData formData_16_1 = new FormData();
        formData_16_1.bottom = new FormAttachment(button_edit_advanced, 0, SWT.BOTTOM);
        formData_16_1.top = new FormAttachment(button_edit_advanced, 0, SWT.TOP);
        formData_16_1.right = new FormAttachment(button_edit_advanced, -5, SWT.LEFT);
        // Here remove starts 138 px in from the right and ends 5 px left of edit, so it is 70 px
        // wide.
        formData_16_1.left = new FormAttachment(100, -138);
        button_remove_advanced.setLayoutData(formData_16_1);
        button_remove_advanced.setText(Trans.getString("Main.Body.Adv.Tab.PropGroup.Remove.Button.Header"));

        sashForm_2.setWeights(new int[] {2, 1});

        advanced_tabItem.setControl(sashForm_2);
        // The left search pane gets 249 of 680 parts, about 37% of the width.
        sashForm.setWeights(new int[] {249, 431});
        sashForm_4.setWeights(new int[] {2, 1});
        tabFolder.addSelectionListener(new SelectionListener() {
            public void widgetSelected(org.eclipse.swt.events.SelectionEvent event) {
                log.debug("Tab selected "+event.item);
                // selectTab runs first so currentTabIsAdvanced is already set when the properties
                // are cleared, and the advanced table is the one redrawn.
                if (event.item == advanced_tabItem) {
                    log.debug("Advanced tab selected");
                    selectTab(true);
                   
                    setDisplayedProperties(null); 
                } else { 
                    log.debug("Basic Tab selected");
                    selectTab(false);
                }
            }

            public void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
                log.debug("Tab default selected "+event.item);
                // A default selection is handled like a normal one.
                widgetSelected(event);
            }
        });

        searchSelection.addSelectionClearedListener(new SelectionClearedAdaptor() {
            public void selectionCleared() {
                // search tree has been cleared, make the search selection the current selection
                log.debug("Search selection cleared");
                // When the search tree is cleared, the search selection becomes the current
                // selection although it is empty.
                setSelection(searchSelection);
            }
        });

        // One adaptor per selection, so the current selection records which tree, profile or
        // vocabulary, was used last.
        class APMVSelectionChangeAdaptor implements SelectionChangeListener {
            private final Selection selection;
            public APMVSelectionChangeAdaptor(Selection selection) {
                this.selection = selection;
            }

            public boolean modifySelection(SelectionEvent event) {
                // a node in the application profile has been selected
                log.debug("got modifySelection " + event + " on AP/MV selection");
                // The current selection is switched even when the new selection is empty; the
                // property table is then left as it was.
                setSelection(selection);
                SelectionItem[] items = event.getItems();
                if (items == null || items.length == 0) {
                    // deselection
                    log.debug("Selection was empty");
                    return true;
                }
                
                // Only the first selected item is shown.
                SelectionItem item = items[0];
                IEntityTreeModelNode n = item.getItem();
                Object modelItem = n.getObject();
                if (modelItem instanceof ModelItem) { 
                    setDisplayedProperties((ModelItem)modelItem);
                } else {
                    log.debug("selected item " + modelItem + " is not a ModelItem ");
                    // Nodes that do not hold a ModelItem clear the properties.
                    setDisplayedProperties(null);
                }
                
                return true;
            }
        }

        apSelection.addSelectionChangeListener(new APMVSelectionChangeAdaptor(apSelection));

        mvSelection.addSelectionChangeListener(new APMVSelectionChangeAdaptor(mvSelection));
        
        searchSelection.addSelectionChangeListener(new SelectionChangeAdaptor() {
            public boolean modifySelection(SelectionEvent event) {
                // a node in the search results tree has been selected
                log.debug("got modifySelection " + event + " on search selection");
                setSelection(searchSelection);
                SelectionItem[] items = event.getItems();
                if (items == null || items.length == 0) {
                    // deselection
                    log.debug("Selection was empty");
                    return true;
                }

                SelectionItem item = items[0];
                IEntityTreeModelNode n = item.getItem();
                log.debug("Setting search Description for node " + n);
               
                // only set text if there is some, else erase the contents of the description
                String d = n.getDescription();
                // A null description empties the box, so the text of an earlier node does not
                // stay.
                if (d != null) {
                    setSearchSelectionDescription(d);
                } else { 
                    setSearchSelectionDescription("");
                }
             
                return true;
            }
        });

        // Focusing a result shows its description as a selection does, but leaves the current
        // selection unchanged.
        searchSelection.addFocusChangeListener(new FocusChangeListener() {

            public void focusSelection(SelectionEvent event) {
                // a node in the search results tree has been focused
                log.debug("got focusSelection " + event + " on search selection");
                SelectionItem[] items = event.getItems();
                if (items == null || items.length == 0) {
                    // deselection
                    log.debug("Selection focus was empty");
                    return;
                }

                SelectionItem item = items[0];
                IEntityTreeModelNode n = item.getItem();
                log.debug("Setting search Description for node " + n);
               
                // only set text if there is some, else erase the contents of the description
                String d = n.getDescription();
                if (d != null) {
                    setSearchSelectionDescription(d);
                } else { 
                    setSearchSelectionDescription("");
                }   
            }
        });
        
        return container;
    }

    private void setSearchSelectionDescription(String description) {
        // null is treated as an empty description.
        if (description == null) {
            description = "";
        }
        search_description.getDocument().set(description);
    }
    /**
     * This method discards the current search and updates the search results
     */
    private void resetSearch() {
        search = null;
        updateSearchResults();
    }
    
    /**
     * This method set the displayed title
     * @param title  The title to set
     */
    private void setTitle(String title) {
        this.title = title;
        updateTitle();
    }
    /**
     * This method sets the main application shell window status
     * @param message  The status message
     */
    public void setStatusMessage(String message) {
        super.setStatus(message);
    }
    /**
     * This method updates the title of the application window, depending on the type of the loaded model ("LOMAP" or "DCAP")
     */
    private void updateTitle() {
        // Does nothing until configureShell has stored the shell.
        if (applicationShell == null) {
            return;
        }

        String titleSuffix;
        
        // The suffix is the model type string followed by "AP" in parentheses, and is left out for
        // any other type.
        if (model.modelIsDCAP() || model.modelIsLOMAP()) {
            titleSuffix = " (" + UserModel.modelTypeToString(model.getModelType()) + "AP)";
        } else {
            titleSuffix = "";
        }
        // Without a title only the main header and the suffix are shown.
        if (title != null) { 
            applicationShell.setText(Trans.getString("Main.Header.Title") + " - " + title + titleSuffix);
        } else {
            applicationShell.setText(Trans.getString("Main.Header.Title") + titleSuffix);
        }
    }
    
    /**
     * This method resets the model and sets its type
     * @param modelType is the new type of the model
     */
    public void setModelType(int modelType) {
        // Unlike resetModel, this keeps the selections, the search and the title.
        model.resetModel();
        model.setModelType(modelType);
    }
    
    /**
     * This method updates the view for the type of the loaded model (UserModel) ("DC" or "LOM")
     * 
     */
    public void updateModelType() {
        // Any non-DC type gets the LOM label.
        if (modelIsDCAP()) {
            metadata_vocabularies_label.setText(Trans.getString("Main.Body.Adv.Tab.MetaVocab.Group.Header.DCAP"));
        } else {
            metadata_vocabularies_label.setText(Trans.getString("Main.Body.Adv.Tab.MetaVocab.Group.Header.LOM"));
        }
 
        updateTitle();
    }
    
    /**
     * This method checks if the Model is a Dublin Core Application Profile mode
     * @return boolean variable equal to true if the model is Dublin Core Application Profile mode, else equal to false 
     */
    public boolean modelIsDCAP() {
        return model.modelIsDCAP();
    }
    
    /**
     * This method checks if the Model is a LOM Application Profile mode
     * @return boolean variable equal to true if the model is LOM Application Profile mode, else equal to false 
     */
    public boolean modelIsLOMAP() {
        return model.modelIsLOMAP();
    }
   
    
    /**
     * This method gets the user profiles depending on the type of model (List) if DCAP or LOMAP
     * @return the first application profile of the model (DC Application Profile or LOM Application Profile), or null if there is none
     */
    public Object getUserApplicationProfile() {
        List aps = null;
        
        // Any non-DC model reads the LOM list; the result is Object because the two lists hold
        // different types.
        if (modelIsDCAP()) {
            aps = model.getApplicationProfiles();
        } else {
            aps = model.getLOMApplicationProfiles();
        }
        
        if (aps.size() == 0) {
            return null;
        } else {
            // Only the first profile counts as the user's.
            return aps.get(0);
        }  
    }
    
    /**
     * This method is to get the user metadata vocabulary model from the metadata vocabularies list
     * @return MetadataVocabulary, the metadata vocabulary model
     */
    public MetadataVocabulary getUserMetadataVocabulary() {
        if (!modelIsDCAP()) {
            return null;
        }

        // Takes the first vocabulary of the whole list with no agency test, while the tree lists
        // the agency's named vocabularies and selects the last.
        List mvs = model.getMetadataVocabularies();
        
        if (mvs.size() == 0) {
            return null;
        } else {
            return (MetadataVocabulary)mvs.get(0);
        }
    }
    
    /**
     * Sets the contents of the the current application profile
     * @param propertySet  The property set to set the contents to
     */
    public void setApplicationProfileProperties(PropertySet propertySet) {
        // When there is no user profile nothing is changed.
        DisplayProperties profile = (DisplayProperties)getClient().getUserApplicationProfile();

        if (profile == null) {
            log.debug("No profile to edit");
        } else {
          model.updateModelItem(profile, propertySet);
        }
    }
    
    /**
     * This method is to get the list of metadata vocabularies of the loaded model (only for DCAP, else null).
     * @return List, List of metadata vocabularies
     */
    public List getMetadataVocabularies() {
        // Callers get null, not an empty list, for a non-DC model.
        if (!modelIsDCAP()) {
            // only DCAP supported at the moment
            return null;
        }

        return model.getMetadataVocabularies();
    }
    

    /**
     * This method is to get the list of documents of the loaded module
     * @return List, The list of documents
     */
    public List getDocuments() {
        return model.getDocuments();
    }

    
   
    /**
     * This method is to get the identifiers of the documents of the given class
     * @param classURI the URI of the class
     * @return String[], the identifiers of the documents
     */
    public String[] getDocumentURIsByClass(String classURI) {
        List docs = model.getDocumentsByClass(classURI);
        String[] result = new String[docs.size()];
        
        for (int i=0; i<docs.size(); i++) {
            // The model's Document is written out in full because the imported name Document is
            // the JFace text document. An empty list gives an empty array.
            result[i] = ((org.jalrirex.iemsr.model.Document)docs.get(i)).identifier();
        }
        
        return result;
    }
    
    /**
     * This method records which tab is displayed and clears the application profile and metadata vocabulary selections
     * @param advanced True if the advanced tab is displayed, else False
     */
    private void selectTab(boolean advanced) {
        // The search selection is left alone; only the profile and vocabulary selections, which
        // both tabs share, are cleared.
        currentTabIsAdvanced = advanced;
        apSelection.clearSelection();
        mvSelection.clearSelection();
    }

    /**
     * This method refreshes the items of the search box from the search history, keeping the current text
     */
    private void updateSearchHistory() {
        // refresh the search history
        List searchHistory = preferences.getSearchHistory();
        
        // With no stored history the box is left untouched.
        if (searchHistory != null) {
            // The box text is read before setItems and set again after, so the typed text is kept
            // when the item list is replaced.
            String currentText = text_search.getText();
            String[] hs = new String[searchHistory.size()];
            searchHistory.toArray(hs);
            
            text_search.setItems(hs);
            text_search.setText(currentText);
        }
    }

    
    
    /**
     * Create the actions in the header, body and footer of the application interface
     */
    private void createActions() {        
        // open() calls this again, so each call makes new action objects and a new list;
        // action_Add is the only action whose enabled state follows the model.
        actionsDependOnModel = new ArrayList();
        
        action_NewDCProfile = new NewDCProfileAction();
        action_NewDCProfile.setToolTipText(Trans.getString("Menu.File.New.DC.Tooltip"));
        action_NewDCProfile.setImageDescriptor(ResourceManager.getImageDescriptor(Client.class, "/icons/obj16/file_obj.gif"));
        action_NewDCProfile.setText(Trans.getString("Menu.File.New.DC.Label"));
         
        action_NewLOMProfile = new NewLOMProfileAction();
        action_NewLOMProfile.setToolTipText(Trans.getString("Menu.File.New.LOM.Tooltip"));
        action_NewLOMProfile.setImageDescriptor(ResourceManager.getImageDescriptor(Client.class, "/icons/obj16/file_obj.gif"));
        action_NewLOMProfile.setText(Trans.getString("Menu.File.New.LOM.Label"));
      
        action_Open = new OpenAction();
        action_Open.setImageDescriptor(ResourceManager.getImageDescriptor(Client.class, "/icons/obj16/fldr_obj.gif"));
        action_Open.setText(Trans.getString("Menu.File.Open.Label"));
        action_Open.setFileDialogStore(new FileDialogStore());

        action_Save = new SaveAction();
        action_Save.setImageDescriptor(ResourceManager.getImageDescriptor(Client.class, "/icons/etool16/save_edit.gif"));
        action_Save.setText(Trans.getString("Menu.File.Save.Label"));

        action_SaveAs = new SaveAsAction();
        action_SaveAs.setImageDescriptor(ResourceManager.getImageDescriptor(Client.class, "/icons/etool16/saveas_edit.gif"));
        action_SaveAs.setText(Trans.getString("Menu.File.SaveAs.Label"));
        action_SaveAs.setFileDialogStore(new FileDialogStore());
        
        action_ExportToRegistry = new SubmitAction();
        action_ExportToRegistry.setImageDescriptor(ResourceManager.getImageDescriptor(Client.class, "/icons/etool16/export_wiz.gif"));
        action_ExportToRegistry.setText(Trans.getString("Menu.File.Export2Registry.Label"));
        
        action_Exit = new ExitAction(this);
        action_Exit.setText( Trans.getString("Menu.File.Exit.Label"));

        // all actions of the Edit menu 
        action_Undo = new Action() {
            public void run() {
            }
        };
        action_Undo.setImageDescriptor(ResourceManager.getImageDescriptor(Client.class, "/icons/etool16/undo_edit.gif"));
        action_Undo.setText(Trans.getString("Menu.Edit.Undo.Label"));

        action_Redo = new Action() {
            public void run() {
            
            }
        };
        action_Redo.setImageDescriptor(ResourceManager.getImageDescriptor(Client.class, "/icons/etool16/redo_edit.gif"));
        action_Redo.setText(Trans.getString("Menu.Edit.Redo.Label"));

        action_Cut = new Action() {
            public void run() {
            }
            
        };
        action_Cut.setImageDescriptor(ResourceManager.getImageDescriptor(Client.class, "/icons/etool16/cut_edit.gif"));
        action_Cut.setText(Trans.getString("Menu.Edit.Cut.Label"));

        action_Copy = new Action() {
            public void run() {
            }
            
        };
        action_Copy.setImageDescriptor(ResourceManager.getImageDescriptor(Client.class, "/icons/etool16/copy_edit.gif"));
        action_Copy.setText(Trans.getString("Menu.Edit.Copy.Label"));

        action_Paste = new Action() {
            public void run() {
            }
            
        };
        action_Paste.setImageDescriptor(ResourceManager.getImageDescriptor(Client.class, "/icons/etool16/paste_edit.gif"));
        action_Paste.setText(Trans.getString("Menu.Edit.Paste.Label"));

        action_Delete = new DeleteAction() {
            public void run() {
                super.run();
                // the profile may be gone, and the deleted item's properties are no longer shown
                setActionsDependOnModelRunnable();
                setDisplayedProperties(null);
            }
        };
        action_Delete.setImageDescriptor(ResourceManager.getImageDescriptor(Client.class, "/icons/etool16/delete_edit.gif"));
        action_Delete.setText(Trans.getString("Menu.Edit.Delete.Label"));
  
        action_Agency = new AgencyAction();
        action_Agency.setImageDescriptor(ResourceManager.getImageDescriptor(Client.class, "/icons/obj16/change_obj.gif"));
        action_Agency.setText(Trans.getString("Menu.Settings.Agency.Label"));
        
        action_Preferences = new PreferencesAction();
        action_Preferences.setImageDescriptor(ResourceManager.getImageDescriptor(Client.class, "/icons/obj16/taskmrk_tsk.gif"));
        action_Preferences.setText(Trans.getString("Menu.Settings.Preferences.Label"));
    
        action_GettingStarted = new Action() {
            public void run() {
                
            }
        };
        action_GettingStarted.setText(Trans.getString("Menu.Help.GettingStarted.Label"));

        action_HelpContents = new Action() {
            public void run() {
                BrowserControl.displayURL(HelpURLFactory.getMainHelpPage());
                
            }
        };
        action_HelpContents.setImageDescriptor(ResourceManager.getImageDescriptor(Client.class, "/icons/etool16/help_contents.gif"));
        action_HelpContents.setText(Trans.getString("Menu.Help.OnlineHelp.Label"));
        
        action_About = new AboutAction();
        action_About.setText(Trans.getString("Menu.Help.About.Label"));
        
       
        action_Add = new AddAction();
        actionsDependOnModel.add(action_Add);
        
        action_EditProperties = new EditPropertiesAction();
        action_EditProperties.setImageDescriptor(ResourceManager.getImageDescriptor(Client.class, "/icons/obj16/change_obj.gif"));
        // The & marks E as the mnemonic letter.
        action_EditProperties.setText("&Edit Properties...");
        
        action_New = new NewAction();
    }
    
    /**
     * Create the menu manager for the Main ApplicationWindow. All Actions are included in this Window. 
     */
    protected MenuManager createMenuManager() {
        MenuManager result = new MenuManager("menu");

        MenuManager menuManager = new MenuManager(Trans.getString("Menu.File.Header"));
        result.add(menuManager);
        MenuManager menuManager_1 = new MenuManager(Trans.getString("Menu.File.New.Header"));
        menuManager.add(menuManager_1);
        menuManager_1.add(action_NewDCProfile);
        menuManager_1.add(action_NewLOMProfile);
        menuManager.add(new Separator());
        menuManager.add(action_Open);
        menuManager.add(new Separator());
        menuManager.add(action_Save);
        menuManager.add(action_SaveAs);
        menuManager.add(new Separator());
        menuManager.add(action_ExportToRegistry);
        menuManager.add(new Separator());
        menuManager.add(action_Exit);
        MenuManager menuManager1 = new MenuManager(Trans.getString("Menu.Edit.Header"));
        result.add(menuManager1);
        // Cut, copy, paste and Getting Started go into the menus disabled.
        action_Cut.setEnabled(false);
        menuManager1.add(action_Cut);
        action_Copy.setEnabled(false);
        menuManager1.add(action_Copy);
        action_Paste.setEnabled(false);
        menuManager1.add(action_Paste);
        menuManager1.add(new Separator());
        menuManager1.add(action_Delete);    
        MenuManager menuManager2 = new MenuManager(Trans.getString("Menu.Settings.Header"));
        result.add(menuManager2);
        menuManager2.add(action_Agency);
        menuManager2.add(action_Preferences);
        MenuManager menuManager3 = new MenuManager(Trans.getString("Menu.Help.Header"));
        result.add(menuManager3);
        menuManager3.add(action_HelpContents);
        action_GettingStarted.setEnabled(false);
        menuManager3.add(action_GettingStarted);
        menuManager3.add(new Separator());
        menuManager3.add(action_About);
        
        return result;
    }

    /**
     * Create the general tool bar manager for the ApplicationWindow. After the menu manager in the Main ApplicationWindow.
     */
    protected ToolBarManager createToolBarManager(int arg) {
        ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT | SWT.WRAP);
        return toolBarManager;
    }

    /**
     * Create a status line at the bottom of the the Main ApplicationWindow.
     */
    protected StatusLineManager createStatusLineManager() {
        StatusLineManager statusLineManager = new StatusLineManager();
        return statusLineManager;
    }
    
    /**
     * This method opens the window, optionally runs the welcome actions, and dispatches events until the shell is disposed
     * @param showWelcomeActions True to ask for the agency (if default) and show the welcome choices
     */
    public int open(boolean showWelcomeActions) {
        // The actions, menu bar, tool bar and status line are set up again before the window is
        // created, so the menus use the actions made in this call.
        createActions();
        addMenuBar();
        addToolBar(SWT.NONE);
        addStatusLine();
       
        // super.open creates the shell, which calls configureShell and createContents; the shell
        // exists only from here on.
        super.open();
        refreshView();
        
        // The minimum size and icon can only be set once the shell exists.
        getShell().setMinimumSize(400, 400);
        getShell().setImage(ResourceManager.getImage(EditPropertiesDialog.class, "/icons/logo/app_icon.png"));
        if (showWelcomeActions) {
            // While the agency is still the default one, the user is asked for it before anything
            // else.
            if (model.isDefaultAgency()) {
                action_Agency.run();
            }
            
            setActionsDependOnModelRunnable();
          
            ChoiceListDialog cld = new ChoiceListDialog(applicationShell);
            cld.setChoices(new String[] {Trans.getString("Welcome.Message.Option.New.DCAP.Header"), Trans.getString("Welcome.Message.Option.Open.RDF.Header")});
            cld.setTitle(Trans.getString("Welcome.Message.Title"));
            cld.setMessage(Trans.getString("Welcome.Message.Message"));         
            int result = cld.open();
            log.debug("ChoiceListDialog result is " + result);
            
            // 0 starts a new DC profile and 1 opens a file; any other result, such as closing the
            // dialog, leaves an empty window.
            if (result == 0) {
                action_NewDCProfile.run();
            } else if (result == 1) { // openAction
                action_Open.run();
            }
            
        }
        
        Display display = applicationShell.getDisplay();
        // The event loop runs here, so open returns only after the shell is disposed, and then
        // always returns 0.
        while (!applicationShell.isDisposed()) {
            if (!display.readAndDispatch())
                display.sleep();
        }
        
        return 0;
    } 
   
    /**
     * This method runs this application.
     * @param args is an args
     */
    public static void main(String[] args) {
    
        try {
            // log4j.xml is read from the working directory; if that fails the program runs on
            // without this configuration.
            DOMConfigurator.configure("log4j.xml");
        } catch (Exception e) {
            // logging could not be configured, continue without it
        }
        
        try {
            Client window = new Client();
            window.open(true);    
          
            // The display is disposed once the event loop has ended.
            Display.getCurrent().dispose();
        } catch (Exception e) {
        	log.error("Error catched in the Client open",e);
            MessageDialog.openError(Display.getCurrent().getActiveShell(), Trans.getString("Main.General.Error.Title"), Trans.getString("Main.General.Error.Message"));

        } 
    }
    
    
    /* Stores the shell, sets its title and registers this window as its shell listener.
     *  
     * @param newShell The shell of the window
     */
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        // Store the shell reference for future use
        applicationShell = newShell;
        // The shell is stored before setTitle, because updateTitle does nothing while
        // applicationShell is null.
        setTitle(null);
        // Register a listener for closing
        applicationShell.addShellListener(this);
        
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.ShellListener#shellActivated(org.eclipse.swt.events.ShellEvent)
     */
    public void shellActivated(ShellEvent e) {
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.ShellListener#shellClosed(org.eclipse.swt.events.ShellEvent)
     */
    public void shellClosed(ShellEvent e) {
        // Only logged; the unsaved-changes question is asked in canHandleShellCloseEvent.
        log.debug("application shell closed with event " + e);
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.ShellListener#shellDeactivated(org.eclipse.swt.events.ShellEvent)
     */
    public void shellDeactivated(ShellEvent e) {
    
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.ShellListener#shellDeiconified(org.eclipse.swt.events.ShellEvent)
     */
    public void shellDeiconified(ShellEvent e) {

    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.ShellListener#shellIconified(org.eclipse.swt.events.ShellEvent)
     */
    public void shellIconified(ShellEvent e) {
    	
    }  
 
    /*methods for UserModel class*/
    
    /**
     * This method creates a new DC ApplicationProfile from the UserModel and the Agencyprofiles
     * @return The new created DCAP
     */
    public ApplicationProfile newApplicationProfile() {
        // The new profile gets the model's current agency and is not added to the model here.
        return new ApplicationProfile(model, getAgency());
    }
    
    /**
     * This method sets the user DC ApplicationProfile: a user has to have only one ApplicationProfile
     * @param ap is the AppplicationProfile to set
     */
    public void setUserApplicationProfile(ApplicationProfile ap) {
        log.debug("Setting user application profile");
        model.setUserApplicationProfile(ap);
        // Dependent actions are checked again before the refresh, since a profile now exists.
        setActionsDependOnModelRunnable();
        refreshView();
    }
    
    /**
     * This method adds an ApplicationProfile to the model
     * @param ap is the AppplicationProfile to add
     */
    public void addApplicationProfile(ApplicationProfile ap) {
        log.debug("Adding application profile " + ap);
        model.addApplicationProfile(ap);
        setActionsDependOnModelRunnable();
        refreshView();
    }
    
    /**
     * This method creates a new MetadataVocabulary object
     * @return MetadataVocabulary, the new created MetadataVocabulary
     */
    public MetadataVocabulary newMetadataVocabulary() {
        return new MetadataVocabulary(model, getAgency());
    }
    
    /**
     * This method adds a metadata vocabulary to the model
     * @param mv is the metadata vocabulary to add
     */
    public void addMetadataVocabulary(MetadataVocabulary mv) {
        log.debug("Adding metadata vocabulary " + mv);
        model.addMetadataVocabulary(mv);
        refreshView();
    }
    
    /**
     * This method creates a new LOM ApplicationProfile from the UserModel and the Agencyprofiles
     * @return LOMApplicationProfile, the new created LOMAP
     */
    public LOMApplicationProfile newLOMApplicationProfile() {
        return new LOMApplicationProfile(model, getAgency());
    }
    
    /**
     * This method sets the user LOM ApplicationProfile: a user has to have only one ApplicationProfile
     * @param lomap is the LOMApplicationProfile to set
     */
    public void setUserLOMApplicationProfile(LOMApplicationProfile lomap) {
        log.debug("Setting user LOM application profile");
        model.setUserLOMApplicationProfile(lomap);
        setActionsDependOnModelRunnable();
        refreshView();
    }
    
    /**
     * This method adds a LOM ApplicationProfile to the model
     * @param lomap is the LOM ApplicationProfile to add
     */
    public void addLOMApplicationProfile(LOMApplicationProfile lomap) {
        log.debug("Adding LOM application profile " + lomap);
        model.addLOMApplicationProfile(lomap);
        setActionsDependOnModelRunnable();
        refreshView();
    }
    
    /**
     * This method adds a PropertyUsage to the specified ApplicationProfile in the model
     * @param ap is the ApplicationProfile in the model containing the Property Usage
     * @param element is the element which the created ElementUsage belongs to
     */
    public void addPropertyUsage(ApplicationProfile ap, Element element) {
        log.debug("Adding property usage of element " + element);
        
        // The element's vocabulary and that vocabulary's agency are added to the model along with
        // the element and the usage.
        MetadataVocabulary mv = element.getMetadataVocabulary();
        Agency agency = mv.agency();
        
        model.addAgency(agency);
        model.addElement(mv, element);
        model.addPropertyUsage(ap, element);
        model.addMetadataVocabulary(mv);
        
        refreshView();
    }
    
    /**
     * This method removes the property usage found in the specified application profile
     * @param ap is the ApplicationProfile in the model containing the Property Usage
     * @param pu is the Property Usage to remove
     */
    public void removePropertyUsage(ApplicationProfile ap, PropertyUsage pu) {
        log.debug("Removing property usage of element " + pu);
        
        model.removePropertyUsage(ap, pu);
        
        refreshView();
    }
    
    /**
     * This method adds a LOMDataElementUsage usage to the specified LOM ApplicationProfile in the model, also adds the usages of the parent data elements (by reference number)
     * @param lomap is the LOMApplicationProfile in the model containing the LOM Data Element Usage
     * @param lomElement is the LOMDataElement which the LOMDataElementUsage belongs to
     */
    public void addLOMDataElementUsage(LOMApplicationProfile lomap, LOMDataElement lomElement) {
        log.debug("Adding LOMDataElementUsage usage of element " + lomElement);
        
        boolean changed = false;
        
        Agency agency = lomap.agency();
        
        if (model.addAgency(agency)) {
            changed = true;
        }

        // add LOMDataElement
        String n = lomElement.number();

        // Walks from the given element up through its ancestors by cutting off the last dotted
        // part of the reference number. Example: "1.2.3" adds usages for 1.2.3, then 1.2, then 1,
        // and stops because "1" has no dot.
        while (true) {
            LOMDataElement e = model.getLOMDataElementByRefNumber(n);
          
        
            if (e != null) {
                model.addLOMDataElementUsage(lomap, e);
                changed = true;
            } else {
                // A number with no matching element is skipped, and the walk still goes on to its
                // parent.
                log.debug("Could not find LOM Data Element with refNumber " + n);
            }
            
            int lastIndex = n.lastIndexOf('.');

            // lastIndexOf gives -1 with no dot and 0 for a leading dot; both end the walk, so n
            // never becomes an empty string.
            if (lastIndex < 1) {
                break;
            }
            
            n = n.substring(0, lastIndex);
        }

        // The view is rebuilt only when the agency was new to the model or at least one usage was
        // added.
        if (changed) {
            refreshView();
        }
    }
    
    /**
     * This method removes the lom data element usage found in the specified lom application profile
     * @param lomap is the LOM ApplicationProfile in the model containing the LOMDataElementUsage
     * @param lomElementUsage is the LOMDataElementUsage to remove
     */
    public void removeLOMDataElementUsage(LOMApplicationProfile lomap, LOMDataElementUsage lomElementUsage) {
        log.debug("Removing LOMDataElementUsage " + lomElementUsage);
        
        model.removeLOMDataElementUsage(lomap, lomElementUsage);
        
        refreshView();
    }
    
    /**
     * This method removes the LOM data element from the LOMAP
     * @param lomap is the LOM ApplicationProfile in the model containing the LOM Data Element
     * @param lomElement is the LOM Data Element to remove
     */
    public void removeLOMDataElement(LOMApplicationProfile lomap, LOMDataElement lomElement) {
        log.debug("Removing LOMDataElement " + lomElement);
        
        model.removeLOMDataElement(lomap, lomElement);
        
        refreshView();
    }
    
    
    /**
     * This method creates a new metadata vocabulary element 
     * @param mv is the metadata vocabulary
     */
    public Element newElement(MetadataVocabulary mv) {
        // The element is made with the vocabulary's identifier and is not yet added; addElement
        // does that.
        return new Element(model, mv.identifier());
    }
    
    /**
     * This method adds a metadata vocabulary element to it's metadata vocabulary model
     * @param mv is the metadata vocabulary
     * @param element is the element to add
     */
    public void addElement(MetadataVocabulary mv, Element element) {
        log.debug("Adding DC element " + element);
        model.addElement(mv, element);
        refreshView();
    }
    
    /**
     * This method removes an element from its metadata vocabulary
     * @param mv is the metadata vocabulary
     * @param element is the element to remove
     */
    public void removeElement(MetadataVocabulary mv, Element element) {
        log.debug("Removing DC element " + element);
        model.removeElement(mv, element);
        refreshView();
    }
    
    /**
     * This method creates a new data type in the model using the specified metadata vocabulary
     * @param mv is the metadata vocabulary
     */ 
    public DataType newDataType(MetadataVocabulary mv) {
        // The data type is made with the vocabulary's identifier and is not yet added; addDataType
        // does that.
        return new DataType(model, mv.identifier());
    }
    
    /**
     * This method adds a data type to the metadata vocabulary model
     * @param mv is the metadata vocabulary
     * @param dataType is the data type to add
     */
    public void addDataType(MetadataVocabulary mv, DataType dataType) {
        log.debug("Adding data type " + dataType);
        
        model.addDataType(mv, dataType);
        
        refreshView();
    }
    
    /**
     * This method removes the data type found in the specified metadata vocabulary
     * @param mv is the metadata vocabulary
     * @param dataType is the data type to remove
     */
    public void removeDataType(MetadataVocabulary mv, DataType dataType) {
        log.debug("Removing data type " + dataType);
        
        model.removeDataType(mv, dataType);
        
        refreshView();
    }
    
    /**
     * This method adds a data type to the given Property usage
     * @param propertyUsage is the specified data type usage 
     * @param dataType is the datatype to add
     */
    
    public void addPropertyUsageDataType(PropertyUsage propertyUsage, DataType dataType) {
        log.debug("Adding datatype " + dataType + " to " + propertyUsage);
        model.addPropertyUsageDataType(propertyUsage, dataType); 
        refreshView();
    }
  
    /**
     * This method removes a data type from the given Property usage
     * @param propertyUsage is the specified data type usage
     * @param dataType is the datatype to remove
     */
    
    public void removePropertyUsageDataType(PropertyUsage propertyUsage, DataType dataType) {
        log.debug("Removing datatype " + dataType + " from " + propertyUsage);
        model.removePropertyUsageDataType(propertyUsage, dataType); 
        refreshView();
    }
    
    /**
     * This method gets the agency of the model
     * @return Agency of the model
     */
    public Agency getAgency() {
        return model.agency();
    }
    
    /**
     * This method notifies the model that the agency changed and stores the agency in the preferences
     */
    public void updateAgency() {
        // The model is told first, then the agency is written to the preferences and set on the
        // model again.
        model.agencyChanged();
        updatePreferencesFromAgency(model.agency());
    }
    
    /**
     * This method sets the agency of the model from the agency details stored in Preferences
     */
    public void updateAgencyFromPreferences() {
        // A new Agency object is built from the stored identifier, name, description and home
        // page.
        Agency agency = new Agency(preferences.getAgencyIdentifier());
        agency.setName(preferences.getAgencyName());
        agency.setDescription(preferences.getAgencyDescription());
        agency.setHomePage(preferences.getAgencyHomepageUrl());
        model.setAgency(agency, false);
    }

    /**
     * This method stores the given agency's details in the preferences, saves them and sets the agency in the model
     * @param Agency this is the agency to set
     */
    public void updatePreferencesFromAgency(Agency agency) {
        // This is the same Preferences object as the field, reached through the shared instance.
        Preferences preferences = Client.getClient().getPreferences();
            preferences.setAgencyName(agency.name());
        	preferences.setAgencyIdentifier(agency.identifier());
            preferences.setAgencyDescription(agency.description());
            preferences.setAgencyHomepageUrl(agency.homePage());
        // The preferences are saved before the agency is set on the model.
        preferences.save();
        model.setAgency(agency);
    }
    
    /**
     * This is just to inform the model if some bulk changes are gonna be carried
     */
    public void startBulkChanges() {
        // Pair each call with endBulkChanges.
        model.startBulkChanges();
    }
    
    /**
     * This is just to inform the model if the bulk changes are effectively carried-out
     * @param changed is True is changes successfully done, else it is False
     */
    public void endBulkChanges(boolean changed) {
        model.endBulkChanges(changed);
        
        // The view is rebuilt once here, and only if the bulk changes changed something.
        if (changed) {
            refreshView();
        }
    }
    
    /**
     * This method is to set the new status label text of the search
     * @param s the status label text 
     */
    public void setSearchStatus(String s) {
        searchStatus.setText(s);
    }
    
    /**
     * This method is to get the status label text of the search
     * @return String, the status label text of the search
     */
    public String getSearchStatus() {
        return(searchStatus.getText());
    }
    
    /**
     * This method is to get the button "add" 
     * @return Button, the "add" button
      */
    public Button getButton_add() {
        return button_add;
    }

    public void clearSearchSelection()
    {
        searchSelection.clearSelection();
        // Also clears the displayed properties.
        setDisplayedProperties(null);
    }
    
    /**
     * This method is to get the current Model selection
     * @return model, the current model
     */
    public UserModel getModel() {
        return model;
    }
    
    /**
     * This method displays a confirmation dialog in case of closing the application without saving or cancelling the action if the user choise 'cancel'
     */
    protected boolean canHandleShellCloseEvent() {
        boolean returnVal = true;
        // Without unsaved changes the window closes without asking.
        if (model.isChanged()) {
        String[] options = new String[] {Trans.getString("Dialog.Option.Yes"), Trans.getString("Dialog.Option.No"), Trans.getString("Dialog.Option.Cancel")};
      
        // The default button is index 2, Cancel, so pressing Enter keeps the application open.
        MessageDialog messageDialog = new MessageDialog(Display.getCurrent().getActiveShell(), Trans.getString("Main.Exit.Confirmation.Message.Title"), null,
                Trans.getString("Main.Exit.Confirmation.Message.Text"), MessageDialog.INFORMATION, options, /* default index */ 2);
        int result = messageDialog.open();
        switch (result) {
            case -1 :// user has escapes the message dialog, then answer the user choice to back to the application
                returnVal = false;
                break;
            case 0 :// yes = saving the modifications before exiting the application
                // The window closes only once the save has written the changes; a failed or
                // cancelled save keeps it open.
                action_Save.run();
                returnVal = !model.isChanged();
                break;
            case 1 :// no
                returnVal = true;
                break;
            case 2 :// cancel
                returnVal = false;
                break;
            default :
                break;
        }
        
        log.debug("user choose to " + result);
        }
        return returnVal;
    }

    
}
