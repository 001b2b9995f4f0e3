/*
 * Holds a label, a description and an optional array of child described objects, so a set can
 * itself be a child and nest into a tree; the constructor stores all three as given and the
 * getters return them unchanged.
 */
package org.jalrirex.iemsr;

import org.apache.log4j.Logger;
import org.jalrirex.iemsr.model.DescribedObject;

/**
 * DescribedObjectSet
 * 
 */
public class DescribedObjectSet implements DescribedObject {
    
    private static Logger log = Logger.getLogger(
            org.jalrirex.iemsr.DescribedObjectSet.class);
    
    private String label;
    private String description;
    
    private DescribedObject[] children;
    
    public DescribedObjectSet(String label,
                              String description,
                              DescribedObject[] children) {
        
        // The log shows the child count, or "none" when the array is null, so a null children
        // argument is accepted.
        log.debug("New DescribedObjectSet (label= " + label + " " +
                "description= " + description + " children= " +
                (children != null ? "" + children.length : "none"));
        
        this.label       = label;
        this.description = description;
        this.children    = children;
    }
    
    public String getLabel() {
        return label;
    }
    
    public String getDescription() {
        return description;
    }
    
    public boolean hasChildren() {
        // A null array and an empty array both report no children, so hasChildren is false in
        // either case.
        if (children == null) return false;
        return children.length > 0;
    }
    
    public DescribedObject[] getChildren() {
        // Returns the stored array itself, which may be null, so callers should check hasChildren
        // before indexing it.
        return children;
    }
}
