package org.jalrirex.iemsr;

/**
 * An object that can fire SelectionEvents.
 * When a panel fires a selection modifcation event, other panels in the UI can
 * alter their contents to reflect the user's selection.
 * A SelectionEvent object is safe for sharing.
 */
public interface Selectable {

	/**
	 * This method clears the current selection.
	 */
	public void clearSelection();
	
	/**
	 * This method sets the current selection to an array containint exactly
	 * one object.
	 * @param item The object that items will be set to.
	 */
	public boolean setSelection(SelectionItem item);
	
	/**
	 * This method sets the current selection to an array of objects.
	 * @param items The objects that items will be set to.
	 */
	public boolean setSelection(SelectionItem[] items);

	/**
	 * This method returns the current selection.
	 * @return The object representing the currently selected items
	 */
	public SelectionItem[] getSelection();

	/**
	 * This method adds a single item to the selection.
	 * @param item The object that will be added to the selection
	 */
	public boolean addSelectionItem(SelectionItem item);
	
	/**
	 * This method removes a single item from the selection.
	 * @param item The object that will be removed from the selection
	 */
	public boolean removeSelectionItem(SelectionItem item);

	/**
	 * @param listener The listener to add
	 */
	public void addSelectionChangeListener(SelectionChangeListener listener);

	/**
	 * @param listener The listener to remove
	 */
	public void removeSelectionChangeListener(SelectionChangeListener listener);

	/**
	 * @param listener The listener to add
	 */
	public void addSelectionClearedListener(SelectionClearedListener listener);

	/**
	 * @param listener The listener to remove
	 */
	public void removeSelectionClearedListener(SelectionClearedListener listener);
	
	/**
	 * @param listener The listener to add
	 */
	public void addFocusChangeListener(FocusChangeListener listener);

	/**
	 * @param listener The listener to remove
	 */
	public void removeFocusChangeListener(FocusChangeListener listener);
}
