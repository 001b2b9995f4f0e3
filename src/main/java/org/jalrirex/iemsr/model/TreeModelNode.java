package org.jalrirex.iemsr.model;

/**
 * 
 * Interface for TreeModelNode which defined the base functionality of a tree
 * node
 */

public interface TreeModelNode {

    /**
     * SearchNode calls this on each of its children when it is constructed.
     */
    public void setParent(TreeModelNode parent);
    public TreeModelNode getParent();
	public TreeModelNode[] getChildren();
	public String getLabel();
	public String getDescription();
	public Object getObject();

}
