package org.jalrirex.iemsr.document;

/**
 * Exception which is thrown if it fails to save a document
 */

class DocumentSaveFailedException extends Exception {
         /**
          * A fixed version keeps the serialized form stable across builds.
          */
         static final long serialVersionUID = 4; 

         public DocumentSaveFailedException() {super();}
         public DocumentSaveFailedException(String message) {super(message);}
}
