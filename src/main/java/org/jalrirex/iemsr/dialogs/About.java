package org.jalrirex.iemsr.dialogs;

import com.swtdesigner.ResourceManager;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jalrirex.iemsr.BrowserControl;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.settings.Trans;

/**
 * This class implements a About dialog for the application.
 */
public class About extends Dialog {
    
    /**
     * Constructor which takes the parent shell
     * @param parent    the parent shell
     */
    public About(Shell parent) {
        super(parent);
    }
    
    /** 
     * Constructor - finds parent shell from Client instance
     */
    public About() {
        // Needs Client.getClient() to already return a client whose application shell exists when
        // this dialog is built.
        this(Client.getClient().getApplicationShell());
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent) {
        Composite container = (Composite) super.createDialogArea(parent);
        // Replacing the container's layout with a FormLayout is what lets the FormData attachments
        // below take effect.
        container.setLayout(new FormLayout());
        
        // create the border around the image and text        
       
        Composite composite = new Composite(container, SWT.NONE);
        FormData fd_composite = new FormData();
        // The frame keeps 5 pixels from the top, left and right edges; here a numerator of 100
        // with offset -13 puts its bottom 13 pixels above the container's bottom edge.
        fd_composite.bottom = new FormAttachment(100, -13);
        fd_composite.top = new FormAttachment(0, 5);
        fd_composite.right = new FormAttachment(100, -5);
        fd_composite.left = new FormAttachment(0, 5);
        composite.setLayoutData(fd_composite);
        // The list background makes the framed area stand out from the dialog; the link label is
        // given the same colour so it blends into the frame.
        composite.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        
        GridLayout borderLayout = new GridLayout();
        composite.setLayout(borderLayout);
        
        // create the icon image        
        
        Label iconLabel = new Label(composite, 5);   
        iconLabel.setImage(ResourceManager.getImage(EditPropertiesDialog.class, "/icons/logo/about_iemsr.png"));
        iconLabel.setAlignment(SWT.CENTER);  
        
        // add text label
               
        Link label = new Link(composite, SWT.WRAP);
        label.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        label.setText(Trans.getString("About.Main.Text") + "\n" + "<A HREF=\"http://www.registry-project.example/\">http://www.registry-project.example/</A> \nCopyright 2009 \nNorthgate Institute and Westbrook College");
        label.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                // For a Link, the selection event's text is the clicked anchor's HREF value, so
                // the browser gets the address rather than the visible wording.
                BrowserControl.displayURL(event.text);
            }
        });
        return container;
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    protected void createButtonsForButtonBar(Composite parent) {
        // OK is the default button, so pressing Enter closes the box.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(Trans.getString("About.Title"));
    }
    
}
