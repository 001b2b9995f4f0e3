package org.jalrirex.iemsr;

/**
 * @see org.jalrirex.iemsr.TitleChangeListener
 */
public abstract class TitleChangeAdaptor implements TitleChangeListener {
	/**
	 * @see org.jalrirex.iemsr.TitleChangeListener#titleChanged
	 */
	public void titleChanged(TitleChangeEvent titleChangeEvent) {
	}
}
