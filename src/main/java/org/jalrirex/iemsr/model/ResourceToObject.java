/*
 * Lookup that turns a resource identifier string into the matching model object, with one method
 * per model type. Model items hold identifier strings and resolve them through it when needed.
 */
package org.jalrirex.iemsr.model;

public interface ResourceToObject {

    public Agency getAgencyByResource(String resource);

    public DataType getDataTypeByResource(String resource);
    
    public ApplicationProfile getApplicationProfileByResource(String resource);
    
    public MetadataVocabulary getMetadataVocabularyByResource(String resource);
    
    public Element getElementByResource(String resource);

    public LOMApplicationProfile getLOMApplicationProfileByResource(String resource);

    public LOMDataElement getLOMDataElementByResource(String resource);
    
    public Document getDocumentByResource(String resource);
    
}
