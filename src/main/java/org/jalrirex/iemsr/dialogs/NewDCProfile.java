/*
 * Builds a modal title-area dialog for a Dublin Core application profile with nine labelled text
 * fields: name, a taller description box, specification, version, creation date, status,
 * classification, XML schema and identifier. Each row is a label, a text field and a help icon,
 * placed at absolute pixel positions in a container with no layout. The dialog has OK (default)
 * and Cancel buttons. The help icon is loaded through ResourceManager relative to this class,
 * which is looked up by name once and cached in a static field shared by all nine icons.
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
 * Modal dialog for the overall properties of a Dublin Core application profile
 *
 */
public class NewDCProfile extends TitleAreaDialog {

    /**
     * One field per row; each is null until createDialogArea has built the dialog's contents.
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

    // This is required for accessing the applications resources such as images
    static Class newDCProfileClass;

    public NewDCProfile(Shell parentShell) {
        super(parentShell);
    }

    /**
     * Uses the application shell from Client as the parent, so the client must be set up before
     * this constructor is called.
     */
    public NewDCProfile() {
        this(Client.getClient().getApplicationShell());
    }

    protected Control createDialogArea(Composite parent) {

        final Composite area = (Composite)super.createDialogArea(parent);

        // With no layout on this container, only the setBounds calls decide where widgets go;
        // FILL_BOTH lets it fill the area returned by the superclass.
        final Composite container = new Composite(area, SWT.NONE);
        container.setLayoutData(new GridData(GridData.FILL_BOTH));


        setTitle("DC Application Profile");
        setMessage("Overall properties of a Dublin Core application profile.");

        // Each label is created right before its text field, so the label's mnemonic moves focus
        // to that field in child order without any reordering.
        final Label label_name = new Label(container, SWT.NONE);
        label_name.setBounds(10, 17, 80, 15);
        label_name.setText("&Name:");

        // Fields span x 90 to 535 and help icons start at x 540, just past each field's right
        // edge.
        name = new Text(container, SWT.BORDER);
        name.setBounds(90, 15, 445, 20);
       

        // The first icon finds newDCProfileClass null, looks the class up and stores it; the other
        // eight reuse the stored value.
        final CLabel help_name = new CLabel(container, SWT.NONE);
        help_name.setImage(ResourceManager.getImage(newDCProfileClass == null ? (newDCProfileClass = NewDCProfile.classForName("org.jalrirex.iemsr.dialogs.NewDCProfile")) : newDCProfileClass,
                        "/icons/etool16/help_contents.gif"));
        help_name.setBounds(540, 12, 25, 25);

        final Label label_description = new Label(container, SWT.NONE);
        label_description.setBounds(10, 42, 80, 15);
        label_description.setText("&Description:");

        // The only taller field: 80 pixels high, from y 40 to 120, so the next row starts at y 125
        // instead of 65.
        description = new Text(container, SWT.BORDER);
        description.setBounds(90, 40, 445, 80);
       

        final CLabel help_description = new CLabel(container, SWT.NONE);
        help_description.setImage(ResourceManager.getImage(newDCProfileClass == null ? (newDCProfileClass = NewDCProfile.classForName("org.jalrirex.iemsr.dialogs.NewDCProfile")) : newDCProfileClass,
                        "/icons/etool16/help_contents.gif"));
        help_description.setBounds(540, 37, 25, 25);

        final Label label_specification = new Label(container, SWT.NONE);
        label_specification.setBounds(10, 127, 80, 15);
        label_specification.setText("&Specification:");

        // From here rows step by 25 pixels (125, 150, up to 275), with each label 2 pixels below
        // its field's top and each icon 3 pixels above it.
        specification = new Text(container, SWT.BORDER);
        specification.setBounds(90, 125, 445, 20);
        

        final CLabel help_specification = new CLabel(container, SWT.NONE);
        help_specification.setImage(ResourceManager.getImage(newDCProfileClass == null ? (newDCProfileClass = NewDCProfile.classForName("org.jalrirex.iemsr.dialogs.NewDCProfile")) : newDCProfileClass,
                        "/icons/etool16/help_contents.gif"));
        help_specification.setBounds(540, 122, 25, 25);

        final Label label_version = new Label(container, SWT.NONE);
        label_version.setBounds(10, 152, 80, 15);
        label_version.setText("&Version:");

        version = new Text(container, SWT.BORDER);
        version.setBounds(90, 150, 445, 20);
        

        final CLabel help_version = new CLabel(container, SWT.NONE);
        help_version.setImage(ResourceManager.getImage(newDCProfileClass == null ? (newDCProfileClass = NewDCProfile.classForName("org.jalrirex.iemsr.dialogs.NewDCProfile")) : newDCProfileClass,
                        "/icons/etool16/help_contents.gif"));
        help_version.setBounds(540, 147, 25, 25);

        final Label label_creationDate = new Label(container, SWT.NONE);
        label_creationDate.setBounds(10, 177, 80, 15);
        label_creationDate.setText("&Creation Date:");

        creationDate = new Text(container, SWT.BORDER);
        creationDate.setBounds(90, 175, 445, 20);
        

        final CLabel help_creationDate = new CLabel(container, SWT.NONE);
        help_creationDate.setImage(ResourceManager.getImage(newDCProfileClass == null ? (newDCProfileClass = NewDCProfile.classForName("org.jalrirex.iemsr.dialogs.NewDCProfile")) : newDCProfileClass,
                        "/icons/etool16/help_contents.gif"));
        help_creationDate.setBounds(540, 172, 25, 25);

        final Label label_status = new Label(container, SWT.NONE);
        label_status.setBounds(10, 202, 80, 15);
        // The mnemonic is on t because S is already taken by Specification; likewise
        // C&lassification uses l because C belongs to Creation Date.
        label_status.setText("S&tatus:");

        status = new Text(container, SWT.BORDER);
        status.setBounds(90, 200, 445, 20);
        

        final CLabel help_status = new CLabel(container, SWT.NONE);
        help_status.setImage(ResourceManager.getImage(newDCProfileClass == null ? (newDCProfileClass = NewDCProfile.classForName("org.jalrirex.iemsr.dialogs.NewDCProfile")) : newDCProfileClass,
                        "/icons/etool16/help_contents.gif"));
        help_status.setBounds(540, 197, 25, 25);

        final Label label_classification = new Label(container, SWT.NONE);
        label_classification.setBounds(10, 227, 80, 15);
        label_classification.setText("C&lassification:");

        classification = new Text(container, SWT.BORDER);
        classification.setBounds(90, 225, 445, 20);
        

        final CLabel help_classification = new CLabel(container, SWT.NONE);
        help_classification.setImage(ResourceManager.getImage(newDCProfileClass == null ? (newDCProfileClass = NewDCProfile.classForName("org.jalrirex.iemsr.dialogs.NewDCProfile")) : newDCProfileClass,
                        "/icons/etool16/help_contents.gif"));
        help_classification.setBounds(540, 222, 25, 25);

        final Label label_xmlSchema = new Label(container, SWT.NONE);
        label_xmlSchema.setBounds(10, 252, 80, 15);
        label_xmlSchema.setText("&XML Schema:");

        xmlSchema = new Text(container, SWT.BORDER);
        xmlSchema.setBounds(90, 250, 445, 20);
        

        final CLabel help_xmlSchema = new CLabel(container, SWT.NONE);
        help_xmlSchema.setImage(ResourceManager.getImage(newDCProfileClass == null ? (newDCProfileClass = NewDCProfile.classForName("org.jalrirex.iemsr.dialogs.NewDCProfile")) : newDCProfileClass,
                        "/icons/etool16/help_contents.gif"));
        help_xmlSchema.setBounds(540, 247, 25, 25);

        final Label label_identifier = new Label(container, SWT.NONE);
        label_identifier.setBounds(10, 277, 80, 15);
        label_identifier.setText("&Identifier:");

        // Last row, ending at y 295 in the container.
        identifier = new Text(container, SWT.BORDER);
        identifier.setBounds(90, 275, 445, 20);
        

        final CLabel help_identifier = new CLabel(container, SWT.NONE);
        help_identifier.setImage(ResourceManager.getImage(newDCProfileClass == null ? (newDCProfileClass = NewDCProfile.classForName("org.jalrirex.iemsr.dialogs.NewDCProfile")) : newDCProfileClass,
                        "/icons/etool16/help_contents.gif"));
        help_identifier.setBounds(540, 272, 25, 25);

        // Returns the superclass area, not the container, as the dialog area control.
        return area;
    }

    protected void createButtonsForButtonBar(Composite parent) {

        // OK is the default button; both ids are the standard JFace constants, so pressing either
        // closes the dialog through the inherited button handling.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID,IDialogConstants.CANCEL_LABEL, false);

    }

    /**
     * Fixed shell size in pixels, wide enough for the help icons that end at x 565.
     */
    protected Point getInitialSize() {
        return new Point(578, 455);
    }

    /**
     * Internal method which is called to load classes as lazily as possible
     */
    static Class classForName(String className) {
        // Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError, which
        // lets the lookup sit inside the conditional expressions in createDialogArea.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
