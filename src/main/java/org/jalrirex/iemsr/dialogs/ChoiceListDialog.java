/*
 * Offers a list of strings as a vertical column of push buttons in a title-area dialog and reports
 * the user's pick through the dialog's return code. setChoices must be called before the dialog
 * opens, because createDialogArea reads the array's length and a null array throws a
 * NullPointerException. setTitle and setMessage only store text; createContents pushes it, or
 * translated defaults, into the title area. Pressing choice button i makes open() return i. Cancel
 * and closing the shell both return -1.
 */
package org.jalrirex.iemsr.dialogs;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jalrirex.iemsr.settings.Trans;

public class ChoiceListDialog extends TitleAreaDialog {
    
    /**
     * Button labels in display order; a label's position in this array is the return code for that
     * choice.
     */
    private String[] choices = null;
    private Button[] buttons = null;
    private static Logger log = Logger.getLogger(ChoiceListDialog.class);
    private int choiceID = -1;
    private String title = null;
    private String message = null;
    
    public ChoiceListDialog(Shell parentShell) {
        super(parentShell);
    }
    
    public void setChoices(String[] c) {
        choices = c;
    }
    
    /**
     * Overrides the TitleAreaDialog setter and only stores the text, so a call made after the
     * dialog's contents exist has no visible effect.
     */
    public void setMessage(String m) {
        message = m;
    }
    
    public void setTitle(String t) {
        title = t;
    }
    
    public void setIconedChoses() {
        
    }
    
    protected Control createContents(Composite parent) {
        // The title area is created inside super.createContents, so the title and message can only
        // be applied after this call, and only through the super setters, since the local ones
        // just store fields.
        Control contents = super.createContents(parent);
        
        if (title != null) {
            super.setTitle(title);
        } else {
            super.setTitle(Trans.getString("Choice.List.Dialog.Default.Title"));
        }
        
        if (message != null) {
            super.setMessage(message);
        } else {
            super.setMessage(Trans.getString("Choice.List.Dialog.Default.Message"));
        }
        
        return contents;
    }
    
    protected Control createDialogArea(Composite parent) {
        super.createDialogArea(parent);                
        Composite composite = new Composite(parent, SWT.NONE);
        GridData gd_composite = new GridData(GridData.FILL_BOTH);
        gd_composite.horizontalSpan = 1;
        composite.setLayoutData(gd_composite);
        // A vertical FillLayout stacks the buttons in one column and gives them equal heights.
        composite.setLayout(new FillLayout(SWT.VERTICAL));    
        
        buttons = new Button[choices.length];
        for (int i = 0; i < choices.length; ++i) {
            buttons[i] = new Button(composite, SWT.PUSH);
            buttons[i].setText(choices[i]);
            buttons[i].setAlignment(SWT.LEFT);
            // The listener captures a final copy of the loop index, so each button reports its own
            // position: the third button returns 2.
            final int iFinal = i;
            buttons[i].addSelectionListener( new SelectionAdapter() {
                public void widgetSelected( SelectionEvent event ) {
                    log.debug("User choice " + iFinal + " selected with event " + event);
                    // The return code is set before close() because open() hands this value back
                    // to the caller after the window closes.
                    ChoiceListDialog.this.setReturnCode(iFinal);
                    ChoiceListDialog.this.close();
                }
            });
        }        
                
        return composite;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    protected void createButtonsForButtonBar(Composite parent) {
        // Create Cancel button only
        createButton(parent, IDialogConstants.CANCEL_ID, Trans.getString("Choice.List.Dialog.Button.Cancel.Label"), false);
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
     */
    protected void buttonPressed(int buttonId) {        
        // Every button-bar press comes here. The bar holds only Cancel, and -1 cannot be confused
        // with any choice index.
        setReturnCode(-1);
        close();
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.window.Window#handleShellCloseEvent()
     */
    protected void handleShellCloseEvent() {
        // Closing the window also returns -1, rather than the JFace CANCEL code, so callers test a
        // single value for "no choice".
        setReturnCode(-1);
        close();
    }
    
}
