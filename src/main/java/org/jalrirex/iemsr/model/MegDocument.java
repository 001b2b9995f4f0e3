/*
 * Owns a model built against itself and returns that model's agency and lists unchanged through
 * short accessor names. It also keeps a changed flag that the constructor sets to true.
 */
package org.jalrirex.iemsr.model;

import java.util.ArrayList;

public class MegDocument {
    
    private org.jalrirex.iemsr.model.Model model;
    
    private boolean hasChanged;
    
    public MegDocument() {
        model = new org.jalrirex.iemsr.model.Model(this);
        setHasChanged(true);
    }
    
    public org.jalrirex.iemsr.model.Agency agency() {
        return model.getAgency();
    }
    
    public ArrayList applicationProfiles() {
        return model.getApplicationProfiles();
    }
    
    public ArrayList elementSets() {
        return model.getElementSets();
    }
    
    public ArrayList encodingSchemes() {
        return model.getEncodingSchemes();
    }
    
    /**
     * Reports only this flag; nothing here clears it, so it stays true until setHasChanged(false)
     * is called.
     */
    public boolean hasChanged() {
        return hasChanged;
    }
    
    public void setHasChanged(boolean hc) {
        hasChanged = hc;
    }

}
