/*
 * Builds a modal form for describing a new metadata vocabulary: nine labelled text fields, each
 * with a help icon, under a translated title and message, plus translated OK and Cancel buttons.
 * When the dialog opens, JFace calls createDialogArea, createButtonsForButtonBar and
 * getInitialSize in turn. Fields sit at fixed pixel positions in one container. A multi-line
 * description near the top pushes every later row down, so the fixed initial size has to cover the
 * lowest row.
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
import org.jalrirex.iemsr.settings.Trans;

/**
 * Dialog provide facility to create new metadata vocabulary description.
 * 
 *
 */
public class MetadataVocabulary extends TitleAreaDialog
{
/**
 * Each Text is assigned in createDialogArea and stays null until the dialog's contents have been
 * created.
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
     * Class constructor. Dialog is created with the parent set as a Shell.
     *
     * @param parentShell Shell that will be the parent for this shell.
     */
	public MetadataVocabulary(Shell parentShell)
    {
		super(parentShell);
	}

    /**
     * Class constructor. As a parent is set main application shell.
     */
	public MetadataVocabulary()
    {
		 // Requires Client.getClient() to return a client with an application shell when this
		 // constructor runs.
		 super(Client.getClient().getApplicationShell());
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite) super.createDialogArea(parent);
		// No layout is set on the container, so the setBounds coordinates below are used as they
		// stand.
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		// This works here because TitleAreaDialog has already created its title area when
		// createDialogArea runs.
		setTitle(Trans.getString("New.Object.MD.Creation.Dialog.Title"));      
		setMessage(Trans.getString("New.Object.MD.Creation.Dialog.Message"));

		Label label_name = new Label(container, SWT.NONE);
		label_name.setBounds(10, 17, 80, 15);
		label_name.setText(Trans.getString("New.Object.MD.Creation.Dialog.Name") + ":");

		name = new Text(container, SWT.BORDER);
		name.setBounds(90, 15, 445, 20);

        CLabel help_name = new CLabel(container, SWT.NONE);
		help_name.setImage(ResourceManager.getImage(MetadataVocabulary.class, "/icons/etool16/help_contents.gif"));
		help_name.setBounds(540, 12, 25, 25);

		Label label_description = new Label(container, SWT.NONE);
		label_description.setBounds(10, 42, 80, 15);
		label_description.setText(Trans.getString("New.Object.MD.Creation.Dialog.Desc") + ":");

