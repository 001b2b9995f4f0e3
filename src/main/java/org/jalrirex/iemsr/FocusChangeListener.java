package org.jalrirex.iemsr;

import java.util.EventListener;

/**
 * Defines an object that wants to be made aware of focus changes
 * in a selection.
 */
public interface FocusChangeListener extends EventListener {
	/**
	 * Focus this object on a selection. This event will normally lead
	 * to some navigation in the UI to allow the user to observe the
	 * new focus
	 */
	public void focusSelection(SelectionEvent selectionEvent);
}
