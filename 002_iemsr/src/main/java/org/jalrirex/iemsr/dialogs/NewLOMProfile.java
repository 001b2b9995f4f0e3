/*
 * Collects the overall properties of a LOM application profile in a JFace title-area dialog. It
 * has nine labelled text fields, each with a help icon, and OK and Cancel buttons.
 * createDialogArea builds every widget at fixed pixel positions inside a container without a
 * layout and keeps each entry widget in a field. getInitialSize opens the window at 578 by 455
 * pixels so they fit. The layout matches MetadataVocabulary, except that the row at y 250 asks for
 * an XML schema instead of a namespace.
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
  * Dialog for the overall properties of a LOM application profile.
  */

  public class NewLOMProfile extends TitleAreaDialog {
  	/**
  	 * References to the entry fields, assigned only inside createDialogArea and therefore null
  	 * before the dialog is opened.
  	 */
  	private Text identifier;
  	private Text xmlSchema;
  	private Text classification;
  	private Text status;
  	private Text creationDate;
  	private Text version;
  	private Text specification;
  	private Text description;
  	private Text name;

  	public NewLOMProfile(Shell parentShell) {
  		super(parentShell);
  	}

  	/**
  	 * Convenience constructor that takes its parent from Client.getClient().getApplicationShell();
  	 * that client must be reachable when the dialog is created.
  	 */
  	public NewLOMProfile () {
  		this(Client.getClient().getApplicationShell());
  	}

  	protected Control createDialogArea(Composite parent) {
  		Composite area = (Composite) super.createDialogArea(parent);
  		// With no layout on this container, children keep exactly the bounds set below. FILL_BOTH
  		// makes the container span the whole cell of the dialog area.
  		Composite container = new Composite(area, SWT.NONE);
  		container.setLayoutData(new GridData(GridData.FILL_BOTH));

  		// Shown in the banner that TitleAreaDialog builds above the container.
  		setTitle("LOM Application Profile");
  		setMessage("Overall properties of a LOM application profile.");

  		// Every row uses the same pattern: label at x 10 and 80 wide, text at x 90 and 445 wide,
  		// help icon at x 540 and 25 square, with rows stepping down 25 pixels. Creating the label
  		// just before its field lets the label's & mnemonic move focus to that field.
  		Label label_name = new Label (container, SWT.NONE);
  		label_name.setBounds (10, 17, 80, 15);
  		label_name.setText ("&Name:");

  		name = new Text (container, SWT.BORDER);
  		name.setBounds (90, 15, 445, 20);
  		
  		// The help icon only shows an image; this code adds no text or listener to it.
  		CLabel help_name = new CLabel (container, SWT.NONE);
  		help_name.setImage(ResourceManager.getImage(NewLOMProfile.class, "/icons/etool16/help_contents.gif"));
  		help_name.setBounds (540, 12, 25, 25);

      Label label_description = new Label (container, SWT.NONE);
  		label_description.setBounds (10, 42, 80, 15);
  		label_description.setText ("&Description:");

  		// This box is 80 pixels tall, so the following rows move down by 60 and Specification sits
  		// at y 125 instead of 65.
  		description = new Text (container, SWT.BORDER);
  		description.setBounds (90, 40, 445, 80);

  		CLabel help_description = new CLabel (container, SWT.NONE);
  		help_description.setImage(ResourceManager.getImage(NewLOMProfile.class, "/icons/etool16/help_contents.gif"));
  		help_description.setBounds (540, 37, 25, 25);

      Label label_specification = new Label (container, SWT.NONE);
  		label_specification.setBounds (10, 127, 80, 15);
  		label_specification.setText ("&Specification:");

  		specification = new Text (container, SWT.BORDER);
  		specification.setBounds (90, 125, 445, 20);

  		CLabel help_specification = new CLabel (container, SWT.NONE);
  		help_specification.setImage(ResourceManager.getImage(NewLOMProfile.class, "/icons/etool16/help_contents.gif"));
  		help_specification.setBounds (540, 122, 25, 25);

      Label label_version = new Label (container, SWT.NONE);
  		label_version.setBounds (10, 152, 80, 15);
  		label_version.setText ("&Version:");

  		version = new Text (container, SWT.BORDER);
  		version.setBounds (90, 150, 445, 20);

  		CLabel help_version = new CLabel (container, SWT.NONE);
  		help_version.setImage(ResourceManager.getImage(NewLOMProfile.class, "/icons/etool16/help_contents.gif"));
  		help_version.setBounds (540, 147, 25, 25);

      Label label_creationDate = new Label (container, SWT.NONE);
  		label_creationDate.setBounds (10, 177, 80, 15);
  		label_creationDate.setText ("&Creation Date:");

  		creationDate = new Text (container, SWT.BORDER);
  		creationDate.setBounds (90, 175, 445, 20);

  		CLabel help_creationDate = new CLabel (container, SWT.NONE);
  		help_creationDate.setImage(ResourceManager.getImage(NewLOMProfile.class, "/icons/etool16/help_contents.gif"));
  		help_creationDate.setBounds (540, 172, 25, 25);

  		// Status uses t because S already belongs to Specification. Classification uses l because
  		// C belongs to Creation Date.
  		Label label_status = new Label (container, SWT.NONE);
  		label_status.setBounds (10, 202, 80, 15);
  		label_status.setText ("S&tatus:");

  		status = new Text (container, SWT.BORDER);
  		status.setBounds (90, 200, 445, 20);

  		CLabel help_status = new CLabel (container, SWT.NONE);
  		help_status.setImage(ResourceManager.getImage(NewLOMProfile.class, "/icons/etool16/help_contents.gif"));
  		help_status.setBounds (540, 197, 25, 25);

  		Label label_classification = new Label (container, SWT.NONE);
  		label_classification.setBounds (10, 227, 80, 15);
  		label_classification.setText ("C&lassification:");

  		classification = new Text (container, SWT.BORDER);
  		classification.setBounds (90, 225, 445, 20);

  		CLabel help_classification = new CLabel (container, SWT.NONE);
  		help_classification.setImage(ResourceManager.getImage(NewLOMProfile.class, "/icons/etool16/help_contents.gif"));
  		help_classification.setBounds (540, 222, 25, 25);

  		Label label_xmlSchema = new Label (container, SWT.NONE);
  		label_xmlSchema.setBounds (10, 252, 80, 15);
  		// X is this row's mnemonic; no other label in this dialog uses it.
  		label_xmlSchema.setText ("&XML Schema:");

  		xmlSchema = new Text (container, SWT.BORDER);
  		xmlSchema.setBounds (90, 250, 445, 20);

  		CLabel help_xmlSchema = new CLabel (container, SWT.NONE);
  		help_xmlSchema.setImage(ResourceManager.getImage(NewLOMProfile.class, "/icons/etool16/help_contents.gif"));
  		help_xmlSchema.setBounds (540, 247, 25, 25);

      Label label_identifier = new Label (container, SWT.NONE);
  		label_identifier.setBounds (10, 277, 80, 15);
  		label_identifier.setText ("&Identifier:");

  		// Last row, ending at y 275 + 20 = 295, which sets the height the container needs.
  		identifier = new Text (container, SWT.BORDER);
  		identifier.setBounds (90, 275, 445, 20);

  		CLabel help_identifier = new CLabel (container, SWT.NONE);
  		help_identifier.setImage(ResourceManager.getImage(NewLOMProfile.class, "/icons/etool16/help_contents.gif"));
  		help_identifier.setBounds (540, 272, 25, 25);

  		return area;
  	}

  	protected void createButtonsForButtonBar(Composite parent) {
  		// true makes OK the default button, so Enter activates it; Cancel stays non-default.
  		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
  		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
  	}

  	/**
  	 * The 578-pixel width fits the icon column ending at 540 + 25 = 565. The 455-pixel height must
  	 * also hold the title banner and button bar around the rows.
  	 */
  	protected Point getInitialSize() {
  		return new Point(578, 455);
  	}
  }
