package org.jalrirex.iemsr.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.jalrirex.iemsr.Client;

public class ExitAction extends Action {

	ApplicationWindow window;
	
	public ExitAction(ApplicationWindow w) {
		window = w;
	}
	
	public void run() {
		Client client = Client.getClient();
		
		if (client.isChanged()) {

			Shell shell = client.getApplicationShell();
	 		MessageBox box = new MessageBox(shell, SWT.YES | SWT.NO | SWT.CANCEL | SWT.ICON_QUESTION);
	 		box.setText("Exit");
	 		box.setMessage("Save changes before exiting?");
	 		
			// If yes, save file first...
			int result = box.open();	  
		
			// YES saves and then exits, and NO exits without saving. CANCEL, and a save that
			// failed or was cancelled, return before preferences are saved or the window is
			// closed.
			switch (result) {
			case SWT.YES:
				SaveAction a = new SaveAction();
				a.run();
				if (client.isChanged()) {
					return;
				}
				break;
			case SWT.NO:
				break;
			case SWT.CANCEL:
				return;
			}		
		}  
		// Save preferences
		client.getPreferences().save();
		window.close();
	}
}
