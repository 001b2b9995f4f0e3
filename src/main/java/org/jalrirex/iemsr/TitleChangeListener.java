package org.jalrirex.iemsr;

/**
 * An interface for objects that want to be made aware of changes
 * in the panel title.
 */
public interface TitleChangeListener {
	
	/**
	 * Called when the panel title has changed
	 * @param titleChangeEvent The title changed event
	 */
	public void titleChanged(TitleChangeEvent titleChangeEvent);
}
