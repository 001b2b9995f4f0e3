package org.jalrirex.iemsr.legacy;

/**
 * This exception is used to report failure to load a document.
 **/
 
class DocumentLoadFailedException extends Exception {
  /**
   * Without a message, getMessage() returns null.
   */
  public DocumentLoadFailedException() {
    super();
  }
  
  public DocumentLoadFailedException(String s) {
    super(s);
  }
}
