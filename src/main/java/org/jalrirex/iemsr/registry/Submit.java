/*
 * Collects the current agency and the user-model items it owns, plus pending removals, and sends
 * each one to the registry end point from a background thread while a modal progress dialog
 * reports on it. submit() builds the list, stores a SubmitTask and blocks in the dialog. The first
 * OK click starts the task's thread, and once the task has finished OK closes the dialog. Cancel
 * sets a flag that the worker checks between items, then closes the dialog. The worker posts one
 * form-encoded request per item and passes status, errors and progress to the dialog only through
 * the display thread, skipping updates once the dialog's shell is disposed.
 */
package org.jalrirex.iemsr.registry;

import com.hp.hpl.jena.mem.ModelMem;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.model.Agency;
import org.jalrirex.iemsr.model.ApplicationProfile;
import org.jalrirex.iemsr.model.LOMApplicationProfile;
import org.jalrirex.iemsr.model.MetadataVocabulary;
import org.jalrirex.iemsr.model.ModelItem;
import org.jalrirex.iemsr.model.UserModel;
import org.jalrirex.iemsr.settings.Trans;

//
// Class performing the task of removing and submitting items from/to registry.
//

public class Submit {

    /**
     * Class-wide logger; SubmitTask declares its own logger field, which shadows this one inside
     * the task.
     */
    private static Logger log = Logger.getLogger(Submit.class);

    // model containing all items for the submission
    private UserModel userModel;

    // the submit task
    private SubmitTask task;

    // the thread handling the submit task
    private Thread thread;

    // submit dialog
    private final SubmitDialog dialog;

    // nested class for TitleAreaDialog
    class SubmitDialog extends TitleAreaDialog {

        // number of total steps in the progress bar
        public int progMax;

        /**
         * Created in createDialogArea and createButtonsForButtonBar, then used both by Submit and
         * by SubmitTask's display-thread updates.
         */
        private Button okBtn;
        private Button cancelBtn;
        private ProgressBar prgBar;
        private Label statusLbl;

        /**
         * Both constructors make open() block until the dialog closes and let the user resize the
         * shell; Submit uses the no-argument form, which is parented on the application shell.
         */
        public SubmitDialog(Shell parentShell) {
            super(parentShell);

            setBlockOnOpen(true);
            setShellStyle(getShellStyle() | SWT.RESIZE);
        }

        public SubmitDialog() {
            super(Client.getClient().getApplicationShell());

            setBlockOnOpen(true);
            setShellStyle(getShellStyle() | SWT.RESIZE);
        }

        @Override
        protected Control createDialogArea(Composite parent) {
            // Builds a three-column grid that holds only the status label and the progress bar, so
            // the third column stays empty.
            Composite area = (Composite) super.createDialogArea(parent);

            setTitle(Trans.getString("Submit.Dialog.Title"));

            Composite container = new Composite(area, SWT.NONE);

            GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
            data.horizontalSpan = 2;

            container.setLayoutData(data);

            GridLayout layout = new GridLayout();
            layout.numColumns = 3;
            layout.makeColumnsEqualWidth = false;
            container.setLayout(layout);

            // status label
            statusLbl = new Label(container, SWT.NONE);

            // Initial text asks the user to confirm; SubmitTask replaces it once the worker
            // starts.
            statusLbl.setText(Trans.getString("Submit.Dialog.Message.Confirm.Data.Submit"));

            GridData statusLblGridData = new GridData(SWT.LEFT, SWT.CENTER,
                    true, false);
            statusLblGridData.minimumWidth = 120;

            statusLbl.setLayoutData(statusLblGridData);

            // progress indicator
            prgBar = new ProgressBar(container, SWT.SMOOTH);

            GridData prgGridData = new GridData(SWT.LEFT, SWT.CENTER,
                    true, false);
            prgGridData.minimumWidth = 120;

            prgBar.setLayoutData(prgGridData);
            prgBar.setMinimum(0);
            // progMax must already be set by submit() before open() runs, because the bar's range
            // is fixed here; with 4 pending items the bar runs from 0 to 4.
            prgBar.setMaximum(progMax);

            return area;
        }

        @Override
        protected void createButtonsForButtonBar(Composite parent) {
            okBtn = createButton(parent, IDialogConstants.OK_ID,
                    Trans.getString("Submit.Dialog.Button.Ok.Title"), false);

            // Cancel is made the default button, so pressing Enter before anything starts cancels
            // rather than submits.
            cancelBtn = createButton(parent, IDialogConstants.CANCEL_ID,
                    Trans.getString("Submit.Dialog.Button.Cancel.Title"), true);
        }

