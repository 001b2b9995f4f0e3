/*
 * Builds a modal JFace title-area dialog for describing an element set. It has nine bordered text
 * boxes: name, description, specification, version, creation date, status, classification,
 * namespace and identifier. Each box has a help icon beside it. All controls are placed at
 * absolute pixel positions in a container without a layout. The dialog is sized to a fixed 578 by
 * 455 px and offers OK and Cancel. The text fields are assigned only while open() builds the
 * dialog area.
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

public class ElementSet extends TitleAreaDialog {
	/**
	 * Widget references for the entry boxes; null before createDialogArea runs and disposed along
	 * with the dialog shell.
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

	/**
	 * Create the dialog
	 * @param parentShell
	 */
	public ElementSet(Shell parentShell) {
		// Stores the parent; building the widgets is deferred until open() calls createContents.
		super(parentShell);
	}

	
	/**
	 * Create the dialog on the application shell
	 */
	public ElementSet() {
		// Gets the parent through the Client instance returned by getClient, and that instance
		// must exist before this constructor runs.
		this(Client.getClient().getApplicationShell());
	}
	
	/**
	 * Create contents of the dialog
	 * @param parent
	 */
	protected Control createDialogArea(Composite parent) {
		// The superclass area uses a GridLayout, so the container is given GridData to fill the
		// space it offers.
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		// With no layout set on the container, each child's setBounds determines its final
		// position and size.
		container.setLayoutData( new GridData(GridData.FILL_BOTH) );
		// The title area is built before this method is called, so the title and message can be
		// set here.
		setTitle("Element Set");
		setMessage("A set of elements with ...");
		
		// Each row puts a label at x=10 (80 wide), a text box at x=90 (445 wide, ending at 535)
		// and a 25 px help icon at x=540.
		Label label_name = new Label(container, SWT.NONE);
		label_name.setBounds(10, 17, 80, 15);
		// The character after the ampersand is the mnemonic that moves focus to the text box
		// created next.
		label_name.setText("&Name:");

		name = new Text(container, SWT.BORDER);
		name.setBounds(90, 15, 445, 20);

		final CLabel help_name = new CLabel(container, SWT.NONE);
		// Loads the help icon from a classpath resource relative to ElementSet; every row uses the
		// same path.
		help_name.setImage(ResourceManager.getImage(ElementSet.class, "/icons/etool16/help_contents.gif"));
		help_name.setBounds(540, 12, 25, 25);

		final Label label_description = new Label(container, SWT.NONE);
		label_description.setBounds(10, 42, 80, 15);
		label_description.setText("&Description:");

		description = new Text(container, SWT.BORDER);
		// The description box is 80 px tall (y=40 to 120), which pushes the specification row down
		// to y=125.
		description.setBounds(90, 40, 445, 80);

		final CLabel help_description = new CLabel(container, SWT.NONE);
		help_description.setImage(ResourceManager.getImage(ElementSet.class, "/icons/etool16/help_contents.gif"));
		help_description.setBounds(540, 37, 25, 25);

		final Label label_specification = new Label(container, SWT.NONE);
		label_specification.setBounds(10, 127, 80, 15);
		label_specification.setText("&Specification:");

		specification = new Text(container, SWT.BORDER);
		specification.setBounds(90, 125, 445, 20);

		final CLabel help_specification = new CLabel(container, SWT.NONE);
		help_specification.setImage(ResourceManager.getImage(ElementSet.class, "/icons/etool16/help_contents.gif"));
		help_specification.setBounds(540, 122, 25, 25);

		final Label label_version = new Label(container, SWT.NONE);
		label_version.setBounds(10, 152, 80, 15);
		label_version.setText("&Version:");

		version = new Text(container, SWT.BORDER);
		version.setBounds(90, 150, 445, 20);

		final CLabel help_version = new CLabel(container, SWT.NONE);
		help_version.setImage(ResourceManager.getImage(ElementSet.class, "/icons/etool16/help_contents.gif"));
		help_version.setBounds(540, 147, 25, 25);

		final Label label_creationDate = new Label(container, SWT.NONE);
		label_creationDate.setBounds(10, 177, 80, 15);
		label_creationDate.setText("&Creation Date:");

		creationDate = new Text(container, SWT.BORDER);
		creationDate.setBounds(90, 175, 445, 20);

		final CLabel help_creationdate = new CLabel(container, SWT.NONE);
		help_creationdate.setImage(ResourceManager.getImage(ElementSet.class, "/icons/etool16/help_contents.gif"));
		help_creationdate.setBounds(540, 172, 25, 25);

		final Label label_status = new Label(container, SWT.NONE);
		label_status.setBounds(10, 202, 80, 15);
		label_status.setText("S&tatus:");

		status = new Text(container, SWT.BORDER);
		status.setBounds(90, 200, 445, 20);

		final CLabel help_status = new CLabel(container, SWT.NONE);
		help_status.setImage(ResourceManager.getImage(ElementSet.class, "/icons/etool16/help_contents.gif"));
		help_status.setBounds(540, 197, 25, 25);

		final Label label_classification = new Label(container, SWT.NONE);
		label_classification.setBounds(10, 227, 80, 15);
		label_classification.setText("C&lassification:");

		classification = new Text(container, SWT.BORDER);
		classification.setBounds(90, 225, 445, 20);

		final CLabel help_classification = new CLabel(container, SWT.NONE);
		help_classification.setImage(ResourceManager.getImage(ElementSet.class, "/icons/etool16/help_contents.gif"));
		help_classification.setBounds(540, 222, 25, 25);

		final Label label_namespace = new Label(container, SWT.NONE);
		label_namespace.setBounds(10, 252, 80, 15);
		// The namespace row sits at y=250, the slot that comes after classification at 225.
		label_namespace.setText("&Namespace:");

		namespace = new Text(container, SWT.BORDER);
		namespace.setBounds(90, 250, 445, 20);

		final CLabel help_namespace = new CLabel(container, SWT.NONE);
		help_namespace.setImage(ResourceManager.getImage(ElementSet.class, "/icons/etool16/help_contents.gif"));
		help_namespace.setBounds(540, 247, 25, 25);

		final Label label_identifier = new Label(container, SWT.NONE);
		label_identifier.setBounds(10, 277, 80, 15);
		label_identifier.setText("&Identifier:");

		identifier = new Text(container, SWT.BORDER);
		identifier.setBounds(90, 275, 445, 20);

		final CLabel help_identifier = new CLabel(container, SWT.NONE);
		help_identifier.setImage(ResourceManager.getImage(ElementSet.class, "/icons/etool16/help_contents.gif"));
		help_identifier.setBounds(540, 272, 25, 25);
		// Returns the superclass area, which is what the dialog expects as its dialog area.
		return area;
	}

	/**
	 * Create contents of the button bar
	 * @param parent
	 */
	protected void createButtonsForButtonBar(Composite parent) {

			// The true flag marks OK as the default button, activated when Enter is pressed.
			createButton(parent, IDialogConstants.OK_ID,
					IDialogConstants.OK_LABEL, true);
			createButton(parent, IDialogConstants.CANCEL_ID,
					IDialogConstants.CANCEL_LABEL, false);
	}


	/**
	 * Return the initial size of the dialog
	 * @return
	 */
	protected Point getInitialSize() {
		// Returns a fixed 578 by 455 px size instead of computing one from the content; the width
		// covers the icon column, which ends at x=565.
		return new Point(578, 455);
	}

}
