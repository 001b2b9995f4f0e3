package org.jalrirex.iemsr.model;

/**
 * Exception that indicates failure occurred while loading IEMSR model data.
 * 
 */

public class LoadFailedException extends Exception {

	/**
	 * Kept fixed so serialised instances stay readable; changing it breaks reading earlier ones.
	 */
	static final long serialVersionUID = -1449848412L;

	/**
	 * Constructor
	 */

	public LoadFailedException() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param message
	 *            Text describing cause of exception
	 */

	public LoadFailedException(final String message) {
		super(message);
	}

}