        @Override
        public boolean close() {
            // while closing free dialog object
            getShell().dispose();
            // Disposing the shell ends the blocking event loop of open(), which lets the call in
            // submit() return.
            return false;
        }

        // handle cancel click
        @Override
        protected void cancelPressed() {
            // Both button handlers delegate to Submit, which holds the task and thread state.
            buttonCancel();
        }

        // handle ok click
        @Override
        protected void okPressed() {
            buttonOk();
        }

    } // end of class SubmitDialog

    // the user has pressed the cancel button and it should close the dialog
    public void buttonCancel() {

        // Three cases: no thread means the task was never started, so it is simply dropped; a
        // finished task is cleared; a running task only gets its cancel flag, so the item being
        // posted still completes and the worker stops before the next one.
        if (thread == null) {
            task = null;
        } else {
            if (task.hasFinished()) {
                thread = null;
                task = null;
            } else {
                task.userCancelled();
            }
        }
        // Closing disposes the shell, so any updates the worker queues afterwards are skipped by
        // runOnDialog.
        dialog.close();
    }

    // handle the ok button click
    public void buttonOk() {
        // OK acts in steps: with no task it just closes; with a task not yet started it launches
        // the worker; after the worker has finished it clears state and closes. While the worker
        // runs, a click matches no branch.
        if (thread == null && task == null) {
            dialog.close();
        } else if (thread == null && task != null) {
            thread = new Thread(task);
            thread.start();

            // Re-enabled by the worker's enableOkButton when run() ends.
            dialog.okBtn.setEnabled(false);
        } else if (task.hasFinished()) {
            thread = null;
            task = null;
            dialog.close();
        }
    }

    // the constructor
    public Submit(UserModel userModel) {
        this.userModel = userModel;
        // The dialog object is created here, but its widgets appear only when submit() opens it.
        dialog = new SubmitDialog();
    }

    // submitting user data
    public void submit() {

        log.debug("starting submission");

        // The agency goes first, followed by owned application profiles and vocabularies, then
        // every LOM profile.
        List<ModelItem> itemsToSubmit = new ArrayList<ModelItem>();

        // get Agency object for current username - it will be tagged
        Agency thisAgency = userModel.agency();

        log.debug("getting agency");

        // add agency first
        itemsToSubmit.add(thisAgency);

        log.debug("walking through application profiles");

        // now walk through all application profiles collecting
        // those tagged
        Iterator profileIterator = userModel.getApplicationProfiles().iterator();
        while (profileIterator.hasNext()) {
            ApplicationProfile appProfile = (ApplicationProfile) profileIterator.next();

            // Only profiles whose agency equals the current agency are sent, so items of other
            // agencies held in the model are left out.
            if (appProfile.agency().equals(thisAgency)) { // check the tag
                itemsToSubmit.add(appProfile);
            }
        }

        log.debug("walking through metadata vocabulary");

        // vocabulary
        Iterator vocabularyIterator = userModel.getMetadataVocabularies().iterator();
        while (vocabularyIterator.hasNext()) {
            MetadataVocabulary elemSet = (MetadataVocabulary) vocabularyIterator.next();
            if (elemSet.agency().equals(thisAgency)) { // check the tag
                itemsToSubmit.add(elemSet);
            }
        }

        log.debug("walking through LOM app profiles");

        // LOM app profiles
        Iterator lomIterator = userModel.getLOMApplicationProfiles().iterator();
        while (lomIterator.hasNext()) {
            LOMApplicationProfile appProfile =
                    (LOMApplicationProfile) lomIterator.next();
            itemsToSubmit.add(appProfile); // no way to check the tag here
        }

        log.debug("ready to submit");

        // submit items
        if (itemsToSubmit.isEmpty() && userModel.getItemsToRemove().isEmpty()) { // nothing

            log.debug("Nothing to submit");

        } else { // something to submit - dialog is started
            // The worker deletes entries from the removal list it receives here as each removal
            // succeeds.
            task = new SubmitTask(itemsToSubmit, userModel.getItemsToRemove());
            // Total progress steps; for example 3 items to submit and 1 to remove give a bar
            // maximum of 4.
            dialog.progMax = itemsToSubmit.size() + userModel.getItemsToRemove().size();

            log.debug("creating dialog");

            // open() blocks until the dialog is disposed, so the final log line runs only after
            // the user closes it.
            dialog.open();

            log.debug("dialog open");
        }

        log.debug("finished submission");
    }

    //
    // The nested thread class
    //

    class SubmitTask implements Runnable {
        /**
         * Shadows the outer logger so that task messages are logged under the nested class name.
         */
        private Logger log = Logger.getLogger(Submit.SubmitTask.class);

        private List itemsToSubmit;
        private List itemsToRemove;

