/*
 * Collects the properties of a metadata vocabulary in a JFace dialog with a title banner. It shows
 * nine labelled text fields, each with a help icon to its right, and OK and Cancel buttons.
 * createDialogArea places every widget at fixed pixel coordinates in three columns: labels at x
 * 10, entry fields at x 90 and icons at x 540. It stores each entry widget in a field as it goes.
 * getInitialSize opens the window at a size that holds all rows.
 */
package org.jalrirex.iemsr.dialogs;

import com.swtdesigner.ResourceManager;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jalrirex.iemsr.Client;

/**
  * Dialog for the properties of a metadata vocabulary, i.e. a set of elements.
  */

  public class MetadataVocabulary extends TitleAreaDialog {
  	/**
  	 * Entry widgets for the vocabulary's properties. Each is null until createDialogArea assigns
  	 * it. They are children of the dialog's shell, so SWT disposes them when the dialog closes.
  	 */
  	private Text identifier;
  	private Text namespace;
  	private Text classification;
  	private Text status;
  	private Text creationDate;
  	private Text version;
  	private Text specification;
  	private Text description;
  	private Text name;

  	public MetadataVocabulary(Shell parentShell) {
  		super(parentShell);
  	}

  	/**
  	 * Uses the shell returned by Client.getClient().getApplicationShell() as parent, so this
  	 * constructor only works once that client and its shell are available.
  	 */
  	public MetadataVocabulary () {
  		this(Client.getClient().getApplicationShell());
  	}

  	protected Control createDialogArea(Composite parent) {
  		Composite area = (Composite) super.createDialogArea(parent);
  		// No layout is set on this container, so the setBounds calls below decide where each child
  		// goes. GridData.FILL_BOTH lets the container span the grid cell that the superclass area
  		// provides.
  		Composite container = new Composite(area, SWT.NONE);
  		container.setLayoutData(new GridData(GridData.FILL_BOTH));

  		// Title and message appear in the banner that TitleAreaDialog creates above this area.
  		setTitle("Element Set");
  		setMessage("A set of elements with ...");

  		// Each row is created as label, entry field, then help icon. The & in a label's text marks
  		// its mnemonic letter, and SWT passes focus from a label's mnemonic to the next control,
  		// which is the field created right after it. Rows are 25 pixels apart, with the label at
  		// y+2, the field at y and the icon at y-3; for example the name row uses 17, 15 and 12.
  		Label label_name = new Label (container, SWT.NONE);
  		label_name.setBounds (10, 17, 80, 15);
  		label_name.setText ("&Name:");

  		name = new Text (container, SWT.BORDER);
  		name.setBounds (90, 15, 445, 20);
  		
  		// The 25-pixel icon starts 5 pixels past the field's right edge at 90 + 445 = 535, so the
  		// icon column ends at 565.
  		CLabel help_name = new CLabel (container, SWT.NONE);
  		help_name.setImage(ResourceManager.getImage(MetadataVocabulary.class, "/icons/etool16/help_contents.gif"));
  		help_name.setBounds (540, 12, 25, 25);

      Label label_description = new Label (container, SWT.NONE);
  		label_description.setBounds (10, 42, 80, 15);
  		label_description.setText ("&Description:");

  		// Description is 80 pixels high instead of 20, so the next row starts at 40 + 80 + 5 = 125
  		// rather than 65.
  		description = new Text (container, SWT.BORDER);
  		description.setBounds (90, 40, 445, 80);

  		CLabel help_description = new CLabel (container, SWT.NONE);
  		help_description.setImage(ResourceManager.getImage(MetadataVocabulary.class, "/icons/etool16/help_contents.gif"));
  		help_description.setBounds (540, 37, 25, 25);

      Label label_specification = new Label (container, SWT.NONE);
  		label_specification.setBounds (10, 127, 80, 15);
  		label_specification.setText ("&Specification:");

  		specification = new Text (container, SWT.BORDER);
  		specification.setBounds (90, 125, 445, 20);

  		CLabel help_specification = new CLabel (container, SWT.NONE);
  		help_specification.setImage(ResourceManager.getImage(MetadataVocabulary.class, "/icons/etool16/help_contents.gif"));
  		help_specification.setBounds (540, 122, 25, 25);

      Label label_version = new Label (container, SWT.NONE);
  		label_version.setBounds (10, 152, 80, 15);
  		label_version.setText ("&Version:");

  		version = new Text (container, SWT.BORDER);
  		version.setBounds (90, 150, 445, 20);

  		CLabel help_version = new CLabel (container, SWT.NONE);
  		help_version.setImage(ResourceManager.getImage(MetadataVocabulary.class, "/icons/etool16/help_contents.gif"));
  		help_version.setBounds (540, 147, 25, 25);

      Label label_creationDate = new Label (container, SWT.NONE);
  		label_creationDate.setBounds (10, 177, 80, 15);
  		label_creationDate.setText ("&Creation Date:");

  		creationDate = new Text (container, SWT.BORDER);
  		creationDate.setBounds (90, 175, 445, 20);

  		CLabel help_creationDate = new CLabel (container, SWT.NONE);
  		help_creationDate.setImage(ResourceManager.getImage(MetadataVocabulary.class, "/icons/etool16/help_contents.gif"));
  		help_creationDate.setBounds (540, 172, 25, 25);

  		// S is already taken by Specification, so Status uses t. Classification below uses l
  		// because C belongs to Creation Date.
  		Label label_status = new Label (container, SWT.NONE);
  		label_status.setBounds (10, 202, 80, 15);
  		label_status.setText ("S&tatus:");

  		status = new Text (container, SWT.BORDER);
  		status.setBounds (90, 200, 445, 20);

  		CLabel help_status = new CLabel (container, SWT.NONE);
  		help_status.setImage(ResourceManager.getImage(MetadataVocabulary.class, "/icons/etool16/help_contents.gif"));
  		help_status.setBounds (540, 197, 25, 25);

  		Label label_classification = new Label (container, SWT.NONE);
  		label_classification.setBounds (10, 227, 80, 15);
  		label_classification.setText ("C&lassification:");

  		classification = new Text (container, SWT.BORDER);
  		classification.setBounds (90, 225, 445, 20);

  		CLabel help_classification = new CLabel (container, SWT.NONE);
  		help_classification.setImage(ResourceManager.getImage(MetadataVocabulary.class, "/icons/etool16/help_contents.gif"));
  		help_classification.setBounds (540, 222, 25, 25);

  		// N is taken by Name, so Namespace uses m; all nine mnemonics in this dialog are different
  		// letters.
  		Label label_namespace = new Label (container, SWT.NONE);
  		label_namespace.setBounds (10, 252, 80, 15);
  		label_namespace.setText ("Na&mespace:");

  		namespace = new Text (container, SWT.BORDER);
  		namespace.setBounds (90, 250, 445, 20);

  		CLabel help_namespace = new CLabel (container, SWT.NONE);
  		help_namespace.setImage(ResourceManager.getImage(MetadataVocabulary.class, "/icons/etool16/help_contents.gif"));
  		help_namespace.setBounds (540, 247, 25, 25);

      Label label_identifier = new Label (container, SWT.NONE);
  		label_identifier.setBounds (10, 277, 80, 15);
  		label_identifier.setText ("&Identifier:");

  		identifier = new Text (container, SWT.BORDER);
  		identifier.setBounds (90, 275, 445, 20);

  		CLabel help_identifier = new CLabel (container, SWT.NONE);
  		help_identifier.setImage(ResourceManager.getImage(MetadataVocabulary.class, "/icons/etool16/help_contents.gif"));
  		help_identifier.setBounds (540, 272, 25, 25);

  		return area;
  	}

  	protected void createButtonsForButtonBar(Composite parent) {
  		// Passing true makes OK the shell's default button, so Enter in a single-line field
  		// triggers it; Cancel is not the default.
  		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
  		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
  	}

  	/**
  	 * 578 pixels of width covers the icon column ending at 565. The height must hold the title
  	 * banner, the button bar and the last row, which ends at 275 + 20 = 295.
  	 */
  	protected Point getInitialSize() {
  		return new Point(578, 455);
  	}
  }
