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
import org.jalrirex.iemsr.settings.Trans;

/**
 * Listens to its property usages so their changes are relayed to this profile's own listeners.
 */
public class ApplicationProfile extends ModelItem implements ChangeListener, DescribedObject, DisplayProperties {

    private static Logger log = Logger.getLogger(ApplicationProfile.class);

    /**
     * Reference to the UserModel this resource belongs to.
     */
    private ResourceToObject userModel;

    /**
     * The identifier for this Application Profile.
     */
    private String identifier;

    /**
     * The display name for this Application Profile.
     */
    private String name;

    /**
     * The version number of this document.
     */
    private String version;

    /**
     * The status of this document (in the Application Profile status vocabulary).
     */
    private String status;

    /**
     * Basic metadata about this application profile.
     */
    private String description;

    /**
     * URI of the metadata standard that this profile is based on.
     */
    private String specification;

    /**
     * The agency responsible for this version of the DCMI Application profile.
     */
    private String agencyResource;

    /**
     * URI of an XML schema for expressing this application profile.
     */
    private String bindingSchema;

    /**
     * URI of location of the RDF binding source metadata.
     */
    private String schemaDocument;

    /**
     * List of property usages for this Application Profile
     */
    private List propertyUsages; //List<PropertyUsage>

    /**
     * Constructs an empty ApplicationProfile published by the given agency.
     */
    public ApplicationProfile(ResourceToObject userModel, Agency agency) {
        this.userModel = userModel;
        propertyUsages = new ArrayList();
        // agency must not be null. The new identifier is derived from the agency's identifier, and
        // the publisher is stored as that identifier string rather than as the Agency object.
        String agencyResource = agency.identifier();
        this.identifier = createAutoIdentifier(agencyResource, "applicationProfile");
        setAgency(agencyResource);
        hasChanged();
    }

