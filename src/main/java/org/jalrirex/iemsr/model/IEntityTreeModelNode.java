package org.jalrirex.iemsr.model;

/**
 * A node in the tree view of an EntityTreeModel: a label, a description, the object it stands for
 * (if any), its children and its parent, and whether it may be selected and starts open.
 */
public interface IEntityTreeModelNode {

    /**
     * @param parent the node this node hangs under
     */
    public void setParent(IEntityTreeModelNode parent);

    /**
     * @return the node this node hangs under, or null for a root
     */
    public IEntityTreeModelNode getParent();

    /**
     * @return the child nodes, or null if there are none
     */
    public IEntityTreeModelNode[] getChildren();

    /**
     * @return the text shown for the node
     */
    public String getLabel();

    /**
     * @return the longer description of the node
     */
    public String getDescription();

    /**
     * @return the object the node stands for, or null
     */
    public DescribedObject getObject();

    /**
     * @return the key the node is sorted by among its siblings
     */
    public String getSortKey();

    /**
     * @return whether the node may be selected (ticked)
     */
    public boolean getSelectable();

    /**
     * @param selectable whether the node may be selected (ticked)
     */
    public void setSelectable(boolean selectable);

    /**
     * @return whether the node is shown expanded
     */
    public boolean getInitiallyOpen();

    /**
     * @param initiallyOpen whether the node is shown expanded
     */
    public void setInitiallyOpen(boolean initiallyOpen);
}
