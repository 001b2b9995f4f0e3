/*
 * Edits four text properties of an agency, namely name, identifier, description and home page, in
 * a title-area dialog. Its fields sit at fixed pixel positions, each with a help icon that
 * explains the field in a tooltip. Callers set any starting values through the setters before
 * opening, and createDialogArea copies the non-null ones into the fields. On OK, buttonPressed
 * copies all four fields back into the properties before the dialog closes, so the getters then
 * return the edited text, empty strings included. Cancel leaves the properties unchanged.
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

public class AgencyDialog extends TitleAreaDialog {

	/**
	 * Property values are kept apart from the widgets, so callers can still read them through the
	 * getters after the dialog has closed.
	 */
	private String name;

	private String identifier;

	private String description;

	private String homepage_url;

	/**
	 * These are valid only from createDialogArea until the dialog closes; buttonPressed reads them
	 * while they still exist.
	 */
	private Text text_name;

	private Text text_identifier;

	private Text text_description;

	private Text text_homepage_url;

	public AgencyDialog(Shell parentShell) {
		super(parentShell);
	}

	public AgencyDialog() {
		this(Client.getClient().getApplicationShell());
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);

		// The container gets no layout manager, so each child below is placed only by the pixel
		// bounds passed to setBounds.
		Composite container = new Composite(area, SWT.NULL);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		setTitle("Agency");
		setMessage("Metadata about the \"agency\" creating the current profile.\nAn agency may be a person or an organisation.");

		final Label label_identifier = new Label(container, SWT.NONE);
		label_identifier.setBounds(10, 15, 85, 15);
		label_identifier.setText("&Identifier:");

		text_identifier = new Text(container, SWT.BORDER);
		// Rows are 25 pixels apart: fields sit at x 100 and y 10, 35, 60 and 85, each 355 wide, so
		// the help icons start at x 460, 5 pixels past each field's right edge.
		text_identifier.setBounds(100, 10, 355, 20);

		// The CLabel shows only the help icon; its explanation is the tooltip shown on hover.
		final CLabel help_identifier = new CLabel(container, SWT.NONE);
		help_identifier
				.setToolTipText("A URI that is prepended to generated URIs");
		help_identifier.setImage(ResourceManager.getImage(
				AgencyDialog.class, "/icons/etool16/help_contents.gif"));
		help_identifier.setBounds(460, 7, 25, 25);

		final Label label_name = new Label(container, SWT.NONE);
		label_name.setBounds(10, 37, 85, 15);
		label_name.setText("&Name:");

		text_name = new Text(container, SWT.BORDER);
		text_name.setBounds(100, 35, 355, 20);

		final CLabel help_name = new CLabel(container, SWT.NONE);
		help_name.setImage(ResourceManager.getImage(
				AgencyDialog.class, "/icons/etool16/help_contents.gif"));
		help_name.setBounds(460, 32, 25, 25);
		help_name.setToolTipText("Name or title of agency");

		final Label label_description = new Label(container, SWT.NONE);
		label_description.setBounds(10, 62, 85, 15);
		label_description.setText("&Description:");

		text_description = new Text(container, SWT.BORDER | SWT.WRAP);
		text_description.setBounds(100, 60, 355, 20);

		final CLabel help_description = new CLabel(container, SWT.NONE);
		help_description.setImage(ResourceManager.getImage(
				AgencyDialog.class, "/icons/etool16/help_contents.gif"));
		help_description.setBounds(460, 57, 25, 25);
		help_description.setToolTipText("Description of the agency");

		final Label label_homepage = new Label(container, SWT.NONE);
		label_homepage.setBounds(10, 88, 85, 15);
		label_homepage.setText("&Home Page:");

		text_homepage_url = new Text(container, SWT.BORDER);
		text_homepage_url.setBounds(100, 85, 355, 20);

		final CLabel help_homepage = new CLabel(container, SWT.NONE);
		help_homepage.setImage(ResourceManager.getImage(
				AgencyDialog.class, "/icons/etool16/help_contents.gif"));
		help_homepage.setBounds(460, 83, 25, 25);
		help_homepage.setToolTipText("Human-readable homepage");

		// Only non-null values are copied, because SWT's Text.setText throws on null.
		if (getName() != null) {
			text_name.setText(getName());
		}

		if (getIdentifier() != null) {
			text_identifier.setText(getIdentifier());
		}

		if (getDescription() != null) {
			text_description.setText(getDescription());
		}

		if (getHomepage_url() != null) {
			text_homepage_url.setText(getHomepage_url());
		}

		return area;
	}

	public String getHomepage_url() {
		return homepage_url;
	}

	public void setHomepage_url(String homepage_url) {
		this.homepage_url = homepage_url;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// create OK and Cancel buttons by default
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Return the initial size of the dialog
	 */
	protected Point getInitialSize() {
		// The widest child, a help icon, ends at x 485 (460 plus 25).
		return new Point(500, 300);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Settings");
	}

	protected void buttonPressed(int buttonId) {
		// Fields are read before super.buttonPressed, because on OK that call closes the dialog
		// and disposes the text widgets.
		if (buttonId == IDialogConstants.OK_ID) {
			setName(text_name.getText());
			setIdentifier(text_identifier.getText());
			setDescription(text_description.getText());
			setHomepage_url(text_homepage_url.getText());
		}
		// Cancel goes straight here, closing the dialog with the properties as they were.
		super.buttonPressed(buttonId);
	}
}
