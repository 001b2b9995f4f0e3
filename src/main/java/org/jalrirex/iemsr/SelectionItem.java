package org.jalrirex.iemsr;

import org.apache.log4j.Logger;
import org.jalrirex.iemsr.model.EntityTreeModel;
import org.jalrirex.iemsr.model.IEntityTreeModelNode;

/**
 * Represents an item that has been selected in a UI. The item is an
 * IEntityTreeModelNode, accompanied by the tree to which it is related.
 */
public class SelectionItem {
	private static Logger log = Logger.getLogger(SelectionItem.class);
	/**
	 * The node alone decides equality, while the tree only records where the node came from.
	 */
	private IEntityTreeModelNode item;
	private EntityTreeModel tree;
	
	/**
	 * Constructs a selection item.
	 * @param tree The tree in which the node is a member
	 * @param item The item representing the node
	 */
	public SelectionItem(EntityTreeModel tree, IEntityTreeModelNode item) {
		super();
		this.tree = tree;
		this.item = item;
		log.debug("New SelectionItem (item " + this.item + " in tree " + this.tree + ")");
	}
	
	
	/**
	 * @return The item which represents the selected node.
	 */
	public IEntityTreeModelNode getItem() {
		return this.item;
	}
	
	
	/**
	 * @return The tree to which the item is related
	 */
	public EntityTreeModel getTree() {
		return this.tree;
	}
	

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "SelectionItem(item " + this.item + " in tree " + this.tree + ")";
	}
	

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if ( (obj instanceof SelectionItem) == false ) {
			return false;
		}
		SelectionItem otherItem = (SelectionItem)obj;
		// Two items are equal when their nodes are equal, whatever tree each belongs to.
		// removeSelectionItem relies on this to find a match.
		return otherItem.item.equals(this.item);
	}
}
