/*
 * Gathers the user's registry items and posts each one, or a removal request for it, to the
 * registry endpoint, stopping at the first failure. submit builds the list from the user model and
 * runs a SubmitTask at once on the calling thread. The button handlers share the task and thread
 * fields: Ok starts a thread for an unfinished task that has none, or drops a finished one, and
 * Cancel either drops them or sets the task's cancel flag. Each item is sent as a form-encoded
 * POST, with its RDF/XML as content unless it is being removed.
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
import org.jalrirex.iemsr.model.Agency;
import org.jalrirex.iemsr.model.ApplicationProfile;
import org.jalrirex.iemsr.model.LOMApplicationProfile;
import org.jalrirex.iemsr.model.MetadataVocabulary;
import org.jalrirex.iemsr.model.ModelItem;
import org.jalrirex.iemsr.model.UserModel;

/**
 * This objects coordinates/manufactures the transmission of submissions to the
 * registry.
 */
public class Submit {

	private static Logger log = Logger.getLogger(Submit.class);

	private UserModel userModel;
	private SubmitTask task;
	private Thread thread;

	public Submit(final UserModel userModel) {
		super();

		this.userModel = userModel;
	}

	public void submit() {

		log.debug("starting submission");

		// build up a list of agents, applicationProfiles and metadataVocabularies
		// found in the usermodel which are owned by this user
		List itemsToSubmit = new ArrayList();

		Agency thisAgency = userModel.agency();
		itemsToSubmit.add(thisAgency);

		Iterator i = userModel.getApplicationProfiles().iterator();
		while (i.hasNext()) {
			ApplicationProfile appProfile = (ApplicationProfile) i.next();
			// Ownership is decided by equals against the user's agency, so profiles and
			// vocabularies of other agencies are left out, while every LOM application profile
			// below is added.
			if (appProfile.agency().equals(thisAgency)) {
				itemsToSubmit.add(appProfile);
			}
		}

		i = userModel.getMetadataVocabularies().iterator();
		while (i.hasNext()) {
			MetadataVocabulary elemSet = (MetadataVocabulary) i.next();
			if (elemSet.agency().equals(thisAgency)) {
				itemsToSubmit.add(elemSet);
			}
		}

		// add every LOMApplicationProfile (not owned by any Agent)
		i = userModel.getLOMApplicationProfiles().iterator();
		while (i.hasNext()) {
			LOMApplicationProfile appProfile = (LOMApplicationProfile) i.next();
			itemsToSubmit.add(appProfile);
		}

		if (itemsToSubmit.isEmpty() && userModel.getItemsToRemove().isEmpty()) {
			log.debug("Nothing to submit");
		} else {
			task = new SubmitTask(itemsToSubmit, userModel.getItemsToRemove());
			// run is called directly rather than on a thread, so submit returns only after every
			// request has finished or failed, and thread stays null.
			task.run();
		}

		log.debug("finished submission");
		return;
	}

	// called when "Cancel" button is pushed
	public void buttonCancel() {
		// With no thread the task is simply dropped; a running task is only flagged, and it stops
		// before its next item rather than in the middle of a request.
		if (thread == null)
			task = null;
		else if (task.hasFinished()) {
			thread = null;
			task = null;
		} else
			task.userCancelled();
	}

	// called when "Ok" button is pushed
	public void buttonOk() {

		if (thread != null || task != null) {
			if (thread == null && task != null && !task.hasFinished()) {
				// A thread is started only when there is a task that has not finished and none is
				// running, so a second Ok press while it runs does nothing.
				thread = new Thread(task);
				thread.start();
			} else if (task.hasFinished()) {
				thread = null;
				task = null;
			}
		}
	}

	class SubmitTask implements Runnable {
		private List itemsToSubmit, itemsToRemove;
		private boolean finished;
		private boolean userCancelled;

		public SubmitTask(final List itemsToSubmit, final List itemsToRemove) {
			this.itemsToSubmit = itemsToSubmit;
			this.itemsToRemove = itemsToRemove;
			finished = false;
			userCancelled = false;
		}

