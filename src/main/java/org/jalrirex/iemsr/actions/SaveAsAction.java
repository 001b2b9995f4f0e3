package org.jalrirex.iemsr.actions;

import java.io.File;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.dialogs.FileDialogStore;
import org.jalrirex.iemsr.dialogs.RDFFileDialog;
import org.jalrirex.iemsr.model.SaveFailedException;
import org.jalrirex.iemsr.settings.Trans;

/**
 * Action for the "Save As..." menu item.
 */
public class SaveAsAction extends Action {
    
    private static Logger log = Logger.getLogger(SaveAsAction.class);
    private FileDialogStore fileDialogStore;

    public void run() {
        final Shell shell = Client.getClient().getApplicationShell();
        RDFFileDialog dialog = new RDFFileDialog(fileDialogStore, SWT.SAVE);
        dialog.setText(Trans.getString("Save.As.Dialog.Title"));

        String name = dialog.open();
        // A null name ends the action before the file dialog store is updated. An empty name ends
        // it just after.
        if (name == null) {
            return;
        }

        if (fileDialogStore != null) {
            fileDialogStore.setFileName(dialog.getFileName());
            fileDialogStore.setFilterPath(dialog.getFilterPath());
        }

        log.debug("Got name '" + name + "' to save to");

        if (name.equals("")) {
            return;
        }

        // Allows user to put no .rdf suffix

        // Just in case:
        int index = name.indexOf("..rdf");
        // Cuts everything from the first "..rdf" on, e.g. "a..rdf" becomes "a", which then gets
        // ".rdf" added below.
        if (index >= 0) {
            log.debug("Removing extra ..rdf from name");
            name = name.substring(0, index);
            log.debug("name now " + name);
        }

        index = name.lastIndexOf(".rdf");
        // The suffix is added unless the last ".rdf" ends the name. "x.rdf" (index 1, length 5)
        // is kept, "x" becomes "x.rdf", and "x.rdf.old" (index 1, length 9) becomes
        // "x.rdf.old.rdf".
        if (index != name.length() - 4) {
            log.debug("Need to add a .rdf suffix to '" + name + "'");
            // Don't have a ".rdf" as the four bytes at the end of the
            // name
            name += ".rdf";
        }

        final File file = new File(name);

        // Replacing an existing file needs an explicit Yes; any other answer ends without saving.
        if (file.exists()) {
            // Ask before replacing an existing file
            MessageBox box = new MessageBox(shell, SWT.YES | SWT.NO
                    | SWT.ICON_WARNING);
            box.setText(Trans.getString("Save.As.Dialog.Replace.Dialog.Title"));
            box.setMessage(Trans
                    .getString("Save.As.Dialog.Replace.Dialog.Message.Prefix")
                    + " '"
                    + file.getName()
                    + "' "
                    + Trans
                            .getString("Save.As.Dialog.Replace.Dialog.Message.Suffix"));
            int button = box.open();
            if (button != SWT.YES) {
                return;
            }
        }

        log.debug("Got file " + file + " to save to");
        try {
            // saveAs writes the model even when it is unchanged, and makes the file its source.
            Client.getClient().getModel().saveAs(file);
        } catch (SaveFailedException x) {
            log.error("Save as failed", x);
            MessageDialog.openError(shell, Trans.getString("Main.Save.File.Error.Dialog.Title"),
                    Trans.getString("Main.Save.File.Error.Dialog.Prefix") + " " + file);
        }
    }

    public void setFileDialogStore(FileDialogStore fileDialogStore) {
        this.fileDialogStore = fileDialogStore;
    }
}
