/*
 * Lets the user pick a DC or LOM default edit mode with two radio buttons. A caller may call
 * setDefaultMode before opening to preselect a button, and createDialogArea reads that value.
 * Pressing OK writes the chosen button back into defaultMode, which the caller reads with
 * getDefaultMode after the dialog closes. Cancel leaves it unchanged.
 */
package org.jalrirex.iemsr.dialogs;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.jalrirex.iemsr.Client;

/**
  * Dialog to manage preferences for this application.
  * These aren't metadata elements.
  */

  public class PreferencesDialog extends TitleAreaDialog {
  	/**
  	 * Starts as Client.MODELTYPE_LOM, so the LOM button is preselected unless setDefaultMode runs
  	 * before the dialog opens.
  	 */
  	private int defaultMode = Client.MODELTYPE_LOM;
  	private Button button_DC;
  	private Button button_LOM;

  	public PreferencesDialog(Shell parentShell) {
  		super(parentShell);
  	}

  	public PreferencesDialog () {
  		this(Client.getClient().getApplicationShell());
  	}

  	protected Control createDialogArea(Composite parent) {
  		Composite area = (Composite) super.createDialogArea(parent);
  		Composite container = new Composite(area, SWT.NONE);
  		container.setLayoutData(new GridData(GridData.FILL_BOTH));

      Group group = new Group (container, SWT.NONE);
      group.setText ("Default edit mode");
      group.setBounds (5, 5, 485, 74);

      // Both radio buttons share one Group parent, so SWT keeps at most one of them selected.
      button_DC = new Button (group, SWT.RADIO);
      button_DC.setBounds (11, 16, 149, 30);
      button_DC.setText ("&DC application profile");

      button_LOM = new Button (group, SWT.RADIO);
      button_LOM.setBounds (11, 39, 175, 30);
      button_LOM.setText ("&LOM application profile");
      
  		setTitle("Preferences");
  		setMessage("Personal preferences for the behaviour of this application.\nYour preferences are stored and restored when you next start this program.");

  		// 0 = DC mode, 1 = LOM mode
  		switch (getDefaultMode()) {
  			// A mode that matches neither case leaves both buttons unselected.
  			case Client.MODELTYPE_DC: button_DC.setSelection(true); break;
  			case Client.MODELTYPE_LOM: button_LOM.setSelection(true); break;
  		}
  		return area;
  	}

  	protected void createButtonsForButtonBar(Composite parent) {
  		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
  		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
  	}

  	protected Point getInitialSize() {
  		return new Point(500, 375);
  	}

  	protected void configureShell(Shell newShell) {
  		super.configureShell(newShell);
  		// The window caption reads Settings, while the banner title set in createDialogArea reads
  		// Preferences.
  		newShell.setText("Settings");
  	}

  	public int getDefaultMode() { return defaultMode; }
  	public void setDefaultMode(int defaultMode) { this.defaultMode = defaultMode; }

  	protected void buttonPressed (int buttonId) {
  		if (buttonId == IDialogConstants.OK_ID) {
  			// The selection is read before super.buttonPressed, because for OK that call closes
  			// the dialog and disposes the buttons. If neither button is selected, defaultMode
  			// keeps its old value.
  			if (button_DC.getSelection()) setDefaultMode (0);
  			else if (button_LOM.getSelection()) setDefaultMode (1);
  		}
  		super.buttonPressed(buttonId);
  	}
  }
