package org.jalrirex.iemsr;

/**
 * An EventObject subclass that holds a title change.
 */
public class TitleChangeEvent extends IEMSRevent {
	static final long serialVersionUID = 555;
	private String title;
	
	/**
	 * Constructs a TitleChangeEvent
	 * @param source The source of the change event
	 */
	public TitleChangeEvent(Object source) {
		// The title stays null here, so getTitle returns null and toString prints 'null'.
		super(source);
	}
	
	
	/**
	 * Constructs a TitleChangeEvent
	 * @param source The source of the change event
	 * @param title The new title
	 */
	public TitleChangeEvent(Object source, String title) {
		super(source);
		this.title = title;
	}
	
	
	/**
	 * @return The title
	 */
	public String getTitle() {
		return this.title;
	}
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "TitleChangeEvent('" + this.title + "')";
	}
}