        /**
         * finished is set once at the end of run(); userCancelled is set from the display thread
         * and polled by the worker before each item.
         */
        private boolean finished;
        private boolean userCancelled;

        public SubmitTask(List itemsToSubmit, List itemsToRemove) {

            this.itemsToSubmit = itemsToSubmit;
            this.itemsToRemove = itemsToRemove;

            finished = false;
            userCancelled = false;
        }

        /**
         * Runs on the worker thread started by buttonOk; it reaches the widgets only through the
         * set helpers below, never directly.
         */
        public void run() {
            log.debug("start SubmitTask.run()");

            // number of successfully submitted items
            int prog = 0;

            // Iterates over a copy because itemsToRemove is shrunk inside the loop; removals run
            // before submissions, and an item to be removed is not submitted too.
            itemsToSubmit.removeAll(itemsToRemove);
            List allItems = new ArrayList(itemsToRemove);
            allItems.addAll(itemsToSubmit);

            // walk through all items, removing or submitting each one;
            // submitItem serialises it via ModelItem.serialise(Model, boolean)
            Iterator modelItemIter = allItems.iterator();
            while (modelItemIter.hasNext()) {

                // Checked before each item, so a cancel never interrupts a request in flight; the
                // message counts the items completed so far.
                if (userCancelled) {
                    setStatus("Cancelled. " + prog + " / " + itemsToSubmit.size() + " submissions completed.");
                    break;
                }

                ModelItem item = (ModelItem) modelItemIter.next();

                // An item that appears in both lists was already dropped from itemsToSubmit, so
                // membership here decides between removing and submitting.
                boolean removingItem = itemsToRemove.contains(item); // if we remove

                if (removingItem) {
                    setStatus(Trans.getString("Submit.Dialog.Message.Prefix.Removing") + ": " + item);
                } else {
                    setStatus(Trans.getString("Submit.Dialog.Message.Prefix.Submitting") + ": " + item);
                }

                // publish contents of the item
                String result = submitItem(item, removingItem);

                // A non-null result is an error message; the loop stops at the first failure
                // without advancing prog, so the finished status below is not shown.
                if (result != null) { // signal error
                    setError(Trans.getString("Submit.Dialog.Error.Prefix") + ": " + result);
                    break;
                } else {
                    // Success updates the model state: a removed item leaves the pending-removal
                    // list, and a submitted item is marked through submitted().
                    if (removingItem) {
                        itemsToRemove.remove(item);
                    } else {
                        item.submitted();
                    }
                }

                // update progress indicator
                ++prog;
                // Progress counts successful items only, which matches the bar's range set from
                // progMax.
                setProgress(prog);
            }

            // finished submission
            if (prog == allItems.size()) {
                // Only a complete run reaches this status; e.g. 4 items that all succeed give prog
                // 4, equal to allItems.size(), while a failure at item 3 leaves prog at 2.
                setStatus(Trans.getString("Submit.Dialog.Message.Submit.Finished") + ".");
            }

            // Set whether the loop completed, was cancelled or failed, so buttonOk can close the
            // dialog afterwards.
            finished = true;
            enableOkButton();

            log.debug("end SubmitTask.run()");
        }

        /**
         * These synchronized accessors are how the display thread reads and changes the task's
         * state.
         */
        public synchronized void userCancelled() {
            userCancelled = true;
        }

        public synchronized boolean hasFinished() {
            return finished;
        }

        /**
         * Runs the update on the display thread, unless the dialog has been closed by then.
         */
        private void runOnDialog(final Runnable update) {
            // SWT widgets may only be used on the display thread, so each update is queued with
            // asyncExec and the worker does not wait for it.
            Client.getClient().getShell().getDisplay().asyncExec(new Runnable() {
                public void run() {
                    // Cancel may already have closed the dialog before a queued update runs;
                    // without this check the update would touch disposed widgets.
                    if (dialog.getShell() != null && !dialog.getShell().isDisposed()) {
                        update.run();
                    }
                }
            });
        }

        //// runnable methods
        private void setStatus(final String status) {
            Runnable doSetStatus = new Runnable() {
                public void run() {
                    dialog.statusLbl.setText(status);
                    log.debug("set status " + status);
                }
            };

            runOnDialog(doSetStatus);
        }

        private void setError(final String error) {
            Runnable doSetStatus = new Runnable() {
                public void run() {
                    // Errors go to the title-area message, so the status label still names the
                    // item that failed.
                    dialog.setMessage(error, IMessageProvider.ERROR);
                    log.debug("set error " + error);
                }
            };

            runOnDialog(doSetStatus);
        }

        private void setProgress(final int prog) {
            Runnable doSetProgress = new Runnable() {
                public void run() {
                    log.debug("progress prog = " + prog);
                    dialog.prgBar.setSelection(prog);
                }
            };

            runOnDialog(doSetProgress);
        }

