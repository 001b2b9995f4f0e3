package org.jalrirex.iemsr;

/**
 * Provides a default empty implementation of SelectionChangeListener.  Clients
 * can override the method desired only.
 */
public abstract class SelectionChangeAdaptor implements SelectionChangeListener {
	/**
	 * Invoked when the selection in the source selectable item changes.
	 * This is an empty implementation which always returns true (the selection
	 * is valid).
	 * 
	 * @param selectionEvent The selection event.
	 */
	public boolean modifySelection(SelectionEvent selectionEvent)
	{
		// Returning true never vetoes, so listeners registered after this one still run.
		return true;
	}
}
