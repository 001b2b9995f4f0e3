/*
 * Edits seven text properties of an application profile, namely name, description, specification,
 * version, identifier, status and XML schema, in a title-area dialog whose title and message come
 * from the constructor. Callers set starting values with the setters; createDialogArea then builds
 * a fixed-position form and copies each non-null value into its field. Pressing OK makes
 * buttonPressed copy every field back into its property before the superclass closes the dialog,
 * so the getters then return the edited text. Cancel leaves the properties as they were. The
 * two-argument constructor parents the dialog on the shell from Client.getClient().
 */
package org.jalrirex.iemsr.dialogs;

import com.swtdesigner.ResourceManager;

import org.apache.log4j.Logger;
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

public class EditDCApplicationProfileDialog extends TitleAreaDialog {

    private static Logger log =
        Logger.getLogger(EditDCApplicationProfileDialog.class);

    /**
     * Property values outlive the widgets, so a caller reads them through the getters after open()
     * returns.
     */
    private String identifier;

    private String xmlSchema;

    private String status;

    private String version;

    private String specification;

    private String description;

    private String name;

    /**
     * The text fields exist only from createDialogArea until close disposes them, so only
     * buttonPressed reads them.
     */
    private Text text_identifier;

    private Text text_xmlSchema;

    private Text text_status;

    private Text text_version;

    private Text text_specification;

    private Text text_description;

    private Text text_name;
    
    /**
     * Both are shown in the title area by createDialogArea, and both stay null when the
     * one-argument constructor is used.
     */
    private String title;
    private String message;

    
    public EditDCApplicationProfileDialog(Shell parentShell) {
        super(parentShell);
    }
    
