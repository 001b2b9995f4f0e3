/*
 * Shows a resizable dialog with a list of document titles on the left and ten fixed property rows
 * on the right, for viewing and editing the selected document's PropertySet. Documents must be
 * added before the dialog area is built, because the list widget and the rows are created only
 * once, in createDialogArea. Selecting a title calls setDocument, which loads that document's
 * values into the rows. Each keystroke passes through textModified and validateField, which store
 * accepted text in the row's EditPropertyInfo. Apply then writes every stored value back through
 * the shared propertySet.
 */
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
import org.eclipse.swt.widgets.Text;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.model.DisplayProperties;
import org.jalrirex.iemsr.model.Document;
import org.jalrirex.iemsr.model.IEMSR;
import org.jalrirex.iemsr.model.PropertySet;
import org.jalrirex.iemsr.model.Validators;

/**
 * Title and message set before opening are held in fields and shown once the contents exist.
 */
public class EditDocumentsDialog extends TitleAreaDialog {
	static private Logger log = Logger.getLogger(EditDocumentsDialog.class);

	private int documentCount = 0;
	/**
	 * Order matters: row i of the list widget shows documents.get(i), and setDocument resolves a
	 * selection index through this list.
	 */
	private List documents = null; // list of Document objects
	/** Dialog title */
	private String title = null;
	/** initial dialog message */
	private String message = null;
	/** display found documents */
	private org.eclipse.swt.widgets.List docs = null;

	private Document document;
	/**
	 * Null until a document is selected. validateField and applyButton both read it, so neither
	 * may run before setDocument.
	 */
	private PropertySet propertySet;
	/**
	 * Set from the size of the selected document's property set. applyButton does nothing while it
	 * is zero.
	 */
	private int propertyCount = 0;

	private static final int FIELDS_SIZE = 10;
	/**
	 * One slot per row, filled in createDialogArea. FIELDS_SIZE must equal the lengths of labels
	 * and resources, or the row loop writes past the array.
	 */
	private EditPropertyInfo fields[] = new EditPropertyInfo [FIELDS_SIZE];

	boolean valid = true;
	
	/**
	 * Ids passed to createButton. Dialog routes clicks on these buttons to buttonPressed, which
	 * dispatches on them.
	 */
	public static final int ADD_ID = 1000;
	public static final int DEL_ID = 1001;
	public static final int APPLY_ID = 1002;
	public static final int REVERT_ID = 1003;

	public static final String ADD_LABEL = "Add";
	public static final String DEL_LABEL = "Delete";
	public static final String APPLY_LABEL = "Apply";
	public static final String REVERT_LABEL = "Revert";

	/**
	 * Parallel to resources: row i shows labels[i] and edits resources[i].
	 */
	private static final String [] labels = {
		"Document Type",
		"Identifier",
		"Title",
		"Description",
		"Language",
		"Date Modified",
		"Schema Type",
		"Version",
		"Status",
		"Specification/Guidelines",
		};
	/**
	 * The null entry marks the identifier row. setDocument and validateField test for null and for
	 * RDF.type before they ask the property set anything.
	 */
	private static final Property [] resources = {
		RDF.type,
		null,
		IEMSR.dcTitle,
		IEMSR.dcDescription,
		IEMSR.dcLanguage,
		IEMSR.dcModified,
		IEMSR.dcType,
		IEMSR.version,
		IEMSR.status,
		RDFS.seeAlso,
	};


	/**
	 * Adds SWT.RESIZE so the user can enlarge the two panes.
	 */
	public EditDocumentsDialog(Shell parentShell) {
		super(parentShell);

		setShellStyle(getShellStyle() | SWT.RESIZE);

		documents = new ArrayList();
		initFields();
	}

	public EditDocumentsDialog() {
		// Uses the application's main shell as the parent.
		this(Client.getClient().getApplicationShell());
		setShellStyle(getShellStyle() | SWT.RESIZE);
		documents = new ArrayList();
		initFields();
	}

	private void initFields() {
		// Gives fresh empty slots; the rows get their widgets only when createDialogArea runs.
		fields = new EditPropertyInfo [FIELDS_SIZE];
	}

