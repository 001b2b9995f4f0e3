package org.jalrirex.iemsr.model;

/**
 * Checked exception for a save that failed; callers must catch or declare it.
 */
public class SaveFailedException extends Exception {

    static final long serialVersionUID = 1294600056L;
    
    /**
     * Instantiates a new SaveFailedException.
     */
    public SaveFailedException() {
        super();
    }

    /**
     * Instantiates a new SaveFailedException.
     * 
     * @param message
     *        a detailed description of the exception
     */
    public SaveFailedException(String message) {
        super(message);
    }
}
