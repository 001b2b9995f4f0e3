package org.jalrirex.iemsr.model;

import org.jalrirex.iemsr.IEMSRevent;

/**
 * The ChangeEvent indicates that a change has occurred in one of the model objects.
 *
 */
public class ChangeEvent extends IEMSRevent {

    /**
     * Keeping this value fixed lets serialised events stay compatible after recompilation.
     */
    static final long serialVersionUID = 555;

    /**
     * Message describing the change.
     */
    private String message = null;

    /**
     * Constructs a change event with a particular source.
     *
     * @param source The object that caused (or generated) the change event.
     */
    public ChangeEvent(Object source) {
        super(source);
    }

    /**
     * Constructs a change event with a particular source and message describing
     * the event.
     *
     * @param source The object that caused (or generated) the change event.
     * @param message Describes the change that has occurred.
     */
    public ChangeEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    /**
     * Gets a string representation of this change event.
     *
     * @return String representation of the change event.
     */
    public String toString() {
        // The message is optional; with message "name" the result reads "ChangeEvent(name from
        // <source>)", without one "ChangeEvent(from <source>)".
        if (message != null) {
            return "ChangeEvent(" + message + " from " + getSource() + ")";
        } else {
            return "ChangeEvent(from " + getSource() + ")";
        }
    }
}
