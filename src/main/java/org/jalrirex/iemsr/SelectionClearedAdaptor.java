package org.jalrirex.iemsr;

/**
 * Base class for SelectionClearedListener implementations.
 */
public abstract class SelectionClearedAdaptor implements SelectionClearedListener {
	/**
	 * Empty implementation.
	 */
	public void selectionCleared()
	{
	}
}
