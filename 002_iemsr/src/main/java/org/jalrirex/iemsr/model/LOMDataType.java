/*
 * Holds a LOM data type's name, description and status, plus the resource of the metadata
 * vocabulary that defines it. The data type is built fresh under a vocabulary or read from an RDF
 * model, and serialise writes the same fields back as triples.
 */
package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDFS;

import org.apache.log4j.Logger;

public class LOMDataType extends ModelItem {

  private static Logger log = Logger.getLogger(LOMDataType.class);
  private UserModel userModel;
  private String metadataVocabularyResource;
  private String identifier;
  private String name;
  private String description;
  private String status;
  

  public LOMDataType(UserModel userModel, MetadataVocabulary metadataVocabulary) {
    this.userModel = userModel;
    // The vocabulary's agency must resolve, since its identifier seeds the new data type's
    // identifier.
    this.identifier = 
        createAutoIdentifier(metadataVocabulary.agency().identifier(),
            "LOMDataType");
    // Records the vocabulary's identifier as the defining resource, going through checkChanged
    // like the other setters.
    setElementSet(metadataVocabulary.identifier());
  }

  public LOMDataType(UserModel userModel, Model model, Resource thisObject) {
    log.debug("New LOMDataType with URI " + thisObject.getURI());
    this.userModel = userModel;

    identifier = thisObject.toString();
    name = Utility.getLiteralObjectOfProperty(model, thisObject,
            RDFS.label);
    description = Utility.getLiteralObjectOfProperty(model, thisObject,
            RDFS.comment);
    // Status is read here as a literal, and serialise writes it as a literal, so the round trip is
    // consistent within this class.
    status = Utility.getLiteralObjectOfProperty(model, thisObject,
            IEMSR.status);
    // The defining vocabulary is read as a resource, matching the resource that serialise writes
    // under rdfs:isDefinedBy.
    metadataVocabularyResource = Utility.getObjectOfProperty(model, thisObject,
            RDFS.isDefinedBy);
  }

  public void setIdentifier(String identifier) {
    checkChanged(this.identifier, identifier);
    this.identifier = identifier;
  }

  public String identifier() {
    return identifier;
  }

  public void setName(String name) {
    checkChanged(this.name, name);
    this.name = name;
  }

  public String name() {
    return name;
  }

  public void setDescription(String description) {
    checkChanged(this.description, description);
    this.description = description;
  }

  public String description() {
    return description;
  }

  public void setStatus(String status) {
    checkChanged(this.status, status);
    this.status = status;
  }

  public String status() {
    return status;
  }
  
  public void setElementSet(String metadataVocabularyResource) {
    checkChanged(this.metadataVocabularyResource, metadataVocabularyResource);
    this.metadataVocabularyResource = metadataVocabularyResource;
  }

  public String metadataVocabulary() {
    return metadataVocabularyResource;
  }

  public void serialise(Model model, boolean toFile) {
    // createResource with a type both names the resource by identifier and adds its rdf:type
    // triple.
    Resource thisObject =
        model.createResource(identifier, IEMSR.LOMDataType);

    if (name != null) model.add(thisObject, RDFS.label, name);
    if (description != null)
      model.add(thisObject, RDFS.comment, description);
    if (status != null)
      model.add(thisObject, IEMSR.status, status);
    if (metadataVocabularyResource != null)
      model.add(thisObject, RDFS.isDefinedBy,
              model.createResource(metadataVocabularyResource));
  }

  //----------------------------------------------------------
  // Utility methods
  //----------------------------------------------------------

  static Class classForName(String className) {
    try {
      // The checked ClassNotFoundException is rethrown as the unchecked NoClassDefFoundError.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
