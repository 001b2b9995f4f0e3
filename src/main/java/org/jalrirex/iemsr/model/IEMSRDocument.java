/*
 * Wraps a model created for this document and passes through that model's agency and lists,
 * alongside a changed flag that the constructor sets to true.
 */
package org.jalrirex.iemsr.model;

import java.util.ArrayList;

public class IEMSRDocument {
    
    private org.jalrirex.iemsr.model.Model model;
    
    private boolean hasChanged;
    
    public IEMSRDocument() {
        model = new org.jalrirex.iemsr.model.Model(this);
        setHasChanged(true);
    }
    
    public org.jalrirex.iemsr.model.Agency getAgency() {
        return model.getAgency();
    }
    
    /**
     * The model's list is passed straight through, so changes made to it alter the model itself.
     */
    public ArrayList getApplicationProfiles() {
        return model.getApplicationProfiles();
    }
    
    public ArrayList getElementSets() {
        return model.getElementSets();
    }
    
    public ArrayList getEncodingSchemes() {
        return model.getEncodingSchemes();
    }
    
    public boolean hasChanged() {
        return hasChanged;
    }
    
    public void setHasChanged(boolean hc) {
        hasChanged = hc;
    }

}
