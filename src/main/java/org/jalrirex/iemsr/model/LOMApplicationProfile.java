/*
 * Models a LOM application profile. It holds descriptive fields, the publishing agency and linked
 * documents as resource strings, plus in-memory lists of the element usages and elements it holds.
 * Usages and elements join through the add methods, which register this profile as their change
 * listener; their events are then re-fired by changed to this profile's own listeners. serialise
 * writes the profile, each resolvable document and the agency, and then every usage in list order.
 * The property-set methods exchange the editable fields with an editor.
 */
package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class LOMApplicationProfile extends ModelItem 
    implements ChangeListener, DescribedObject, DisplayProperties {

  private static Logger log = Logger.getLogger(LOMApplicationProfile.class);
  private ResourceToObject userModel;
  private String identifier;
  private String name;
  private String version;
  private String status;
  private String description;
  private String specification;
  private String agencyResource;
  private String bindingSchema;
  private String schemaDocument;
  /**
   * Filled mostly by LOMDataElementUsage joining through setLOMApplicationProfile or its RDF
   * constructor. List order drives serialise and getChildren, and add does not check for
   * duplicates.
   */
  private List LOMDataElementUsages; // of type LOMDataElementUsage
  private List LOMDataElements; // of type LOMDataElement

  public LOMApplicationProfile(ResourceToObject userModel, Agency agency) {
    this.userModel = userModel;
    this.LOMDataElementUsages = new ArrayList();
    this.LOMDataElements = new ArrayList();

    String agencyResource = agency.identifier();
    // The new identifier is derived from the agency's identifier, which is also stored as the
    // publisher.
    this.identifier = createAutoIdentifier(agencyResource, "applicationProfile");
    setAgency(agencyResource);

    // This application profile is new - so changed
    hasChanged();
  }

  public LOMApplicationProfile(ResourceToObject userModel, Model model,
                               Resource thisObject) {
    log.debug("New LOM ApplicationProfile with URI " + thisObject.getURI());
    // Both lists start empty; usages read later find this profile through userModel and add
    // themselves. For that to work, this profile must already be registered there.
    this.LOMDataElementUsages = new ArrayList();
    this.LOMDataElements = new ArrayList();

    this.userModel = userModel;

    identifier = thisObject.toString();
    name = Utility.getLiteralObjectOfProperty(model, thisObject,
        IEMSR.dcTitle);
    version = Utility.getLiteralObjectOfProperty(model, thisObject,
        IEMSR.version);
    // Status, specification, publisher, binding schema and schema document are read as resources;
    // title, version and description are read as literals.
    status = Utility.getObjectOfProperty(model, thisObject, 
        IEMSR.status);
    description = Utility.getLiteralObjectOfProperty(model, thisObject,
        IEMSR.dcDescription);
    specification = Utility.getObjectOfProperty(model, thisObject,
        RDFS.seeAlso);
    agencyResource = Utility.getObjectOfProperty(model, thisObject,
        IEMSR.dcPublisher);
    bindingSchema = Utility.getObjectOfProperty(model, thisObject,
        IEMSR.isExpressedBy);
    schemaDocument = Utility.getObjectOfProperty(model, thisObject,
        RDFS.isDefinedBy);

    hasChanged();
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

  public void setVersion(String version) {
    checkChanged(this.version, version);
    this.version = version;
  }

  public String version() {
    return version;
  }

  public void setStatus(String status) {
    checkChanged(this.status, status);
    this.status = status;
  }
  
  public String status() {
    return status;
  }


  public void setDescription(String description) {
    checkChanged(this.description, description);
    this.description = description;
  }

  public String description() {
    return description;
  }

  /**
   * Stores a new binding schema resource, going through checkChanged like the other setters.
   */
  public void getBindingSchema(String xmlSchema) {
    checkChanged(this.bindingSchema, xmlSchema);
    this.bindingSchema = xmlSchema;
  }

  public String bindingSchema() {
    return bindingSchema;
  }

  public void setSpecification(String specification) {
    checkChanged(this.specification, specification);
    this.specification = specification;
  }

  public String specification() {
    return specification;
  }

  public void setAgency(String agencyResource) {
    checkChanged(this.agencyResource, agencyResource);
    this.agencyResource = agencyResource;
  }

  public Agency agency() {
    // Looked up on each call, so it is null while the agency resource is null or unknown to
    // userModel; LOMDataElementUsage dereferences the result when creating new usages.
    return userModel.getAgencyByResource(agencyResource);
  }

  public void addLOMDataElementUsage(LOMDataElementUsage LOMDataElementUsage) {
    LOMDataElementUsages.add(LOMDataElementUsage);
    // Registering as listener lets later changes in the usage reach changed() and be re-fired from
    // this profile.
    LOMDataElementUsage.addChangeListener(this);
    hasChanged();
  }

  public void removeLOMDataElementUsage(LOMDataElementUsage LOMDataElementUsage) {
    LOMDataElementUsages.remove(LOMDataElementUsage);
    hasChanged();
  }

  public List LOMDataElementUsages() {
    // Returns the live list; adding to it directly skips listener registration and hasChanged.
    return LOMDataElementUsages;
  }

  public List children() {
    return LOMDataElementUsages;
  }

  public String toString() {
    // A null, empty or all-whitespace name shows as "LOMAP(no name)".
    if (name != null && !name.trim().equals("")) return "LOMAP(" + name + ")";
    else return "LOMAP(no name)";
  }

  public void addLOMDataElement(LOMDataElement LOMDataElement) {
    LOMDataElements.add(LOMDataElement);
    LOMDataElement.addChangeListener(this);
    hasChanged();
  }

  public void removeLOMDataElement(LOMDataElement LOMDataElement) {
    LOMDataElements.remove(LOMDataElement);
    hasChanged();
  }

  public List LOMDataElements() {
    return LOMDataElements;
  }

  public LOMDataElement getLOMDataElementByResource(String identifier) {
    Iterator iterator = LOMDataElements().iterator();
    while (iterator.hasNext()) {
      LOMDataElement e = (LOMDataElement) iterator.next();
      // Returns the first element whose identifier equals the argument, or null if none matches.
      if (e.identifier().equals(identifier)) return e;
    }
    return null;
  }

  public LOMDataElementUsage getLOMDataElementUsageByElement(String elementResource) {
    Iterator iterator = LOMDataElementUsages().iterator();
    while (iterator.hasNext()) {
      LOMDataElementUsage u = (LOMDataElementUsage) iterator.next();
      // Returns the first usage pointing at the given element, so with duplicates only the
      // earliest is found.
      if (u.element().equals(elementResource)) return u;
    }
    return null;
  }

  public void serialise(Model model, boolean toFile) {
    Resource thisObject = model.createResource(identifier);
    log.debug("Writing LOM Application Profile " + this);
    // The type is added as a separate triple because the resource above is created untyped.
    model.add(thisObject, RDF.type, IEMSR.LOMAP);
    if (name != null) model.add(thisObject, IEMSR.dcTitle, name);
    if (version != null) model.add(thisObject, IEMSR.version, version);
    if (status != null) 
      model.add(thisObject, IEMSR.status, model.createResource(status));
    if (description != null)
      model.add(thisObject, IEMSR.dcDescription, description);
    // Each linked resource is written as a triple, and its Document is serialised as well when
    // userModel knows it.
    if (specification != null) {
      model.add(thisObject, RDFS.seeAlso, 
          model.createResource(specification));
      Document doc = userModel.getDocumentByResource(specification);
      if (doc != null) doc.serialise(model, toFile);
    }
    if (agencyResource != null) {
      model.add(thisObject, IEMSR.dcPublisher, 
          model.createResource(agencyResource));
      Agency agency = userModel.getAgencyByResource(agencyResource);
      // The publishing agency is written along with the profile whenever it resolves.
      if (agency != null) agency.serialise(model, toFile);
    }
    if (bindingSchema != null) {
      model.add(thisObject, IEMSR.isExpressedBy, 
          model.createResource(bindingSchema));
      Document doc = userModel.getDocumentByResource(bindingSchema);
      if (doc != null) doc.serialise(model, toFile);
    }
    if (schemaDocument != null) {
      model.add(thisObject, RDFS.isDefinedBy, 
          model.createResource(schemaDocument));
      Document doc = userModel.getDocumentByResource(schemaDocument);
      if (doc != null) doc.serialise(model, toFile);
    }
    // Each usage writes itself, including its isMemberOf link back to this profile and possibly
    // its element.
    Iterator iterator = LOMDataElementUsages.iterator();
    while (iterator.hasNext()) {
      LOMDataElementUsage tu = (LOMDataElementUsage) iterator.next();
      tu.serialise(model, toFile);
    }
  }

  public void changed(ChangeEvent event) {
    log.debug("Received change event " + event);
    // Events from child usages and elements are passed on unchanged to this profile's own
    // listeners.
    fireChanged(event);
  }

  //
  // DescribedObject methods/fields
  //

  public String getDescription() {
    return description;
  }

  public String getLabel() {
    // A null name gives "Untitled application profile LOMAP(no name)" via toString, while an empty
    // name is returned as "".
    if (name == null)
      return "Untitled application profile " + this;
    else
      return name;
  }

  public DescribedObject[] getChildren() {
    // An empty list gives null rather than an empty array, consistent with hasChildren returning
    // false.
    if (LOMDataElementUsages.size() == 0) return null;
    else {
      DescribedObject[] objects = new DescribedObject[LOMDataElementUsages.size()];
      // The array is sized to the list, so toArray fills it in place and the same array is
      // returned.
      LOMDataElementUsages.toArray(objects);
      return objects;
    }
  }

  public boolean hasChildren() {
    return (LOMDataElementUsages.size() > 0);
  }

  
  //
  // DisplayProperties implementation
  //

  public PropertySet getPropertySet() {
    // The URI-valued fields each carry the IEMSR class named by the last argument; status here
    // uses VocabStatus rather than the TermStatus used for usages.
    PropertySet pt = new PropertySet(IEMSR.LOMAP.getURI(), identifier);

    pt.add(IEMSR.dcTitle, "Title", PropertySet.LITERAL, 
        name);
    pt.add(IEMSR.version, "Version", PropertySet.LITERAL, 
        version);
    pt.add(IEMSR.status, "Status", PropertySet.URI, 
        status, IEMSR.VocabStatus);
    pt.add(IEMSR.dcDescription, "Description", PropertySet.LONGLITERAL,
        description);
    pt.add(RDFS.seeAlso, "Specification/Guidelines", 
        PropertySet.URI, specification, IEMSR.TextDocument);
    pt.add(IEMSR.isExpressedBy, "Has Binding Schema",
        PropertySet.URI, bindingSchema, IEMSR.BindingSchema);
    pt.add(RDFS.isDefinedBy, "From RDF Data Source", 
        PropertySet.URI, schemaDocument, 
        IEMSR.SchemaDocument);

    return pt;
  }

  /**
   * Null values leave fields untouched, and only status turns an empty string into null; every
   * other field stores "" as given. modified is true once any non-null value is seen.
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
        // Properties are matched by reference against the vocabulary constants; unmatched ones are
        // only logged.
        if (property == IEMSR.dcTitle)
          name = value;
        else if (property == IEMSR.version)
          version = value;
        else if (property == IEMSR.status) {
          if (value != null && value.length() == 0) value = null;
          status = value;
        }
        else if (property == IEMSR.dcDescription)
          description = value;
        else if (property == RDFS.seeAlso)
          specification = value;
        else if (property == IEMSR.isExpressedBy)
          bindingSchema = value;
        else if (property == RDFS.isDefinedBy)
          schemaDocument = value;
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
      // The checked ClassNotFoundException is rethrown as the unchecked NoClassDefFoundError.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