	/**
	 * add one document to found list
	 *
	 * @param doc
	 */
	public void addDocument(Document doc) {
		documents.add(doc);
	}

	/**
	 * Each element is cast to Document, so an element of another type throws ClassCastException
	 * and stops the copy part way.
	 */
	public void addDocuments(List documents) {
		for (int i=0; i<documents.size(); i++) {
			Document d = (Document) documents.get(i);

			log.debug("Adding document " + d);

			this.documents.add(d);
		}
	}

	/**
	 * set initial dialog title
	 *
	 * @param title
	 */
	public void setTitle(String title) {
		// Only stores the title, and createContents applies it. Calling this after the contents
		// exist does not change the shown title.
		this.title = title;
	}

	/**
	 * set initial dialog message
	 *
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	protected Control createContents(Composite parent) {
		// The title area widgets exist only after the superclass has built the contents, so the
		// stored title and message are applied afterwards.
		Control contents = super.createContents(parent);

		if (title != null)
			super.setTitle(title);
		else
			super.setTitle("Edit Documents");
		if (message != null)
			super.setMessage(message);
		else
		super.setMessage("Edit documents and document properties");
		return contents;
	}

	protected Control createDialogArea(Composite parent) {

		Composite area = (Composite) super.createDialogArea(parent);

		Composite composite = new Composite(area, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout compositeLayout = new GridLayout(2, true);
		composite.setLayout(compositeLayout);

		Composite listContainer = new Composite(composite, SWT.BORDER | SWT.SHADOW_OUT);
		GridData data = new GridData(SWT.FILL, SWT.TOP, true, true);
		listContainer.setLayoutData(data);
		listContainer.setLayout(new GridLayout(1, false));

		Label documentsLabel = new Label(listContainer, SWT.CENTER);
		data = new GridData(SWT.FILL, SWT.TOP, true, false);
		documentsLabel.setLayoutData(data);
		documentsLabel.setText("Documents");

		docs = new org.eclipse.swt.widgets.List(listContainer, SWT.BORDER | SWT.SINGLE | SWT.READ_ONLY | SWT.V_SCROLL);
		data = new GridData(SWT.FILL, SWT.FILL, true, true);
		docs.setLayoutData(data);
		// Passing i as the position keeps widget row i in step with documents.get(i). Documents
		// added later never appear here.
		for (int i=0; i<documents.size(); i++) {
			Document document = (Document) documents.get(i);
			docs.add(document.title, i);
		}
		final org.eclipse.swt.widgets.List myDocs = docs;
		docs.addSelectionListener(new SelectionListener() {
		 	public void widgetSelected(SelectionEvent e) {
				int index = myDocs.getSelectionIndex();
				log.debug("document "+index+" selected");
				// getSelectionIndex returns -1 when nothing is selected, so an empty selection
				// loads nothing.
				if (index >= 0)
					setDocument(index);
		    }

		 	public void widgetDefaultSelected(SelectionEvent e) {
				log.debug("document "+myDocs.getSelectionIndex()+" default selected");
			}
		}
		);

		Composite listButtonsComposite = new Composite(listContainer, SWT.BORDER);
		data = new GridData(SWT.CENTER, SWT.CENTER, true, false);
		listButtonsComposite.setLayoutData(data);
		listButtonsComposite.setLayout(new GridLayout(2, true));
		// Dialog.createButton attaches the id, so Add and Delete arrive in buttonPressed.
		createButton(listButtonsComposite, ADD_ID, ADD_LABEL, true);
		createButton(listButtonsComposite, DEL_ID, DEL_LABEL, true);

		listContainer.pack();


		Composite propertiesContainer = new Composite(composite, SWT.BORDER | SWT.SHADOW_OUT);
		data = new GridData(SWT.FILL, SWT.TOP, true, true);
		propertiesContainer.setLayoutData(data);
		propertiesContainer.setLayout(new GridLayout(1, false));

		Label propertiesLabel = new Label(propertiesContainer, SWT.CENTER | SWT.SHADOW_OUT);
		data = new GridData(SWT.FILL, SWT.TOP, true, false);
		propertiesLabel.setLayoutData(data);
		propertiesLabel.setText("Properties");

		Composite propertiesGridContainer = new Composite(propertiesContainer, SWT.BORDER);
		data = new GridData(SWT.FILL, SWT.FILL, true, true);
		propertiesGridContainer.setLayoutData(data);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.makeColumnsEqualWidth = false;
		propertiesGridContainer.setLayout(layout);

		CLabel label;
		Text text;
		GridData label_layoutData;
		GridData field_layoutData;
		// Builds one label and text pair per row and records both in fields[i] under the same
		// index.
		for (int i=0; i<resources.length; i++) {
			Property resource = resources[i];
			String label_text = labels[i];

			label = new CLabel(propertiesGridContainer, SWT.SHADOW_NONE);
			label_layoutData = new GridData(SWT.END, SWT.CENTER, true, false);
			label_layoutData.minimumWidth = 120;
			label.setLayoutData(label_layoutData);
			label.setText(label_text);

			// display wrapped and vertical scroller when value is long-ish literal
			int flags = SWT.BORDER;
			boolean grabVerticalSpace = false;
			boolean isLongLiteral = resource != null && resource.equals(IEMSR.dcDescription);
			if (isLongLiteral) {
				flags |= SWT.MULTI | SWT.WRAP | SWT.V_SCROLL;
				grabVerticalSpace = true;
			}
			field_layoutData = new GridData(SWT.FILL, SWT.FILL, true, grabVerticalSpace);
			if (isLongLiteral)
				field_layoutData.heightHint = 50;

			text = new Text(propertiesGridContainer, SWT.BORDER);
			data = new GridData(SWT.FILL, SWT.FILL, true, false);
			text.setLayoutData(data);
			// Rows stay disabled until setDocument enables the ones the selected document
			// supports.
			text.setEnabled(false);

			final int index = i;
			text.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// fields[index] is assigned below, before this listener can fire, since a
					// row's text changes only after it is enabled or filled by setDocument.
					String value = fields[index].text.getText();
					log.debug("text "+index+" modified, value now: '"+value+"'");
					textModified(value, index);
				}
			}
			);

			// Only the property, label and text are known at this point. validateField fills value
			// and modified later.
			fields[i] = new EditPropertyInfo(
				resource,
				null,
				null,
				null,
				label,
				text,
				null,
				null
				);
		}

		Composite propertiesButtonsComposite = new Composite(propertiesContainer, SWT.BORDER);
		data = new GridData(SWT.CENTER, SWT.CENTER, true, false);
		propertiesButtonsComposite.setLayoutData(data);
		propertiesButtonsComposite.setLayout(new GridLayout(2, true));
		createButton(propertiesButtonsComposite, APPLY_ID, APPLY_LABEL, true);
		createButton(propertiesButtonsComposite, REVERT_ID, REVERT_LABEL, true);

		propertiesGridContainer.pack();
		propertiesContainer.pack();
		composite.pack();

		return area;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// Replaces the usual OK and Cancel buttons with a single Close button.
		createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, true);
	}

	/**
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Edit Documents");
	}

	/**
	 * A row that fails sets its own error and marks the dialog invalid. A row that passes triggers
	 * a recheck of every row, so an error from another row is not cleared too early.
	 */
	private void textModified(String value, int index) {
		String error = validateField(value, index);
		if (error != null) {
			setErrorMessage("Field " + fields[index].label.getText() + " " + error);
			valid = false;
		} else
			validateFields();
	}

