/*
 * Lets the user pick an RDF file and loads it into the client under a busy cursor. When a
 * FileDialogStore is set, the chosen file name and folder are stored in it. loadStatus is set true
 * before loading, and the load runnable sets it false if Client.load reports failure.
 */
package org.jalrirex.iemsr.actions;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.dialogs.FileDialogStore;
import org.jalrirex.iemsr.dialogs.RDFFileDialog;

/**
 * Action for the "Open" menu item.
 */
public class OpenAction extends Action {
    
    /**
     * Optional; while null, the dialog choices are not remembered.
     */
    private FileDialogStore fileDialogStore = null;
    private boolean loadStatus;
    
    public void run() {
        RDFFileDialog openDialog = new RDFFileDialog(fileDialogStore, SWT.OPEN);
        
        // Open Dialog and save result of user selection
        openDialog.open();
        
        String name = openDialog.getFileName();
        if (fileDialogStore != null) {
            fileDialogStore.setFileName(openDialog.getFileName());
            fileDialogStore.setFilterPath(openDialog.getFilterPath());
        }
        
        if (name.equals("")) {
            return;
        }
          
        // The full path is rebuilt from the dialog's folder and file name rather than taken from a
        // single return value.
        final File path = new File(openDialog.getFilterPath(), openDialog.getFileName());
        setLoadStatus(true);

        // BusyIndicator.showWhile runs the runnable on the calling UI thread and returns only when
        // it finishes, so loadStatus is final by the next statement.
        BusyIndicator.showWhile(Client.getClient().getApplicationShell().getDisplay(),
            new Runnable() {
                public void run() {
                    if (!Client.getClient().load(path)) {
                        setLoadStatus(false);
                    }
                }
            });
        
        // Success - do nothing
        if (loadStatus) {}
            
    }
    
    
    /**
     * Updates load status
     * 
     * @param status
     */
    private void setLoadStatus(boolean status) {
        this.loadStatus = status;

    }

    /**
     * Sets the store whose file name and folder the dialog uses and updates on each run.
     */
    public void setFileDialogStore(FileDialogStore fileDialogStore) {
        this.fileDialogStore = fileDialogStore;
    }
}
