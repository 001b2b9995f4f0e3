/*
 * Wraps one RDF resource that is a schema document, text document or binding schema, and moves its
 * Dublin Core style values between a Jena model, the object's fields and a PropertySet used for
 * editing. The type URI picks one of three flags, and those flags decide which fields the reading
 * constructor fills, which triples serialise writes and which rows getPropertySet offers. A
 * binding schema that names a specification also writes that Document, found through the
 * ResourceToObject, into the same model.
 */
package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Document object. This may represent:
 * <UL>
 * <LI>Binding Schema
 * <LI>Schema Document
 * <LI>Text Document
 * </UL>
 */
public class Document extends ModelItem
  implements DisplayProperties {
  private static Logger log = Logger.getLogger(Document.class);

  /**
   * Used only to find the specification Document by URI while serialising.
   */
  private ResourceToObject userModel;

  /**
   * The type URI, compared in updateFlags, decides which of the fields below are read from RDF,
   * written back and offered for editing.
   */
  public String type;
  public String identifier;
  public String title;
  public String description;
  public String language;
  public String dateModified;
  public String publisherResource;
  public String schemaType;
  public String version;
  /**
   * For binding schemas only, both hold resource URIs and are written as resources, not literals.
   */
  private String status;
  private String specification;

  /**
   * Set only by updateFlags, which runs only in the constructors, so assigning type later leaves
   * these unchanged.
   */
  boolean isSchemaDocument = false;
  boolean isTextDocument = false;
  boolean isBindingSchema = false;

  /**
   * Builds a new, unsaved document: the identifier comes from the agency's identifier, the
   * publisher is that same identifier, and title and the other literals start null.
   */
  public Document(ResourceToObject userModel, Agency agency, Resource thisType) {
    this.userModel = userModel;
    String agencyResource = agency.identifier();
    this.identifier = createAutoIdentifier(agencyResource, "document");
    this.publisherResource = agencyResource;
    this.type = thisType.toString();
    // Must follow the assignment of type, because updateFlags reads it.
    updateFlags();

    hasChanged();
  }

  /**
   * Loads an existing document from the model, reading only the properties its type uses and
   * leaving the rest null, so serialise skips them later.
   */
  public Document(ResourceToObject userModel, Model model, Resource thisObject, Resource thisType) {
    this.userModel = userModel;

    identifier = thisObject.toString();

    type = thisType.toString();

    log.debug("New Document with URI " + identifier + " and type " + type);

    // The flags have to be set here, before the conditional reads below depend on them.
    updateFlags();

    // all get a title and description
    title = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.dcTitle);
    description = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.dcDescription);

    // Schema Documents and Text Documents get a dc:language
    if(isSchemaDocument || isTextDocument) {
      // Language is read only for schema and text documents.
      language = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.dcLanguage);
    }

    // Schema Documents and Binding Schemas get dc:modified and dc:publisher
    if(isSchemaDocument || isBindingSchema) {
      // The publisher is read as a resource URI, not as a literal.
      dateModified = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.dcModified);
      publisherResource = Utility.getObjectOfProperty(model, thisObject, IEMSR.dcPublisher);
    }

    // Binding Schemas get extra properties
    if(isBindingSchema) {
      schemaType = Utility.getObjectOfProperty(model, thisObject, IEMSR.dcType);
      version = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.version);
      status = Utility.getObjectOfProperty(model, thisObject, IEMSR.status);
      specification = Utility.getObjectOfProperty(model, thisObject, RDFS.seeAlso);
    }

    hasChanged();
  }

  public void setIdentifier(String value) {
    checkChanged(identifier, value);
    identifier = value;
  }

  public String identifier() {
    return identifier;
  }

  /**
   * Update the isXxx flags that determine what kind of document this is
   */
  private void updateFlags() {
    // Each flag is true only when type equals that resource's string; a type matching none leaves
    // all three false.
    isSchemaDocument = type.equals(IEMSR.SchemaDocument.toString());
    isTextDocument = type.equals(IEMSR.TextDocument.toString());
    isBindingSchema = type.equals(IEMSR.BindingSchema.toString());
  }

  /**
   * A document has no child items, so this returns null rather than an empty list.
   */
  public List children() {
    return null;
  }

  public String toString() {
    // A null, empty or blank title like "  " gives "Document(no name)".
    if ((title == null) || (title.trim().equals(""))) {
      return "Document(no name)";
    } else {
      return "Document(" + title + ")";
    }
  }

  public void serialise(Model model, boolean saveAll) {
    // Writes rdf:type first, then only the non-null fields that this document's flag allows.
    Resource thisObject = model.createResource(identifier);

    log.debug("Writing Document " + this);

    // write type
    model.add(thisObject, RDF.type, model.createResource(type));

    // properties common to all
    if (title != null) {
      model.add(thisObject, IEMSR.dcTitle, title);
    }

    if (description != null) {
      model.add(thisObject, IEMSR.dcDescription, description);
    }

    // triples common to Schema Documents and Text Document
    if (isSchemaDocument || isTextDocument) {

      if (language != null) {
        model.add(thisObject, IEMSR.dcLanguage, language);
      }
    }

    // date modified and publisher - common to Schema Documents and Binding Schemas
    if (isSchemaDocument || isBindingSchema) {
      if (dateModified != null) {
        model.add(thisObject, IEMSR.dcModified, dateModified);
      }

      if (publisherResource != null) {
        // Written as a resource, so publisherResource must hold a URI.
        model.add(thisObject, IEMSR.dcPublisher, model.createResource(publisherResource));
      }
    }

    // Binding Schema - extra properties
    if (isBindingSchema) {

      if (schemaType != null) {
        model.add(thisObject, IEMSR.dcType, model.createResource(schemaType));
      }

      if (version != null) {
        model.add(thisObject, IEMSR.version, version);
      }

      if (status != null) {
        model.add(thisObject, IEMSR.status, model.createResource(status));
      }

      if (specification != null) {
        // triple
        model.add(thisObject, RDFS.seeAlso, model.createResource(specification));

        // check for saving other working Document objects
        Document spec = userModel.getDocumentByResource(specification);
        // When the specification URI names a Document the user model knows, that Document is
        // written into the same model with the same saveAll.
        if (spec != null) {
          spec.serialise(model, saveAll);
        }
      }
    }
  }

  /**
   * Passes the event on unchanged to this object's own listeners.
   */
  public void changed(ChangeEvent evt) {
    log.debug("Received change event " + evt);

    // pass on the fact that we've been changed
    fireChanged(evt);
  }

  /**
   * @see org.jalrirex.iemsr.model.DescribedObject#getDescription()
   */
  public String getDescription() {
    return description;
  }

  /**
   * @see org.jalrirex.iemsr.model.DescribedObject#getLabel()
   */
  public String getLabel() {
    // With a null title, toString also gives "Document(no name)", so the label reads "Untitled
    // Document Document(no name)"; an empty title is not null and returns "".
    if (title == null) {
      return "Untitled Document " + this;
    } else {
      return title;
    }
  }

  /**
   * @see org.jalrirex.iemsr.model.DescribedObject#getChildren()
   */
  public DescribedObject[] getChildren() {
    return null;
  }

  /**
   * @see org.jalrirex.iemsr.model.DescribedObject#hasChildren()
   */
  public boolean hasChildren() {
    return false;
  }

  // -------------------------------------------------------------------- //
  // Implements DisplayProperties
  // -------------------------------------------------------------------- //

  public PropertySet getPropertySet() {
    // Picks the class URI from the first flag that is set: schema, then text, then binding.
    Resource typeResource = null;
    if (isSchemaDocument) {
      typeResource = IEMSR.SchemaDocument;
    } else if (isTextDocument) {
      typeResource = IEMSR.TextDocument;
    } else if (isBindingSchema) {
      typeResource = IEMSR.BindingSchema;
    } else {
      // an unknown type! We'll guess that it's a text document
      log.error("Unknown type of this Document - guessing TextDocument");
      // All flags are false here, so the set labelled as a text document gets only title and
      // description, with no language row.
      typeResource = IEMSR.TextDocument;
    }

    // Properties are added in display order, and updateFromPropertySet walks them in that order.
    PropertySet pt = new PropertySet(typeResource.getURI(), identifier);

    // properties common to all
    pt.add(IEMSR.dcTitle,
      "Title",
      PropertySet.LITERAL,
      title);

    pt.add(IEMSR.dcDescription,
      "Description",
      PropertySet.LONGLITERAL,
      description);

    // triples common to Schema Documents and Text Document
    if (isSchemaDocument || isTextDocument) {

      pt.add(IEMSR.dcLanguage,
        "Language",
        PropertySet.LITERAL,
        language);
    }

    // date modified - common to Schema Documents and Binding Schemas
    if (isSchemaDocument || isBindingSchema) {

      pt.add(IEMSR.dcModified,
        "Date Modified",
        PropertySet.LITERAL,
        dateModified);
    }

    // Binding Schema - extra properties
    if (isBindingSchema) {

      pt.add(IEMSR.dcType,
        "Schema Type",
        PropertySet.URI,
        schemaType);

      pt.add(IEMSR.version,
        "Version",
        PropertySet.LITERAL,
        version);

      pt.add(IEMSR.status,
        "Status",
        PropertySet.URI,
        status,
        IEMSR.VocabStatus);

      pt.add(RDFS.seeAlso,
        "Specification/Guidelines",
        PropertySet.URI,
        specification,
        IEMSR.TextDocument);
    }

    return pt;
  }

  /**
   * Copies the edited values back into the fields and returns true if any property had a non-null
   * value, even when it matches the old one.
   */
  public boolean updateFromPropertySet(PropertySet pt) {
    boolean writtenAnything = false;

    // update the values
    Set keys = pt.getProperties();
    int numModified = keys.size();
    String val;

    // Set propVal is just the identifier of a property
    Iterator i = pt.getPropertiesDisplayOrder().iterator();
    int ctr = 0;
    // Properties are matched by reference (==) against the vocabulary constants, so a Property
    // object that is equal but not the same instance falls through to "Unknown property".
    while (i.hasNext()) {
      ctr++;
      Property propVal = (Property) i.next();

      val = pt.getPropertyValue(propVal);
      // A null value leaves the field unchanged; only a non-null value overwrites it.
      if (val != null) {
        writtenAnything = true;

        // depending on the property, write into the appropriate variable
        if (propVal == IEMSR.dcTitle) {
          title = val;

        } else if (propVal == IEMSR.dcDescription) {
          description = val;

        } else if (propVal == IEMSR.dcLanguage) {
          language = val;

        } else if (propVal == IEMSR.dcModified) {
          dateModified = val;

        } else if (propVal == IEMSR.dcType) {
          // Schema Type
          if ((val != null) && (val.length() == 0)) {
            // An empty string from a URI field becomes null, so serialise leaves that triple out
            // instead of making a resource with an empty URI.
            val = null;
          }
          schemaType = val;

        } else if (propVal == IEMSR.version) {
          // Versions
          version = val;
        } else if (propVal == IEMSR.status) {
          // Status
          if ((val != null) && (val.length() == 0)) {
            val = null;
          }
          status = val;
        } else if (propVal == RDFS.seeAlso) {
          // Specification / Guidelines
          if ((val != null) && (val.length() == 0)) {
            val = null;
          }
          specification = val;
        } else {
          log.debug("Unknown property " + propVal);
        }
      }
    }

    return writtenAnything;
  }
}
