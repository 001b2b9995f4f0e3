package org.jalrirex.iemsr.model;

import org.apache.log4j.Logger;

/**
 * Description of an item in a tree which the UI will use in displaying
 * the tree.
 */
public class EntityTreeModelNode implements IEntityTreeModelNode {
    private static Logger log = Logger.getLogger(EntityTreeModelNode.class);
    
    private DescribedObject item;
    private IEntityTreeModelNode[] children;
    private IEntityTreeModelNode parent;
    private boolean selectable = true;
    private boolean initiallyOpen = false;
    
    /**
     * Constructor.
     * @param item               A DescribedObject that this node represents.
     * @param children           Array of child objects of this node
     * @param selectable         Whether nodes representing this item and/or
     *                           its children are selectable
     * @param initiallyOpen      Whether nodes representing this item and/or
     *                           its children are initially open in the tree  
     */
    public EntityTreeModelNode(DescribedObject item,
                               IEntityTreeModelNode[] children,
                               boolean selectable,
                               boolean initiallyOpen) {
        // The message is built only when debug logging is on, so the string work is skipped
        // otherwise.
        if (log.isDebugEnabled()) {
            String message = "";
            if (selectable)
                message += " selectable";
            if (initiallyOpen)
                message += " initiallyOpen";
            if (children != null)
                log.debug("New EntityTreeModelNode(item " + item + " "+
                          "with " + children.length + " children nodes" +
                          message + ")");
            else
                log.debug("New EntityTreeModelNode(item " + item + " "+
                          "with no children nodes" + message + ")");
        }
        this.item = item;
        // The caller's array is kept as given, so later changes to it show through getChildren.
        this.children = children;
        if (children != null) {
            // Each child's parent is set to this node, so a child shared with another node ends up
            // pointing at whichever node was built last. A null element throws
            // NullPointerException here.
            for(int i = 0; i < children.length; i++) {
                IEntityTreeModelNode child = children[i];
                child.setParent(this);
            }
        }
        this.selectable = selectable;
        this.initiallyOpen = initiallyOpen;
    }

    /**
     * Simpler constructor; the node is selectable and initially closed.
     * @param item       A DescribedObject that this node represents.
     * @param children   Array of child objects of this node
     */
    public EntityTreeModelNode(DescribedObject item,
                               IEntityTreeModelNode[] children) {
        this(item, children, true, false);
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

    /**
     * Returns null when the node has no item.
     */
    public String getLabel() {
        if (item != null)
            return item.getLabel();
        else
            return null;
    }

    public String getDescription() {
        if (item != null)
            return item.getDescription();
        else
            return null;        
    }
    
    public DescribedObject getObject() {
        return item;
    }
    
    /**
     * Never returns null. Unlabeled nodes fall back to a key built from the item's toString, or
     * "Unlabeled node over null item" when there is no item.
     */
    public String getSortKey() {
        String key = this.getLabel();
        if (key != null) {
            return key;
        } else {
            String objectDesc;
            if (item != null) {
                objectDesc = "item " + item;
            } else {
                objectDesc = "null item";
            }
            return "Unlabeled node over " + objectDesc;
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;        
    }
    
    public boolean getSelectable() {
        return this.selectable;
    }

    public void setInitiallyOpen(boolean initiallyOpen) {
        this.initiallyOpen = initiallyOpen;
    }
    
    public boolean getInitiallyOpen() {
        return this.initiallyOpen;
    }

    public String toString() {
        return("EntityTreeModelNode(" + this.getSortKey() +
               " over item " + item + ")");
    }

    /**
     * Equality depends only on the wrapped item, so children, parent and flags are ignored. A node
     * with a null item is never equal to anything, not even to itself.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof EntityTreeModelNode))
            return false;

        EntityTreeModelNode otherObj = (EntityTreeModelNode)obj;

        if (item == null || otherObj.item == null)
            return false;

        return item.equals(otherObj.item);
    }

    /**
     * Nodes over equal items have the same hash code, as equals needs.
     */
    public int hashCode() {
        return (item == null) ? 0 : item.hashCode();
    }

}
