package org.jalrirex.iemsr;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A helper class for handling selections. A selection is a list of SelectionItems.
 * SelectionItems may also be added, removed and cleared from a selection.
 */
public class Selection implements Selectable {
	private static Logger log = Logger.getLogger(Selection.class);
	private List selectionChangeListeners;
	private List selectionClearedListeners;
	private List focusChangeListeners;
	/**
	 * Null after construction and after clearSelection, and getSelection then returns null. An
	 * empty array passed to setSelection leaves an empty list instead.
	 */
	private List items;
	private String label;

	/**
	 * Constructor
	 * 
	 * @param label
	 * A human readable label for this selection
	 */
	public Selection(String label) {
		super();
		this.selectionChangeListeners = new ArrayList();
		this.selectionClearedListeners = new ArrayList();
		this.focusChangeListeners = new ArrayList();
		this.label = label;
		this.items = null;
	}

	/**
	 * Handle a selection modification event in this panel.
	 * @param e The selection event
	 * @return True unless any event handler doesn't like the new selection
	 */
	private boolean handleEvent(SelectionEvent e) {
		// Change listeners run in registration order, and the first one that returns false stops
		// the rest. The items are already stored by then, so a veto does not undo the change.
		log.debug("handling event " + e);
		// run the listeners
		SelectionItem[] items = e.getItems();
		// An event with no items reaches no listener, so an empty selection is stored without any
		// notification.
		if ( (e != null) && (items.length != 0)) {
			for (int i=0; i<this.selectionChangeListeners.size(); i++) {
				SelectionChangeListener listener = (SelectionChangeListener)
					this.selectionChangeListeners.get(i);
				log.debug("Invoking modifySelection for listener " + listener);
				boolean result = listener.modifySelection(e);
				if (result == false) {
					return false;
				}
			}
		} else {
			log.debug("null or empty selected items - not invoking modifySelection");
		}
		return true;
	}


	/**
	 * This method sets the current selection to an array containing exactly
	 * one object.
	 * 
	 * @param item
	 * The object that selected items will be set to.
	 */
	public boolean setSelection(SelectionItem item) {
		log.debug("Setting selection to item " + item);
		// The previous selection is replaced, not merged.
		this.items = new ArrayList(1);
		this.items.add(item);
		SelectionEvent e = new SelectionEvent(item);
		if (handleEvent(e) == false) {
			return false;
		}
		return true;
	}
	