		public void run() {
			log.debug("start SubmitTask.run()");
			int completed = 0;

			// Removals are sent before submissions. An item present in both lists is handled as a
			// removal only.
			itemsToSubmit.removeAll(itemsToRemove);
			List allItems = new ArrayList(itemsToRemove);
			allItems.addAll(itemsToSubmit);

			Iterator i = allItems.iterator();
			while (i.hasNext()) {
				if (userCancelled) {
					setStatus("Cancelled. " + completed + " / "
							+ itemsToSubmit.size() + " submissions completed.");
					break;
				}

				ModelItem item = (ModelItem) i.next();

				boolean removingItem = itemsToRemove.contains(item);

				if (removingItem) {
					setStatus("Removing: " + item);
				} else {
					setStatus("Submitting: " + item);
				}

				String error = submitItem(item, removingItem);

				if (error != null) {
					setStatus("Submission error: " + error);
					break;
				} else {
					if (removingItem) {
						// A sent removal is taken out of the list that was handed in, so after an
						// error or cancel that list holds only the removals not yet sent.
						itemsToRemove.remove(item);
					} else {
						item.submitted();
					}
					completed++;
					setProgress(completed);
				}
			}

			if (completed == allItems.size()) {
				setStatus("Finished.");
			}
			// Set after an error or a cancel as well, so hasFinished tells that the task stopped,
			// not that it succeeded.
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

			Runnable update = new Runnable() {
				public void run() {}
			};
		}

		private void setProgress(final int prog) {
			Runnable update = new Runnable() {
				public void run() {}
			};
		}

		private void enableOkButton() {
			Runnable update = new Runnable() {
				public void run() {}
			};
		}

		private String submitItem(final ModelItem item,
				final boolean forRemoval) {
			try {
				ModelMem memModel = new ModelMem();
				item.serialise(memModel, false);

				// Removal and submission both use command=publish; a removal differs only by
				// sending an empty content parameter.
				String postString = "command=publish&id="
						+ URLEncoder.encode(item.identifier(), "UTF-8");
				String content;

				if (!forRemoval) {
					StringWriter output = new StringWriter();
					Map nsMap = memModel.getNsPrefixMap();
					// Adding the iemsr prefix before writing lets the abbreviated RDF/XML use that
					// prefix for the registry's terms.
					nsMap.put("iemsr", "http://registry.example/projects/terms/");
					memModel.setNsPrefixes(nsMap);

					memModel.write(output,"RDF/XML-ABBREV");

					output.flush();
					output.close();

					log.debug("Sending: " + output.toString());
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
				conn.setDoOutput(true);

				try {
					OutputStream postOutput = conn.getOutputStream();
					postOutput.write(postString.getBytes("UTF-8"));
					postOutput.close();
				} catch (Exception e) {
					return "No output stream from post to URI "
							+ Registry.endPoint + " " + e.getMessage();
				}

				try {
					// The response body is only logged; success is judged from the status code
					// further down.
					BufferedReader input = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));

					String inputLine;

					log.debug("POST response:");
					while ((inputLine = input.readLine()) != null) {
						log.debug(inputLine);
					}
				} catch (Exception e) {
					return e.getMessage();
				}

				// A connection that is not HTTP has no status code, so it counts as success once
				// its response has been read.
				if (!(conn instanceof HttpURLConnection))
					return null;

				HttpURLConnection httpConn = (HttpURLConnection) conn;

				// Only status 200 is accepted; any other code is returned as the error text that
				// makes run stop.
				if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					log.debug("POST to " + url + " returned status "
							+ httpConn.getResponseCode() + " "
							+ httpConn.getResponseMessage());
					return null;
				}

				return "POST to " + url + " returned status "
						+ httpConn.getResponseCode() + " "
						+ httpConn.getResponseMessage();
			} catch (Exception e) {
				e.printStackTrace();
				return e.getMessage();
			}

		}
	}

}
