/*
 * Saves the model. With a known source it writes only when the model has changed; without a source
 * it falls back to Save As so the user picks a file.
 */
package org.jalrirex.iemsr.actions;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.jalrirex.iemsr.Client;

/**
 * Action for the "Save" menu item.
 */
public class SaveAction extends Action {
    private static Logger log = Logger.getLogger(SaveAction.class);
    public void run() {
        Client client = Client.getClient();
        if (client.getSource() != null) {
            if (client.isChanged()) {
                client.save();
            } else {
                log.debug("No change - not saving");
            }
        } else {
            log.debug("No source - saveAs");
            client.saveAs();
        }
    }
}