    /**
     * Reads in data from an RDF Model and constructs an ApplicationProfile.
     *
     * @param model      RDFDocument containing data describing the Application Profile.
     * @param thisObject Resource with RDF type dcam:DCAP.
     */
    public ApplicationProfile(ResourceToObject userModel, Model model, Resource thisObject) {
        log.debug("New DC ApplicationProfile with URI " + thisObject.getURI());
        propertyUsages = new ArrayList();

        this.userModel = userModel;
        // For a URI resource the string form is its URI, which serialise passes back to
        // createResource.
        this.identifier = thisObject.toString();
        this.name = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.dcTitle);
        this.version = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.version);
        // Status, specification, publisher, binding schema and schema document are read as
        // resources because serialise writes them as resources; title, version and description are
        // literals.
        this.status = Utility.getObjectOfProperty(model, thisObject, IEMSR.status);
        this.description = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.dcDescription);
        this.specification = Utility.getObjectOfProperty(model, thisObject, RDFS.seeAlso);
        this.agencyResource = Utility.getObjectOfProperty(model, thisObject, IEMSR.dcPublisher);
        this.bindingSchema = Utility.getObjectOfProperty(model, thisObject, IEMSR.isExpressedBy);
        this.schemaDocument = Utility.getObjectOfProperty(model, thisObject, RDFS.isDefinedBy);
        hasChanged();
    }

    /**
     * Sets the identifier for this Application Profile.
     *
     * @param identifier The identifier for this application profile.
     */
    public void setIdentifier(String identifier) {
        checkChanged(this.identifier, identifier);
        this.identifier = identifier;
    }

    /**
     * Gets the identifier of this Application Profile.
     *
     * @return The identifier for this application profile.
     */
    public String identifier() {
        return identifier;
    }

    /**
     * Assigns the application profile a name.
     *
     * @param name Friendly name given to application profile.
     */
    public void setName(String name) {
        checkChanged(this.name, name);
        this.name = name;
    }

    /**
     * Returns the name assigned to this application profile.
     *
     * @return The name assigned to this application profile.
     */
    public String name() {
        return name;
    }

    /**
     * Sets the version number of this application profile.
     *
     * @param version Version number of this document.
     */
    public void setVersion(String version) {
        checkChanged(this.version, version);
        this.version = version;
    }

    /**
     * Returns the version number of this application profile.
     *
     * @return The version number of this document.
     */
    public String version() {
        return version;
    }

    /**
     * Sets the status of this application profile. The status is taken from the
     * Application Profile status vocabulary.
     *
     * @param status The status of this application profile.
     */
    public void setStatus(String status) {
        // Null or empty input is ignored, so this setter cannot clear the status; only
        // updateFromPropertySet can.
        if ((status == null) || (status.length() == 0))
            return;
        checkChanged(this.status, status);
        this.status = status;
    }

    /**
     * Returns the status of this application profile. The status is taken from the
     * Application Profile status vocabulary.
     *
     * @return The status of this application profile.
     */
    public String status() {
        return status;
    }

    /**
     * Sets the basic metadata description of this Application Profile.
     *
     * @param description Basic metadata about the application profile.
     */
    public void setDescription(String description) {
        checkChanged(this.description, description);
        this.description = description;
    }

    /**
     * Gets the basic metadata description of this Application Profile.
     *
     * @return Basic metadata about the application profile.
     */
    public String description() {
        return description;
    }

    /**
     * Sets the metadata standard/specification that this application profile is based on.
     *
     * @param specification The specification of this application profile.
     */
    public void setSpecification(String specification) {
        // As with status, null or empty input leaves the current specification in place.
        if ((specification == null) || (specification.length() == 0))
            return;
        checkChanged(this.specification, specification);
        this.specification = specification;
    }

    /**
     * Returns the metadata standard/specification that this application profile is based on.
     *
     * @return The specification of this application profile.
     */
    public String specification() {
        return specification;
    }

    /**
     * Sets an XML schema to express this application profile.
     *
     * @param xmlSchema XML Schema for expressing this application profile in XML instance form.
     */
    public void getBindingSchema(String xmlSchema) {
        // This stores xmlSchema as the binding schema and returns nothing; null or empty input is
        // ignored.
        if ((xmlSchema == null) || (xmlSchema.length() == 0))
            return;
        checkChanged(bindingSchema, xmlSchema);
        bindingSchema = xmlSchema;
    }

    /**
     * Gets the bindingSchema.
     *
     * @return An XML Schema for expressing this application profile in XML instance form.
     */
    public String bindingSchema() {
        return bindingSchema;
    }

    /**
     * Sets the location of an RDF document from which this application profile can be created.
     *
     * @param schemaDocument Location of data used to express this application profile in RDF form.
     */
    public void setSchemaDocument(String schemaDocument) {
        // Null or empty input leaves the current schema document in place.
        if ((schemaDocument == null) || (schemaDocument.length() == 0))
            return;
        checkChanged(this.schemaDocument, schemaDocument);
        this.schemaDocument = schemaDocument;
    }

    /**
     * Gets the location of an RDF document from which this application profile can be created.
     *
     * @return Location of data used to express this application profile in RDF form.
     */
    public String schemaDocument() {
        return schemaDocument;
    }

    /**
     * Sets the Agency which is responsible for maintaining this application profile.
     *
     * @param agencyResource That agency that is responsible for this application profile.
     */
    public void setAgency(String agencyResource) {
        // Unlike the other URI setters, this accepts null or empty input.
        checkChanged(this.agencyResource, agencyResource);
        this.agencyResource = agencyResource;
    }

    /**
     * Returns the Agency that is responsible for this application profile.
     *
     * @return The Agency that the dc:publisher property points to.
     */
    public Agency agency() {
        // The stored identifier is resolved through userModel on every call, so the result follows
        // whatever agency the model holds under that identifier.
        return userModel.getAgencyByResource(agencyResource);
    }

    /**
     * Adds a Property Usage to this Application Profile.
     *
     * @param propertyUsage Property Usage to add.
     */
    public void addPropertyUsage(PropertyUsage propertyUsage) {
        propertyUsages.add(propertyUsage);
        // Registering this profile as a listener is what lets changes inside the usage reach
        // changed() and be relayed upward.
        propertyUsage.addChangeListener(this);
        hasChanged();
    }

    /**
     * Removes a Property Usage from this Application Profile.
     *
     * @param propertyUsage Property Usage to remove.
     */
    public void removePropertyUsage(PropertyUsage propertyUsage) {
        propertyUsages.remove(propertyUsage);
        propertyUsage.removeChangeListener(this);
        hasChanged();
    }

    /**
     * Returns a List of Property Usages that are asserted in this Application Profile.
     *
     * @return Property Usages asserted in this Application Profile.
     */
    public List propertyUsages() {
        // Returns the live list; adding or removing through it skips hasChanged and listener
        // registration, so use addPropertyUsage and removePropertyUsage.
        return propertyUsages;
    }

    /**
     * Return the children of this application profile, which are its property usages.
     *
     * @return The property usages of this application profile.
     */
    public List children() {
        // Same list object as propertyUsages().
        return propertyUsages;
    }

    /**
     * Returns a string representation of this Application Profile, containing its name.
     *
     * @return String containing the name of the application profile.
     */
    public String toString() {
        // A name of only whitespace counts as no name and gives "DCAP(no name)".
        if ((name != null) && (!name.trim().equals(""))) {
            return "DCAP(" + name + ")";
        } else {
            return "DCAP(no name)";
        }
    }

    /**
     * Serialise RDF description of this resource to an RDFModel.
     *
     * @param model RDFModel to serialise to.
     */
    public void serialise(Model model, boolean toFile) {
        // Writes the profile and, with it, every linked Document and the publishing Agency that
        // userModel can resolve, so one model holds the whole description. userModel is
        // dereferenced whenever specification, agency, binding schema or schema document is set.
        // Title and description carry an "en" tag, version is a plain literal, and status and the
        // URI fields are written as resources.
        Resource thisObject = model.createResource(identifier);
        log.debug("Writing Application Profile " + this);
        model.add(thisObject, RDF.type, IEMSR.DCAP);
        if (name != null) {
            model.add(thisObject, IEMSR.dcTitle, name, "en");
        }
        if (version != null) {
            model.add(thisObject, IEMSR.version, version);
        }
        if (status != null) {
            model.add(thisObject, IEMSR.status, model.createResource(status));
        }
        if (description != null) {
            model.add(thisObject, IEMSR.dcDescription, description, "en");
        }
        if (specification != null) {
            model.add(thisObject, RDFS.seeAlso, model.createResource(specification));
            Document doc = userModel.getDocumentByResource(specification);
            if (doc != null) {
                doc.serialise(model, toFile);
            }
        }
        if (agencyResource != null) {
            model.add(thisObject, IEMSR.dcPublisher, model.createResource(agencyResource));
            Agency agency = userModel.getAgencyByResource(agencyResource);
            if (agency != null) {
                agency.serialise(model, toFile);
            }
        }
        if (bindingSchema != null) {
            model.add(thisObject, IEMSR.isExpressedBy, model.createResource(bindingSchema));
            Document doc = userModel.getDocumentByResource(bindingSchema);
            if (doc != null) {
                doc.serialise(model, toFile);
            }
        }
        if (schemaDocument != null) {
            model.add(thisObject, RDFS.isDefinedBy, model.createResource(schemaDocument));
            Document doc = userModel.getDocumentByResource(schemaDocument);
            if (doc != null) {
                doc.serialise(model, toFile);
            }
        }
        // Property Usages
        Iterator i = propertyUsages.iterator();
        // Each property usage writes its own statements into the same model after the profile's.
        PropertyUsage tu;
        while (i.hasNext()) {
            tu = (PropertyUsage) i.next();
            tu.serialise(model, toFile);
        }
    }

    /**
     * Fires a change event when a child (PropertyUsage component of this
     * Profile) changes.
     *
     * @param event Change to the PropertyUsage component of this profile.
     */
    public void changed(ChangeEvent event) {
        log.debug("Received change event " + event);
        // The event is passed on unchanged, so listeners of this profile see the property usage,
        // not the profile, as its source.
        fireChanged(event);
    }

    /**
     * Gets the description of this application profile.
     *
     * @return The description of this Application profile.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Gets the label for this application profile. If a name has not been assigned it will
     * return a (sufficiently) unique string.
     *
     * @return The label for the application profile. This is the same as the name of the
     *         application profile.
     */
    public String getLabel() {
        if (name == null) {
            // Falls back to toString(), so a null name gives "Untitled application profile DCAP(no
            // name)". An empty name is not null and is returned as "".
            return "Untitled application profile " + this;
        } else {
            return name;
        }
    }

    /**
     * Gets an array of the property usages of this application profile.
     *
     * @return Array of property usages, or null if there are none.
     */
    public DescribedObject[] getChildren() {
        // Returns null, not an empty array, when there are no usages; callers should test for null
        // or call hasChildren first.
        if (propertyUsages.size() == 0) return null;
        DescribedObject[] objects = new DescribedObject[propertyUsages.size()];

        // The array is sized exactly, so toArray fills it in place, keeping the list order.
        propertyUsages.toArray(objects);
        return objects;
    }

    /**
     * Indicates whether this application profile has children.
     *
     * @return Whether this application profile has children.
     */
    public boolean hasChildren() {
        return (propertyUsages.size() > 0);
    }


    public PropertySet getPropertySet() {
        PropertySet pt = new PropertySet(IEMSR.DCAP.getURI(), identifier);

        String p = "AP";
        pt.add(IEMSR.dcTitle, Trans.getString("AP.Dialog.Label.Title"), PropertySet.LITERAL, name,
                p + "Title", Trans.getString("AP.Dialog.DefaultVal.Title"));
        pt.add(IEMSR.version, Trans.getString("AP.Dialog.Label.Version"), PropertySet.LITERAL, version,
                p + "Version", Trans.getString("AP.Dialog.DefaultVal.Version"));
        pt.add(IEMSR.status, Trans.getString("AP.Dialog.Label.Status"), PropertySet.URI, status,
                IEMSR.VocabStatus, p + "Status");
        pt.add(IEMSR.dcDescription, Trans.getString("AP.Dialog.Label.Desc"), PropertySet.LONGLITERAL, description,
                p + "Description", Trans.getString("AP.Dialog.DefaultVal.Desc"));
        pt.add(RDFS.seeAlso, Trans.getString("AP.Dialog.Label.Spec"), PropertySet.URI, specification,
                IEMSR.TextDocument, p + "Specification", Trans.getString("AP.Dialog.DefaultVal.Spec"));
        pt.add(IEMSR.isExpressedBy, Trans.getString("AP.Dialog.Label.Schema"), PropertySet.URI, bindingSchema,
                p + "BindingSchema", Trans.getString("AP.Dialog.DefaultVal.Schema"));
        pt.add(RDFS.isDefinedBy, Trans.getString("AP.Dialog.Label.Source"), PropertySet.URI, schemaDocument,
                IEMSR.SchemaDocument, p + "RDFDataSource", Trans.getString("AP.Dialog.DefaultVal.Source"));

        return pt;
    }

    /**
     * Copies edited values straight into the fields in display order, matching properties by
     * reference. Unlike the setters, this bypasses checkChanged and the rule that null or empty
     * input is ignored, so it is the only path here that can clear status, specification,
     * bindingSchema or schemaDocument. Returns true when any property had a non-null value.
     * Identifier and agency are not in the set and stay as they are.
     */
    public boolean updateFromPropertySet(PropertySet set) {
        boolean modified = false;
        Set properties = set.getProperties();
        int propertyCount = properties.size();
        Iterator iter = set.getPropertiesDisplayOrder().iterator();
        int i=0;
        while (iter.hasNext()) {
            Property property = (Property) iter.next();
            String value = set.getPropertyValue(property);
            if (value != null) {
                modified = true;
                if (property == IEMSR.dcTitle) {
                    this.name = value;
                } else if (property == IEMSR.version) {
                    this.version = value;
                } else if (property == IEMSR.status) {
                    // URI-valued fields turn an empty string into null so serialise skips them
                    // rather than calling createResource with ""; title, version and description
                    // keep an empty string.
                    if ((value != null) && (value.length() == 0))  {
                        value = null;
                    }
                    this.status = value;
                } else if (property == IEMSR.dcDescription) {
                    this.description = value;
                } else if (property == RDFS.seeAlso) {
                    if ((value != null) && (value.length() == 0))  {
                        value = null;
                    }
                    this.specification = value;
                } else if (property == IEMSR.isExpressedBy) {
                    if ((value != null) && (value.length() == 0))  {
                        value = null;
                    }
                    this.bindingSchema = value;
                } else if (property == RDFS.isDefinedBy) {
                    if ((value != null) && (value.length() == 0))  {
                        value = null;
                    }
                    this.schemaDocument = value;
                } else {
                    log.debug("Unknown property " + property);
                }
            }
            i++;
        }
        return modified;
    }
}
