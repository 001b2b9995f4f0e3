package org.jalrirex.iemsr;

import java.util.EventObject;

/**
 * IEMSR events always carry information about the source object that posted the
 * event.
 */
public class IEMSRevent extends EventObject {
	static final long serialVersionUID = 1;

	/**
	 * IEMSR events always carry information about the source object.
	 * 
	 * @param source
	 * The object that the event came from.
	 */
	public IEMSRevent(Object source) {
		// EventObject rejects a null source, so every event needs one.
		super(source);
	}
}
