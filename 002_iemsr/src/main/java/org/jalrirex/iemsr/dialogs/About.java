/*
 * Builds a small JFace dialog that shows a fixed block of project text on a list-coloured panel,
 * with one OK button to dismiss it. JFace calls configureShell, createDialogArea,
 * createButtonsForButtonBar and getInitialSize itself while creating the window, so a caller only
 * constructs the dialog and opens it.
 */
package org.jalrirex.iemsr.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jalrirex.iemsr.Client;

/**
 * This dialog displays an information message about the IEMSR client.
 */
public class About extends Dialog {

    public About(Shell parentShell) {
        super(parentShell);
    }

    /**
     * Relies on Client.getClient() returning a client whose application shell becomes the dialog's
     * parent.
     */
    public About() {
        this(Client.getClient().getApplicationShell());
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent) {
        // The superclass area uses a GridLayout; switching it to a FormLayout lets the inner panel
        // be pinned to the container's edges.
        Composite container = (Composite)super.createDialogArea(parent);
        container.setLayout(new FormLayout());
        
        final Composite composite = new Composite(container, SWT.NONE);
        final FormData fd_composite = new FormData();
        // Each attachment is a percentage plus a pixel offset: the bottom at 100% minus 13 sits 13
        // pixels above the bottom edge, the top at 0% plus 5 sits 5 pixels below the top, and left
        // and right are inset 5 pixels the same way.
        fd_composite.bottom = new FormAttachment(100, -13);
        fd_composite.top = new FormAttachment(0, 5);
        fd_composite.right = new FormAttachment(100, -5);
        fd_composite.left = new FormAttachment(0, 5);
        composite.setLayoutData(fd_composite);
        composite.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        composite.setLayout(new GridLayout());
        
        final Label label =
            new Label(composite, SWT.WRAP);
        // Matching the panel's background keeps the label from showing as a differently coloured
        // box.
        label.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        final String content =
            "JISC IIE\n" +
            "Metadata Schema Registry Project (IEMSR)\n" +
            "http://www.registry-project.example/projects/iemsr/\n" +
            "Metadata Schema Creation Client\n" +
            "Copyright 2003-2005 Example University and Sample University\n";
        label.setText(content);
        return container;
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    protected void createButtonsForButtonBar(Composite parent) {
        // Passing true makes OK the default button, so Enter also dismisses the dialog.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
            true);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("About IEMSR");
    }
    
    protected Point getInitialSize() {
        // A fixed 400 by 255 pixel size is used instead of one computed from the content.
        return new Point(400, 255);
    }
}
