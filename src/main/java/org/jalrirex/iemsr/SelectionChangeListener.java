package org.jalrirex.iemsr;

import java.util.EventListener;

/**
 * Defines an object that wants to be made aware of changing selections on other
 * panels.
 */
public interface SelectionChangeListener extends EventListener {
	/**
	 * Change the focus of this object to match the given selection.
	 * @param selectionEvent The selection event.
	 */
	public boolean modifySelection(SelectionEvent selectionEvent);
}
