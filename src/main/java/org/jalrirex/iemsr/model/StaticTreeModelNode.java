/*
 * A fixed tree node whose label, description and children are set once at construction, with no
 * model object behind it. getObject returns null, the node is always selectable and never
 * initially open, and both setters ignore their input. The parent stays null until setParent is
 * called; the constructor does not set the parent of the children it is given.
 */
package org.jalrirex.iemsr.model;

public class StaticTreeModelNode
    implements IEntityTreeModelNode {
    
    private String label;
    private String description;
    private IEntityTreeModelNode[] children;
    private IEntityTreeModelNode parent;

    public StaticTreeModelNode(String label, String description, StaticTreeModelNode[] children) {
        super();
        
        this.label = label;
        this.description = description;
        // The array is stored as given, with no copy, and may be null.
        this.children = children;
        
        parent = null;
    }
    
    public void setParent(IEntityTreeModelNode parent) {
        this.parent = parent;
    }
    
    public IEntityTreeModelNode getParent() {
        return parent;
    }

    public IEntityTreeModelNode[] getChildren() {
        return children;
    }
    
    public String getLabel() {
        return label;
    }
    
    public String getDescription() {
        return description;
    }
    
    public DescribedObject getObject() {
        return null;
    }
    
    /**
     * Nodes sort by their label.
     */
    public String getSortKey() {
            return label;
    }
    
    public boolean getSelectable() {
        return true;
    }
    
    public void setSelectable(boolean selectable) {
        // Does nothing for a static tree model node
    }

    public boolean getInitiallyOpen() {
        return false;
    }
    
    public void setInitiallyOpen(boolean initiallyOpen) {
        // Does nothing for a static tree model node
    }
     
}
