package org.jalrirex.iemsr.dialogs;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.model.DisplayProperties;
import org.jalrirex.iemsr.model.Document;
import org.jalrirex.iemsr.model.IEMSR;
import org.jalrirex.iemsr.model.PropertySet;
import org.jalrirex.iemsr.model.Validators;

/**
 * This dialog implements the display and editing of a list of documents
 * and the properties of the selected document, held in a PropertySet.
 */
public class EditDocumentsDialog extends TitleAreaDialog {
    
    private static Logger log = Logger.getLogger(EditDocumentsDialog.class);
    
    private int documentCount = 0;
    /**
     * Elements must be Document instances that are also DisplayProperties, because setDocument
     * casts to the latter.
     */
    private List documents = null;
    private String title = null;
    private String message = null;
    private org.eclipse.swt.widgets.List docs = null;
    private Document document;
    
    private PropertySet propertySet;
    private int propertyCount = 0;
    private final static int FIELDS_SIZE = 10;
    /**
     * One entry per row. FIELDS_SIZE must equal the length of labels and resources.
     */
    private EditPropertyInfo[] fields = new EditPropertyInfo[FIELDS_SIZE];
    /**
     * Result of the most recent validation, either of one field or of all fields.
     */
    boolean valid = true;
    
    
    public static final int ADD_ID = 1000;
    public static final int DEL_ID = 1001;
    public static final int APPLY_ID = 1002;
    public static final int REVERT_ID = 1003;
    
    public static final String ADD_LABEL = "Add";
    public static final String DEL_LABEL = "Delete";
    public static final String APPLY_LABEL = "Apply";
    public static final String REVERT_LABEL = "Revert";
    
    /**
     * Parallel to resources: labels[i] names the row for resources[i].
     */
    private static final String[] labels = { "Document Type", "Identifier", "Title",
            "Description", "Language", "Date Modified", "Schema Type", "Version",
            "Status", "Specification/Guidelines" };
    
    /**
     * The null entry is the identifier row, which has no Property. Code tests for null and for
     * RDF.type to treat these two rows specially.
     */
    private static final Property[] resources = { RDF.type, null, IEMSR.dcTitle,
            IEMSR.dcDescription, IEMSR.dcLanguage, IEMSR.dcModified, IEMSR.dcType,
            IEMSR.version, IEMSR.status, RDFS.seeAlso };
    
    /**
     * Initiate a new EditDocumentsDialog with parent Shell
     * @param parentShell   the parent Shell to be set for this dialog
     */
    public EditDocumentsDialog(Shell parentShell) {
        super(parentShell);
        // Adds resizing to the default dialog shell style.
        setShellStyle(getShellStyle() | SWT.RESIZE);
        documents = new ArrayList();
        initFields();
    }
    
    /**
     * Initiate a new EditDocumentsDialog with the application Shell
     * of the Client as parent
     */
    public EditDocumentsDialog() {
        this(Client.getClient().getApplicationShell());
        setShellStyle(getShellStyle() | SWT.RESIZE);
        documents = new ArrayList();
        initFields();
    }
    
    private void initFields() {
        fields = new EditPropertyInfo[FIELDS_SIZE];        
    }
    
    /**
     * Add Document doc to the documents managed by this dialog
     * 
     * @param doc the Document to be added
     */
    public void addDocument(Document doc) {
        documents.add(doc);
    }
    
    
    /**
     * Add the given documents to the current list of documents
     * managed by this dialog 
     * 
     * @param documents the List of Documents to be managed by this dialog
     */
    public void addDocuments(List documents) {
        // Appends to the dialog's list. Every element must be a Document.
        for (int i = 0; i < documents.size(); i++) {
            Document d = (Document) documents.get(i);
            log.debug("Adding document " + d);
            this.documents.add(d);
        }
    }
    
    /**
     * Set the title string to be displayed in the dialog
     * 
     * @param t the title string
     */
    public void setTitle(String t) {
        title = t;
    }
    
