package org.jalrirex.iemsr.document;

/**
 * This exception is used to report failure to load a document.
 **/
 
class DocumentLoadFailedException extends Exception {
  public DocumentLoadFailedException() {
    super();
  }
  
  /**
   * The message gives the reason, e.g. "File does not exist".
   */
  public DocumentLoadFailedException(String s) {
    super(s);
  }
}
