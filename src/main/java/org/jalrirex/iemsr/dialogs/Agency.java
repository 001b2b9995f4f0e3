/*
 * Builds a modal title-area dialog with four labelled single-line text fields (identifier, name,
 * URL and home page), each followed by a help icon whose tooltip explains the field. All widgets
 * sit at absolute pixel bounds inside one container. The dialog offers OK and Cancel buttons. The
 * help icon image is loaded through ResourceManager relative to this class, which is looked up by
 * name once and cached in a static field.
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
 * Modal dialog for the metadata about the agency creating the current profile
 *
 */
public class Agency extends TitleAreaDialog {

    /**
     * Holds the Home Page field; the next three hold the URL, name and identifier fields.
     */
    private Text text_url_1;
    private Text text_url;
    private Text text_name;
    private Text text_identifier;

    // This is required for accessing the applications resources such as images
    static Class agencyClass;

    public Agency(Shell parentShell) {
        super(parentShell);
    }

    /**
     * Parents the dialog on the shell returned by Client.getClient().getApplicationShell(), so
     * that shell must exist before this constructor runs.
     */
    public Agency() {
        this(Client.getClient().getApplicationShell());
    }

    protected Control createDialogArea(Composite parent) {

        final Composite area = (Composite)super.createDialogArea(parent);

        // The container has no layout, so each child below is placed only by its setBounds pixel
        // values; FILL_BOTH makes the container take the whole dialog area.
        final Composite container = new Composite(area, SWT.NONE);
        container.setLayoutData(new GridData(GridData.FILL_BOTH));

        setTitle("Agency");
        setMessage("Metadata about the \"agency\" creating the current profile.\n" +
                "An agency may be a person or an organisation.");


        // Labels sit at x 10 and fields at x 100, with rows 25 pixels apart (fields at y 10, 35,
        // 60 and 85); the mnemonics I, N, U and H are all distinct.
        final Label label_identifier = new Label(container, SWT.NONE);
        label_identifier.setBounds(10, 15, 85, 15);
        label_identifier.setText("&Identifier:");

        final Label label_name = new Label(container, SWT.NONE);
        label_name.setBounds(10, 37, 85, 15);
        label_name.setText("&Name:");

        final Label label_url = new Label(container, SWT.NONE);
        label_url.setBounds(10, 62, 85, 15);
        label_url.setText("&URL:");


        text_identifier = new Text(container, SWT.BORDER);
        text_identifier.setBounds(100, 10, 355, 20);
      

        text_name = new Text(container, SWT.BORDER);
        text_name.setBounds(100, 35, 355, 20);


        text_url = new Text(container, SWT.BORDER);
        text_url.setBounds(100, 60, 355, 20);
        // A label's mnemonic goes to the control after it among the children, so each field
        // is placed right after its label.
        text_identifier.moveBelow(label_identifier);
        text_name.moveBelow(label_name);
        text_url.moveBelow(label_url);
      

        final CLabel help_identifier = new CLabel(container, SWT.NONE);
        help_identifier.setToolTipText("A URI that is prepended to generated URIs");
        // On the first call agencyClass is null, so the class is looked up by name and stored;
        // each later icon reuses the stored class.
        help_identifier.setImage(ResourceManager.getImage(agencyClass == null ? (agencyClass = Agency.classForName("org.jalrirex.iemsr.dialogs.Agency")) : agencyClass,
                        "/icons/etool16/help_contents.gif"));
        help_identifier.setBounds(460, 7, 25, 25);

        final CLabel help_name = new CLabel(container, SWT.NONE);
        help_name.setImage(ResourceManager.getImage(agencyClass == null ? (agencyClass = Agency.classForName("org.jalrirex.iemsr.dialogs.Agency")) : agencyClass,
                        "/icons/etool16/help_contents.gif"));
        help_name.setBounds(460, 32, 25, 25);
        help_name.setToolTipText("Name or title of agency");

        final CLabel help_url = new CLabel(container, SWT.NONE);
        help_url.setImage(ResourceManager.getImage(agencyClass == null ? (agencyClass = Agency.classForName("org.jalrirex.iemsr.dialogs.Agency")) : agencyClass,
                        "/icons/etool16/help_contents.gif"));
        help_url.setBounds(460, 57, 25, 25);
        help_url.setToolTipText("Web page providing more information\nabout the agency.  e.g. a homepage");

        final Label label_homepage = new Label(container, SWT.NONE);
        label_homepage.setBounds(10, 88, 85, 15);
        label_homepage.setText("&Home Page:");

        // Created directly after the Home Page label, so that label's mnemonic already reaches
        // this field without a moveBelow call.
        text_url_1 = new Text(container, SWT.BORDER);
        text_url_1.setBounds(100, 85, 355, 20);
       

        final CLabel help_homepage = new CLabel(container, SWT.NONE);
        help_homepage.setImage(ResourceManager.getImage(agencyClass == null ? (agencyClass = Agency.classForName("org.jalrirex.iemsr.dialogs.Agency")) : agencyClass,
                        "/icons/etool16/help_contents.gif"));
        help_homepage.setBounds(460, 83, 25, 25);
        help_homepage.setToolTipText("Human-readable homepage");

        return area;
    }

    
    
    protected void createButtonsForButtonBar(Composite parent) {

        // OK is the default button, so pressing Enter in a field triggers it.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID,IDialogConstants.CANCEL_LABEL, false);

    }

    
    
    protected Point getInitialSize() {
        return new Point(500, 260);
    }

    
    
    protected void configureShell(Shell newShell) {

        super.configureShell(newShell);
        // Sets the window's title bar text, which differs from the "Agency" title shown in the
        // title area.
        newShell.setText("Settings");
    }

    


    /**
     * Internal method which is called to load classes as lazily as possible
     */
    static Class classForName(String className) {
        // Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
        // lookup can sit inside an expression without a try block.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
