/*
 * On mouse release, records the trimmed search text as the newest search-history entry, saves it
 * as the current search text, refreshes the client's history, and then runs a search; blank text
 * does nothing at all.
 */
package org.jalrirex.iemsr;

import java.util.List;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.jalrirex.iemsr.actions.SearchAction;

class Client$6 extends MouseAdapter {
    /**
     * Reference to the enclosing Client
     */
    private final Client client;
    
    Client$6(final Client client) {
        this.client = client;
    }
    
    public void mouseUp(MouseEvent e) {
        // Trimming keeps " a " and "a" from becoming separate history entries.
        String currentText = client.text_search.getText().trim();
        
        if (!currentText.equals("")) {
            List history = client.preferences.getSearchHistory();
            // Removing an earlier copy keeps each term listed once: with history [b, a] and text
            // a, the remove gives [b] and the insert at index 0 gives [a, b].
            if (history.indexOf(currentText) >= 0) {
                history.remove(currentText);
            } // remove the old entry
            
            history.add(0, currentText);
            // The edited list is written back, so the preferences hold the new order.
            client.preferences.setSearchHistory(history);
            client.preferences.setSearchText(currentText);
            client.updateSearchHistory();
            
            // run the search action
            
            SearchAction action = new SearchAction();
            action.run();
        }
    }
}
