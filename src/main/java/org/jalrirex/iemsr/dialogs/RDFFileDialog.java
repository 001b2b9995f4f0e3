/*
 * Wraps an SWT FileDialog on the application shell with filters for RDF files and for all files. A
 * FileDialogStore, if given, supplies the starting folder and file name. open shows the dialog and
 * returns the chosen path; getFileName and getFilterPath then read the selection back.
 */
package org.jalrirex.iemsr.dialogs;

import org.eclipse.swt.widgets.FileDialog;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.settings.Trans;

public class RDFFileDialog {
    public FileDialogStore fileDialogStore;
    private FileDialog fileDialog;

    public RDFFileDialog(FileDialogStore fileDialogStore, int mode) {
        super();
        // mode is passed on as the SWT style, for example SWT.OPEN or SWT.SAVE.
        fileDialog = new FileDialog(Client.getClient().getApplicationShell(),mode);
        fileDialog.setFilterExtensions(new String [] {"*.rdf;", "*.*"});
        fileDialog.setFilterNames(new String [] {Trans.getString("Main.File.Dialog.Option.RDF.File") + " (*"+".rdf"+")",Trans.getString("Main.File.Dialog.Option.All.Files")+" (*.*)"});
        // With a null store the dialog opens with SWT's default folder and no file name.
        if(fileDialogStore != null){
            fileDialog.setFilterPath(fileDialogStore.getFilterPath());
            fileDialog.setFileName(fileDialogStore.getFileName());
        }
    }

	public String open() {
		return fileDialog.open();
	}

	public String getFileName() {
		return fileDialog.getFileName();
	}

	public String getFilterPath() {
		return fileDialog.getFilterPath();
	}

	public void setText(String string) {
		fileDialog.setText(string);
	}

}
