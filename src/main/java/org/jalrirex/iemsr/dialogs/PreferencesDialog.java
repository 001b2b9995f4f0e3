/*
 * Shows a settings dialog with a registry endpoint text box, an interface-language combo filled
 * with the supported locales, and two radio buttons for the default edit mode. createDialogArea
 * reads the current values from the client preferences and from the defaultMode field, which a
 * caller may set with setDefaultMode before opening. On OK, buttonPressed copies them back; the
 * mode is kept only in defaultMode, for the caller to read with getDefaultMode. The locale is
 * written only when the combo text differs from the current one, and an information box then tells
 * the user.
 */
package org.jalrirex.iemsr.dialogs;

import java.util.Locale;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.settings.Trans;

/**
 * Edits the registry endpoint URL, the interface locale and the default edit mode. Values go to
 * the client preferences only when OK is pressed.
 */
public class PreferencesDialog extends TitleAreaDialog {
    /**
     * Starts in DC mode; a value set before opening decides which radio starts selected, and OK
     * replaces it with the selected radio.
     */
    private int defaultMode = Client.MODELTYPE_DC;
    private Text endpointTxt;
    private Button button_LOM;
    private Button button_DC;
    private Combo interfaceLngTxt;
    /**
     * @param parentShell
     */
    public PreferencesDialog(Shell parentShell) {
        super(parentShell);
    }

    public PreferencesDialog() {
        // Uses the main application window from Client.getClient() as parent.
        this(Client.getClient().getApplicationShell());
    }
    protected Control createDialogArea(Composite parent) {
        Composite  area = (Composite)super.createDialogArea(parent);
        
        // The container spans three columns of the parent's grid and uses its own two-column grid,
        // labels on the left and controls on the right.
        Composite container = new Composite(area, SWT.NONE);
	    setMessage(Trans.getString("Settings.Dialog.Message"));
	    GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
	    data.horizontalSpan = 3;
	    container.setLayoutData(data);
	    GridLayout layout = new GridLayout();
	    layout.numColumns = 2;
	    layout.makeColumnsEqualWidth = false;
	    container.setLayout(layout);


	    Label endpointLbl = new Label(container, SWT.NONE);
	    endpointLbl.setText(Trans.getString("Settings.Dialog.Registry.End.Point.URL.Label"));
	    // Labels grab spare width and align right, so each one sits against its control.
	    GridData label_data = new GridData(SWT.RIGHT, SWT.CENTER, true, false);
	    endpointLbl.setLayoutData(label_data);

	    endpointTxt = new Text(container, SWT.BORDER);
	    // SWT rejects a null string in setText, so the stored URL must be non-null.
	    endpointTxt.setText(Client.getClient().getPreferences().getRegistryEndPointURL());
	    GridData text_data = new GridData(SWT.FILL, SWT.FILL, true, false);
	    endpointTxt.setLayoutData(text_data);
	    
	    Label interfaceLngLbl = new Label(container, SWT.NONE);
	    interfaceLngLbl.setText(Trans.getString("Settings.Dialog.Interface.Language.Label"));
	    GridData interfaceLngLbl_data = new GridData(SWT.RIGHT, SWT.CENTER, true, false);
	    interfaceLngLbl.setLayoutData(interfaceLngLbl_data);

	    // The combo is editable (no READ_ONLY style): its text starts as the current locale's
	    // toString, and the user may pick a listed locale or type any string, which OK passes on
	    // as typed.
	    interfaceLngTxt = new Combo(container, SWT.BORDER);
	    interfaceLngTxt.setText(Client.getClient().getPreferences().getCurrentLocale().toString());
	    GridData interfaceLngTxt_data = new GridData(SWT.FILL, SWT.FILL, true, false);
	    interfaceLngTxt.setLayoutData(interfaceLngTxt_data);
	    Locale[] locales = Client.getClient().getPreferences().getSupportedLocales();
	    // Entries use Locale.toString, such as "en_GB", the same form compared on OK.
	    for(int i = 0; i < locales.length; i ++)
	        interfaceLngTxt.add(locales[i].toString());

	    // The default edit mode: 0 = DC mode, 1 = LOM mode
	    Group modeGroup = new Group(container, SWT.NONE);
	    modeGroup.setText(Trans.getString("Settings.Dialog.Default.Mode.Label"));
	    GridData modeGroup_data = new GridData(SWT.FILL, SWT.FILL, true, false);
	    // Spanning both columns puts the mode group on its own full-width row.
	    modeGroup_data.horizontalSpan = 2;
	    modeGroup.setLayoutData(modeGroup_data);
	    modeGroup.setLayout(new GridLayout());
	    button_DC = new Button(modeGroup, SWT.RADIO);
	    button_DC.setText(Trans.getString("Settings.Dialog.Default.Mode.DC"));
	    button_LOM = new Button(modeGroup, SWT.RADIO);
	    button_LOM.setText(Trans.getString("Settings.Dialog.Default.Mode.LOM"));
	    // If defaultMode matches neither constant, no radio starts selected, and OK then leaves
	    // defaultMode unchanged because neither branch in buttonPressed fires.
	    switch (getDefaultMode()) {
	        case Client.MODELTYPE_DC: button_DC.setSelection(true); break;
	        case Client.MODELTYPE_LOM: button_LOM.setSelection(true); break;
	    }
        return container;
    }
   
    protected void createButtonsForButtonBar(Composite parent) {
        //create OK and Cancel buttons by default
        createButton(parent, IDialogConstants.OK_ID, Trans.getString("Settings.Dialog.Button.Ok.Title"),
                true);
        createButton(parent, IDialogConstants.CANCEL_ID, Trans.getString("Settings.Dialog.Button.Cancel.Title"),
                false);
    }
    
    
	protected Point getInitialSize() {
		return new Point(500, 380);
	}
	
    protected void configureShell(org.eclipse.swt.widgets.Shell newShell) {
        super.configureShell(newShell);
        // Sets the window title bar, separate from the banner message set in createDialogArea.
        newShell.setText(Trans.getString("Settings.Dialog.Title"));
    }
    
    public int getDefaultMode() {
        return defaultMode;
    }
    
    /**
     * @param defaultMode
     */
    public void setDefaultMode(int defaultMode) {
        this.defaultMode = defaultMode;
    }
    
    protected void buttonPressed(int buttonId) {
        // Only OK saves anything; Cancel goes straight to the superclass. In JFace, Dialog.OK and
        // IDialogConstants.OK_ID are both 0, so this matches the OK button created above.
        if(buttonId == Dialog.OK){
            if (button_DC.getSelection()) setDefaultMode(Client.MODELTYPE_DC);
            else if (button_LOM.getSelection()) setDefaultMode(Client.MODELTYPE_LOM);
            Client.getClient().getPreferences().setRegistryEndPointURL(endpointTxt.getText());
            // Compared as strings: if the current locale is en_GB and the combo still reads en_GB,
            // nothing is written and no message appears.
            if(! Client.getClient().getPreferences().getCurrentLocale().toString().equals(interfaceLngTxt.getText())){
                Client.getClient().getPreferences().setCurrentLocale(interfaceLngTxt.getText());
                // The notice is parented on the currently active shell.
                MessageDialog.openInformation(Display.getCurrent().getActiveShell(), 
				        Trans.getString("Settings.Dialog.Interface.Language.Change.Warning.Title"),
				        Trans.getString("Settings.Dialog.Interface.Language.Change.Warning.Message"));
            }
        
        }            
        // Called last because the superclass ends in okPressed or cancelPressed, which close the
        // dialog and dispose the widgets read above.
        super.buttonPressed(buttonId);
    }
}
