package org.jalrirex.iemsr;

/**
 * A SelectionEvent indicates that the selection has changed in some panel. A
 * SelectionEvent carries information about the source object, but most
 * importantly, it carries an array of SelectionItems which contain the current
 * selected items.
 */
public class SelectionEvent extends IEMSRevent  {
	static final long serialVersionUID = 2;
	private SelectionItem[] items;
	
	/**
	 * Constructor
	 * 
	 * @param object
	 * The node that has been switched in the selection.
	 */
	public SelectionEvent(SelectionItem object) {
		// The single item is both the event source and the only element of items.
		super(object);
		this.items = new SelectionItem[1];
		this.items[0] = object;
	}
	
	
	/**
	 * Constructor
	 * 
	 * @param objects
	 * An array of objects that represent the selection.
	 */
	public SelectionEvent(SelectionItem[] objects) {
		super(objects);
		// The array is kept without copying, so later writes to it show in getItems.
		this.items = objects;
	}
	
	
	String getName() {
		String string = getClass().getName();
		int index = string.lastIndexOf('.');
		if (index == -1) {
			return string;
		}
		// Strips the package, e.g. "org.jalrirex.iemsr.SelectionEvent" becomes "SelectionEvent".
		return string.substring(index + 1, string.length());
	}
	
	
	public SelectionItem[] getItems() {
		return this.items;
	}


	public String toString() {
		return "SelectEvent(over " + this.items.length + " items)";
	}
}
