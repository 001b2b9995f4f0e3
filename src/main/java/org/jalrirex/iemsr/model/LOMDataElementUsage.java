package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * A single use of one LOM data element inside one LOM application profile. The element and the
 * profile are held as resource strings and are looked up through userModel on each use. The
 * element's number, name and description are copied into derived fields that are only refreshed by
 * updateDerivedFields.
 */
public class LOMDataElementUsage extends ModelItem implements DescribedObject, DisplayProperties {

    private static Logger log = Logger
            .getLogger(LOMDataElementUsage.class);

    private ResourceToObject userModel;
    private String identifier;
    private String elementResource; // Use this pointer rather than an object
    private String status;
    private String comment;
    private String specification;
    private String obligation;
    private String condition;
    private String LOMApplicationProfileResource;


    //
    // These are "derived" fields, not serialised but calculated at runtime
    //

    private String elementRefNumber; // Ref number of the element (eg 1.2.3)
    private String elementName; // Name of the element
    private String elementDescription; // Description of element






     /**
     * Constructor used to create a new LOMDataElementUsage. 
     * @param userModel
     * @param applicationProfile parent LOM application profile
     * @param elementResource LOMDataElement pointer/URI
     */
    public LOMDataElementUsage(ResourceToObject userModel,
            LOMApplicationProfile applicationProfile,
            String elementResource) {

        log.debug("New LOMDataElementUsage LOMApplicationProfile " +
                applicationProfile + " element " + elementResource);

        this.userModel = userModel;
        // applicationProfile and its agency must be non-null. The new identifier is derived from
        // the agency's identifier.
        this.identifier = createAutoIdentifier(applicationProfile.agency().identifier(), "LOMDataElementUsage");
        this.elementResource = elementResource;
        // This fills the element number, name and description before the profile is set. From that
        // point toString and getLabel reflect the element.
        updateDerivedFields();

        // Add this component to the LOMApplicationProfile
        setLOMApplicationProfile(applicationProfile.identifier());
    }


