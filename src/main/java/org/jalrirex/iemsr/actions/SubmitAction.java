/*
 * Submits to the registry in two steps: the client supplies a Submit object, and calling submit on
 * it performs the submission.
 */
package org.jalrirex.iemsr.actions;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.registry.Submit;

/**
 * Action for the "Submit to registry" menu item.
 */
public class SubmitAction extends Action {
    private static Logger log = Logger.getLogger(SubmitAction.class);
    public void run() {
        Client client = Client.getClient();
        Submit submit = client.submit();
        submit.submit();
    }
}
