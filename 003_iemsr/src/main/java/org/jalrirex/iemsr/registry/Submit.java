/*
 * Collects the user's agency, the application profiles and metadata vocabularies whose agency
 * equals it, and every LOM application profile, then sends each one to the registry endpoint as a
 * form-encoded POST, with removals sent first. submit() builds the list and calls a SubmitTask's
 * run() directly on the calling thread. buttonOk() and buttonCancel() manage that same task
 * through the shared task and thread fields. submitItem() returns null on success or an error
 * message, and the first error ends the run; each item that succeeds is recorded on the model as
 * the run goes.
 */
package org.jalrirex.iemsr.registry;

import com.hp.hpl.jena.mem.ModelMem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.model.Agency;
import org.jalrirex.iemsr.model.ApplicationProfile;
import org.jalrirex.iemsr.model.LOMApplicationProfile;
import org.jalrirex.iemsr.model.MetadataVocabulary;
import org.jalrirex.iemsr.model.ModelItem;
import org.jalrirex.iemsr.model.UserModel;

public class Submit {

    private static Logger log = Logger.getLogger(Submit.class);
    
    /**
     * Source of the agency, the profiles and vocabularies, and the list of items waiting to be
     * removed.
     */
    private UserModel userModel;
    /**
     * Task from the latest submit() call; buttonOk() and buttonCancel() clear it once it reports
     * finished.
     */
    private SubmitTask task;
    /**
     * Set only by buttonOk() when it starts the task on a separate thread; null means no
     * background run has begun.
     */
    private Thread thread;
    
    public Submit(UserModel userModel) {
        this.userModel = userModel;
    }

    /**
     * Runs synchronously because run() is called directly, so this returns only when every item is
     * sent, an error stops the loop, or a cancel flag set from another thread is seen.
     */
    public void submit() {
        log.debug("starting submission");
        // The agency goes in first; later items are matched to it with equals(), so profiles and
        // vocabularies of other agencies stay out.
        List itemsToSubmit = new ArrayList();
        Agency thisAgency = userModel.agency();
        itemsToSubmit.add(thisAgency);
        Iterator profileIterator = userModel.getApplicationProfiles().iterator();
        while (profileIterator.hasNext()) {
            ApplicationProfile appProfile = (ApplicationProfile)profileIterator.next();
            if (appProfile.agency().equals(thisAgency)) {
                itemsToSubmit.add(appProfile);
            }
        }
        Iterator vocabIterator = userModel.getMetadataVocabularies().iterator();
        while (vocabIterator.hasNext()) {
            MetadataVocabulary elemSet = (MetadataVocabulary)vocabIterator.next();
            if (elemSet.agency().equals(thisAgency)) {
                itemsToSubmit.add(elemSet);
            }
        }
        // LOM application profiles are added with no agency check.
        Iterator lomIterator = userModel.getLOMApplicationProfiles().iterator();
        while (lomIterator.hasNext()) {
            LOMApplicationProfile appProfile = (LOMApplicationProfile)lomIterator.next();
            itemsToSubmit.add(appProfile);
        }
        
        if (itemsToSubmit.isEmpty() && userModel.getItemsToRemove().isEmpty()) {
            log.debug("Nothing to submit");
        } else {
            task = new SubmitTask(itemsToSubmit, userModel.getItemsToRemove());
            task.run();
        }
        log.debug("finished submission");
        // Only a run that handled every item is reported as done.
        if (task == null || task.allDone) {
            Client.getClient().setStatusMessage("Data submitted OK");
        }
    }
    
    /**
     * Has three cases. With nothing started, it drops any pending task. With a finished task, it
     * releases both fields so a later buttonOk() does not rerun it. With a running task, it only
     * sets the cancel flag, which run() checks before the next item, so the item being sent still
     * completes.
     */
    public void buttonCancel() {
        if (thread == null) {  //Nothing's started, so do nothing.
            task = null;
        } else if (task.hasFinished()) {   //The task just finished.
            thread = null;
            task = null;
        } else {    //The task is still running; stop it.
            task.userCancelled();
        }
    }
    
    /**
     * Acts only when a task exists: with no thread yet, it starts the task on a new Thread; once
     * that task reports finished, a second press clears both fields.
     */
    public void buttonOk() {
        if (thread != null || task != null) {    //start request pending
            if (thread == null && task != null) {   //Task not started, so start it.
                thread = new Thread(task);
                thread.start();
            } else if (task.hasFinished()) { //The task just finished.
                thread = null;
                task = null;
            }
        }
        
    }
    
    /**
     * Holds one run's progress; the outer class reads its flags to choose the status message and
     * what the buttons do.
     */
    class SubmitTask implements Runnable {
        
        private List itemsToSubmit;
        private List itemsToRemove;
        /**
         * Set at the end of run(), whether the loop completed, hit an error or was cancelled.
         */
        private boolean finished;
        /**
         * True only when completed equals the number of items handled. For example, one removal
         * and three submissions give 4 of 4; an error on the second item leaves completed at 1 and
         * this false.
         */
        private boolean allDone;
        private boolean userCancelled;
        
        public SubmitTask(List itemsToSubmit, List itemsToRemove) {
            this.itemsToSubmit = itemsToSubmit;
            this.itemsToRemove = itemsToRemove;
            this.finished = false;
            this.userCancelled = false;
        }
        