	/**
	 * Checks the stored values in row order and stops at the first failure. For example, if rows 2
	 * and 5 both fail, only row 2's message is shown. The message is cleared only if every row
	 * passes.
	 */
	private void validateFields() {
		valid = true;
		for (int i=0; i<fields.length; i++) {
			String error = validateField(fields[i].value, i);
			if (error != null) {
				setErrorMessage("Field " + fields[i].label.getText() + " " + error);
				valid = false;
				break;
			}
		}
		if (valid) {
			setErrorMessage(null);
		}
	}

	/**
	 * validate a field
	 *
	 * @param value field value
	 * @param index index into fields[]
	 * @return error message or null
	 */
	private String validateField(String value, int index) {
		// Works out whether the row's value must be a URI, then checks it.
		Property property = fields[index].property;

		int valueType;
		// Rows without a property (the identifier) and the rdf:type row are URIs without asking
		// the property set.
		if (property == null)
			valueType = PropertySet.URI;
		else if (property.equals(RDF.type))
			valueType = PropertySet.URI;
		else
			valueType = this.propertySet.getPropertyValueType(property);

		String error = null;
		// When the property's value class has a list of allowed values, no check runs and the
		// error stays null.
		Resource valueClass = this.propertySet.getPropertyValueClass(property);
		String [] values = IEMSR.getValuesForType(valueClass);
		if (valueClass == null || values == null) {
			error = IEMSR.validatePropertyValue(fields[index].property, value);
			if (error == null && valueType == PropertySet.URI)
				error = new Validators(Validators.ISURI).validate(value);
		}
		// Clears any earlier message when the value passes.
		setErrorMessage(error);
		if (error != null)
			log.debug("Value '"+value+"' returned error "+error);
		else {
			// Only accepted text is stored, so applyButton never writes a value that failed
			// validation.
			fields[index].value = value;
			fields[index].modified = true;
		}
		return error;
	}