    /**
     * Create a new LOMDataElementUsage from a Jena model pointing at the element.
     * This is used to create the object when reading the data from a file.
     * @param userModel
     * @param model
     * @param thisObject
     */
    public LOMDataElementUsage(ResourceToObject userModel, Model model, Resource thisObject) {
        log.debug("New LOMDataElementUsage with URI " + thisObject.getURI());
        this.userModel = userModel;

        // Fundamental settings
        this.identifier = thisObject.toString();
        this.elementResource = Utility.getObjectOfProperty(model, thisObject, IEMSR.uses);

        // All other settings
        status = Utility.getObjectOfProperty(model, thisObject, IEMSR.status);
        comment = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.dcDescription);
        specification = Utility.getObjectOfProperty(model, thisObject, RDFS.seeAlso);
        obligation = Utility.getObjectOfProperty(model, thisObject, IEMSR.obligation);
        condition = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.condition);
        
        // The profile is looked up while the file is being read. If it has not been loaded into
        // userModel yet, the usage is only logged and not added to any profile's list, though the
        // resource string is still kept.
        LOMApplicationProfileResource = Utility.getObjectOfProperty(model, thisObject, IEMSR.isMemberOf);
        if (LOMApplicationProfileResource != null) {
            LOMApplicationProfile ap = userModel.getLOMApplicationProfileByResource(LOMApplicationProfileResource);
            if (ap != null) {
                ap.addLOMDataElementUsage(this);
            }
            else {
                // updateDerivedFields has not run yet, so toString here always prints "no
                // elementName".
                log.debug("Instance " + this + " has no application profile");
            }
        }
        else {
            log.debug("Instance " + this + " has no application profile");
        }


        // Update dependants
        updateDerivedFields();

        hasChanged();
   }



    /**
     * The agency of the profile this usage belongs to, or null when the user model knows no such
     * profile.
     */
    public Agency agency() {
        if (LOMApplicationProfileResource != null) {
            LOMApplicationProfile ap = userModel.getLOMApplicationProfileByResource(LOMApplicationProfileResource);
            return (ap == null) ? null : ap.agency();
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
     * Return element (resource) object
     * @return declaration
     */
    public String element() {
        return elementResource;
    }

    /**
     * Return LOM element object
     * @return element
     */
    public LOMDataElement getLOMDataElement() {
        if (elementResource != null) {
            return userModel.getLOMDataElementByResource(elementResource);
        }
        return null;
    }

    /**
     * Set the parent LOMApplicationProfile.
     * Use this rather than manipulating the lists in the app profile directly
     * @param LOMApplicationProfileResource
     */
    public void setLOMApplicationProfile(String LOMApplicationProfileResource) {
        checkChanged(this.LOMApplicationProfileResource, LOMApplicationProfileResource);

        // This compares references, not contents. An equal string held in a different object still
        // goes through the remove-and-add below. checkChanged above runs even when this returns
        // early.
        if (LOMApplicationProfileResource == this.LOMApplicationProfileResource) {
            return;
        }
        // The usage is detached from the old profile before it is attached to the new one, so it
        // sits in at most one profile's list.
        if ( this.LOMApplicationProfileResource != null) {
            LOMApplicationProfile ap = userModel.getLOMApplicationProfileByResource(this.LOMApplicationProfileResource);
            if (ap != null) {
                ap.removeLOMDataElementUsage(this);
            }
        }
        this.LOMApplicationProfileResource = LOMApplicationProfileResource;
        // If the new resource does not resolve, the usage ends up in no profile's list but still
        // reports the resource.
        LOMApplicationProfile ap = userModel.getLOMApplicationProfileByResource(this.LOMApplicationProfileResource);
        if (ap != null) {
            ap.addLOMDataElementUsage(this);
        }
    }

    /**
     * Get the parent LOMApplicationProfile.
     * @return profile resource
     */
    public String LOMApplicationProfile() {
        return LOMApplicationProfileResource;
    }

    /**
     * Get the parent LOMApplicationProfile.
     * @return profile
     */
    public LOMApplicationProfile getLOMApplicationProfile() {
        if (LOMApplicationProfileResource != null) {
            return userModel.getLOMApplicationProfileByResource(LOMApplicationProfileResource);
        }
        return null;
    }

    /**
     * Used to remove link to this object from parent
     */
    public void remove() {
        // The profile must resolve. The resource field is kept, so LOMApplicationProfile() still
        // returns it afterwards.
        if (LOMApplicationProfileResource != null) {
            LOMApplicationProfile ap = userModel.getLOMApplicationProfileByResource(LOMApplicationProfileResource);
            ap.removeLOMDataElementUsage(this);
        }
    }

    /**
     * Return LOMDataElementUsage name with the element ref number
     * @return name
     */
    public String toString() {
        if (this.elementRefNumber == null) {
            return "LOMDataElementUsage(no elementName)";
        }
        return "LOMDataElementUsage(" + elementRefNumber + ")";
    }

    /**
     * Serialise to the model
     * @param model
     * @param toFile True - write to file, false - transfer
     */
    public void serialise(Model model, boolean toFile) {
        Resource thisObject = model.createResource(identifier, IEMSR.LOMDataElementUsage);
        log.debug("Writing LOM DataElement Usage " + this);

        // Identifier
        // Is not serialised

        // Element declaration
        LOMDataElement lomElement = null;
        if (elementResource != null) {
            model.add(thisObject, IEMSR.uses,
                    model.createResource(elementResource));
            lomElement = userModel.getLOMDataElementByResource(elementResource);
        }
        // Write the element as well if there is no agency, or if the LOM app profile
        // and element agencies are different and we're writing to file
        if (lomElement != null && (agency() == null ||
                !agency().equals(lomElement.agency()) && toFile)) {
            lomElement.serialise(model, toFile);
        }

        if (status != null) {
            model.add(thisObject, IEMSR.status, model.createResource(status));
        }
        if (comment != null) {
            model.add(thisObject, IEMSR.dcDescription, comment);
        }
        if (specification != null) {
            model.add(thisObject, RDFS.seeAlso, model.createResource(specification));
            // The referenced document is written whether toFile is true or false.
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
        if (LOMApplicationProfileResource != null) {
            model.add(thisObject, IEMSR.isMemberOf,
                    model.createResource(LOMApplicationProfileResource));
        }
    }

    /**
     * Return description
     * @return description
     */
    public String getDescription() {
        if (elementDescription != null) {
            return elementDescription;
        }
        return "Unknown description";
    }

    private void updateDerivedFields() {
        // Clearing first means an element that no longer resolves leaves all three fields null
        // rather than stale.
        elementRefNumber = null;
        elementName = null;
        elementDescription = null;

        if (elementResource != null) {
            LOMDataElement lomDataElement = userModel.getLOMDataElementByResource(elementResource);
            if (lomDataElement != null) {
                elementRefNumber = lomDataElement.number();
                elementName = lomDataElement.name();
                elementDescription = lomDataElement.definition();
            }
        }
    }

    /**
     * Return name
     * @return name
     */
    public String getLabel() {
        // For example, number "1.2" and name "Title" give "1.2 Title". With a name but no number
        // the result is "Unknown Title".
        String label = "Unknown";
        if (elementRefNumber != null) {
            label = elementRefNumber;
        }
        if (elementName != null) {
            label = label + " " + elementName;
        }
        return label;
    }

    /**
     * Return children
     * @return children
     */
    public DescribedObject[] getChildren() {
        return null;
    }

    /**
     * Does this node have children?
     * @return children
     */
    public boolean hasChildren() {
        return false;
    }

    /**
     * Return a PropertySet representing this LOMDataElementUsage
     * @return property set
     */
    public PropertySet getPropertySet() {
        PropertySet pt = new PropertySet(IEMSR.LOMDataElementUsage.getURI(), identifier);

        pt.add(IEMSR.status, "Status", PropertySet.URI, status, IEMSR.TermStatus);
        pt.add(IEMSR.dcDescription, "Comment / Usage Note",
                PropertySet.LONGLITERAL, comment);
        pt.add(RDFS.seeAlso, "Specification / Guidelines",
                                         PropertySet.URI,
                                         specification, IEMSR.TextDocument);
        pt.add(IEMSR.obligation, "Obligation",
                                         PropertySet.URI,
                                         obligation, IEMSR.Obligation);
        pt.add(IEMSR.condition, "Condition", PropertySet.LITERAL, condition);
        
        return pt;
    }

    /**
     * Update from PropertySet
     * @param set
     * @return True - object modified from PropertySet
     */
    public boolean updateFromPropertySet(PropertySet set) {

        // Returns true whenever any value is present, even one equal to the current field. Null
        // values leave their field unchanged. An empty string clears status, obligation and
        // condition, but is stored as is for comment and specification. Fields are assigned
        // directly, without checkChanged.
        boolean modified = false;
        Set properties = set.getProperties();

        int size = properties.size();

        int count = 0;
        for (Iterator iter = set.getPropertiesDisplayOrder().iterator(); iter.hasNext(); ) {
            Property property = (Property)iter.next();

            String value = set.getPropertyValue(property);

            if (value != null) {

                modified = true;

                if (property == IEMSR.status) {
                    if (value != null && value.length() == 0) {
                        value = null;
                    }
                    status = value;

                }
                else if (property == IEMSR.dcDescription) {
                    comment = value;

                }
                else if (property == RDFS.seeAlso) {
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
                else {
                    log.debug("Unknown property " + property);
                }
            }

            count++;
        }

        return modified;
    }
}