	/**
	 * This method appends an item to the selection.
	 * 
	 * @param item
	 * The object that will be appended to the selection.
	 */
	public boolean addSelectionItem(SelectionItem item) {
		log.debug("Adding to selection item " + item);
		if (this.items == null) {
			this.items = new ArrayList(1);
		}
		this.items.add(item);
		log.debug("Selection now contains " + this.items.size() + " items");
		// Listeners receive only the appended item, not the whole selection.
		SelectionEvent e = new SelectionEvent(item);
		if (handleEvent(e) == false) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * This method removes an item from the selection.
	 * 
	 * @param item
	 * The object that will be removed from the selection.
	 */
	public boolean removeSelectionItem(SelectionItem item) {
		log.debug("Removing selection item " + item);
		if (this.items == null) {
			return false;
		}
		// Matching uses SelectionItem.equals, which compares nodes only. Only the first match is
		// removed, and no listener is notified.
		for (int j=0; j<this.items.size(); j++) {
			SelectionItem selectedItem = (SelectionItem)this.items.get(j);
			if (selectedItem.equals(item)) {
				
				this.items.remove(j);
				log.debug("Selection now contains " + this.items.size() + " items");
				return true;
			}
		}
		log.debug("Item not found in selection");
		return false;
	}
	

	/**
	 * This method sets the current selection to an array of nodes.
	 * 
	 * @param items
	 * The nodes that selected items will be set to.
	 */
	public boolean setSelection(SelectionItem[] items) {
		log.debug("Setting selection to items "+ items);
		// The caller's array is copied into a new list, but the event below keeps the array
		// itself.
		this.items = new ArrayList(items.length);
		for (int i=0; i<items.length; i++) {
			this.items.add(items[i]);
		}
		SelectionEvent e = new SelectionEvent(items);
		if (handleEvent(e) == false) {
			return false;
		}
		log.debug("Selection now contains " + this.items.size() + " items");
		return true;
	}
	

	/**
	 * Notifies the focus change listeners that the given item is focused.
	 */
	public void focusItem(SelectionItem item) {
		log.debug("Setting selection focus to " + item);
		// Each focus listener gets its own event object.
		for (int i=0; i<this.focusChangeListeners.size(); i++) {
			FocusChangeListener listener = (FocusChangeListener)this.focusChangeListeners.get(i);
			log.debug("Invoking focusSelection on " + listener);
			listener.focusSelection(new SelectionEvent(item));
		}
	}
	

	/**
	 * @see org.jalrirex.iemsr.Selectable#getSelection()
	 */
	public SelectionItem[] getSelection() {
		if (this.items == null ) {
			return null;
		} else {
			// A fresh array is returned on every call, so callers may change it without touching
			// the selection.
			SelectionItem[] n = new SelectionItem[this.items.size()];
			this.items.toArray(n);
			return n;
		}
	}
	

	/**
	 * @see org.jalrirex.iemsr.Selectable#addSelectionChangeListener(org.jalrirex.iemsr.SelectionChangeListener)
	 */
	public void addSelectionChangeListener(SelectionChangeListener listener) {
		// Null listeners are ignored. Duplicates are kept and notified once per registration.
		if (listener != null) {
			this.selectionChangeListeners.add(listener);
		}
	}
	
	
	/**
	 * @see org.jalrirex.iemsr.Selectable#removeSelectionChangeListener(org.jalrirex.iemsr.SelectionChangeListener)
	 */
	public void removeSelectionChangeListener(SelectionChangeListener listener) {
		// Removal goes by identity, not equals, and drops only the first registration of that
		// listener.
		for (int i=0; i<this.selectionChangeListeners.size(); i++) {
			Object l = this.selectionChangeListeners.get(i);
			if (l == listener) {
				this.selectionChangeListeners.remove(i);
				return;
			}
		}
	}
	

	/**
	 * @see org.jalrirex.iemsr.Selectable#addSelectionClearedListener(org.jalrirex.iemsr.SelectionClearedListener)
	 */
	public void addSelectionClearedListener(SelectionClearedListener listener) {
		if (listener != null) {
			this.selectionClearedListeners.add(listener);
		}
	}
	

	/**
	 * @see org.jalrirex.iemsr.Selectable#removeSelectionClearedListener(org.jalrirex.iemsr.SelectionClearedListener)
	 */
	public void removeSelectionClearedListener(SelectionClearedListener listener) {
		for (int i=0; i<this.selectionClearedListeners.size(); i++) {
			Object l = this.selectionClearedListeners.get(i);
			if (l == listener) {
				this.selectionClearedListeners.remove(i);
				return;
			}
		}
	}
	

	/**
	 * @see org.jalrirex.iemsr.Selectable#addFocusChangeListener(org.jalrirex.iemsr.FocusChangeListener)
	 */
	public void addFocusChangeListener(FocusChangeListener listener) {
		if (listener != null) {
			this.focusChangeListeners.add(listener);
		}
	}
	
	
	/**
	 * @see org.jalrirex.iemsr.Selectable#removeFocusChangeListener(org.jalrirex.iemsr.FocusChangeListener)
	 */
	public void removeFocusChangeListener(FocusChangeListener listener) {
		for (int i=0; i<this.focusChangeListeners.size(); i++) {
			Object l = this.focusChangeListeners.get(i);
			if (l == listener) {
				this.focusChangeListeners.remove(i);
				return;
			}
		}
	}
	
	
	/**
	 * @see org.jalrirex.iemsr.Selectable#clearSelection()
	 */
	public void clearSelection() {
		log.debug("Clearing selection");
		// signal cleared
		for (int i=0; i<this.selectionClearedListeners.size(); i++) {
			SelectionClearedListener listener = (SelectionClearedListener)
				this.selectionClearedListeners.get(i);
			log.debug("Invoking selectionCleared on " + listener);
			listener.selectionCleared();
		}
		this.items = null;
	}
	

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		if (this.items != null) {
			return "Selection(" + this.label + " with " + this.items.size() + " items)";
		} else {
			return "Selection(" + this.label + " with no items)";
		}
	}
}
