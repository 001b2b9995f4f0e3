package org.jalrirex.iemsr.model;

/**
 * Methods for ensuring that diffrent fields of IemsrModel objects are valid
 *  
 */
public interface ValidateValue {
    /**
     * Returns null when the value passes, otherwise the error message to show.
     */
    String validate(String value);
}
