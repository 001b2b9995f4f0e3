/*
 * A LOM data element that adds a value space, a datatype, an example and a mapped element to the
 * fields handled by LOMDataElement. One constructor creates a new element with a generated
 * identifier; the other reads a stored element from a Jena model. In both cases the parent class
 * handles the common fields first, and this class then handles its own four values. serialise
 * follows the same order: the parent writes its triples, and this class adds its own to the same
 * resource.
 */
package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;

import org.apache.log4j.Logger;

public class SimpleLOMDataElement extends LOMDataElement {

    /**
     * The logger is registered under LOMDataElement, so messages from this class appear in the
     * parent's log category.
     */
    private static Logger log =
        Logger.getLogger(LOMDataElement.class);
    
    private String valueSpaceResource;
    private String datatypeResource;
    private String elementResource;
    private String example;
    
    public SimpleLOMDataElement(
            UserModel userModel,
            String metadataVocabularyResource) {
        
        super(userModel, metadataVocabularyResource);
        
        // The inherited identifier is generated from the vocabulary resource together with the
        // "SimpleLOMDataElement" tag.
        identifier =
            createAutoIdentifier(metadataVocabularyResource, "SimpleLOMDataElement");
    }

    public SimpleLOMDataElement(UserModel userModel, 
            Model model, 
            Resource thisObject,
            String lomApplicationProfileResource) {
        
        super(userModel, model, thisObject, lomApplicationProfileResource);
        
        log.debug("New SimpleLOMDataElement with URI " + thisObject.getURI());

        // The value space, datatype and mapped element are read as resource identifiers, while the
        // example is read as literal text.
        valueSpaceResource =
            Utility.getObjectOfProperty(model, thisObject, 
                                        IEMSR.valueSpace);

        datatypeResource =
            Utility.getObjectOfProperty(model, thisObject, 
                                        IEMSR.datatype);

        example =
            Utility.getLiteralObjectOfProperty(model, thisObject, 
                                        IEMSR.example);
        
        elementResource =
            Utility.getObjectOfProperty(model, thisObject, 
                                        IEMSR.mapsTo);
        
        hasChanged();
    }
    
    public void setValueSpace(String valueSpaceResource) {
        checkChanged(this.valueSpaceResource, valueSpaceResource);
        this.valueSpaceResource = valueSpaceResource;
    }
    
    public String valueSpace() {
        return valueSpaceResource;
    }
    
    public void setDatatype(String datatypeResource) {
        checkChanged(this.datatypeResource, datatypeResource);
        this.datatypeResource = datatypeResource;
    }
    
    public String datatype() {
        return datatypeResource;
    }
    
    public void setExample(String example) {
        checkChanged(this.example, example);
        this.example = example;
    }
    
    public String example() {
        return example;
    }

    public void setElement(String elementResource) {
        checkChanged(this.elementResource, elementResource);
        this.elementResource = elementResource;
    }
    
    public String element() {
        return elementResource;
    }

    public void serialise(Model model, boolean toFile) {
        // The parent's triples are written first. Calling createResource with the same identifier
        // then adds a SimpleLOMDataElement type to that same resource.
        super.serialise(model, toFile);

        Resource thisObject = 
           model.createResource(identifier, IEMSR.SimpleLOMDataElement);
        
        if (valueSpaceResource != null) {
            model.add(thisObject, 
                    IEMSR.valueSpace, 
                    model.createResource(valueSpaceResource));
        }
        
        if (datatypeResource != null) {
            model.add(thisObject, 
                    IEMSR.datatype, 
                    model.createResource(datatypeResource));
        }
        
        if (example != null) {
            // The example is written as a plain literal with no language tag, and only when it is
            // non-null.
            model.add(thisObject, 
                    IEMSR.example, 
                    example);
        }
        
        if (elementResource != null) {
            model.add(thisObject, 
                    IEMSR.mapsTo, 
                    model.createResource(elementResource));
        }
        
    }
}
