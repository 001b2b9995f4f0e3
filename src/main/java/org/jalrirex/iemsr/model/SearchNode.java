package org.jalrirex.iemsr.model;

/**
 * 
 * Class to represent search node
 */

public class SearchNode implements TreeModelNode
{

	private String label, description;
	/**
	 * May be null for a leaf.
	 */
	private TreeModelNode[] children;
	private TreeModelNode parent;
	private Object object;
	
	/**
	 * Create search node
	 * @param label for node (node title)
	 * @param description for node
	 * @param children for node
	 * @param object that this node represents / describes
	 */
    public SearchNode(String label, String description, TreeModelNode[] children,Object o)
	{
		this.label = label;
		this.description = description;
		this.children = children;

		// Each child's parent is set to this node, so a child passed to two nodes ends up with the
		// later one as its parent.
		if (children != null)
			for (int i = 0; i < children.length; i++)
				children[i].setParent(this);
		// Null when built with the three-argument constructor.
		object = o;

	}

    /**
     * Create search node with no associated object
     */
    public SearchNode(String label, String description, TreeModelNode[] children)
	{
		this(label,description, children, null);
	}

	/**
	 * Set parent of this node
	 */
    public void setParent(TreeModelNode parent)
	{
    	this.parent = parent;
	}

    /**
     * Get parent of this node
     */
	public TreeModelNode getParent()
	{
		return parent;
	}

	/**
	 * Get children of this node
	 */
	public TreeModelNode[] getChildren()
	{
		// Returns the array that was passed in, not a copy. Null if there was none.
		return children;
	}

	/**
	 * Get label for this node
	 */
	public String getLabel()
	{
		return label;
	}

	/**
	 * Get description for this node
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Get object that this node represents / describes
	 */
	public Object getObject()
	{
		return object;
	}

}
