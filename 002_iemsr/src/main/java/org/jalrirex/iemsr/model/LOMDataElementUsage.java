/*
 * Models one use of a LOM data element inside an application profile. It links the element's
 * resource and the profile's resource, and holds per-usage settings: status, obligation,
 * condition, a comment and a specification document. It is either built fresh under a profile or
 * read back from an RDF model. Either way it resolves the element through userModel to cache the
 * element's number, name and definition for display, and joins the profile it names. The profile
 * is held only as a resource string and looked up on each use. serialise turns the usage back into
 * triples, and the property-set methods exchange its editable fields with an editor.
 */
package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * A LOMDataElementUsage represents the use of a particular LOMDataElement
 * within a LOMApplicationProfile.
 */
public class LOMDataElementUsage extends ModelItem implements DescribedObject, 
    DisplayProperties {

  private static Logger log = Logger.getLogger(LOMDataElementUsage.class);
  /**
   * Resolves resource strings to loaded profiles, elements and documents; the cross-references in
   * this class are kept as strings and looked up through it when needed.
   */
  private ResourceToObject userModel;
  private String identifier;
  private String elementResource;
  private String status;
  private String comment;
  private String specification;
  private String obligation;
  private String condition;
  private String LOMApplicationProfileResource;
  /**
   * elementRefNumber, elementName and elementDescription are copies taken from the referenced
   * LOMDataElement by updateDerivedFields; they stay null when the element resource is null or
   * does not resolve.
   */
  private String elementRefNumber;
  private String elementName;
  private String elementDescription;


  /**
   * Creates a new LOMDataElementUsage as a subcomponent of an application
   * profile
   */
  public LOMDataElementUsage(ResourceToObject userModel, LOMApplicationProfile LOMApplicationProfile,
                     String elementResource) {
    log.debug("New LOMDataElementUsage LOMApplicationProfile " +
        LOMApplicationProfile + " element " + elementResource);
    this.userModel = userModel;
    // The profile's agency must resolve here, because its identifier is dereferenced to build the
    // new usage's identifier.
    this.identifier = createAutoIdentifier(LOMApplicationProfile.agency().identifier(),
        "LOMDataElementUsage");
    this.elementResource = elementResource;
    // Derived fields are filled before the usage joins the profile, so its label and toString are
    // ready once the profile's list holds it.
    updateDerivedFields();
    // The current profile resource is still null, so nothing is detached; the profile is looked up
    // by its identifier and this usage is added to its list.
    setLOMApplicationProfile(LOMApplicationProfile.identifier());
  }

  /**
   * Creates a new LOMDataElementUsage, reading its information from the given
   * model
   */
  public LOMDataElementUsage(ResourceToObject userModel, Model model,
                             Resource thisObject) {
    log.debug("New LOMDataElementUsage with URI " + thisObject.getURI());

    this.userModel = userModel;
    // The resource's string form becomes the identifier that serialise later passes back to
    // createResource.
    identifier = thisObject.toString();
    // Linked things (uses, status, seeAlso, obligation, isMemberOf) are read as resources, while
    // description and condition are read as literals, matching how serialise writes them.
    elementResource = Utility.getObjectOfProperty(model, thisObject, 
        IEMSR.uses);
    status = Utility.getObjectOfProperty(model, thisObject, 
        IEMSR.status);
    comment = Utility.getLiteralObjectOfProperty(model, thisObject, 
        IEMSR.dcDescription);
    specification = Utility.getObjectOfProperty(model, thisObject, 
        RDFS.seeAlso);
    obligation = Utility.getObjectOfProperty(model, thisObject, 
        IEMSR.obligation);
    condition = Utility.getLiteralObjectOfProperty(model, thisObject, 
        IEMSR.condition);
    LOMApplicationProfileResource = Utility.getObjectOfProperty(model, thisObject,
        IEMSR.isMemberOf);
    // Membership is registered only if userModel already holds the profile, so profiles must be
    // loaded before their usages; otherwise the resource string is kept but no profile lists this
    // usage.
    if (LOMApplicationProfileResource != null) {
      LOMApplicationProfile LOMApplicationProfile =
          userModel.getLOMApplicationProfileByResource(LOMApplicationProfileResource);
      if (LOMApplicationProfile != null)
        LOMApplicationProfile.addLOMDataElementUsage(this);
      else
        log.debug("Instance " + this + " has no application profile");
    }
    else
      log.debug("Instance " + this + " has no application profile");
    // The element must also be loaded by now; if not, the cached fields stay null and the label
    // falls back to "Unknown".
    updateDerivedFields();

    hasChanged();
  }

  /**
   * The agency comes from the owning profile and is null when there is no profile resource or it
   * does not resolve.
   */
  public Agency agency() {
    if (LOMApplicationProfileResource != null) {
      LOMApplicationProfile ap =
          userModel.getLOMApplicationProfileByResource(LOMApplicationProfileResource);
      return (ap == null) ? null : ap.agency();
    }
    else
      return null;
  }

  public void setIdentifier(String identifier) {
    checkChanged(this.identifier, identifier);
    this.identifier = identifier;
    log.debug("set identifier to " + identifier());
  }

  public String identifier() {
    return identifier;
  }

  public String element() {
    return elementResource;
  }

  public LOMDataElement getLOMDataElement() {
    if (elementResource != null) {
      return userModel.getLOMDataElementByResource(elementResource);
    }
    else
      return null;
  }

  public void setLOMApplicationProfile(String LOMApplicationProfileResource) {
    checkChanged(this.LOMApplicationProfileResource, LOMApplicationProfileResource);
    // The comparison is by reference, so an equal string from another source still goes on to
    // remove and re-add this usage to the same profile.
    if (LOMApplicationProfileResource == this.LOMApplicationProfileResource) return;
    // Detaching from the old profile first keeps the usage out of two profiles' lists at once.
    if (this.LOMApplicationProfileResource != null) {
      LOMApplicationProfile ap =
          userModel.getLOMApplicationProfileByResource(this.LOMApplicationProfileResource);
      if (ap != null) ap.removeLOMDataElementUsage(this);
    }
    this.LOMApplicationProfileResource = LOMApplicationProfileResource;
    LOMApplicationProfile ap =
        userModel.getLOMApplicationProfileByResource(this.LOMApplicationProfileResource);
    // A null resource or an unknown profile leaves the usage unattached, though the resource
    // string is still stored.
    if (ap != null) ap.addLOMDataElementUsage(this);
  }

  public String LOMApplicationProfile() {
    return LOMApplicationProfileResource;
  }

  public LOMApplicationProfile getLOMApplicationProfile() {
    if (LOMApplicationProfileResource != null) {
      return userModel.getLOMApplicationProfileByResource(LOMApplicationProfileResource);
    }
    else
      return null;
  }

  /**
   * Takes this usage out of its profile's list; the profile resource string itself is left
   * unchanged.
   */
  public void remove() {
    if (LOMApplicationProfileResource != null) {
      LOMApplicationProfile ap =
          userModel.getLOMApplicationProfileByResource(LOMApplicationProfileResource);
      ap.removeLOMDataElementUsage(this);
    }
  }

  public String toString() {
    if (this.elementRefNumber == null) return "LOMDataElementUsage(no elementName)";
    else return "LOMDataElementUsage(" + elementRefNumber + ")";
  }

  public void serialise(Model model, boolean toFile) {
    Resource thisObject = model.createResource(identifier,
        IEMSR.LOMDataElementUsage);
    log.debug("Writing LOM DataElement Usage " + this);

    // lomElement stays null without an element resource. Below, the element is written only when
    // agency() is null, or when toFile is true and the agencies differ. For a usage of agency A,
    // an element of agency B is written to file but not otherwise, and an element of agency A is
    // never written from here.
    LOMDataElement lomElement = null;
    if (elementResource != null) {
      model.add(thisObject, IEMSR.uses,
          model.createResource(elementResource));
      lomElement =
          userModel.getLOMDataElementByResource(elementResource);
    }
    // The element is written here when it does not belong to this
    // usage's agency
    if (lomElement != null && (agency() == null ||
        (!(agency().equals(lomElement.agency())) && toFile)))
      lomElement.serialise(model, toFile);
    if (status != null)
      model.add(thisObject, IEMSR.status, model.createResource(status));
    if (comment != null)
      model.add(thisObject, IEMSR.dcDescription, comment);
    if (specification != null) {
      model.add(thisObject, RDFS.seeAlso,
          model.createResource(specification));
      // The linked document is written too when userModel knows it, so its description travels
      // with the usage.
      Document doc = userModel.getDocumentByResource(specification);
      if (doc != null) doc.serialise(model, toFile);
    }
    if (obligation != null) {
      model.add(thisObject, IEMSR.obligation,
          model.createResource(obligation));
    }
    if (condition != null) {
      model.add(thisObject, IEMSR.condition, condition);
    }
    if (LOMApplicationProfileResource != null) {
      model.add(thisObject, IEMSR.isMemberOf,
          model.createResource(LOMApplicationProfileResource));
    }
  }

  //
  // DescribedObject implementation
  //

  public String getDescription() {
    if (elementDescription != null)
      return elementDescription;
    else
      return "Unknown description";
  }

  /**
   * All three fields are cleared first, so a value cached from an earlier element never survives
   * an element that no longer resolves.
   */
  private void updateDerivedFields() {
    elementRefNumber = null;
    elementName = null;
    elementDescription = null;

    if (elementResource != null) {
      LOMDataElement lomDataElement =
          userModel.getLOMDataElementByResource(elementResource);
      if (lomDataElement != null) {
        elementRefNumber = lomDataElement.number();
        elementName = lomDataElement.name();
        elementDescription = lomDataElement.definition();
      }
    }
  }

  /**
   * Number "1.2" with name "Title" gives "1.2 Title"; a name without a number gives "Unknown
   * Title"; neither gives "Unknown".
   */
  public String getLabel() {
    String label = "Unknown";
    if (elementRefNumber != null) label = elementRefNumber;
    if (elementName != null) label += " " + elementName;
    return label;
  }

  public DescribedObject[] getChildren() {
    return null;
  }

  public boolean hasChildren() {
    return false;
  }

  //
  // DisplayProperties implementation
  //

  public PropertySet getPropertySet() {
    // Status, specification and obligation are offered as URIs, each tied to the IEMSR class given
    // as the last argument; the comment is a long literal and the condition a plain literal.
    PropertySet pt = new PropertySet(IEMSR.LOMDataElementUsage.getURI(), identifier);
    pt.add(IEMSR.status, "Status", PropertySet.URI,
        status, IEMSR.TermStatus);
    pt.add(IEMSR.dcDescription, "Comment / Usage Note",
        PropertySet.LONGLITERAL, comment);
    pt.add(RDFS.seeAlso, "Specification / Guidelines",
        PropertySet.URI, specification,
        IEMSR.TextDocument);
    pt.add(IEMSR.obligation, "Obligation",
        PropertySet.URI, obligation, IEMSR.Obligation);
    pt.add(IEMSR.condition, "Condition",
        PropertySet.LITERAL, condition);
    return pt;
  }

  /**
   * A null value leaves its field untouched, so a field cannot be cleared by null. An empty string
   * clears status, obligation and condition to null, but comment and specification store "" as
   * given. modified turns true for any non-null value, even one equal to the current field.
   */
  public boolean updateFromPropertySet(PropertySet set) {
    boolean modified = false;
    Set properties = set.getProperties();
    int count = properties.size();

    //
    // Iterate over properties according to their display order
    //

    Iterator iter = set.getPropertiesDisplayOrder().iterator();
    int index = 0;
    while (iter.hasNext()) {
      Property property = (Property) iter.next();
      String value = set.getPropertyValue(property);
      if (value != null) {
        modified = true;
        // Properties are matched by reference against these vocabulary constants; anything else is
        // only logged.
        if (property == IEMSR.status) {
          if (value != null && value.length() == 0) value = null;
          status = value;
        }
        else if (property == IEMSR.dcDescription)
          comment = value;
        else if (property == RDFS.seeAlso)
          specification = value;
        else if (property == IEMSR.obligation) {
          if (value != null && value.length() == 0) value = null;
          obligation = value;
        }
        else if (property == IEMSR.condition) {
          if (value != null && value.length() == 0) value = null;
          condition = value;
        }
        else
          log.debug("Unknown property " + property);
      }
      index++;
    }

    return modified;
  }

  //----------------------------------------------------------
  // Utility methods
  //----------------------------------------------------------

  static Class classForName(String className) {
    try {
      // The checked ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked
      // Error, so callers need no throws clause.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
