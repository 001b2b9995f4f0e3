/*
 * Holds the editing state of one property row in the properties dialog: the property, the value to
 * write back, the allowed values behind a drop list, and the row's widgets. The dialog fills text
 * for an edit field or combo for a drop list, leaving the other null, and reads value back after
 * OK.
 */
package org.jalrirex.iemsr.dialogs;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Combo;

/**
 * Internal class to locate edit information for a property field
 *
 */
public class EditPropertyInfo {
    public Property property;
    public String value;
    public String[] values;
    public Resource type;
    public boolean modified;
    public CLabel label;
    public StyledText text;
    public Combo combo;
    /**
     * True while the text control shows the grey example value rather than user input, so the
     * dialog treats the field as empty.
     */
    public boolean haveDefaultValue;
    public CLabel helpLabel;
    public EditPropertyInfo (Property property, String value, 
            String[] values, Resource type, 
            CLabel label, StyledText text, Combo combo,CLabel helpLabel) {
        // This form starts with no example value shown.
        this (property, value, values, type, label, text, combo, helpLabel, false);
    }
    public EditPropertyInfo (Property property, String value, 
    		String[] values, Resource type, 
    		CLabel label, StyledText text, Combo combo,CLabel helpLabel, boolean useDefaultValue) {
        this.property = property;
        this.value = value;
        this.values = values;
        this.type = type;
        this.modified = false;
        this.label = label;
        this.text = text;
        this.combo = combo;
        this.helpLabel = helpLabel;
        if (useDefaultValue) {
        	haveDefaultValue = true;
        } else {
        	haveDefaultValue = false;
        }
    }
}
