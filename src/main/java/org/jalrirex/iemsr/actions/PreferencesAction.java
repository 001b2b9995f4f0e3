/*
 * Edits the default mode preference. The dialog is seeded with the current value, and only on OK
 * is the new value written back and the preferences saved.
 */
package org.jalrirex.iemsr.actions;

import org.eclipse.jface.action.Action;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.dialogs.PreferencesDialog;
import org.jalrirex.iemsr.settings.Preferences;

/**
 * Action for the "Preferences" menu item.
 */
public class PreferencesAction extends Action {
    public void run() {
        PreferencesDialog dialog = new PreferencesDialog();
        Preferences prefs = Client.getClient().getPreferences();
        dialog.setDefaultMode(prefs.getDefaultMode());
        dialog.setBlockOnOpen(true);
        int ret = dialog.open();
        if (ret == PreferencesDialog.OK) {
            prefs.setDefaultMode(dialog.getDefaultMode());
            prefs.save();
        }
        dialog.close();
    }
}
