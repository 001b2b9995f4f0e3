package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.NodeIterator;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The use of one element inside one application profile, plus usage details and a list of DataType
 * encoding schemes. The element and the profile are held as resource strings and resolved through
 * userModel.
 */
public class PropertyUsage extends ModelItem implements DescribedObject, DisplayProperties {

    private static Logger log = Logger
            .getLogger(PropertyUsage.class);

    private static int number = 1;


    private ResourceToObject userModel;
    private String identifier;
    private String elementResource; // Use this pointer rather than an object
    private String subjectType;
    private String name;
    private String status;
    private String definition;
    private String comment;
    private String specification;
    private String obligation;
    private String condition;
    private String maxOccurs;
    private List dataTypes; // List of DataType objects
    private String applicationProfileResource;
    
    /**
     * Constructor used to create a new PropertyUsage.  Can be used to create
     * a shell, or a completed object
     *
     * @param userModel
     * @param applicationProfile parent application profile
     * @param element Element model item
     * @param name common name
     * @param definition description
     * @param dataTypes optional List of encoding schemes/data types
     */
    public PropertyUsage(ResourceToObject userModel,
            ApplicationProfile applicationProfile,
            Element element,
            String name, String definition,
            List dataTypes) {

        log.debug("New PropertyUsage applicationProfile " + applicationProfile +
                " element " + element + " name " + name + " definition " + definition +
                " dataTypes " + dataTypes);

        this.userModel = userModel;
        // applicationProfile and its agency must be non-null. The identifier is derived from the
        // agency's identifier.
        this.identifier = createAutoIdentifier(applicationProfile.agency().identifier(), "propertyUsage");

        this.name = name;
        this.definition = definition;

        // The caller's list is copied, so later changes to it do not reach this usage. A null list
        // gives an empty one, so dataTypes is non-null after construction.
        if (dataTypes == null) {
            this.dataTypes = new ArrayList();
        }
        else {
            this.dataTypes = new ArrayList(dataTypes);
        }

        // element must be non-null. Only its identifier is kept, as the pointer.
        this.elementResource = element.identifier();

        // Add this component to the applicationProfile
        setApplicationProfile(applicationProfile.identifier());
    }


