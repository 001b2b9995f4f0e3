/*
 * Shows a title-area dialog with one push button per choice string and closes as soon as a button
 * is clicked, leaving the clicked choice's index as the return code. setChoices must be called
 * before the dialog is created, because createDialogArea sizes its buttons from that array.
 * setTitle and setMessage are optional and only take effect in createContents, with fixed defaults
 * when left null. Pressing Cancel sets the return code to -1 instead.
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

/**
 * <p>
 * Certain dialog boxes in IEMSR are used merely to select between
 * alternatives.
 * </p>
 *
 * */
public class ChoiceListDialog extends TitleAreaDialog {

    static Logger log =
        Logger.getLogger(ChoiceListDialog.class);
   private String[] choices;
   private Button[] buttons;
   private int choiceID;
   /**
    * These are kept here and applied in createContents, after the superclass has built the title
    * area they are shown in.
    */
   private String title = null, message = null;
   
    public ChoiceListDialog(Shell shell) {
        super(shell);
        choices = null;
        choiceID = -1;
    }
    
    public void setChoices(String[] choices) {
        this.choices = choices;
    }
    
    /**
     * Overrides the inherited setter so that it only stores the text; createContents forwards it
     * with super.setMessage.
     */
    public void setMessage(String message) {
        this.message = message;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    
    protected Control createContents(Composite parent) {
        // The superclass builds the title area and dialog area first, so the stored title and
        // message are set on widgets that already exist.
        Control contents = super.createContents(parent);
        if(title != null) {
            super.setTitle(title);
        }
        else {
            super.setTitle("Select choice");
        }
        if(message!= null) {
            super.setMessage(message);
        }
        else {
            super.setMessage("Please choose from the following " +
                   "alternatives:");
        }
        return contents;
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent) {
        super.createDialogArea(parent);
        
        // the composite holds one button per choice, stacked vertically
        Composite composite = new Composite(parent, SWT.NONE);
        GridData data = new GridData(GridData.FILL_BOTH);
        data.horizontalSpan = 1;
        composite.setLayoutData(data);
        composite.setLayout (new FillLayout(SWT.VERTICAL));
        // choices starts null, so skipping setChoices ends in a NullPointerException here; an
        // empty array leaves only the Cancel button.
        buttons = new Button[choices.length];
        for(int i = 0 ; i < choices.length; i++) {
            buttons[i] = new Button(composite,SWT.PUSH);
            buttons[i].setText(choices[i]);
            buttons[i].setAlignment(SWT.LEFT);
            // Use an anonymous inner class to enable the selection
            // events to be associated with the correct choice
            final int choiceIndex = i;
            buttons[i].addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event) {
                    log.debug("User choice " + choiceIndex +
                            " selected with event " + event);
                    // For choices {"A", "B", "C"}, clicking B sets return code 1 and closes the
                    // dialog, so open() returns 1.
                    setReturnCode(choiceIndex);
                    close();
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
        // No OK button is needed; a cancel button lets the user
        // "escape" the choice.
        createButton(parent, IDialogConstants.CANCEL_ID,
            IDialogConstants.CANCEL_LABEL, false);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
     */
    protected void buttonPressed(int buttonId) {
        // Cancel is the only button-bar button, and -1 lies below every valid index, since indices
        // start at 0.
        setReturnCode(-1);
        close();
    }
   
}
