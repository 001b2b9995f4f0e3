/*
 * Builds a modal form for entering the description of a new element. It shows a translated title
 * and message, six labelled text fields with a help icon beside each, and OK and Cancel buttons.
 * When the dialog opens, JFace calls createDialogArea to build the fields,
 * createButtonsForButtonBar to add the buttons and getInitialSize to size the shell. Widgets sit
 * at fixed pixel bounds inside one container, so the initial size has to cover those bounds.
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
 * Form inside this dialog is used to create new element description inside schema or application profile.
 * 
 */
public class Element extends TitleAreaDialog {
  /**
   * Each Text is assigned in createDialogArea and stays null until the dialog's contents have been
   * created.
   */
  private Text identifier;
  private Text maxOccurrence;
  private Text obligation;
  private Text element;
  private Text specification;
  private Text comment;
  private Text name;

    /**
     * Class constructor. Dialog is created with the parent set as a Shell.
     *
     * @param parentShell Shell that will be the parent for this shell.
     */
    public Element(Shell parentShell) {
        super(parentShell);
    }

    /**
     * Class constructor. As a parent is set main application shell.
     */
    public Element() {
          // Parents the dialog on the main application shell, so Client.getClient() must already
          // return a client with an application shell when this constructor runs.
          super(Client.getClient().getApplicationShell());
    }

    protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		// The container gets no layout, so the setBounds calls below place its children directly;
		// setting a layout on it would override those coordinates.
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Title and message can be set here because TitleAreaDialog builds its title area before
		// it calls createDialogArea.
		setTitle(Trans.getString("New.Object.Element.Dialog.Title"));      
		setMessage(Trans.getString("New.Object.Element.Dialog.Message"));

		Label label_name = new Label(container, SWT.NONE);
		// Every row uses the same columns: the label at x 10 (80 wide), the text at x 90 (445
		// wide, ending at 535) and the help icon at x 540 (25 wide, ending at 565).
		label_name.setBounds(10, 17, 80, 15);
		label_name.setText(Trans.getString("New.Object.Element.Dialog.Name") + ":");

		name = new Text(container, SWT.BORDER);
		name.setBounds(90, 15, 445, 20);

        CLabel help_name = new CLabel(container, SWT.NONE);
		help_name.setImage(ResourceManager.getImage(Element.class, "/icons/etool16/help_contents.gif"));
		help_name.setBounds(540, 12, 25, 25);

		// The comment row is created before the definition row even though it sits lower (y 65
		// versus 40). SWT's default tab order follows creation order, so moving these blocks
		// changes keyboard traversal.
		Label label_comment = new Label(container, SWT.NONE);
		label_comment.setBounds(10, 70, 80, 15);
		label_comment.setText(Trans.getString("New.Object.Element.Dialog.Comment") + ":");

		comment = new Text(container, SWT.BORDER);
		comment.setBounds(90, 65, 445, 80);  

        CLabel help_comment = new CLabel(container, SWT.NONE);
		help_comment.setImage(ResourceManager.getImage(Element.class, "/icons/etool16/help_contents.gif"));
		help_comment.setBounds(540, 65, 25, 25);

		Label label_definition = new Label(container, SWT.NONE);
		label_definition.setBounds(10, 40, 80, 15);
		label_definition.setText(Trans.getString("New.Object.Element.Dialog.Definition") + ":");

		specification = new Text(container, SWT.BORDER);
		specification.setBounds(90, 40, 445, 20);  

        CLabel help_specification = new CLabel(container, SWT.NONE);
		help_specification.setImage(ResourceManager.getImage(Element.class, "/icons/etool16/help_contents.gif"));
		help_specification.setBounds(540, 35, 25, 25);

		Label label_element = new Label(container, SWT.NONE);
		label_element.setBounds(10, 152, 80, 15);
		label_element.setText(Trans.getString("New.Object.Element.Dialog.Element") + ":");

		element = new Text(container, SWT.BORDER);
        // Disabled, so the user can see this field but cannot focus or edit it.
        element.setEnabled(false);
		element.setBounds(90, 150, 445, 20);  

        CLabel help_version = new CLabel(container, SWT.NONE);
		help_version.setImage(ResourceManager.getImage(Element.class, "/icons/etool16/help_contents.gif"));
		help_version.setBounds(540, 147, 25, 25);

		Label label_obligation = new Label(container, SWT.NONE);
		label_obligation.setBounds(10, 177, 80, 15);
		label_obligation.setText(Trans.getString("New.Object.Element.Dialog.Obligation") + ":");

		obligation = new Text(container, SWT.BORDER);
		obligation.setBounds(90, 175, 445, 20);

        CLabel help_creationDate = new CLabel(container, SWT.NONE);
		help_creationDate.setImage(ResourceManager.getImage(Element.class, "/icons/etool16/help_contents.gif"));
		help_creationDate.setBounds(540, 172, 25, 25);

		Label label_maxOccurrence = new Label(container, SWT.NONE);
		label_maxOccurrence.setBounds(10, 202, 80, 15);
		label_maxOccurrence.setText(Trans.getString("New.Object.Element.Dialog.Max.Occur") + ":");

		maxOccurrence = new Text(container, SWT.BORDER);
		maxOccurrence.setBounds(90, 200, 445, 20);

        CLabel help_status = new CLabel(container, SWT.NONE);
		help_status.setImage(ResourceManager.getImage(Element.class, "/icons/etool16/help_contents.gif"));
		help_status.setBounds(540, 197, 25, 25);

		Label label_identifier = new Label(container, SWT.NONE);
		label_identifier.setBounds(10, 225, 80, 15);
		label_identifier.setText(Trans.getString("New.Object.Element.Dialog.Id") + ":");

		identifier = new Text(container, SWT.BORDER);
		identifier.setBounds(90, 225, 445, 20);  

        CLabel help_identifier = new CLabel(container, SWT.NONE);
		help_identifier.setImage(ResourceManager.getImage(Element.class, "/icons/etool16/help_contents.gif"));
		help_identifier.setBounds(540, 220, 25, 25);

		return area;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// OK is the default button, so Enter in a single-line field presses it. JFace maps OK_ID
		// and CANCEL_ID to okPressed and cancelPressed, which close the dialog with the matching
		// return code.
		createButton(parent, IDialogConstants.OK_ID, Trans.getString("Dialog.Option.OK"), true);
		createButton(parent, IDialogConstants.CANCEL_ID,   Trans.getString("Dialog.Option.Cancel"), false);
	}

	protected Point getInitialSize() {
		// The size is fixed rather than computed. A width of 578 leaves 13 pixels past the icon
		// column's right edge at 565, and the height has to hold the title area, the rows down to
		// y 245 and the button bar.
		return new Point(578, 397);
	}
}