    /**
     * Set the message string to be displayed in the dialog
     * 
     * @param m the message string
     */
    public void setMessage(String m) {        
        message = m;
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.TitleAreaDialog#createContents(org.eclipse.swt.widgets.Composite)
     */
    protected Control createContents(Composite parent) {
        // Title and message can only be set after the title area has been created.
        Control contents = super.createContents(parent);
        
        if (title != null) {
            super.setTitle(title);
        } else {
            super.setTitle("Edit Documents");
        }
        
        if (message != null) {
            super.setMessage(message);
        } else {
            super.setMessage("Edit documents and document properties");            
        }
        return contents;
    }
    
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);                
        Composite composite = new Composite(area, SWT.NONE);
        GridData gd = new GridData(GridData.FILL_BOTH);
        composite.setLayoutData(gd);
        // Two equal-width columns: the document list on the left and the properties on the right.
        GridLayout compositeLayout = new GridLayout(2, true);
        composite.setLayout(compositeLayout);        
        
        /* the document list starts here */        
        
        final Composite listContainer = new Composite(composite, SWT.BORDER | SWT.SHADOW_OUT);
        gd = new GridData(SWT.FILL, SWT.TOP, true, true);
        listContainer.setLayoutData(gd);
        listContainer.setLayout(new GridLayout(1,false));
        
        final Label documentsLabel = new Label(listContainer, SWT.CENTER);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        documentsLabel.setLayoutData(gd);
        documentsLabel.setText("Documents");
        
        // Single selection. List row i shows documents[i], and setDocument relies on that matching
        // order.
        docs = new org.eclipse.swt.widgets.List(listContainer,SWT.BORDER | SWT.SINGLE | SWT.READ_ONLY | SWT.V_SCROLL);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        docs.setLayoutData(gd);
        for (int i = 0; i < documents.size(); i++) {
            Document document = (Document) documents.get(i);
            // The title must not be null, because SWT List.add rejects null strings.
            docs.add(document.title, i);
        }
        final org.eclipse.swt.widgets.List myDocs = docs;
        docs.addSelectionListener( new SelectionListener() {
            public void widgetSelected( SelectionEvent e ) {
                int index = myDocs.getSelectionIndex();
                log.debug("document " + index + " selected");
                // getSelectionIndex is -1 when nothing is selected.
                if (index >= 0) setDocument(index);                
            }
            public void widgetDefaultSelected( SelectionEvent e ) {
                log.debug("document " + myDocs.getSelectionIndex() + " default selected");
            }
        });
        
        Composite listButtonsComposite = new Composite(listContainer, SWT.BORDER);
        gd = new GridData(SWT.CENTER, SWT.CENTER, true, false);
        listButtonsComposite.setLayoutData(gd);
        listButtonsComposite.setLayout(new GridLayout(2,true));
        
        // Buttons made by createButton report their id to buttonPressed, even when placed in this
        // composite.
        this.createButton(listButtonsComposite, ADD_ID, ADD_LABEL, true);
        this.createButton(listButtonsComposite, DEL_ID, DEL_LABEL, true);
        
        listContainer.pack();
       
        /* the properties container starts here */
        
        final Composite propertiesContainer = new Composite(composite, SWT.BORDER | SWT.SHADOW_OUT);
        gd = new GridData(SWT.FILL, SWT.TOP, true, true);
        propertiesContainer.setLayoutData(gd);
        propertiesContainer.setLayout(new GridLayout(1,false));
        
        final Label propertiesLabel = new Label(propertiesContainer, SWT.CENTER | SWT.SHADOW_OUT);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        propertiesLabel.setLayoutData(gd);
        propertiesLabel.setText("Properties");
                
