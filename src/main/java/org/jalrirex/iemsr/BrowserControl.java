package org.jalrirex.iemsr;

import org.apache.log4j.Logger;
import org.eclipse.swt.program.Program;

/**
 * Opens web pages in the desktop's browser.
 */
public class BrowserControl {
    private static Logger log = Logger.getLogger(BrowserControl.class);

    /**
     * Shows the given URL in the desktop's browser. Called on the UI thread.
     * @param url the address to show
     */
    public static void displayURL(String url) {
        log.debug("Displaying URL " + url);
        if (!Program.launch(url))
            log.error("No browser could be started for " + url);
    }
}
