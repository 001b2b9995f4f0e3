/*
 * Builds a titled dialog that collects the fields of a new LOM application profile: name,
 * description, specification, version, creation date, status, classification, XML schema and
 * identifier. JFace calls createDialogArea to build one row per field, each made of a translated
 * label, a bordered text box and a help icon placed at fixed pixel positions.
 * createButtonsForButtonBar then adds translated OK and Cancel buttons, and getInitialSize fixes
 * the window size so every row fits. All visible text comes from Trans lookups, so the strings
 * shown depend on the property keys used here.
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
 * The text boxes are instance fields so they outlive createDialogArea, where each one is assigned
 * exactly once.
 */
public class NewLOMProfile extends TitleAreaDialog {
    private Text identifier;
    private Text xmlSchema;
    private Text classification;
    private Text status;
    private Text creationDate;
    private Text version;
    private Text specification;
    private Text description;
    private Text name;

    /**
     * @param parentShell
     */
    public NewLOMProfile(Shell parentShell) {
        super(parentShell);
    }

    public NewLOMProfile() {
        // Parents the dialog on the main application window taken from Client.getClient(), so the
        // client must already be set up when this constructor runs.
        this(Client.getClient().getApplicationShell());
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent) {
        // A child composite is added under the superclass area; because no layout is set on it,
        // each child's setBounds alone decides its position and size.
        Composite area = (Composite) super.createDialogArea(parent);
        Composite container = new Composite(area, SWT.NONE);
        // FILL_BOTH lets the container grow with the dialog, but the children keep their fixed
        // bounds and do not stretch.
        container.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Title and message appear in the banner at the top of the TitleAreaDialog, above the
        // field rows.
        setTitle(Trans
                .getString("New.Object.AP.LOM.Creation.Action.Dialog.Title"));
        setMessage(Trans
                .getString("New.Object.AP.LOM.Creation.Action.Dialog.Message"));
        //new label
        Label label_name = new Label(container, SWT.NONE);
        // Every row uses the same columns: label at x 10 and 80 wide, text at x 90 and 445 wide,
        // help icon at x 540 and 25 square. The label top is the text top plus 2 and the icon top
        // is the text top minus 3, so the three line up; for the name row the text is at y 15, the
        // label at 17 and the icon at 12.
        label_name.setBounds(10, 17, 80, 15);
        // Each label shows the translated string with a colon appended.
        label_name.setText(Trans
                .getString("New.Object.AP.LOM.Creation.Action.Dialog.Name")
                + ":");
        //showing
        name = new Text(container, SWT.BORDER);
        name.setBounds(90, 15, 445, 20);

        //showing
        CLabel help_name = new CLabel(container, SWT.NONE);
        // The icon is loaded as a class-path resource relative to this class; every row uses the
        // same image path.
        help_name.setImage(ResourceManager.getImage(NewLOMProfile.class,
                "/icons/etool16/help_contents.gif"));
        help_name.setBounds(540, 12, 25, 25);
        //SHOWING END

        //new label
        Label label_description = new Label(container, SWT.NONE);
        label_description.setBounds(10, 42, 80, 15);
        label_description.setText(Trans
                .getString("New.Object.AP.LOM.Creation.Action.Dialog.Desc")
                + ":");
        //showing
        description = new Text(container, SWT.BORDER);
        // The description box is 80 high, four times the others, so the next row starts at y 125
        // (40 + 80 + 5) instead of 65.
        description.setBounds(90, 40, 445, 80);
        //showing
        CLabel help_description = new CLabel(container, SWT.NONE);
        help_description.setImage(ResourceManager.getImage(NewLOMProfile.class,
                "/icons/etool16/help_contents.gif"));
        help_description.setBounds(540, 37, 25, 25);
        // END SHOWING

        //new label
        Label label_specification = new Label(container, SWT.NONE);
        label_specification.setBounds(10, 127, 80, 15);
        label_specification.setText(Trans
                .getString("New.Object.AP.LOM.Creation.Action.Dialog.Spec")
                + ":");
        //showing
        specification = new Text(container, SWT.BORDER);
        // From here the rows step by 25 pixels: 125, 150, 175 and so on up to 275; inserting a row
        // means shifting every later y value by that step.
        specification.setBounds(90, 125, 445, 20);
        //showing
        CLabel help_specification = new CLabel(container, SWT.NONE);
        help_specification.setImage(ResourceManager.getImage(
                NewLOMProfile.class, "/icons/etool16/help_contents.gif"));
        help_specification.setBounds(540, 122, 25, 25);
        // END SHOWING

        //new label
        Label label_version = new Label(container, SWT.NONE);
        label_version.setBounds(10, 152, 80, 15);
        label_version.setText(Trans
                .getString("New.Object.AP.LOM.Creation.Action.Dialog.Version")
                + ":");
        //showing
        version = new Text(container, SWT.BORDER);
        version.setBounds(90, 150, 445, 20);
        //showing
        CLabel help_version = new CLabel(container, SWT.NONE);
        help_version.setImage(ResourceManager.getImage(NewLOMProfile.class,
                "/icons/etool16/help_contents.gif"));
        help_version.setBounds(540, 147, 25, 25);
        // END SHOWING

        //new label
        Label label_creationDate = new Label(container, SWT.NONE);
        label_creationDate.setBounds(10, 177, 80, 15);
        label_creationDate.setText(Trans
                .getString("New.Object.AP.LOM.Creation.Action.Dialog.Creation")
                + ":");
        //showing
        creationDate = new Text(container, SWT.BORDER);
        creationDate.setBounds(90, 175, 445, 20);
        //showing
        CLabel help_creationDate = new CLabel(container, SWT.NONE);
        help_creationDate.setImage(ResourceManager.getImage(
                NewLOMProfile.class, "/icons/etool16/help_contents.gif"));
        help_creationDate.setBounds(540, 172, 25, 25);
        // END SHOWING

        //new label
        Label label_status = new Label(container, SWT.NONE);
        label_status.setBounds(10, 202, 80, 15);
        label_status.setText(Trans
                .getString("New.Object.AP.LOM.Creation.Action.Dialog.Status")
                + ":");
        //showing
        status = new Text(container, SWT.BORDER);
        status.setBounds(90, 200, 445, 20);
        //showing
        CLabel help_status = new CLabel(container, SWT.NONE);
        help_status.setImage(ResourceManager.getImage(NewLOMProfile.class,
                "/icons/etool16/help_contents.gif"));
        help_status.setBounds(540, 197, 25, 25);
        // END SHOWING

        //new label
        Label label_classification = new Label(container, SWT.NONE);
        label_classification.setBounds(10, 227, 80, 15);
        label_classification.setText(Trans
                .getString("New.Object.AP.LOM.Creation.Action.Dialog.Class")
                + ":");
        //showing
        classification = new Text(container, SWT.BORDER);
        classification.setBounds(90, 225, 445, 20);
        //showing
        CLabel help_classification = new CLabel(container, SWT.NONE);
        help_classification.setImage(ResourceManager.getImage(
                NewLOMProfile.class, "/icons/etool16/help_contents.gif"));
        help_classification.setBounds(540, 222, 25, 25);
        // END SHOWING

        //new label
        Label label_xmlSchema = new Label(container, SWT.NONE);
        label_xmlSchema.setBounds(10, 252, 80, 15);
        label_xmlSchema
                .setText(Trans
                        .getString("New.Object.AP.LOM.Creation.Action.Dialog.XML.Schema")
                        + ":");
        //showing
        xmlSchema = new Text(container, SWT.BORDER);
        xmlSchema.setBounds(90, 250, 445, 20);
        //showing
        CLabel help_xmlSchema = new CLabel(container, SWT.NONE);
        help_xmlSchema.setImage(ResourceManager.getImage(NewLOMProfile.class,
                "/icons/etool16/help_contents.gif"));
        help_xmlSchema.setBounds(540, 247, 25, 25);
        // END SHOWING

        //new label
        Label label_identifier = new Label(container, SWT.NONE);
        label_identifier.setBounds(10, 277, 80, 15);
        label_identifier.setText(Trans
                .getString("New.Object.AP.LOM.Creation.Action.Dialog.Identifier")
                + ":");
        //showing
        identifier = new Text(container, SWT.BORDER);
        identifier.setBounds(90, 275, 445, 20);
        //showing
        CLabel help_identifier = new CLabel(container, SWT.NONE);
        help_identifier.setImage(ResourceManager.getImage(NewLOMProfile.class,
                "/icons/etool16/help_contents.gif"));
        help_identifier.setBounds(540, 272, 25, 25);
        // The superclass area, not the inner container, is handed back to JFace as the dialog
        // area.
        return area;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    protected void createButtonsForButtonBar(Composite parent) {
        //create OK and Cancel buttons by default
        createButton(parent, IDialogConstants.OK_ID, Trans
                .getString("New.Object.AP.LOM.Creation.Action.Dialog.OK"), true);
        // Only the OK button above is created as the default (last argument true), so pressing
        // Enter activates OK rather than Cancel.
        createButton(parent, IDialogConstants.CANCEL_ID, Trans
                .getString("New.Object.AP.LOM.Creation.Action.Dialog.Cancel"),
                false);
    }

    protected Point getInitialSize() {
        // 578 wide holds the icon column ending at 565 (540 + 25) plus a margin; 455 high leaves
        // room for the title banner, rows ending at y 295 and the button bar.
        return new Point(578, 455);
    }
}