        Composite propertiesGridContainer  = new Composite(propertiesContainer, SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        propertiesGridContainer.setLayoutData(gd);
       
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.makeColumnsEqualWidth = false;    
        propertiesGridContainer.setLayout(layout);
        
        /* add metadata properties fields */             
        
        for (int i = 0; i < resources.length; i++) {
            
            Property resource = resources[i];
            String label_text = labels[i];
            
            final CLabel label = new CLabel(propertiesGridContainer, SWT.SHADOW_NONE);
            GridData label_layoutData = new GridData(SWT.END,
                    SWT.CENTER, true, false);
            // Keeps the right-aligned labels at least 120 pixels wide so the text column lines up.
            label_layoutData.minimumWidth = 120;
            label.setLayoutData(label_layoutData);
            label.setText(label_text);
            
            int flags = SWT.BORDER;
            boolean grabVerticalSpace = false;
            boolean isLongLiteral = (resource != null && resource.equals(IEMSR.dcDescription));
            if (isLongLiteral) {
                flags |= SWT.MULTI | SWT.WRAP | SWT.V_SCROLL;
                grabVerticalSpace = true;
            }
            
            GridData field_layoutData = new GridData(SWT.FILL, SWT.FILL, true, grabVerticalSpace);
            if (isLongLiteral) {
                field_layoutData.heightHint = 50;
            }
            
            final StyledText text = new StyledText(propertiesGridContainer, SWT.BORDER);
            gd = new GridData(SWT.FILL, SWT.FILL, true, false);
            text.setLayoutData(gd);
            // Rows stay disabled until setDocument loads a document that has the property.
            text.setEnabled(false);
            final int index = i;
            // This also fires on setText from setDocument, so loaded values are validated and
            // stored like user edits.
            text.addModifyListener(new ModifyListener() {
                public void modifyText(ModifyEvent e) {
                    String value = fields[index].text.getText();
                    log.debug("text " + index + " modified, value now: '" + value + "'");
                    textModified (value, index);
                }
            });
            // The value stays null until a validated edit, and applyButton skips rows with a null
            // value.
            fields[i] = new EditPropertyInfo(resource, null, null, null,
                    label, text, null, null);
        }
        
        Composite propertiesButtonsComposite = new Composite(propertiesContainer, SWT.BORDER);
        gd = new GridData(SWT.CENTER, SWT.CENTER, true, false);
        propertiesButtonsComposite.setLayoutData(gd);
        propertiesButtonsComposite.setLayout(new GridLayout(2,true));
        
        this.createButton(propertiesButtonsComposite, APPLY_ID, APPLY_LABEL, true);
        this.createButton(propertiesButtonsComposite, REVERT_ID, REVERT_LABEL, true);
        
        propertiesGridContainer.pack();
        propertiesContainer.pack();        
        composite.pack();
        
        return area;
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    protected void createButtonsForButtonBar(Composite parent) {
        // Create close button only
        createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, true);
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("Edit Documents");
    }
    
    /**
     * A text value in the dialog has been modified so is validated
     * 
     * @param value the modified value
     * @param index the index of the value modified
     */
    private void textModified(String value, int index) {
        // On error only this field is reported. Otherwise all fields are rechecked so that another
        // field's pending error is shown or cleared.
        String error = validateField(value, index);
        if (error != null) {
            // Display the error message
            this.setErrorMessage("Field " + fields[index].label.getText() + " " + error);
            valid = false;
        } else {
            // Check that all fields are valid
            this.validateFields();        
        }
    }
    
    /**
     * Validate all fields in the current dialog, stopping at
     * the first field with an error
     */
    private void validateFields() {
        valid = true;
        // Every row is checked, whatever the number of properties in the current set.
        for (int i = 0; i < fields.length; i++) {
            String error = validateField(fields[i].value, i);
            if (error != null) {
                this.setErrorMessage("Field " + fields[i].label.getText() + " " + error);
                valid = false;
                break;
            }
        }

        if (valid) {
            this.setErrorMessage(null);
        }
    }
    