    /**
     * The fields are assigned after this(...) returns but before any widgets exist, which is early
     * enough because createDialogArea reads them only when the dialog is created.
     */
    public EditDCApplicationProfileDialog(String title, String message) {
        this(Client.getClient().getApplicationShell());
        this.title = title;
        this.message = message;
    }

    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);

        // No layout manager is set, so every child below is placed purely by its setBounds pixel
        // values.
        Composite container = new Composite(area, SWT.NULL);
        container.setLayoutData(new GridData(GridData.FILL_BOTH));
        setTitle(title);
        setMessage(message);

        final Label label_name = new Label(container, SWT.NONE);
        // Every row shares these columns: labels at x 10, 80 wide; fields at x 90, 445 wide; help
        // icons at x 540, which is 90 plus 445 plus a 5-pixel gap.
        label_name.setBounds(10, 17, 80, 15);
        label_name.setText("&Name:");

        text_name = new Text(container, SWT.BORDER);
        text_name.setBounds(90, 15, 445, 20);

        // The help icons here carry no tooltip text, so they show only the image.
        final CLabel help_name = new CLabel(container, SWT.NONE);
        help_name.setImage(ResourceManager.getImage(
                EditDCApplicationProfileDialog.class,
                "/icons/etool16/help_contents.gif"));
        help_name.setBounds(540, 12, 25, 25);

        final Label label_description = new Label(container, SWT.NONE);
        label_description.setBounds(10, 42, 80, 15);
        label_description.setText("&Description:");

        // The description is the only multi-line field, 80 pixels high with wrapping and a
        // vertical scrollbar, so it ends at y 120 and the next row starts at y 125.
        text_description = new Text(container, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
        text_description.setBounds(90, 40, 445, 80);

        final CLabel help_description = new CLabel(container, SWT.NONE);
        help_description.setImage(ResourceManager.getImage(
                EditDCApplicationProfileDialog.class,
                "/icons/etool16/help_contents.gif"));
        help_description.setBounds(540, 37, 25, 25);

        final Label label_specification = new Label(container, SWT.NONE);
        label_specification.setBounds(10, 127, 80, 15);
        label_specification.setText("&Specification:");

        text_specification = new Text(container, SWT.BORDER);
        // From here on rows are 25 pixels apart, with fields at y 125, 150, 175, 200 and 225 and
        // each label 2 pixels lower.
        text_specification.setBounds(90, 125, 445, 20);

        final CLabel help_specification = new CLabel(container, SWT.NONE);
        help_specification.setImage(ResourceManager.getImage(
                EditDCApplicationProfileDialog.class,
                "/icons/etool16/help_contents.gif"));
        help_specification.setBounds(540, 122, 25, 25);

        final Label label_version = new Label(container, SWT.NONE);
        label_version.setBounds(10, 152, 80, 15);
        label_version.setText("&Version:");

        text_version = new Text(container, SWT.BORDER);
        text_version.setBounds(90, 150, 445, 20);

        final CLabel help_version = new CLabel(container, SWT.NONE);
        help_version.setImage(ResourceManager.getImage(
                EditDCApplicationProfileDialog.class,
                "/icons/etool16/help_contents.gif"));
        help_version.setBounds(540, 147, 25, 25);

        final Label label_identifier = new Label(container, SWT.NONE);
        label_identifier.setBounds(10, 177, 80, 15);
        label_identifier.setText("&Identifier:");

        text_identifier = new Text(container, SWT.BORDER);
        text_identifier.setBounds(90, 175, 445, 20);

        final CLabel help_identifier = new CLabel(container, SWT.NONE);
        help_identifier.setImage(ResourceManager.getImage(
                EditDCApplicationProfileDialog.class,
                "/icons/etool16/help_contents.gif"));
        help_identifier.setBounds(540, 172, 25, 25);

        final Label label_status = new Label(container, SWT.NONE);
        label_status.setBounds(10, 202, 80, 15);
        // The mnemonic is t rather than S because &Specification already uses S.
        label_status.setText("S&tatus:");

        text_status = new Text(container, SWT.BORDER);
        text_status.setBounds(90, 200, 445, 20);

        final CLabel help_status = new CLabel(container, SWT.NONE);
        help_status.setImage(ResourceManager.getImage(
                EditDCApplicationProfileDialog.class,
                "/icons/etool16/help_contents.gif"));
        help_status.setBounds(540, 197, 25, 25);

        final Label label_xmlSchema = new Label(container, SWT.NONE);
        label_xmlSchema.setBounds(10, 227, 80, 15);
        label_xmlSchema.setText("&XML Schema:");

        text_xmlSchema = new Text(container, SWT.BORDER);
        text_xmlSchema.setBounds(90, 225, 445, 20);

        final CLabel help_xmlSchema = new CLabel(container, SWT.NONE);
        help_xmlSchema.setImage(ResourceManager.getImage(
                EditDCApplicationProfileDialog.class,
                "/icons/etool16/help_contents.gif"));
        help_xmlSchema.setBounds(540, 222, 25, 25);

        // Only non-null values are copied, because SWT's Text.setText throws on null; an unset
        // property leaves its field empty.
        if (getIdentifier() != null) {
            text_identifier.setText(getIdentifier());
        }

        if (getXmlSchema() != null) {
            text_xmlSchema.setText(getXmlSchema());
        }

        if (getStatus() != null) {
            text_status.setText(getStatus());
        }

        if (getVersion() != null) {
            text_version.setText(getVersion());
        }

        if (getSpecification() != null) {
            text_specification.setText(getSpecification());
        }

        if (getDescription() != null) {
            text_description.setText(getDescription());
        }

        if (getName() != null) {
            text_name.setText(getName());
        }

        return area;
    }

    /**
     * OK is the default button, so Enter confirms; both buttons are handled in buttonPressed.
     */
    protected void createButtonsForButtonBar(Composite parent) {
        // create OK and Cancel buttons by default
        createButton(parent, IDialogConstants.OK_ID,
                IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID,
                IDialogConstants.CANCEL_LABEL, false);
    }


    /**
     * Return the initial size of the dialog
     */
    protected Point getInitialSize() {
        // The form's last row ends at y 247 (222 plus 25) and its icons end at x 565 (540 plus
        // 25).
        return new Point(578, 455);
    }

    /*
     * (non-Javadoc)
     * 
     * @see Dialog#buttonPressed(int)
     */
    protected void buttonPressed(int buttonId) {
        // Every field is read before super.buttonPressed, because on OK that call closes the
        // dialog and disposes the widgets; an emptied field becomes an empty string, not null.
        if (buttonId == IDialogConstants.OK_ID) {
            setIdentifier(text_identifier.getText());
            setXmlSchema(text_xmlSchema.getText());
            setStatus(text_status.getText());
            setVersion(text_version.getText());
            setSpecification(text_specification.getText());
            setDescription(text_description.getText());
            setName(text_name.getText());
        }

        // Cancel reaches only this call, so the properties keep their earlier values.
        super.buttonPressed(buttonId);
    }

    /**
     * Before OK this returns the caller's value; after OK it returns the description field's text,
     * which may span several lines.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getXmlSchema() {
        return xmlSchema;
    }

    public void setXmlSchema(String xmlSchema) {
        this.xmlSchema = xmlSchema;
    }
}