    /**
     * Create a new PropertyUsage from a Jena model pointing at the element.
     * This is used to create the object when reading the data from a file.
     * @param userModel
     * @param model
     * @param thisObject
     */
    public PropertyUsage(ResourceToObject userModel, Model model, Resource thisObject) {
        log.debug("New PropertyUsage with URI " + thisObject.getURI());
        this.userModel = userModel;

        // Fundamental settings
        this.identifier = thisObject.toString();
        this.elementResource = Utility.getObjectOfProperty(model, thisObject, IEMSR.uses);
        
        // All other settings
        subjectType = Utility.getObjectOfProperty(model, thisObject, IEMSR.subjectType);
        name = Utility.getLiteralObjectOfProperty(model, thisObject, RDFS.label);
        status = Utility.getObjectOfProperty(model, thisObject, IEMSR.status);
        definition = Utility.getLiteralObjectOfProperty(model, thisObject, RDFS.comment);
        comment = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.dcDescription);
        specification = Utility.getObjectOfProperty(model, thisObject, RDFS.seeAlso);
        obligation = Utility.getObjectOfProperty(model, thisObject, IEMSR.obligation);
        condition = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.condition);
        maxOccurs = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.maxOccurs);

        dataTypes = new ArrayList();

        // The profile receives this usage before its data types are read below. At that moment the
        // usage's list is still empty.
        applicationProfileResource = Utility.getObjectOfProperty(model, thisObject, IEMSR.isMemberOf);
        if (applicationProfileResource != null) {
            ApplicationProfile ap = userModel.getApplicationProfileByResource(applicationProfileResource);
            if (ap != null) {
                ap.addPropertyUsage(this);
            }
            else {
                log.debug("Instance " + this + " has no application profile");
            }
        }
        else {
            log.debug("Instance " + this + " has no application profile");
        }

        dataTypes = new ArrayList();
        // Every encodingScheme object must be a resource, since each is cast to Resource. Schemes
        // that userModel cannot resolve are dropped after logging, so serialising again omits
        // them.
        NodeIterator nodeIt = model.listObjectsOfProperty(thisObject, IEMSR.encodingScheme);

        while (nodeIt.hasNext()) {
            Resource dataTypeResource = (Resource)nodeIt.next();
            DataType dt = userModel.getDataTypeByResource(dataTypeResource.toString());
            if (dt != null) {
                dataTypes.add(dt);
            }
            else {
                log.debug("Could not find datatype with identifier " + dataTypeResource);
            }
        }

        hasChanged();
    }


    /**
     * When a profile resource is set, it must resolve in userModel, because the agency is read
     * from that profile.
     */
    public Agency agency() {
        if (applicationProfileResource != null) {
            ApplicationProfile ap = userModel.getApplicationProfileByResource(applicationProfileResource);
            return ap.agency();
        }
        return null;
    }


    /**
     * Set identifier
     * @param identifier
     */
    public void setIdentifier(String identifier) {
        checkChanged(this.identifier, identifier);
        this.identifier = identifier;
        log.debug("set identifier to " + identifier());
    }

    /**
     * Get identifier
     * @return identifier
     */
    public String identifier() {
        return identifier;
    }


    /**
     * Set name
     * @param name
     */
    public void setName(String name) {
        checkChanged(this.name, name);
        this.name = name;
    }

    /**
     * Get name
     * @return name
     */
    public String name() {
        return name;
    }

    /**
     * Set definition
     * @param definition
     */
    public void setDefinition(String definition) {
        checkChanged(this.definition, definition);
        this.definition = definition;
    }

    /**
     * Get definition
     * @return definition
     */
    public String definition() {
        return definition;
    }

    /**
     * Set comment
     * @param comment
     */
    public void setComment(String comment) {
        checkChanged(this.comment, comment);
        this.comment = comment;
    }

    /**
     * Get comment
     * @return comment
     */
    public String comment() {
        return comment;
    }

    /**
     * Set specification
     * @param specification
     */
    public void setSpecification(String specification) {
        checkChanged(this.specification, specification);
        this.specification = specification;
    }

    /**
     * Get specification
     * @return specification
     */
    public String specification() {
        return specification;
    }

    /**
     * Set obligation
     * @param obligation
     */
    public void setObligation(String obligation) {
        checkChanged(this.obligation, obligation);
        this.obligation = obligation;
    }

    /**
     * Get obligation
     * @return obligation
     */
    public String obligation() {
        return obligation;
    }

    /**
     * Set condition
     * @param condition
     */
    public void setCondition(String condition) {
        checkChanged(this.condition, condition);
        this.condition = condition;
    }

    /**
     * Get condition
     * @return condition
     */
    public String condition() {
        return condition;
    }




    /**
     * Set max occurance
     * @param maxOccurance
     */
    public void setMaxOccurance(String maxOccurance) {
        checkChanged(this.maxOccurs, maxOccurance);
        this.maxOccurs = maxOccurance;
    }

    /**
     * Get max occurance
     * @return max occurance
     */
    public String maxOccurance() {
        return maxOccurs;
    }

    /**
     * Set status
     * @param status
     */
    public void setStatus(String status) {
        checkChanged(this.status, status);
        this.status = status;
    }

    /**
     * Get status
     * @return status
     */
    public String status() {
        return status;
    }

    /**
     * Set element
     * @param elementResource
     */
    public void setElement(String elementResource) {
        checkChanged(this.elementResource, elementResource);
        this.elementResource = elementResource;
    }

    /**
     * Return element (resource) object
     * @return declaration
     */
    public String element() {
        return elementResource;
    }

    /**
     * Return element object
     * @return declaration
     */
    public Element getElement() {
        if (elementResource != null) {
            return userModel.getElementByResource(elementResource);
        }
        return null;
    }

    /**
     * Set the parent application profile.
     * Use this rather than manipulating the lists in the app profile directly
     * @param applicationProfileResource
     */
    public void setApplicationProfile(String applicationProfileResource) {
        checkChanged(this.applicationProfileResource, applicationProfileResource);

        // This compares references, not contents. An equal but distinct string still runs the
        // remove-and-add below.
        if (applicationProfileResource == this.applicationProfileResource) {
            return;
        }
        // The usage leaves the old profile before joining the new one, keeping it in at most one
        // profile's list. A resource that does not resolve leaves it in none.
        if ( this.applicationProfileResource != null) {
            ApplicationProfile ap = userModel.getApplicationProfileByResource(this.applicationProfileResource);
            if (ap != null) {
                ap.removePropertyUsage(this);
            }
        }
        this.applicationProfileResource = applicationProfileResource;
        ApplicationProfile ap = userModel.getApplicationProfileByResource(this.applicationProfileResource);
        if (ap != null) {
            ap.addPropertyUsage(this);
        }
    }

    /**
     * Get the parent application profile.
     * @return profile resource
     */
    public String applicationProfile() {
        return applicationProfileResource;
    }

    /**
     * Get the parent application profile.
     * @return profile
     */
    public ApplicationProfile getApplicationProfile() {
        if (applicationProfileResource != null) {
            return userModel.getApplicationProfileByResource(applicationProfileResource);
        }
        return null;
    }

    /**
     * Used to remove link to this object from parent
     */
    public void remove() {
        // The profile must resolve. The resource field is kept after the link is removed.
        if (applicationProfileResource != null) {
            ApplicationProfile ap = userModel.getApplicationProfileByResource(applicationProfileResource);
            ap.removePropertyUsage(this);
        }
    }


    /**
     * Add encoding scheme
     * @param dataType encoding scheme
     */
    public void addEncodingScheme(DataType dataType) {
        // Duplicates are allowed. Writing to a Jena model collapses them into one statement.
        dataTypes.add(dataType);
        hasChanged();
    }

    /**
     * Remove encoding scheme
     * @param dataType encoding scheme
     */
    public void removeEncodingScheme(DataType dataType) {
        // List.remove takes out only the first matching entry.
        dataTypes.remove(dataType);
        hasChanged();
    }

    /**
     * Get list of encoding schemes
     * @return encoding schemes
     */
    public List dataTypes() {
        // This is the live list. Changes made through it bypass hasChanged.
        return dataTypes;
    }

    /**
     * Get list of encoding schemes
     * @return encoding schemes
     */
    public List children() {
        // This is the same live list as dataTypes(), not a copy.
        return dataTypes;
    }

    /**
     * Remove
     * @param item to remove
     */
    public void removeChild(ModelItem item) {
        dataTypes.remove(item);
        hasChanged();
    }


    /**
     * Replace the list of encoding schemes
     * @param dataTypes new list of encoding schemes
     */
    public void setEncodingSchemes(List dataTypes) {
        // The list is stored without copying, unlike in the constructor. It must be non-null,
        // because serialise, getChildren and hasChildren iterate it.
        this.dataTypes = dataTypes;
        hasChanged();
    }


    /**
     * Return PropertyUsage name
     * @return name
     */
    public String toString() {
        // A blank or whitespace-only name counts as no name here. getLabel only tests for null, so
        // it still returns a blank name.
        if (this.name == null || this.name.trim().equals("")) {
            return "PropertyUsage(no name)";
        }
        return "PropertyUsage(" + name + ")";
    }

    /**
     * Serialise to the model
     * @param model
     * @param toFile True - write to file, false - transfer
     */
    public void serialise(Model model, boolean toFile) {
        Resource thisObject = model.createResource(identifier, IEMSR.PropertyUsage);
        log.debug("Writing PropertyUsage " + this);

        // Identifier
        // Is not serialised

        // Element declaration
        Element element = null;
        if (elementResource != null) {
            model.add(thisObject, IEMSR.uses,
                    model.createResource(elementResource));
            element = userModel.getElementByResource(elementResource);
        }
        if (element != null) {
            // Write the element as well if there is no agency, or if the app profile
            // and element agencies are different and we're writing to file
            if (agency() == null || !agency().equals(element.agency()) && toFile) {
                element.serialise(model, toFile);
            }
        }

        if (subjectType != null) {
            model.add(thisObject, IEMSR.subjectType, model.createResource(subjectType));
        }

        if (name != null) {
            model.add(thisObject, RDFS.label, name);
        }

        if (status != null) {
            model.add(thisObject, IEMSR.status, model.createResource(status));
        }
        if (definition != null) {
            model.add(thisObject, RDFS.comment, definition);
        }
        if (comment != null) {
            model.add(thisObject, IEMSR.dcDescription, comment);
        }
        if (specification != null) {
            model.add(thisObject, RDFS.seeAlso, model.createResource(specification));
            Document doc = userModel.getDocumentByResource(specification);
            if (doc != null) {
                doc.serialise(model, toFile);
            }
        }
        if (obligation != null) {
            model.add(thisObject, IEMSR.obligation, model.createResource(obligation));
        }
        if (condition != null) {
            model.add(thisObject, IEMSR.condition, condition);
        }
        if (maxOccurs != null) {
            model.add(thisObject, IEMSR.maxOccurs, maxOccurs);
        }

        Iterator i = dataTypes.iterator();
        while (i.hasNext()) {
            DataType es = (DataType)i.next();
            model.add(thisObject, IEMSR.encodingScheme,
                    model.createResource(es.identifier()));

            // Write the scheme as well if there is no agency, or if the app profile
            // and encoding scheme agencies are different and we're writing to file
            if (agency() == null || !agency().equals(es.agency()) && toFile) {
                es.serialise(model, toFile);
            }
        }

        if (applicationProfileResource != null) {
            model.add(thisObject, IEMSR.isMemberOf,
                    model.createResource(applicationProfileResource));
        }
    }

    /**
     * Return description. This is the property definition.
     * @return description
     */
    public String getDescription() {
        return definition;
    }

    /**
     * Return name
     * @return name
     */
    public String getLabel() {
        // Falls back to the element's label when there is no name, then to fixed text when the
        // element is unknown or absent.
        if (this.name == null) {
            if (elementResource != null) {
                Element element = userModel.getElementByResource(elementResource);
                if (element != null) {
                    return element.getLabel();
                }
                return "Usage of an element with no name";
            }
            return "Usage of no element";
        }
        else {
            return name;
        }
    }

    /**
     * Return children
     * @return children
     */
    public DescribedObject[] getChildren() {
        // With no data types this returns null, not an empty array. Every entry must be a
        // DescribedObject, or toArray throws ArrayStoreException.
        if (dataTypes.size() == 0) {
            return null;
        }
        DescribedObject[] objects = new DescribedObject[dataTypes.size()];
        dataTypes.toArray(objects);
        return objects;
    }

    /**
     * Does this node have children?
     * @return children
     */
    public boolean hasChildren() {
        return (dataTypes.size() > 0);
    }

    /**
     * Return a PropertySet representing this PropertyUsage
     * @return property set
     */
    public PropertySet getPropertySet() {
        PropertySet pt = new PropertySet(IEMSR.PropertyUsage.getURI(),
                identifier);

        pt.add(RDFS.label, "Label", PropertySet.LITERAL, name);
        pt.add(IEMSR.subjectType, "Subject Type",
                PropertySet.URI, subjectType);
        pt.add(IEMSR.status, "Status", PropertySet.URI, status, IEMSR.TermStatus);
        pt.add(RDFS.comment, "Definition",
                PropertySet.LONGLITERAL, definition);
        pt.add(IEMSR.dcDescription, "Comment / Usage Note",
                PropertySet.LONGLITERAL, comment);
        pt.add(RDFS.seeAlso, "Specification / Guidelines",
                                         PropertySet.URI,
                                         specification, IEMSR.TextDocument);
        pt.add(IEMSR.obligation, "Obligation",
                                         PropertySet.URI,
                                         obligation, IEMSR.Obligation);
        pt.add(IEMSR.condition, "Condition", PropertySet.LITERAL, condition);
        pt.add(IEMSR.maxOccurs, "Max Occurrence", PropertySet.LITERAL, maxOccurs);
        return pt;
    }

    /**
     * Update from PropertySet
     * @param set
     * @return True - object modified from PropertySet
     */
    public boolean updateFromPropertySet(PropertySet set) {

        // Returns true whenever any value is present, changed or not. Null values leave their
        // field unchanged. An empty string clears status, specification, obligation and condition,
        // but is stored as is for subjectType, label, definition, comment and maxOccurs. Fields
        // are set without checkChanged.
        boolean modified = false;
        Set properties = set.getProperties();

        int size = properties.size();

        int count = 0;
        for (Iterator iter = set.getPropertiesDisplayOrder().iterator(); iter.hasNext(); ) {
            Property property = (Property)iter.next();

            String value = set.getPropertyValue(property);

            if (value != null) {

                modified = true;
                if (property == IEMSR.subjectType) {
                    this.subjectType = value;

                }
                else if (property == RDFS.label) {
                    this.name = value;

                }
                else if (property == IEMSR.status) {
                    if (value != null && value.length() == 0) {
                        value = null;
                    }
                    status = value;

                }
                else if (property == RDFS.comment) {
                    definition = value;

                }
                else if (property == IEMSR.dcDescription) {
                    comment = value;

                }
                else if (property == RDFS.seeAlso) {
                    if (value != null && value.length() == 0) {
                        value = null;
                    }
                    specification = value;

                }
                else if (property == IEMSR.obligation) {
                    if (value != null && value.length() == 0) {
                        value = null;
                    }
                    obligation = value;

                }
                else if (property == IEMSR.condition) {
                    if (value != null && value.length() == 0) {
                        value = null;
                    }
                    condition = value;

                }
                else if (property == IEMSR.maxOccurs) {
                    maxOccurs = value;
                }
                else {
                    log.debug("Unknown property " + property);
                }
            }

            count++;
        }

        return modified;
    }
}