		// MULTI, WRAP and V_SCROLL make this the only multi-line field: text wraps at the
		// 445-pixel width and scrolls vertically once it fills the 80-pixel height.
		description = new Text(container, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		description.setBounds(90, 40, 445, 80);  

        CLabel help_description = new CLabel(container, SWT.NONE);
		help_description.setImage(ResourceManager.getImage(MetadataVocabulary.class, "/icons/etool16/help_contents.gif"));
		help_description.setBounds(540, 37, 25, 25);

		Label label_specification = new Label(container, SWT.NONE);
		// Rows after the description start at y 125, 5 pixels below its bottom edge (40 + 80 =
		// 120). They then step down 25 pixels each: 125, 150, 175 and so on to 275.
		label_specification.setBounds(10, 127, 80, 15);
		label_specification.setText(Trans.getString("New.Object.MD.Creation.Dialog.Spec") + ":");

		specification = new Text(container, SWT.BORDER);
		specification.setBounds(90, 125, 445, 20);  

        CLabel help_specification = new CLabel(container, SWT.NONE);
		help_specification.setImage(ResourceManager.getImage(MetadataVocabulary.class, "/icons/etool16/help_contents.gif"));
		help_specification.setBounds(540, 122, 25, 25);

		Label label_version = new Label(container, SWT.NONE);
		label_version.setBounds(10, 152, 80, 15);
		label_version.setText(Trans.getString("New.Object.MD.Creation.Dialog.Version") + ":");

		version = new Text(container, SWT.BORDER);
		version.setBounds(90, 150, 445, 20);  

        CLabel help_version = new CLabel(container, SWT.NONE);
		help_version.setImage(ResourceManager.getImage(MetadataVocabulary.class, "/icons/etool16/help_contents.gif"));
		help_version.setBounds(540, 147, 25, 25);

		Label label_creationDate = new Label(container, SWT.NONE);
		label_creationDate.setBounds(10, 177, 80, 15);
		label_creationDate.setText(Trans.getString("New.Object.MD.Creation.Dialog.Creation.Date") + ":");

		creationDate = new Text(container, SWT.BORDER);
		creationDate.setBounds(90, 175, 445, 20);

        CLabel help_creationDate = new CLabel(container, SWT.NONE);
		help_creationDate.setImage(ResourceManager.getImage(MetadataVocabulary.class, "/icons/etool16/help_contents.gif"));
		help_creationDate.setBounds(540, 172, 25, 25);

		Label label_status = new Label(container, SWT.NONE);
		label_status.setBounds(10, 202, 80, 15);
		label_status.setText(Trans.getString("New.Object.MD.Creation.Dialog.Status") + ":");

		status = new Text(container, SWT.BORDER);
		status.setBounds(90, 200, 445, 20);

        CLabel help_status = new CLabel(container, SWT.NONE);
		help_status.setImage(ResourceManager.getImage(MetadataVocabulary.class, "/icons/etool16/help_contents.gif"));
		help_status.setBounds(540, 197, 25, 25);

		Label label_classification = new Label(container, SWT.NONE);
		label_classification.setBounds(10, 227, 80, 15);
		label_classification.setText(Trans.getString("New.Object.MD.Creation.Dialog.Class") + ":");

		classification = new Text(container, SWT.BORDER);
		classification.setBounds(90, 225, 445, 20);  

        CLabel help_classification = new CLabel(container, SWT.NONE);
		help_classification.setImage(ResourceManager.getImage(MetadataVocabulary.class, "/icons/etool16/help_contents.gif"));
		help_classification.setBounds(540, 222, 25, 25);

		Label label_namespace = new Label(container, SWT.NONE);
		label_namespace.setBounds(10, 252, 80, 15);
		label_namespace.setText(Trans.getString("New.Object.MD.Creation.Dialog.Namespace") + ":");

		namespace = new Text(container, SWT.BORDER);
		namespace.setBounds(90, 250, 445, 20);  

        CLabel help_namespace = new CLabel(container, SWT.NONE);
		help_namespace.setImage(ResourceManager.getImage(MetadataVocabulary.class, "/icons/etool16/help_contents.gif"));
		help_namespace.setBounds(540, 247, 25, 25);

		Label label_identifier = new Label(container, SWT.NONE);
		label_identifier.setBounds(10, 277, 80, 15);
		label_identifier.setText(Trans.getString("New.Object.MD.Creation.Dialog.Id") + ":");

		// The last row spans y 275 to 295, and its icon reaches 272 + 25 = 297, so the content
		// covers about 565 by 297 pixels.
		identifier = new Text(container, SWT.BORDER);
		identifier.setBounds(90, 275, 445, 20);  

        CLabel help_identifier = new CLabel(container, SWT.NONE);
		help_identifier.setImage(ResourceManager.getImage(MetadataVocabulary.class, "/icons/etool16/help_contents.gif"));
		help_identifier.setBounds(540, 272, 25, 25);

		return area;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// These labels come from keys specific to this dialog rather than the shared Dialog.Option
		// keys. OK is the default button, so Enter in a single-line field presses it and closes
		// the dialog with OK as the return code, while the multi-line description keeps Enter for
		// new lines.
		createButton(parent, IDialogConstants.OK_ID, Trans.getString("New.Object.MD.Creation.Dialog.OK"), true);
		createButton(parent, IDialogConstants.CANCEL_ID,   Trans.getString("New.Object.MD.Creation.Dialog.Cancel"), false);
	}

	protected Point getInitialSize() {
		// Fixed size: 455 is 58 pixels taller than the element dialog's 397 because the rows here
		// reach y 297 instead of 245. The width fits the same 565-pixel column layout.
		return new Point(578, 455);
	}
}
