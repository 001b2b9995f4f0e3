/*
 * Models one RDF property that belongs to a metadata vocabulary, and keeps that vocabulary's
 * member list in step with the vocabulary URI stored here. Either constructor builds it: one is
 * new and gets an automatic identifier, the other is read from a Jena model. The vocabulary and
 * the agency are not held directly; each time they are needed, they are looked up by URI through
 * the ResourceToObject. serialise writes the element's triples and may also write its
 * specification Document and the Element it refines. getPropertySet and updateFromPropertySet
 * carry the values to and from an editor.
 */
package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFException;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Class to represent an Element (an RDF property) that is a member of a
 * MetadataVocabulary.
 */
public class Element extends ModelItem
  implements DescribedObject, DisplayProperties {
  private static Logger log = Logger.getLogger(Element.class);

  /**
   * Resolves the URIs held here into live vocabulary, document and element objects whenever they
   * are needed.
   */
  protected ResourceToObject userModel;
  protected String identifier;
  protected String name;
  protected String status;
  protected String definition;
  protected String comment;
  protected String specification;
  /**
   * refinesResource, range and domain hold URIs and are written as resources.
   */
  protected String refinesResource;
  protected String range;
  protected String domain;
  /**
   * URI of the owning vocabulary, and the only link to it. agency() and getMetadataVocabulary()
   * resolve it fresh on each call.
   */
  protected String metadataVocabularyResource;

  /**
   * userModel has to be assigned before setElementSet, because that method looks the vocabulary up
   * through it.
   */
  public Element(ResourceToObject userModel, String metadataVocabularyResource) {
    this.userModel = userModel;
    this.identifier = createAutoIdentifier(metadataVocabularyResource, "element");
    setElementSet(metadataVocabularyResource);
  }

  /**
   * Fields the model does not supply stay null. name is read before the log calls below, which
   * print it through toString.
   */
  public Element(ResourceToObject userModel, Model model, Resource thisObject) {
    log.debug("New Element with URI " + thisObject.getURI());

    this.userModel = userModel;
    identifier = thisObject.toString();
    name = Utility.getLiteralObjectOfProperty(model, thisObject, RDFS.label);
    status = Utility.getObjectOfProperty(model, thisObject, IEMSR.status);
    // rdfs:comment fills definition and dc:description fills comment; serialise and the
    // PropertySet keep this same crossed mapping.
    definition = Utility.getLiteralObjectOfProperty(model, thisObject, RDFS.comment);
    comment = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.dcDescription);
    specification = Utility.getObjectOfProperty(model, thisObject, RDFS.seeAlso);
    refinesResource = Utility.getObjectOfProperty(model, thisObject, RDFS.subPropertyOf);
    range = Utility.getObjectOfProperty(model, thisObject, RDFS.range);
    domain = Utility.getObjectOfProperty(model, thisObject, RDFS.domain);

    // see if there's an owning metadata vocabulary to add this element to
    metadataVocabularyResource = Utility.getObjectOfProperty(model, thisObject, IEMSR.isMemberOf);

    // The element joins the vocabulary only if the user model already holds it, so vocabularies
    // need to be loaded before their elements; the URI is kept either way.
    if(metadataVocabularyResource != null) {
      MetadataVocabulary metadataVocabulary = userModel.getMetadataVocabularyByResource(metadataVocabularyResource);
      if(metadataVocabulary != null) {
        log.debug("Element " + this + " is an iemsr:isMemberOf of MetadataVocabulary " +
                  metadataVocabularyResource);
        metadataVocabulary.addElement(this);
      } else {
        log.debug("Element " + this + " failed to find owner MetadataVocabulary");
      }
    } else {
      // no isMemberOf property
      log.debug("Element " + this + " has no iemsr:isMemberOf to a MetadataVocabulary");
    }

    hasChanged();
  }
    
  /**
   * Goes through the vocabulary to reach the agency, so it returns null when there is no
   * vocabulary URI or the user model does not know it.
   */
  public Agency agency() {
      if (metadataVocabularyResource != null) {

          MetadataVocabulary mv = userModel.getMetadataVocabularyByResource(metadataVocabularyResource);
          if (mv != null)
              return mv.agency();
      }
      return null;
  }

  /**
   * Each setter hands checkChanged the old value before overwriting the field, so it must stay
   * ahead of the assignment.
   */
  public void setIdentifier(String value) {
    checkChanged(identifier, value);
    identifier = value;
  }

  public String identifier() {
    return identifier;
  }

  public void setName(String value) {
    checkChanged(name, value);
    name = value;
  }

  public String name() {
    return name;
  }

  public void setDefinition(String value) {
    checkChanged(definition, value);
    definition = value;
  }

  public String definition() {
    return definition;
  }

  public void setComment(String value) {
    checkChanged(comment, value);
    comment = value;
  }

  public String comment() {
    return comment;
  }

  public void setSpecification(String value) {
    checkChanged(specification, value);
    specification = value;
  }

  public String specification() {
    return specification;
  }

  public void setStatus(String value) {
    checkChanged(status, value);
    status = value;
  }

  public String status() {
    return status;
  }

  public void setRange(String value) {
    checkChanged(range, value);
    range = value;
  }

  public String range() {
    return range;
  }

  public void setDomain(String value) {
    checkChanged(domain, value);
    domain = value;
  }

  public String domain() {
    return domain;
  }

  /**
   * The refined element is stored only as a URI and resolved in serialise.
   */
  public void setRefines(String refinesResource) {
    checkChanged(this.refinesResource, refinesResource);
    this.refinesResource = refinesResource;
  }

  public String refines()
  { return refinesResource;
  }

  /**
   * Attach this to an element set. The URI of the metadata vocabulary is passed in
   */
  public void setElementSet(String uri) {
    // Runs before the early return, so it also sees calls that leave the vocabulary unchanged.
    checkChanged(metadataVocabularyResource, uri);

    // if the same set, ignore!
    if (uri == this.metadataVocabularyResource) {
      // The test compares references, so only the same String object, or null with null, returns
      // here; an equal but separate string goes through removal and re-adding.
      return;
    }

    // if it belongs to a different current set, remove it from there
    if (this.metadataVocabularyResource != null) {
      // A vocabulary the user model does not know is passed over.
      MetadataVocabulary mv = userModel.getMetadataVocabularyByResource(this.metadataVocabularyResource);
      if (mv != null)
        mv.removeElement(this);
    }

    // The new URI is stored even when the user model does not know the vocabulary, so a later
    // lookup can still succeed.
    this.metadataVocabularyResource = uri;

    // update the metadata vocabulary to say that it's got this new item
    MetadataVocabulary mv = userModel.getMetadataVocabularyByResource(this.metadataVocabularyResource);
    if (mv != null)
      mv.addElement(this);
  }

  public String metadataVocabulary() {
    return metadataVocabularyResource;
  }

  /**
   * Detaches the element from its vocabulary's list but keeps the vocabulary URI in this object.
   */
  public void remove() {
    if (metadataVocabularyResource != null) {
      MetadataVocabulary metadataVocabulary = userModel.getMetadataVocabularyByResource(metadataVocabularyResource);
      if (metadataVocabulary != null)
        metadataVocabulary.removeElement(this);
    }
  }

  public String toString() {
    if ((name == null) || (name.trim().equals(""))) {
      return "Element(no name)";
    } else {
      return "Element(" + name + ", URI " + identifier() + ")";
    }
  }

  /**
   * Check if the string is contained in the name, comment or definition of this Element
   *
   * @param stringLC lower case string to search for
   */
  public boolean matches(String stringLC) {
    // search through name, definition and comment
    if (name != null) {
      // Matches name, then comment, then definition, all lower-cased, so the caller must pass
      // lower case; "dc" matches the name "DC Title". An empty string matches any element with a
      // non-null field.
      if (name.toLowerCase().indexOf(stringLC) >= 0) {
        return true;
      }
    }
    if (comment != null) {
      if (comment.toLowerCase().indexOf(stringLC) >= 0) {
        return true;
      }
    }
    if (definition != null) {
      if (definition.toLowerCase().indexOf(stringLC) >= 0) {
        return true;
      }
    }

    return false;
  }

  /**
   * Creates the resource typed as rdf:Property and then adds one triple for each non-null field.
   */
  public void serialise(Model model, boolean saveAll)
    throws RDFException {
    Resource thisObject = model.createResource(identifier, RDF.Property);

    log.debug("Writing Element " + this);

    if (this.name != null) {
      model.add(thisObject, RDFS.label, name);
    }
    if (this.status != null) {
      model.add(thisObject, IEMSR.status, model.createResource(status));
    }

    if (this.definition != null) {
      model.add(thisObject, RDFS.comment, definition);
    }

    if (this.comment != null) {
      model.add(thisObject, IEMSR.dcDescription, comment);
    }
    
    // serialise any Specification object associated with this object (if it was declared)
    if (specification != null) {
        // add triple
        model.add(thisObject, RDFS.seeAlso, model.createResource(specification));

        // A specification the user model knows as a Document is written into the same model as
        // well.
        Document spec = userModel.getDocumentByResource(specification);
        if (spec != null) {
            spec.serialise(model, saveAll);
        }
    }

    // serialise any thing that this term refines
    if (refinesResource != null) {
      model.add(thisObject, RDFS.subPropertyOf, model.createResource(refinesResource));
      
      // if this Element has no agency, or the refined Element belongs to a
      // different agency and saveAll, serialise that Element into this model
      Element refines = userModel.getElementByResource(refinesResource);
      // The refined Element is written when this one has no agency, or when the agencies differ
      // and saveAll is set. If the refined element has no agency and this one has, equals(null) is
      // false, so saveAll alone decides.
      if (refines != null &&
          (agency() == null || (!agency().equals(refines.agency()) && saveAll)))
          refines.serialise(model, saveAll);
    }

    if (range != null) {
      model.add(thisObject, RDFS.range, model.createResource(range));
    }

    if (domain != null) {
      model.add(thisObject, RDFS.domain, model.createResource(domain));
    }

    // register membership to a particular metadata vocabulary
    if(this.metadataVocabularyResource != null) {
      // Written only when a vocabulary URI is held, which the loading constructor reads back to
      // rebuild membership.
      model.add(thisObject, IEMSR.isMemberOf, model.createResource(metadataVocabularyResource));
    }
  }

  // -------------------------------------------------------------------- //
  // Implements DescribedObject
  // -------------------------------------------------------------------- //

  public String getLabel() {
    // May return null, since name is not required.
    return name;
  }

  public String getDescription() {
    return definition;
  }

  public DescribedObject[] getChildren() {
    return null;
  }

  public boolean hasChildren() {
    return false;
  }

  // -------------------------------------------------------------------- //
  // Implements DisplayProperties
  // -------------------------------------------------------------------- //

  public PropertySet getPropertySet() {
    // rdf:value here is only a key for the identifier row; updateFromPropertySet reads it back
    // into identifier.
    PropertySet pt = new PropertySet(RDF.Property.getURI(), identifier);

    pt.add(RDF.value,
      "Identifier",
      PropertySet.URI,
      identifier);

    pt.add(RDFS.label,
      "Label",
      PropertySet.LITERAL,
      name);

    pt.add(IEMSR.status,
      "Status",
      PropertySet.URI,
      status,
      IEMSR.TermStatus);

    pt.add(RDFS.comment,
      "Definition",
      PropertySet.LONGLITERAL,
      definition);

    pt.add(IEMSR.dcDescription,
      "Comment / Usage Note",
      PropertySet.LONGLITERAL,
      comment);

    // The row key is IEMSR.specification, while serialise writes rdfs:seeAlso;
    // updateFromPropertySet matches the same IEMSR.specification key.
    pt.add(IEMSR.specification,
      "Specification / Guidelines",
      PropertySet.URI,
      specification,
      IEMSR.TextDocument);

    pt.add(RDFS.range,
      "Range",
      PropertySet.URI,
      range);
    pt.add(RDFS.domain,
      "Domain",
      PropertySet.URI,
      domain);

    return pt;
  }

  /**
   * Update this Element from an updated PropertySet
   */
  public boolean updateFromPropertySet(PropertySet pt) {

    // Returns true if any row held a non-null value. Fields are assigned directly rather than
    // through the setters, so checkChanged is not called here.
    boolean writtenAnything = false;

    // update the values
    Set keys = pt.getProperties();
    int numModified = keys.size();
    String val;

    // Property propVal is just the identifier of a property
    Iterator i = pt.getPropertiesDisplayOrder().iterator();
    int ctr = 0;
    while (i.hasNext()) {
      ctr++;
      Property propVal = (Property) i.next();

      val = pt.getPropertyValue(propVal);
      // Only status turns an empty string into null; the other fields, specification among them,
      // keep "". A non-null rdf:value row replaces the identifier itself.
      if (val != null) {
        writtenAnything = true;

        // depending on the property, write into the appropriate variable
        if (propVal == RDFS.label) {
          name = val;

        } else if (propVal == IEMSR.status) {
          // status
          if ((val != null) && (val.length() == 0)) {
            // blank value: set to null
            val = null;
          }
          status = val;

        } else if (propVal == RDFS.comment) {
          definition = val;

        } else if (propVal == IEMSR.dcDescription) {
          comment = val;

        } else if (propVal == IEMSR.specification) {
          // Specification / Guidelines
          specification = val;

        } else if (propVal == RDFS.range) {
          range = val;

        } else if (propVal == RDFS.domain) {
          domain = val;

        } else if (propVal == RDF.value) {
          // unique identifier
          identifier = val;

        } else {
          log.debug("Unknown property " + propVal);
        }
      }
    }

    return writtenAnything;
  }

  /**
   * Looks the vocabulary up fresh on each call, returning null if there is no URI or the user
   * model does not know it.
   */
  public MetadataVocabulary getMetadataVocabulary() {
    if (metadataVocabularyResource != null) {
      return userModel.getMetadataVocabularyByResource(metadataVocabularyResource);
    } else {
      return null;
    }
  }
}