        public void run() {
            
            log.debug("start SubmitTask.run()");
            int completed = 0;
            
            // Removals come first because the copy starts with itemsToRemove; iterating this copy
            // means the later itemsToRemove.remove(item) cannot disturb the loop. An item to be
            // removed is not submitted too.
            itemsToSubmit.removeAll(itemsToRemove);
            List allItems = new ArrayList(itemsToRemove);
            allItems.addAll(itemsToSubmit);
            
            Iterator itemIterator = allItems.iterator();
            while (itemIterator.hasNext()) {
                // Checked before each item, so cancelling never interrupts an item in the middle
                // of its request.
                if (userCancelled) {
                    setStatus("Cancelled. " + completed + " / " + itemsToSubmit.size() + " submissions completed.");
                    break;
                }
                ModelItem item = (ModelItem)itemIterator.next();
                boolean removingItem = (itemsToRemove.contains(item)) ? true : false;
                if (removingItem) {
                    setStatus("Removing: " + item);
                } else {
                    setStatus("Submitting: " + item);
                }
                // Null means the registry accepted the item; any other value is error text and
                // ends the loop before the item is recorded.
                String error = submitItem(item, removingItem);
                if (error != null) {
                    setStatus("Submission error: " + error);
                    break; 
                              // TODO: Need a retry button in case the submitting was a temporary
                              // network failure. Should we actually abort the submission if one item
                              // fails? If so then we need to remember what was done to return the user
                              // model to its previous state if cancelled.
                }
                // Only successful items reach here, so a failed removal stays queued in the list
                // passed in and a failed submission is not marked as submitted.
                if (removingItem) {
                    itemsToRemove.remove(item);
                } else {
                    item.submitted();  // Record that the submission was OK
                }
                completed++;
                setProgress(completed);
            }
            // A break for an error or a cancel leaves completed below the list size, so the status
            // keeps the error or cancel text.
            if (completed == allItems.size()) {
                setStatus("Finished.");
                allDone = true;
            }
            finished = true;
            enableOkButton();
            log.debug("end SubmitTask.run()");
        }
       
        public synchronized void userCancelled() {
            userCancelled = true;
        }
        
        public synchronized boolean hasFinished() {
            return finished;
        }
        
        private void setStatus(final String status) {
            Runnable doSetStatus = new Runnable() {
                public void run() {
                }
            };
        }
        
        private void setProgress(final int prog) {
            Runnable doSetProgress = new Runnable() {
                public void run() {
                }
            };
        }
        
        private void enableOkButton() {
            Runnable doSetOkButton = new Runnable() {
                public void run() {
                }
            };
        }
        
        /**
         * Builds a body of command=publish, the URL-encoded identifier and the content, POSTs it
         * to Registry.endPoint, and returns null on success or an error message. Removals send the
         * same command with empty content.
         */
        private String submitItem(ModelItem item, boolean forRemoval) {
            try {
                ModelMem memModel = new ModelMem();
                // The item is serialised into an in-memory Jena model even for removal, though
                // only submissions write that model out.
                item.serialise(memModel, false);

                String postString = "command=publish&id=" + URLEncoder.encode(item.identifier(), "UTF-8");

                String content;
                if (!forRemoval) {
                    StringWriter output = new StringWriter();
                    Map nsMap = memModel.getNsPrefixMap();
                    // Registers the iemsr prefix so the abbreviated RDF/XML uses it for those
                    // terms instead of a generated prefix.
                    nsMap.put("iemsr", "http://terms.example/projects/iemsr/terms/");
                    memModel.setNsPrefixes(nsMap);
                    memModel.write(output, "RDF/XML-ABBREV");
                    output.flush();
                    output.close();
                    log.debug("Sending: " + output.toString());
                    // The RDF/XML is URL-encoded because it travels in a form field, where an
                    // unencoded & or = would split the body.
                    content = URLEncoder.encode(output.toString(), "UTF-8");
                } else {
                    content = "";
                }

                postString += "&content=" + content;
                log.debug("URL: " + Registry.endPoint);
                log.debug("Post: " + postString);

                URL url = new URL(Registry.endPoint);
                URLConnection conn = url.openConnection();
                conn.setDoInput(true);
                // setDoOutput(true) makes an HTTP URLConnection send POST rather than GET; the
                // body is written here before the response is read.
                conn.setDoOutput(true); // make it a POST connection

                try {
                    OutputStream postOutput = conn.getOutputStream();
                    postOutput.write(postString.getBytes("UTF-8"));
                    postOutput.close();
                } catch (Exception e) {
                    return "No output stream from post to URI " + Registry.endPoint + " " + e.getMessage();
                }

                try {

                    // The response body is only logged. For HTTP, a status of 400 or above makes
                    // getInputStream throw, so such errors return the exception message here
                    // rather than the status line below.
                    BufferedReader input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String inputLine;
                    log.debug("POST response:");
                    while ((inputLine = input.readLine()) != null) {
                        log.debug(inputLine);
                    }
                } catch (Exception e) {
                    return e.getMessage();
                }

                if (conn instanceof HttpURLConnection) {
                    HttpURLConnection httpConn = (HttpURLConnection) conn;
                    // Any status other than 200, such as 201 or 204, is reported as an error with
                    // its code and message.
                    if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        log.debug("POST to " + url + " returned status " + httpConn.getResponseCode() +
                                " " + httpConn.getResponseMessage());
                        return null;
                    } else {
                        return "POST to " + url + " returned status " + httpConn.getResponseCode() +
                            " " + httpConn.getResponseMessage();
                    }
                }
                            
            } catch (Exception e) {
                e.printStackTrace();
                return e.getMessage();
            }
            // A connection that is not HTTP, such as a file URL, has no status code, so reaching
            // here counts as success.
            return null;
            
        }
    }
    
}
