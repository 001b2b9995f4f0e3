/*
 * Models an application profile: its title, version, status, description, specification, publisher
 * agency, binding schema, RDF schema document and a list of PropertyUsage children. A profile is
 * either created fresh for an Agency or built from the statements about one resource in a Jena
 * model. serialise writes the profile back, adds the agency and any documents that the
 * ResourceToObject lookup resolves, and ends with every property usage. The profile registers
 * itself as change listener on each usage added through addPropertyUsage and re-fires their
 * events, so its own listeners hear about changes in its usages. getPropertySet and
 * updateFromPropertySet expose the scalar fields for editing.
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

/**
 * A Dublin Core Application Profile.
 *
 */
public class ApplicationProfile extends ModelItem implements ChangeListener,
                                                             DescribedObject,
                                                             DisplayProperties {

    private static Logger log = Logger.getLogger(ApplicationProfile.class);

    /**
     * Resolves resource strings to model objects; agency() and serialise use it on each call
     * instead of holding direct references.
     */
    private ResourceToObject userModel;
    private String identifier;
    private String name;
    private String version;
    private String status;
    private String description;
    private String specification;
    /**
     * Only the publisher's resource string is kept; agency() resolves it through userModel every
     * time it is called.
     */
    private String agencyResource;
    private String bindingSchema;
    private String schemaDocument;
    /**
     * Holds the PropertyUsage children. propertyUsages() and children() both return this same
     * list, and only addPropertyUsage registers this profile as listener on an added usage.
     */
    private List propertyUsages;

    public ApplicationProfile(ResourceToObject userModel, Agency agency) {
        this.userModel = userModel;

        propertyUsages = new ArrayList();

        // The new identifier is derived from the agency's identifier, so the agency passed in must
        // be non-null.
        String agencyResource = agency.identifier();
        identifier = createAutoIdentifier(agencyResource, "applicationProfile");
        // setAgency runs after the identifier is set, so checkChanged sees the still-null agency
        // resource as the old value.
        setAgency(agencyResource);

        hasChanged();
    }

    public ApplicationProfile(ResourceToObject userModel, Model model, Resource thisObject) {
        log.debug("New DC ApplicationProfile with URI " + thisObject.getURI());

        propertyUsages = new ArrayList();

        this.userModel = userModel;

        // The resource's string form becomes the identifier that serialise passes back to
        // createResource.
        identifier = thisObject.toString();

        name = Utility.getLiteralObjectOfProperty(model,
                                                  thisObject,
                                                  IEMSR.dcTitle);
        version = Utility.getLiteralObjectOfProperty(model,
                                                     thisObject,
                                                     IEMSR.version);
        // Status, specification, publisher, binding schema and schema document are read as
        // resources, not literals, matching how serialise writes them.
        status = Utility.getObjectOfProperty(model,
                                             thisObject,
                                             IEMSR.status);
        description = Utility.getLiteralObjectOfProperty(model,
                                                         thisObject,
                                                         IEMSR.dcDescription);
        specification = Utility.getObjectOfProperty(model,
                                                    thisObject,
                                                    RDFS.seeAlso);
        agencyResource = Utility.getObjectOfProperty(model,
                                                     thisObject,
                                                     IEMSR.dcPublisher);
        bindingSchema = Utility.getObjectOfProperty(model,
                                                    thisObject,
                                                    IEMSR.isExpressedBy);
        schemaDocument = Utility.getObjectOfProperty(model,
                                                     thisObject,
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
        // A null or empty status is ignored, so this setter can never clear the status;
        // updateFromPropertySet instead turns an empty string into null.
        if (status == null || status.length() == 0)
            return;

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

    public void setSpecification(String specification) {
        // As with status, a null or empty value leaves the current specification in place.
        if (specification == null || specification.length() == 0)
            return;

        checkChanged(this.specification, specification);
        this.specification = specification;
    }

    public String specification() {
        return specification;
    }

    /**
     * set the resource of the binding schema for this DC AP.
     * @param xmlSchema the resource of the bindingSchema binding schema for
     * this AP
     */
    public void getBindingSchema(String xmlSchema) {
        // A null or empty value leaves the current binding schema untouched; otherwise the value
        // is stored as a new binding schema resource.
        if (xmlSchema == null || xmlSchema.length() == 0)
            return;

        checkChanged(this.bindingSchema, xmlSchema);
        this.bindingSchema = xmlSchema;
    }

    /**
     * get the resource of the binding schema for this DC AP.
     * @return the resource of the bindingSchema binding schema for
     * this AP
     */
    public String bindingSchema() {
        return bindingSchema;
    }


    /**
     * set the resource of the schemaDocument for this DC AP.
     * @param schemaDocument the resource of the schemaDocument for
     * this AP - the description of the AP in RDF
     */
    public void setSchemaDocument(String schemaDocument) {
        // A null or empty value leaves the current schema document untouched.
        if (schemaDocument == null || schemaDocument.length() == 0)
            return;

        checkChanged(this.schemaDocument, schemaDocument);
        this.schemaDocument = schemaDocument;
    }

    /**
     * get the resource of the schemaDocument - the AP description in RDF
     * @return the resource of the schemaDocument - the AP description in RDF
     */
    public String schemaDocument() {
        return schemaDocument;
    }

    public void setAgency(String agencyResource) {

        // There is no empty-string check here, unlike setStatus; the string is kept as given and
        // resolved later by agency().
        checkChanged(this.agencyResource, agencyResource);
        this.agencyResource = agencyResource;
    }

    public Agency agency() {
        return userModel.getAgencyByResource(agencyResource);
    }

    public void addPropertyUsage(PropertyUsage propertyUsage) {
        propertyUsages.add(propertyUsage);
        // Listener registration is what lets changed() forward this usage's events; hasChanged
        // then reports the change to the list itself.
        propertyUsage.addChangeListener(this);
        hasChanged();
    }

    public void removePropertyUsage(PropertyUsage propertyUsage) {
        // List.remove drops the first equal element only. The listener is removed even when the
        // usage was not in the list.
        propertyUsages.remove(propertyUsage);
        propertyUsage.removeChangeListener(this);
        hasChanged();
    }

    public List propertyUsages() {
        return propertyUsages;
    }

    public List children() {
        return propertyUsages;
    }

    public String toString() {
        // Blank names show as "DCAP(no name)"; getLabel relies on this text for its fallback.
        if (name == null || name.trim().equals("")) {
            return "DCAP(no name)";
        }
        else {
            return "DCAP("+name+")";
        }
    }

    public void serialise(Model model, boolean toFile) {

        // The one-argument createResource adds no type, so the rdf:type IEMSR.DCAP statement is
        // written on the next line.
        Resource thisObject = model.createResource(identifier);

        log.debug("Writing Application Profile " + this);

        model.add(thisObject, RDF.type, IEMSR.DCAP);

        if (name != null) {
            model.add(thisObject, IEMSR.dcTitle, name);
        }

        if (version != null) {
            model.add(thisObject, IEMSR.version, version);
        }
        if (status != null) {
            // Status is written as a resource, so reading it back with getObjectOfProperty returns
            // the same string.
            model.add(thisObject, IEMSR.status, model.createResource(status));
        }
        if (description != null) {
            model.add(thisObject, IEMSR.dcDescription, description);
        }
        if (specification != null) {
            model.add(thisObject,
                      RDFS.seeAlso,
                      model.createResource(specification));

            // Linked documents are serialised alongside the profile, so the output also holds
            // their descriptions; a resource the lookup does not know is written only as a link.
            Document doc = userModel.getDocumentByResource(specification);
            if (doc != null ) {
                doc.serialise(model, toFile);
            }
        }
        if (agencyResource != null) {
            model.add(thisObject,
                      IEMSR.dcPublisher,
                      model.createResource(agencyResource));

            // The publishing agency is serialised too, together with its own home page document.
            Agency agency = userModel.getAgencyByResource(agencyResource);
            if (agency != null) {
                agency.serialise(model, toFile);
            }
        }
        if (bindingSchema != null) {
            model.add(thisObject,
                      IEMSR.isExpressedBy,
                      model.createResource(bindingSchema));

            Document doc = userModel.getDocumentByResource(bindingSchema);
            if (doc != null ) {
                doc.serialise(model, toFile);
            }
        }
        if (schemaDocument != null) {
            model.add(thisObject,
                      RDFS.isDefinedBy,
                      model.createResource(schemaDocument));

            Document doc = userModel.getDocumentByResource(schemaDocument);
            if (doc != null ) {
                doc.serialise(model, toFile);
            }
        }
        // Property usages are written last, and every one is written regardless of toFile, unlike
        // DataType's values.
        Iterator i = propertyUsages.iterator();
        while (i.hasNext()) {
            PropertyUsage tu = (PropertyUsage) i.next();
            tu.serialise(model, toFile);
        }
    }

    /**
     * Each event from a registered usage is passed on unchanged to this profile's own listeners.
     */
    public void changed(ChangeEvent event) {
        log.debug("Received change event " + event);
        // just pass it on
        fireChanged(event);
    }

    //=====================================================================
    // DescribedObject API

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        // A null name gives a fallback built from toString; for example, a profile with no name is
        // labelled "Untitled application profile DCAP(no name)". An empty name is returned as it
        // is.
        if (name == null) {
            return "Untitled application profile " + this;
        }
        else {
            return name;
        }
    }

    public DescribedObject[] getChildren() {
        // Returns null rather than an empty array when there are no usages, so callers test
        // hasChildren or check for null.
        if (propertyUsages.size() == 0) {
            return null;
        }
        else {
            DescribedObject[] objects = new DescribedObject[propertyUsages.size()];
            // toArray fills the array, which is sized exactly to the list, so that array is the
            // one returned.
            propertyUsages.toArray(objects);
            return objects;
        }
    }

    public boolean hasChildren() {
        return propertyUsages.size() > 0;
    }

    //=====================================================================
    // DisplayProperties API

    public PropertySet getPropertySet() {
        // No identifier row is offered, unlike Agency and DataType, so the identifier cannot be
        // edited through this set. The publisher is also absent, so the agency cannot be changed
        // here either.
        PropertySet pt = new PropertySet(IEMSR.DCAP.getURI(), identifier);

        pt.add(IEMSR.dcTitle,
                "Title",
                PropertySet.LITERAL,
                name);
        pt.add(IEMSR.version,
                "Version",
                PropertySet.LITERAL,
                version);
        // The IEMSR.VocabStatus argument goes with the status row, where DataType passes
        // IEMSR.TermStatus for its own status.
        pt.add(IEMSR.status,
                "Status",
                PropertySet.URI,
                status,
                IEMSR.VocabStatus);
        pt.add(IEMSR.dcDescription,
                "Description",
                PropertySet.LONGLITERAL,
                description);
        pt.add(RDFS.seeAlso,
                "Specification / Guidelines",
                PropertySet.URI,
                specification,
                IEMSR.TextDocument);
        pt.add(IEMSR.isExpressedBy,
                "Has Binding Schema",
                PropertySet.URI,
                bindingSchema);
        pt.add(RDFS.isDefinedBy,
                "From RDF Data Source",
                PropertySet.URI,
                schemaDocument,
                IEMSR.SchemaDocument);
        return pt;
    }

    /**
     * Walks the properties in display order and copies each non-null value directly into its
     * field, bypassing checkChanged and the setters' empty-value guards. Returns true once any
     * value is non-null, whether or not it changed anything.
     */
    public boolean updateFromPropertySet(PropertySet set) {
        boolean modified = false;
        String value;
        Set properties = set.getProperties();
        int n = properties.size();

        Iterator iter = set.getPropertiesDisplayOrder().iterator();
        int row = 0;
        while (iter.hasNext()) {
            Property property = (Property)iter.next();
            value = set.getPropertyValue(property);
            if (value != null) {
                modified = true;

                if (property == IEMSR.dcTitle) {
                    name = value;

                } else if (property == IEMSR.version) {
                    version = value;

                } else if (property == IEMSR.status) {
                    // The four resource-valued fields turn an empty string into null, which clears
                    // them; title, version and description keep an empty string as it is.
                    if (value != null && value.length() == 0)
                        value = null;
                    status = value;

                } else if (property == IEMSR.dcDescription) {
                    description = value;

                } else if (property == RDFS.seeAlso) {
                    if (value != null && value.length() == 0)
                        value = null;
                    specification = value;

                } else if (property == IEMSR.isExpressedBy) {
                    if (value != null && value.length() == 0)
                        value = null;
                    bindingSchema = value;

                } else if (property == RDFS.isDefinedBy) {
                    if (value != null && value.length() == 0)
                        value = null;
                    schemaDocument = value;

                } else {
                    log.debug("Unknown property " + property);
                }
            }
            row++;
        }
        return modified;
    }
}
