package org.jalrirex.iemsr.actions;

import org.eclipse.jface.action.Action;
import org.jalrirex.iemsr.dialogs.About;

public class AboutAction extends Action {
        
    public void run() {
        
        About about = new About();
        
        //dialog to block until you close About dialog
        about.setBlockOnOpen(true);
        // open() returns only once the About dialog has been dismissed.
        about.open();
        about.close();
    }  
}
