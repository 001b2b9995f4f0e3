/*
 * Models one usage of an element inside an application profile: its label, status, definition,
 * comment, obligation, condition, maximum occurrence and encoding schemes, read from and written
 * to a Jena RDF model. An instance is built either fresh against a profile, with an auto-created
 * identifier, or from an RDF resource whose linked element, profile and schemes are looked up in a
 * map of objects built earlier. Setters report edits through the inherited checkChanged, and list
 * edits through hasChanged. The profile link is kept in both directions, so setting or loading a
 * profile registers this usage with it. serialise writes each field back under the same property
 * the loading constructor reads it from.
 */
package org.jalrirex.iemsr.model;

import com.hp.hpl.mesa.rdf.jena.model.NodeIterator;
import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.Resource;
import com.hp.hpl.mesa.rdf.jena.vocabulary.RDFS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TermUsage extends ModelItem {
   static int number = 1;
   String identifier;
   String name;
   String definition;
   String comment;
   String status; 
   String obligation; 
   String condition;
   String maxOccurance;
   
   ArrayList encodingSchemes;
   
   ApplicationProfile applicationProfile;
   Element element;
   
   /**
    * The profile must not be null, because its agency is read to build the identifier.
    */
   public TermUsage(ApplicationProfile applicationProfile) {
      encodingSchemes = new ArrayList();
      identifier = createAutoIdentifier(applicationProfile.agency(), "elementUsage");
      setApplicationProfile(applicationProfile);
   }
   
   public TermUsage(ApplicationProfile applicationProfile, Element element, String name, String definition, ArrayList encodingSchemes) {
      // ArrayList.clone makes a shallow copy, so later changes to the caller's list do not alter
      // this usage's schemes, though the scheme objects themselves are shared.
      this.encodingSchemes = (ArrayList)encodingSchemes.clone();
      this.name = name;
      this.element = element;
      this.definition = definition;
      identifier = createAutoIdentifier(applicationProfile.agency(), "elementUsage");
      this.setApplicationProfile(applicationProfile);
   }
   
   /**
    * resourceToObject maps RDF resources to model objects already built from the same model, so
    * the element, profile and schemes must be loaded before their usages for these links to
    * resolve.
    */
   public TermUsage(com.hp.hpl.mesa.rdf.jena.model.Model model, HashMap resourceToObject, Resource thisObject) throws RDFException {
      encodingSchemes = new ArrayList();
      // The resource's own string form becomes the identifier, so serialise recreates the resource
      // under the same name.
      identifier = thisObject.toString();
      
      element = (Element)Utility.getObjectOfProperty(model, resourceToObject, thisObject, IEMSR.uses);

      name = Utility.getLiteralObjectOfProperty(model, thisObject, RDFS.label);
      status = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.status);
      comment = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.dcDescription);
      // The definition is stored under rdfs:seeAlso, and serialise writes it back under the same
      // property.
      definition = Utility.getLiteralObjectOfProperty(model, thisObject, RDFS.seeAlso);
      obligation = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.obligation);
      condition = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.condition);
      maxOccurance = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.maxOccurs);
      
      // The field is set directly rather than through setApplicationProfile, so the registration
      // happens only here and only when a profile was found.
      applicationProfile = (ApplicationProfile)Utility.getObjectOfProperty(model, resourceToObject, thisObject, IEMSR.isMemberOf);
      if (applicationProfile != null) {
         applicationProfile.addTermUsage(this);
      }
      
      encodingSchemes = new ArrayList();
      EncodingScheme scheme;
      NodeIterator nodeIt = model.listObjectsOfProperty(thisObject, IEMSR.associatedEncodingScheme);
      while (nodeIt.hasNext()) {
         // Scheme resources with no entry in the map give null and are skipped rather than added.
         scheme = (EncodingScheme)resourceToObject.get(nodeIt.next());
         if (scheme != null)
            encodingSchemes.add(scheme);
      }
      
      hasChanged();
   }
   
   /**
    * The agency comes from the profile, so a usage with no profile has no agency, and serialise
    * then treats its element and schemes as foreign.
    */
   public Agency agency() {
      if (applicationProfile != null) {
         return applicationProfile.agency();
      }else {
         return null;
      }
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
   
   public void setDefinition(String definition) {
      checkChanged(this.definition, definition);
      this.definition = definition;   
   }
   
   public String definition() {
      return definition;   
   }
   
   public void setComment(String comment) {
      checkChanged(this.comment, comment);
      this.comment = comment;   
   }
   
   public String comment() {
      return comment;   
   }
   
   public void setObligation(String obligation) {
      checkChanged(this.obligation, obligation);
      this.obligation = obligation;   
   }
   
   public String obligation() {
      return obligation;   
   }
   
   public void setCondition(String condition) {
      checkChanged(this.condition, condition);
      this.condition = condition;   
   }
   
   public String condition() {
      return condition;   
   }
   
   public void setMaxOccurance(String maxOccurance) {
      checkChanged(this.maxOccurance, maxOccurance);
      this.maxOccurance = maxOccurance;   
   }
   
   public String maxOccurance() {
      return maxOccurance;   
   }
   
   public void setStatus(String status) {
      checkChanged(this.status, status);
      this.status = status;   
   }
   
   public String status() {
      return status;   
   }
   
   public void setElement(Element element) {
      checkChanged(this.element, element);
      this.element = element;   
   }
   
   public Element element() {
      return element;   
   }
   
   /**
    * checkChanged runs before the identity test. When the profile differs, this usage is detached
    * from the old one and added to the new one, which must not be null because addTermUsage is
    * called on it.
    */
   public void setApplicationProfile(ApplicationProfile applicationProfile) {
      checkChanged(this.applicationProfile, applicationProfile);
      if (applicationProfile == this.applicationProfile) {
         return;
      }
      
      if (this.applicationProfile != null) {
         this.applicationProfile.removeTermUsage(this);   
      }
      this.applicationProfile = applicationProfile;
      this.applicationProfile.addTermUsage(this);
   }
   
   public ApplicationProfile applicationProfile() {
      return applicationProfile;   
   }
   
   /**
    * Only the profile's reference is dropped, and this object's own fields, including
    * applicationProfile, keep their values.
    */
   public void remove() {
      if (applicationProfile != null) {
         applicationProfile.removeTermUsage(this);   
      }
   }
   
   /**
    * Unlike removeEncodingScheme, this also calls childAdded with the new scheme after marking the
    * change.
    */
   public void addEncodingScheme(EncodingScheme encodingScheme) {
      encodingSchemes.add(encodingScheme);  
      hasChanged();
      childAdded(encodingScheme);
   }
   
   public void removeEncodingScheme(EncodingScheme encodingScheme) {
      encodingSchemes.remove(encodingScheme);   
      hasChanged();
   }
   
   /**
    * The live list is returned, so callers that edit it bypass hasChanged.
    */
   public ArrayList encodingSchemes() {
      return encodingSchemes;   
   }
   
   public ArrayList children() {
      return encodingSchemes;   
   }
   
   public void removeChild(ModelItem item) {
      encodingSchemes.remove(item);   
      hasChanged();
   }
   
   /**
    * The list is stored as given, not copied, so the caller and this usage share it.
    */
   public void setEncodingSchemes(ArrayList encodingSchemes) {
      this.encodingSchemes = encodingSchemes;
      hasChanged();
   }
   
   /**
    * A name of only spaces trims to "" and shows as "<untitled>", while "Title" shows as "Title".
    */
   public String toString() {
      if (name == null || name.trim().equals("")) {
         return ("<untitled>");   
      } else {
         return(name);   
      }
   
   }
   
   public void serialise(com.hp.hpl.mesa.rdf.jena.model.Model model, boolean toFile) throws RDFException {
      //write all info into the model
      Resource thisObject = model.createResource(identifier, IEMSR.ElementUsage);
      
      if (this.element != null) {
         model.add(thisObject, IEMSR.uses, model.createResource(element.identifier()));
      }
      
      // Because && binds tighter than ||, the element is written when this usage has no agency
      // whatever toFile is, or when its agency differs and toFile is true. For example, with
      // agencies A and B and toFile false, it is not written.
      if (element != null && (agency() == null || !agency().equals(element.agency()) && toFile)) {
         element.serialise(model, toFile);
      }
      
      // Each literal is written only when set, so a null field adds no statement and reloads as
      // null.
      if (name != null) {
         model.add(thisObject, RDFS.label, name);
      }
      
      if (status != null) {
         model.add(thisObject, IEMSR.status, status);
      }
      
      if (definition != null) {
         model.add(thisObject, RDFS.seeAlso, definition);       
      }
      
      if (comment != null) {
         model.add(thisObject, IEMSR.dcDescription, comment);
      }
      
      if (obligation != null) {
         model.add(thisObject, IEMSR.obligation, obligation);
      }
      
      if (condition != null) {
         model.add(thisObject, IEMSR.condition, condition);
      }
      
      if (maxOccurance != null) {
         model.add(thisObject, IEMSR.maxOccurs, maxOccurance);
      }
      
      EncodingScheme es;
      Iterator i = encodingSchemes.iterator();
      while (i.hasNext()) {
         es = (EncodingScheme)i.next();
         model.add(thisObject, IEMSR.associatedEncodingScheme, model.createResource(es.identifier()));
         // The same precedence applies here: a scheme is serialised for a usage without an agency,
         // or when the scheme's agency differs and toFile is true.
         if (agency() == null || !agency().equals(es.agency()) && toFile) {
            es.serialise(model, toFile);
         }
      }       
      
      if (applicationProfile != null) {
         model.add(thisObject, IEMSR.isMemberOf, model.createResource(applicationProfile.identifier()));
      }
      
   }

}
