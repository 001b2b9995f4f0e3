package org.jalrirex.iemsr;

import java.util.EventListener;

/**
 * An interface for objects that want to be made aware of a selection being
 * cleared on other panels.
 */
public interface SelectionClearedListener extends EventListener {
	/**
	 * Called when the selection on the source Selectable object is cleared, and
	 * we therefore need to clear any dependent selections.
	 */
	public void selectionCleared();
}
