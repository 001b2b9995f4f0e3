/*
 * Models one use of an element inside an application profile and keeps it in step with an RDF
 * model. A usage is either built fresh, with an identifier generated from the profile's agency, or
 * read back from a Jena model. When read back, each field is pulled from the triples on the
 * resource, and the usage registers itself with its profile. Related objects are held only as
 * identifier strings and are resolved on demand through the shared ResourceToObject lookup.
 * Setters report edits through checkChanged, and serialise writes the triples back after filling
 * required defaults. getPropertySet and updateFromPropertySet move the editable fields to and from
 * a PropertySet.
 */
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
import org.jalrirex.iemsr.settings.Trans;

public class PropertyUsage extends ModelItem 
    implements DescribedObject, DisplayProperties {
    
    private static Logger log = Logger.getLogger(PropertyUsage.class);
    
    private static int number = 1;
    
    /**
     * Resolves the stored identifier strings (profile, element, data type, document) into objects.
     * Every lookup goes through it again, so a usage sees whatever the user model holds at the
     * time of the call.
     */
    private ResourceToObject userModel;
    
    /**
     * Each field below holds either a resource identifier or literal text. A null value means
     * absent, and serialise writes no triple for it.
     */
    private String identifier;
    private String elementResource;
    private String subjectType;
    private String name;
    private String status;
    private String definition;
    private String comment;
    private String specification;
    private String obligation;
    private String condition;
    private String maxOccurs;
    /**
     * Raw list of DataType objects, written out as encodingScheme links. The same list object is
     * also returned by dataTypes() and children().
     */
    private List dataTypes;
    private String applicationProfileResource;
    
    public PropertyUsage(ResourceToObject userModel,
            ApplicationProfile applicationProfile,
            Element element,
            String name,
            String definition,
            List dataTypes) {
        
        log.debug("New PropertyUsage applicationProfile " +
                applicationProfile + " element " + element + " name " +
                name + " definition " + definition + " dataTypes " +
                dataTypes);
        
        this.userModel = userModel;
        
        // The application profile and its agency must be non-null here, or this line throws
        // NullPointerException.
        identifier =
            createAutoIdentifier(applicationProfile.agency().identifier(), "propertyUsage");
        
        this.name = name;
        this.definition = definition;
        // The caller's list is copied, so later changes to it do not reach this usage.
        if (dataTypes == null) {
            this.dataTypes = new ArrayList();
        } else {
            this.dataTypes = new ArrayList(dataTypes);
        }
        
        // element must be non-null, because only its identifier is kept.
        elementResource = element.identifier();
        
        // applicationProfileResource is still null at this point, so setApplicationProfile skips
        // the removal step and only registers this usage with the new profile.
        setApplicationProfile(applicationProfile.identifier());
        
        // A new usage has no subject type, obligation or maximum occurrence yet, so defaults are
        // filled in here.
        initRequiredField();
    }

    public PropertyUsage(ResourceToObject userModel, 
			 Model model, 
		     Resource thisObject) { 
    	
        log.debug("New PropertyUsage with URI " + thisObject.getURI());

        this.userModel = userModel;
        
        // The identifier is the resource's string form, which for a named resource is its URI.
        identifier = thisObject.toString();
        
        // Resource-valued properties are read with getObjectOfProperty and text values with
        // getLiteralObjectOfProperty.
        elementResource =
            Utility.getObjectOfProperty(model, thisObject,
               IEMSR.uses);
        
        subjectType =
            Utility.getObjectOfProperty(model, thisObject,
               IEMSR.subjectType);
        
        name =
            Utility.getLiteralObjectOfProperty(model, thisObject,
                RDFS.label);
        
        status =
            Utility.getObjectOfProperty(model, thisObject,
                IEMSR.status);

        definition =
            Utility.getLiteralObjectOfProperty(model, thisObject,
                RDFS.comment);
        
        comment =
            Utility.getLiteralObjectOfProperty(model, thisObject,
                IEMSR.dcDescription);

        specification =
            Utility.getObjectOfProperty(model, thisObject,
                RDFS.seeAlso);
        
        obligation =
            Utility.getObjectOfProperty(model, thisObject,
                IEMSR.obligation);
        
        condition =
            Utility.getLiteralObjectOfProperty(model, thisObject,
                IEMSR.condition);
        
        maxOccurs =
            Utility.getLiteralObjectOfProperty(model, thisObject,
                IEMSR.maxOccurs);
        
        dataTypes = new ArrayList();
        
        applicationProfileResource =
                Utility.getObjectOfProperty(model, thisObject,
                        IEMSR.isMemberOf);
        // Registration with the profile only happens if the user model already knows that profile.
        // Otherwise the link is only logged, though applicationProfileResource stays set.
        if (applicationProfileResource != null) {
            ApplicationProfile ap = userModel.getApplicationProfileByResource(applicationProfileResource);
            if (ap != null) {
                ap.addPropertyUsage(this);
            }  else {
                log.debug("Instance " + this +  " has no application profile");
            }
        } else {
            log.debug("Instance " + this +  " has no application profile");
        }
          
        dataTypes = new ArrayList();
        
        // Each encodingScheme object is cast to Resource, so a literal object here would throw
        // ClassCastException.
        NodeIterator nodeIt =
            model.listObjectsOfProperty(thisObject, IEMSR.encodingScheme);
        
        while (nodeIt.hasNext()) {
            Resource dataTypeResource = (Resource) nodeIt.next();
            DataType dt = userModel.getDataTypeByResource(dataTypeResource.toString());
            // Data types the user model has not loaded yet are skipped. For that reason, data
            // types must be loaded before the usages that refer to them.
            if (dt != null) {
                dataTypes.add(dt);
            } else {
                log.debug("Could not find datatype with identifier " + dataTypeResource);
            }
        }
        
        hasChanged();
        
        // Defaults are filled for fields missing from the model, so a loaded usage always has a
        // subject type and a maximum occurrence.
        initRequiredField();
    }
    
    /**
     * Null and empty strings both count as missing. subjectType gets a placeholder URI and
     * maxOccurs gets "unbounded". obligation takes the third listed Obligation value, but only
     * when the list has more than two entries and its second entry is non-null; otherwise
     * obligation stays empty. These assignments bypass checkChanged.
     */
    private void initRequiredField() {
        if (isRequireInit(subjectType)) {
            subjectType = "http://example.com";
        }
        
        if (this.isRequireInit(obligation)) {
            String[] values = IEMSR.getValuesForType(IEMSR.Obligation);
            if ((values != null) && (values.length > 2) && (values[1] != null)) {
                obligation = values[2];
            }
            
        }
        
        if (this.isRequireInit(maxOccurs)) {
            maxOccurs = "unbounded";
        }
    }
    
    private boolean isRequireInit(String s) {
        return ((s == null) || s.equals(""));
}
    
    /**
     * Resolves the agency through the application profile. Returns null when this usage belongs to
     * no profile that the user model knows.
     */
    public Agency agency() {
        if (applicationProfileResource != null) {
            ApplicationProfile ap = 
                userModel.getApplicationProfileByResource(applicationProfileResource);
            return (ap == null) ? null : ap.agency();
        } else {
            return null;
        }
    }
    
    public void setIdentifier(String identifier) {
        // checkChanged receives the old value, so it has to run before the field is overwritten.
        // Every setter below follows this order.
        checkChanged(this.identifier, identifier);
        this.identifier = identifier;
        log.debug("set identifier to " + identifier());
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

    public void setSpecification(String specification) {
        checkChanged(this.specification, specification);
        this.specification = specification;
    }

    public String specification() {
        return specification;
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
    
    /**
     * The maximum occurrence is stored in the maxOccurs field.
     */
    public void setMaxOccurance(String maxOccurance) {
        checkChanged(maxOccurs, maxOccurance);
        maxOccurs = maxOccurance;
    }
    
    public String maxOccurance() {
        return maxOccurs;
    }
    
    public void setStatus(String status) {
        checkChanged(this.status, status);
        this.status = status;
    }

    public String status() {
        return status;
    }
    
    public void setElement(String elementResource) {
        checkChanged(this.elementResource, elementResource);
        this.elementResource = elementResource;
    }
    
    public String element() {
        return elementResource;
    }
    
    /**
     * Returns null when no element is set or when the user model does not know the stored
     * identifier.
     */
    public Element getElement() {
        if (elementResource != null) { 
            return userModel.getElementByResource(elementResource);
        } else {
            return null;
        }
    }
    
    /**
     * Keeps the profile link two-way. For a move from profile A to profile B, the usage is first
     * removed from A and then added to B.
     */
    public void setApplicationProfile(String applicationProfileResource) {
        checkChanged(this.applicationProfileResource, applicationProfileResource);
        
        // This is a reference comparison, so an equal string held in a different object still goes
        // through the remove and add steps.
        if (applicationProfileResource == this.applicationProfileResource) {
            return;
        }
        
        if (this.applicationProfileResource != null) {
            ApplicationProfile ap =
                userModel.getApplicationProfileByResource(this.applicationProfileResource);
            if (ap != null) {
                ap.removePropertyUsage(this);
            }
        }
        
        this.applicationProfileResource = applicationProfileResource;
        
        ApplicationProfile ap =
            userModel.getApplicationProfileByResource(this.applicationProfileResource);
        if (ap != null) {
            ap.addPropertyUsage(this);
        }
    }
    
    public String applicationProfile() {
        return applicationProfileResource;
    }
    
    public ApplicationProfile getApplicationProfile() {
        if (applicationProfileResource != null) {
            return userModel.getApplicationProfileByResource(applicationProfileResource);
        } else {
            return null;
        }
    }
    
    /**
     * Detaches the usage from its profile's list but leaves applicationProfileResource set.
     */
    public void remove() {
        if (applicationProfileResource != null) {
            ApplicationProfile ap =
                userModel.getApplicationProfileByResource(applicationProfileResource);
            if (ap != null)
                ap.removePropertyUsage(this);
        }
    }

    public void addEncodingScheme(DataType dataType) {
        dataTypes.add(dataType);
        hasChanged();
    }
    
    public void removeEncodingScheme(DataType dataType) {
        dataTypes.remove(dataType);
        hasChanged();
    }
    
    public List dataTypes() {
        return dataTypes;
    }
    
    /**
     * Returns the live data type list, so changes made through it alter this usage without going
     * through hasChanged.
     */
    public List children() {
        return dataTypes;
    }

    public void removeChild(ModelItem item) {
        dataTypes.remove(item);
        hasChanged();
    }
    
    /**
     * Unlike the constructors, this stores the given list object itself rather than a copy.
     */
    public void setEncodingSchemes(List dataTypes) {
        this.dataTypes = dataTypes;
        hasChanged();
    }
    
    public String toString() {
        // Names that are blank after trimming are shown as "no name".
        if ((name != null) && !name.trim().equals("")) {
            return "PropertyUsage(" + name + ")";
        } else {
            return "PropertyUsage(no name)";
        }
    }
    
    public void serialise(Model model, boolean toFile) {
        
        // Defaults are filled in before writing, so the subject type and maximum occurrence
        // triples are always emitted.
        initRequiredField();
        
        // createResource adds a PropertyUsage type triple to the resource named by identifier.
        Resource thisObject = model.createResource(identifier, IEMSR.PropertyUsage);
                
        log.debug("Writing PropertyUsage " + this);
        
        Element element = null;
        
        if (elementResource != null) {
            model.add(thisObject, 
                    IEMSR.uses, 
                    model.createResource(elementResource));
            element = userModel.getElementByResource(elementResource);
        }

        // The element itself is written out when there is no agency, or when
        // it belongs to another agency and the output goes to a file.
        
        if (element != null) {
            // agency() is resolved through the profile on every call. As an example, take a usage
            // whose agency is A and an element whose agency is B. With toFile set, the element's
            // own triples are written too; without toFile, only the uses link is written. When the
            // agency is null, the element is always written.
            if ((agency() == null) || 
                (!agency().equals(element.agency()) && toFile))
            {
                element.serialise(model, toFile);
            }
        }
        
        if (subjectType != null) {
            model.add(thisObject, 
                    IEMSR.subjectType, 
                    model.createResource(subjectType));
        }
        
        if (name != null) {
            model.add(thisObject, 
                    RDFS.label, 
                    name, "en");
        }
        
        if (status != null) {
            model.add(thisObject, 
                    IEMSR.status, 
                    model.createResource(status));
        }
        
        if (definition != null) {
            model.add(thisObject, 
                    RDFS.comment, 
                    definition, "en");
        }
        
        if (comment != null) {
            model.add(thisObject, 
                    IEMSR.dcDescription, 
                    comment, "en");
        }

        if (specification != null) {
            model.add(thisObject, 
                    RDFS.seeAlso,
                    model.createResource(specification));
             
            // A referenced document is written whenever the user model knows it, whatever its
            // agency.
            Document doc = userModel.getDocumentByResource(specification);
            if (doc != null) {
                doc.serialise(model, toFile);
            }
        }
        
        if (obligation != null) {
            model.add(thisObject, 
                    IEMSR.obligation, 
                    model.createResource(obligation));
        }
        
        if (condition != null) {
            model.add(thisObject, 
                    IEMSR.condition, 
                    condition, "en");
        }
        
        if (maxOccurs != null) {
            model.add(thisObject, 
                    IEMSR.maxOccurs, 
                    maxOccurs);
        }
        
        // Every entry must be a DataType, or the cast throws. Each entry gets a link triple, and
        // its own triples follow the same agency rule used for the element.
        Iterator i = dataTypes.iterator();
        while (i.hasNext()) {
            DataType es = (DataType) i.next();
            model.add(thisObject, 
                    IEMSR.encodingScheme, 
                    model.createResource(es.identifier()));
            if ((agency() == null) || 
                (!agency().equals(es.agency()) && toFile))
            {
                es.serialise(model, toFile);
            }
        }
        
        if (applicationProfileResource != null) {
            model.add(thisObject, 
                    IEMSR.isMemberOf, 
                    model.createResource(applicationProfileResource));
        }
    }

    public String getDescription() {
        return definition;
    }

    /**
     * Falls back from the usage's own name to the label of the referenced element, and then to
     * fixed text.
     */
    public String getLabel() {
        if (name == null) {
            if (elementResource != null) {
                Element element = userModel.getElementByResource(elementResource);
                if (element != null) {
                    return element.getLabel();
                } else {
                    return "Usage of an element with no name";
                }
            } else {
                return "Usage of no element";
            }
        } else {
            return name;
        }
    }

    public DescribedObject[] getChildren() {
        // Returns null rather than an empty array when there are no data types.
        if (dataTypes.size() == 0) {
            return null;
        } else {
            DescribedObject[] objects =
                new DescribedObject[dataTypes.size()];
            // The array is sized to match the list, so toArray fills it in place. An entry that is
            // not a DescribedObject would throw ArrayStoreException.
            dataTypes.toArray(objects);
            return objects;
        }
    }

    public boolean hasChildren() {
        return dataTypes.size() > 0;
    }

    public PropertySet getPropertySet() {
        PropertySet pt =
            new PropertySet(IEMSR.PropertyUsage.getURI(), identifier);

        // The prefix is joined with a field suffix to build each row key, for example "PUPLabel".
        String p = "PUP";
        
        pt.add(RDFS.label,
                Trans.getString("PP.Dialog.Label.Lbl"),
                PropertySet.LITERAL, 
                name, p + "Label",
                Trans.getString("PP.Dialog.DefaultVal.Lbl"));
        
        pt.add(IEMSR.subjectType,
                Trans.getString("PP.Dialog.Label.Type"),
                PropertySet.URI, 
                subjectType, p + "SubjectType",
                Trans.getString("PP.Dialog.DefaultVal.Type"));
        
        // The status, obligation and specification rows also pass a type resource. The status and
        // obligation rows take no default-value text.
        pt.add(IEMSR.status,
                Trans.getString("PP.Dialog.Label.Status"),
                PropertySet.URI, 
                status, IEMSR.TermStatus, p + "Status");
        
        pt.add(RDFS.comment,
                Trans.getString("PP.Dialog.Label.Def"),
                PropertySet.LONGLITERAL, 
                definition,  p + "Definition",
                Trans.getString("PP.Dialog.DefaultVal.Def"));
        
        pt.add(IEMSR.dcDescription,
                Trans.getString("PP.Dialog.Label.Comment"),
                PropertySet.LONGLITERAL, 
                comment,  p + "Comment",
                Trans.getString("PP.Dialog.DefaultVal.Comment"));
        
        
        pt.add(RDFS.seeAlso,
                Trans.getString("PP.Dialog.Label.Spec"),
                PropertySet.URI,
                specification, IEMSR.TextDocument,
                p + "Specification",
                Trans.getString("PP.Dialog.DefaultVal.Spec"));
        
        pt.add(IEMSR.obligation,
                Trans.getString("PP.Dialog.Label.Obligation"),
                PropertySet.URI, 
                obligation, IEMSR.Obligation, p + "Obligation");
        
        pt.add(IEMSR.condition,
                Trans.getString("PP.Dialog.Label.Condition"),
                PropertySet.LITERAL, 
                condition, p + "Condition",
                Trans.getString("PP.Dialog.DefaultVal.Condition"));
        
        pt.add(IEMSR.maxOccurs,
                Trans.getString("PP.Dialog.Label.MaxOccur"),
                PropertySet.LITERAL, 
                maxOccurs, p + "MaxOccurance",
                Trans.getString("PP.Dialog.DefaultVal.MaxOccur"));

        return pt;
    }
    
    public boolean updateFromPropertySet(PropertySet set) {

        // modified becomes true for any non-null value, even one equal to the current field.
        // Fields are assigned directly, without checkChanged.
        boolean modified = false;
        
        Set properties = set.getProperties(); 
        int size = properties.size();

        Iterator iter = set.getPropertiesDisplayOrder().iterator();

        int i = 0;
        while (iter.hasNext()) {

            Property property = (Property) iter.next();

            String value = set.getPropertyValue(property);

            if (value != null) {
                modified = true;

                // Properties are compared by reference, so the set must hold the same Property
                // constants that getPropertySet used.
                if (property == IEMSR.subjectType) {
                    this.subjectType = value;
                    
                } else if (property == RDFS.label) {
                    this.name = value;
                    
                } else if (property == IEMSR.status) {
                    // For status, specification, obligation and condition, an empty string is
                    // stored as null so that serialise omits the triple. The other fields keep
                    // empty strings as they are.
                    if ((value != null) && (value.length() == 0)) {
                        value = null; 
                    }
                    this.status = value;
                    
                } else if (property == RDFS.comment) {
                    this.definition = value;
                    
                } else if (property == IEMSR.dcDescription) {
                    this.comment = value;
                    
                } else if (property == RDFS.seeAlso) {
                    if ((value != null) && (value.length() == 0)) {
                        value = null; 
                    }
                    this.specification = value;
                    
                } else if (property == IEMSR.obligation) {
                    if ((value != null) && (value.length() == 0)) {
                        value = null; 
                    }
                    this.obligation = value;
                    
                } else if (property == IEMSR.condition) {
                    if ((value != null) && (value.length() == 0)) {
                        value = null; 
                    }
                    this.condition = value;
                    
                } else if (property == IEMSR.maxOccurs) {
                    this.maxOccurs = value;

                } else {
                    log.debug("Unknown property " + property);
                }
            }
            
            i++;
        }    
        
        return modified;
    }
    
}
