/*
 * Builds a JFace title-area dialog for entering agency metadata: identifier, name, URL and home
 * page. createDialogArea places four labelled text fields, each with a help icon that shows a
 * tooltip, at fixed pixel positions on one composite. The button bar offers OK and Cancel, and the
 * window opens at a fixed size with its own shell title.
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
 * Agency dialog
 */
public class Agency extends TitleAreaDialog {
    
    /**
     * Input beside the "Home Page" label; text_url is the one beside "URL". All four fields are
     * assigned only in createDialogArea, so they stay null until the dialog area has been created.
     */
    private Text text_url_1;
    private Text text_url;
    private Text text_name;
    private Text text_identifier;
    
    public Agency(Shell parentShell) {
        super(parentShell);
    }
    
    /**
     * Delegates with the shell returned by Client.getApplicationShell() as the parent.
     */
    public Agency() {
        this(Client.getApplicationShell());
    }
    
    @Override
    protected Control createDialogArea(Composite parent) {          
        
        // call the method in the superclass to create back of area
        Composite container = (Composite) super.createDialogArea(parent);
        
        // The composite has no layout of its own, so every child below is placed with setBounds
        // rather than laid out.
        Composite composite_agency = new Composite(container, SWT.NONE);
        composite_agency.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        // Title and message appear in the banner area, separate from the window title set in
        // configureShell.
        setTitle("Agency");
        setMessage("Metadata about the \"agency\" creating the current profile.\n" +
        "An agency may be a person or an organisation.");
        
        // identifier
        Label label_identifier = new Label(composite_agency, SWT.NONE);
        label_identifier.setBounds(10, 15, 85, 15);
        // The "&" marks the mnemonic character of the label text.
        label_identifier.setText("&Identifier:");
        
        // name
        Label label_name = new Label(composite_agency, SWT.NONE);
        label_name.setBounds(10, 37, 85, 15);
        label_name.setText("&Name:");
        
        // url
        Label label_url = new Label(composite_agency, SWT.NONE);
        label_url.setBounds(10, 62, 85, 15);
        label_url.setText("&URL:");
        
        // Rows sit at y 10, 35, 60 and 85, with text fields 355 wide at x 100 and help icons at x
        // 460; labels sit about 5 pixels lower to line up with the text.
        text_identifier = new Text(composite_agency, SWT.BORDER);
        text_identifier.setBounds(100, 10, 355, 20);
        
        text_name = new Text(composite_agency, SWT.BORDER);
        text_name.setBounds(100, 35, 355, 20);
        
        text_url = new Text(composite_agency, SWT.BORDER);
        text_url.setBounds(100, 60, 355, 20);
        
        CLabel help_identifier = new CLabel(composite_agency, SWT.NONE);
        help_identifier.setToolTipText("A URI that is prepended to generated URIs");
        // ResourceManager loads the icon from the classpath relative to Agency.
        help_identifier.setImage(ResourceManager.getImage(Agency.class, "/icons/etool16/help_contents.gif"));
        help_identifier.setBounds(460, 7, 25, 25);
        
        CLabel help_name = new CLabel(composite_agency, SWT.NONE);
        help_name.setImage(ResourceManager.getImage(Agency.class, "/icons/etool16/help_contents.gif"));
        help_name.setBounds(460, 32, 25, 25);
        help_name.setToolTipText("Name or title of agency");
        
        CLabel help_url = new CLabel(composite_agency, SWT.NONE);
        help_url.setImage(ResourceManager.getImage(Agency.class, "/icons/etool16/help_contents.gif"));
        help_url.setBounds(460, 57, 25, 25);
        help_url.setToolTipText("Web page providing more information\n" +
                "about the agency.  e.g. a homepage");
        
        // home page
        Label label_homepage = new Label(composite_agency, SWT.NONE);
        label_homepage.setBounds(10, 88, 85, 15);
        label_homepage.setText("&Home Page:");
        
        text_url_1 = new Text(composite_agency, SWT.BORDER);
        text_url_1.setBounds(100, 85, 355, 20);
        
        CLabel help_homepage = new CLabel(composite_agency, SWT.NONE);
        help_homepage.setImage(ResourceManager.getImage(Agency.class, "/icons/etool16/help_contents.gif"));
        help_homepage.setBounds(460, 83, 25, 25);
        help_homepage.setToolTipText("Human-readable homepage");
        
        return container;
    }
 
   // OK and Cancel buttons
    protected void createButtonsForButtonBar(Composite parent) {
        
        // Passing true makes OK the default button, so Enter in a field selects it.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }
    
    @Override
    protected Point getInitialSize() {
        // The 500-pixel width leaves room for the help icons, which end at x 485.
        return new Point(500, 260);
    }
    
    protected void configureShell(Shell newShell) {
        
        // super.configureShell runs first; setText then replaces the shell title with "Settings",
        // while the banner still reads "Agency".
        super.configureShell(newShell);
        
        // title of dialog
        newShell.setText("Settings");
    }
}