    /**
     * Validate the dialog field at index 'index' using its Property type
     * 
     * @param value  the String to be validated against an index defined type
     * @param index  the index into the fields array to read the Property type
     * 
     * @return null if the field validates OK, or an error message String
     */
    private String validateField(String value, int index) {
        Property property = fields[index].property;
        int valueType;
        
        // The identifier row (null property) and the type row are checked as plain strings, type
        // 2.
        if (property == null) {
            valueType = 2;
        } else if (property.equals(RDF.type)) {
            // the type is validated as a string value
            valueType = 2;
        } else {
            valueType = propertySet.getPropertyValueType(property);
        }
        
        String error=null;
        
        /*
         * get the base class for this property and the associated allowed values (if any);
         * values of a class with allowed values are not validated here
         */
        
        Resource valueClass = propertySet.getPropertyValueClass(property);
        String[] values = IEMSR.getValuesForType(valueClass);
        
        if (valueClass == null || values == null) {
            error = IEMSR.validatePropertyValue(fields[index].property, value);
            if (error == null && valueType == PropertySet.URI) {
                Validators v = new Validators(Validators.ISURI);
                // URI values get a further URI check after the property check passes.
                error = v.validate(value);
            }
        }
        
        // A null error clears the message in the title area.
        this.setErrorMessage(error);
        if (error != null) {
            log.debug("Value '" + value + "' returned error " + error);
        } else {
            // Save the value.
            fields[index].value = value;
            fields[index].modified = true;
        }
        
        return error;
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
     * */
    protected void buttonPressed(int buttonId) {
        log.debug ("button pressed " + buttonId);
        // Add and Delete only log here. Every id, Close included, is also passed on to the
        // superclass.
        if (buttonId == IDialogConstants.CLOSE_ID) {
            close();
        } else if (buttonId == APPLY_ID) {
            applyButton();
        } else if (buttonId == REVERT_ID && docs.getSelectionIndex() >= 0) {
            setDocument(docs.getSelectionIndex());
        } else if (buttonId == ADD_ID) {
            log.debug ("Add pressed");
        } else if (buttonId == DEL_ID) {
            log.debug ("Del pressed");
        }
        super.buttonPressed(buttonId);
    }   
    
    /**
     * Show the properties of the document at the given index in this window
     * 
     * @param index the index of the document in the list
     */
    public void setDocument(int index) {
        // Index comes from the list selection, which follows the documents order.
        DisplayProperties d = (DisplayProperties) documents.get(index);
        propertySet = d.getPropertySet();            
        Set properties = propertySet.getProperties();
        // Zero until a document is shown, which applyButton checks.
        propertyCount = properties.size();
        
        for (int i = 0; i < resources.length; i++) {
            Property property = resources[i];
            if (property == null) {
                // This is the identifier so we have a slightly special case.
                fields[i].text.setText(propertySet.getIdentifier().toString());
                fields[i].text.setEnabled(true);
            } else if (property.equals(RDF.type)) {
                // This is the type so we have a slightly special case.
                fields[i].text.setText(propertySet.getType().toString());
                fields[i].text.setEnabled(true);
            } else {
                String label = propertySet.getLabelForProperty(property);
                // A property without a label in this set is cleared and disabled.
                if (label != null) {
                    Resource clazz = propertySet.getPropertyValueClass(property);
                    String value = propertySet.getPropertyValue(property);
                    int valueType = propertySet.getPropertyValueType(property);
                    // A row without a value is emptied, and keeps nothing of the previous
                    // document to apply.
                    fields[i].text.setText((value != null) ? value : "");
                    if (value == null) {
                        fields[i].value = null;
                    }
                    fields[i].text.setEnabled(true);
                } else {
                    // Property is not part of our list
                    fields[i].text.setText("");
                    fields[i].text.setEnabled(false);
                }
            }
        }
    }

    /** 
     * Apply the modified field values to the current property set
     */
    public void applyButton() {
        
        // Nothing to apply before a document has been selected.
        if (propertyCount == 0 || fields == null) {
            return;
        }
        
        for (int i = 0; i < fields.length; i++) {
            // Rows never validated since loading keep a null value and are left unchanged.
            if (fields[i].value != null) {
                String value = fields[i].value;
                int valueType = propertySet.getPropertyValueType(fields[i].property);
                
                Resource valueClass = propertySet.getPropertyValueClass(fields[i].property);
                // an empty URI value is stored as no value
                if ((valueClass == null) && (valueType == PropertySet.URI)
                        && (value.length() == 0)) {
                    value = null;
                }
                
                propertySet.setPropertyValue(fields[i].property, value);
            }
        }
    }
    
}