	protected void buttonPressed(int buttonId) {
		log.debug("button pressed "+buttonId);
		// Revert reloads the selected document, which discards unapplied edits. With no selection
		// it does nothing.
		if (buttonId == IDialogConstants.CLOSE_ID)
			close();
		else if (buttonId == APPLY_ID)
			applyButton();
		else if (buttonId == REVERT_ID && docs.getSelectionIndex() >= 0)
			setDocument(docs.getSelectionIndex());
		else if (buttonId == ADD_ID) {
			// TODO: implement Add button
			log.debug("Add pressed");
		}
		else if (buttonId == DEL_ID) {
			// TODO: implement Del button
			log.debug("Del pressed");
		}
		// Called for every id, after the dialog's own handling.
		super.buttonPressed(buttonId);
	}

    public void setDocument(int index) {

		// Each documents entry must also be a DisplayProperties, or this cast throws
		// ClassCastException.
		propertySet = ((DisplayProperties)(documents.get(index))).getPropertySet();
        Set properties = propertySet.getProperties();
		// propertyCount stays zero until a document is shown, which applyButton checks.
		propertyCount = properties.size();

		// Each setText below fires the row's modify listener. That runs validation, so loaded
		// values that pass are stored as the rows' values, ready for Apply.
		for (int i=0; i<resources.length; i++) {
			Property property = resources [i];
			if (property == null){
				fields[i].text.setText(propertySet.getIdentifier().toString());
				fields[i].text.setEnabled(true);
			}
			else if (property.equals(RDF.type)) {
				fields[i].text.setText(propertySet.getType().toString());
				fields[i].text.setEnabled(true);
			} else if (propertySet.getLabelForProperty(property) != null) {
				Resource prop_class = this.propertySet.getPropertyValueClass(property);
				String value = propertySet.getPropertyValue(property);
				int type = this.propertySet.getPropertyValueType(property);
				// A row without a value is emptied, and keeps nothing of the previous document
				// to apply.
				fields[i].text.setText((value != null) ? value : "");
				// This runs after setText(""), whose listener may already have stored the empty
				// string.
				if (value == null)
					fields[i].value = null;
				fields[i].text.setEnabled(true);
			} else {
				fields[i].text.setText("");
				fields[i].text.setEnabled(false);
			}
		}
    }

	public void applyButton() {
		// Returns when no document is loaded or the loaded one has no properties.
		if (propertyCount == 0 || fields == null)
			return;

		for (int i=0; i<fields.length; i++) {
			// Rows with no stored value are left untouched in the property set.
			if (fields[i].value == null)
				continue;
			String value = fields[i].value;
			int type = this.propertySet.getPropertyValueType(fields[i].property);
			Resource property_class = this.propertySet.getPropertyValueClass(fields[i].property);
			// an empty plain literal clears the property
			if (property_class == null && type == 2 && value.length() == 0)
				value = null;
			// Every row that holds a value is written, not only rows the user changed.
			propertySet.setPropertyValue(fields[i].property, value);
		}
	}
}
