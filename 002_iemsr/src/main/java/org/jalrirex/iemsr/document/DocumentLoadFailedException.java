package org.jalrirex.iemsr.document;

/**
 * Exception which is thrown if it fails to load a document
 */
class DocumentLoadFailedException extends Exception {
         /**
          * A fixed version keeps the serialized form stable across builds.
          */
         static final long serialVersionUID = 3; 
             
         public DocumentLoadFailedException() {super();}
         public DocumentLoadFailedException(String message) {super(message);}
}