        private void enableOkButton() {
            Runnable doEnableButton = new Runnable() {
                public void run() {
                    // After the run OK becomes the only way out: Cancel is disabled, and OK now
                    // closes the dialog through buttonOk.
                    dialog.okBtn.setEnabled(true);
                    log.debug("enable ok button");
                    dialog.cancelBtn.setEnabled(false);
                    log.debug("disable cancel button");
                }
            };

            runOnDialog(doEnableButton);
        }

        /**
         * Returns null on success or a user-facing error message, which run() shows before
         * stopping the loop.
         */
        private String submitItem(ModelItem item, boolean forRemoval) {

            // Each item is serialised into its own fresh in-memory model, so only that item's
            // statements are sent.
            try {
                // create model
                ModelMem memModel = new ModelMem();

                // serialise current item using its mem model
                item.serialise(memModel, false);

                // create URL destination
                URL url;

                // create URL connection
                URLConnection conn;

                // post data
                String postString;

                // identifier (URI) of the resource - utf encoding
                String id = URLEncoder.encode(item.identifier(), "UTF-8");

                String content;

                // Removals and submissions both use the publish command; a removal carries an
                // empty content value, as in command=publish&id=<encoded id>&content=.
                postString = "command=publish&id=" + id;

                if (!forRemoval) {
                    // write to string
                    StringWriter output = new StringWriter();

                    // instruct to match up prefixes defined in the schema used
                    // by serialisable objects and the model to write
                    Map nsMap = memModel.getNsPrefixMap();
                    // Registers the iemsr prefix on the model so that the abbreviated RDF/XML
                    // output uses it rather than a generated prefix.
                    nsMap.put("iemsr", "http://terms.example/projects/iemsr/terms/");
                    memModel.setNsPrefixes(nsMap);

                    // write to stream
                    memModel.write(output, "RDF/XML-ABBREV");
                    output.flush();
                    output.close();

                    log.debug("Sending: " + output.toString());

                    // The RDF text is URL-encoded because it travels as a form field value.
                    content = URLEncoder.encode(output.toString(), "UTF-8");
                } else {
                    content = "";
                }

                postString += "&content=" + content;

                log.debug("URL: " + Registry.getEndPoint());
                log.debug("Post: " + postString);

                // create destination URL
                url = new URL(Registry.getEndPoint());

                // create URL connection
                conn = url.openConnection();

                // Both timeouts are one second; a slower end point makes the call throw, and this
                // is reported as a network problem.
                conn.setConnectTimeout(1000);
                conn.setReadTimeout(1000);

                log.debug("Conn timeout=" + conn.getConnectTimeout() + ", read timeout=" + conn.getReadTimeout());

                conn.setDoInput(true);
                // Enabling output makes an HTTP connection send the body as a POST.
                conn.setDoOutput(true);

                // open output stream to write post data to
                OutputStream postOutput = conn.getOutputStream();

                // write post string using stream
                postOutput.write(postString.getBytes("UTF-8"));
                // The body must be fully written and closed before the response is requested.
                postOutput.close();

                // open data input stream to read status
                BufferedReader input =
                        new BufferedReader(new InputStreamReader(
                                conn.getInputStream()));

                log.debug("POST response:");
                String inputLine;

                // The response body is read to its end and only logged; the status code alone
                // decides success.
                while ((inputLine = input.readLine()) != null) {
                    log.debug(inputLine);
                }

                // A non-HTTP connection has no status code, so a completed read counts as success.
                if (!(conn instanceof HttpURLConnection)) {
                    return null;
                } else {

                    // log
                    HttpURLConnection hc = (HttpURLConnection) conn;

                    // Only status 200 counts as success; error statuses usually already throw from
                    // getInputStream and end up in the catch blocks below.
                    if (hc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        log.debug("POST to " + url + " returned status " + hc.getResponseCode() + " " + hc.getResponseMessage());
                        return null;
                    } else {
                        return "POST to " + url + " returned status " + hc.getResponseCode() + " " + hc.getResponseMessage();
                    }
                }
            } catch (MalformedURLException e) {
                log.error("End point URL is not correct", e);
                return Trans.getString("Submit.Dialog.Error.Wrong.URL");
            } catch (FileNotFoundException e) {
                // FileNotFoundException is caught before the general IOException and is reported
                // as a wrong URL rather than as a network problem.
                log.error("Error during reading response", e);
                return Trans.getString("Submit.Dialog.Error.Wrong.URL");
            } catch (IOException e) {
                log.error("Error during reading response", e);
                return Trans.getString("Submit.Dialog.Error.Network.Problem");
            }
        }
    }
}
