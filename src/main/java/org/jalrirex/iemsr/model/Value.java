/*
 * Holds one datatype value's label, value, status, description and specification, and ties the
 * value to a DataType that is looked up by URI string through the shared userModel. A value is
 * either created empty, with an identifier built from an agency, or read from a temporary RDF
 * model through the Utility lookups, each of which reads only the first object of its property.
 * serialise writes the non-null fields back as triples, while getPropertySet and
 * updateFromPropertySet move the same fields to and from an editable property set. Each setter
 * calls checkChanged before assigning, so checkChanged still sees the old value.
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
 * A datatype value (e.g. "CFSNP treeburl 2")
 */
public class Value extends ModelItem
        implements DescribedObject, DisplayProperties {
    private static Logger log = Logger.getLogger(org.jalrirex.iemsr.model.Value.class);
    private ResourceToObject userModel;
    private String identifier;
    private String label;
    private String value;
    private String status;
    private String description;
    private String specification;
    /**
     * Starts as null so that the first setDataType call from the empty constructor has no previous
     * datatype to remove the value from.
     */
    private String dataTypeResource = null;

    /**
     * New empty value
     */
    public Value(
            ResourceToObject userModel, 
            Agency agency,
            String dataTypeResource)
    {
        log.debug("New Value for dataType "+dataTypeResource);
        // userModel must be set before setDataType runs, because setDataType finds the DataType
        // through it.
        this.userModel = userModel;
        // The agency must be non-null, since its identifier is the base of the generated
        // identifier.
        identifier = createAutoIdentifier(agency.identifier(), "value");
        setDataType(dataTypeResource);
    }

    public Value(
            ResourceToObject userModel, 
            Model tempModel, 
            Resource thisResource, 
            Resource thisDataTypeResource)
            throws RDFException {
        this.userModel = userModel;
        this.identifier = thisResource.toString();
        // Label, value and description are null when the first matching object is missing or is
        // not a literal.
        this.label = Utility.getLiteralObjectOfProperty(tempModel, thisResource, RDFS.label);
        this.value = Utility.getLiteralObjectOfProperty(tempModel, thisResource, RDF.value);
        // Status and specification hold the URI string of a resource object, or null.
        this.status = Utility.getObjectOfProperty(tempModel, thisResource, IEMSR.status);
        this.description = Utility.getLiteralObjectOfProperty(tempModel, thisResource, RDFS.comment);
        this.specification = Utility.getObjectOfProperty(tempModel, thisResource, RDFS.seeAlso);

        // The datatype's string form is the key used for the lookup in userModel.
        this.dataTypeResource = thisDataTypeResource.toString();
        if (this.dataTypeResource != null) {
            DataType dataType = userModel.getDataTypeByResource(this.dataTypeResource);
            // A datatype that userModel does not know is passed over, so the value is then listed
            // under no datatype.
            if (dataType != null)
                dataType.addValue(this);
        }

        hasChanged();
    }

    public void setIdentifier(String identifier) {
        checkChanged(this.identifier, identifier);
        this.identifier = identifier;
    }

    public String identifier() {
        return identifier;
    }

    public void setValue(String value) {
        checkChanged(this.value, value);
        this.value = value;
    }

    public String value() {
        return value;
    }

    public void setLabel(String label) {
        checkChanged(this.label, label);
        this.label = label;
    }

    public String label() {
        return label;
    }

    public void setDescription(String description) {
        checkChanged(this.description, description);
        this.description = description;
    }
    
    public String description() {
        return description;
    }

    public void setDataType(String dataTypeResource) {
        checkChanged(this.dataTypeResource, dataTypeResource);
        // The check compares references, so an equal but distinct string still goes through the
        // removal and re-adding below.
        if (dataTypeResource == this.dataTypeResource)
            return;
        // The value is removed from its old datatype before being added to the new one, so it is
        // listed under only one datatype.
        // A datatype the user model does not know is passed over.
        if (this.dataTypeResource != null) {
            DataType dt = userModel.getDataTypeByResource(this.dataTypeResource);
            if (dt != null)
                dt.removeValue(this);
        }
        this.dataTypeResource = dataTypeResource;
        DataType dt = userModel.getDataTypeByResource(this.dataTypeResource);
        if (dt != null)
            dt.addValue(this);
    }
    
    /**
     * Only detaches the value from its datatype's list; the fields stay as they are.
     */
    public void remove() {
        DataType dt = userModel.getDataTypeByResource(dataTypeResource);
        if (dt != null)
            dt.removeValue(this);
        hasChanged();
    }
    
    public String toString() {
        // A null, empty or whitespace-only value is shown as "<untitled>".
        if (value == null || value.trim().equals("")) {
            return "<untitled>";
        } else {
            return value;
        }
    }

    public void serialise(Model model, boolean FORCEWRITE) {
        // The resource is named by the identifier, so each serialisation into the same model adds
        // to one resource.
        Resource resource = model.createResource(identifier);

        log.debug("Writing Data Type Value "+this);
        // Label and description are written as literals tagged "en"; the raw value has no language
        // tag.
        if (label != null)
            model.add(resource, RDFS.label, label, "en");
        if (value != null)
            model.add(resource, RDF.value, value);
        if (status != null)
            model.add(resource, IEMSR.status, model.createResource(status));
        if (description != null)
            model.add(resource, RDFS.comment, description, "en");
        if (specification != null) {
            model.add(resource, RDFS.seeAlso, model.createResource(specification));
            // The linked document is written too, but only when userModel knows the specification
            // URI; FORCEWRITE is passed through to it.
            Document doc = userModel.getDocumentByResource(specification);
            if (doc != null)
                doc.serialise(model, FORCEWRITE);
        }
        if (dataTypeResource != null)
            model.add(resource, RDF.type, model.createResource(dataTypeResource));
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public DescribedObject[] getChildren() {
        return null;
    }

    public boolean hasChildren() {
        return false;
    }

    public PropertySet getPropertySet() {
        // Status and specification are offered as URI properties whose choices come from
        // IEMSR.TermStatus and IEMSR.TextDocument.
        PropertySet pt = new PropertySet(IEMSR.PropertyUsage.getURI(), identifier);

        pt.add(RDFS.label, "Label", PropertySet.LITERAL, label);
        pt.add(RDF.value, "Value", PropertySet.LITERAL, value);
        pt.add(IEMSR.status, "Status", PropertySet.URI, status, IEMSR.TermStatus);
        pt.add(RDFS.comment, "Description", PropertySet.LONGLITERAL, description);
        pt.add(RDFS.seeAlso, "Specification / Guidelines", PropertySet.URI, specification, IEMSR.TextDocument);
        
        return pt;
    }

    /**
     * Walks the properties in display order and sets the matching field for each non-null value,
     * so the result is true as soon as any value is present, even one equal to the current field.
     */
    public boolean updateFromPropertySet(PropertySet pt) {
        boolean modified = false;
        Set properties = pt.getProperties();
        properties.size();
        Iterator iter = pt.getPropertiesDisplayOrder().iterator();
        int i = 0;

        while (iter.hasNext()) {
            Property property = (Property) (iter.next());
            String value = pt.getPropertyValue(property);

            if (value != null) {
                modified = true;
                // Properties are matched by reference against the vocabulary constants; any other
                // property is only logged.
                if (property == RDFS.label) {
                    label = value;
                } else if (property == RDF.value) {
                    this.value = value;
                } else if (property == IEMSR.status) {
                    // An empty status becomes null so that serialise leaves the status triple out;
                    // empty label, value and description strings are kept as they are.
                    if (value != null && value.length() == 0) value = null;
                    status = value;
                } else if (property == RDFS.comment) {
                    description = value;
                } else if (property == RDFS.seeAlso) {
                    if (value != null && value.length() == 0) value = null;
                    specification = value;
                } else {
                    log.debug("Unknown property " + property);
                }
            }
            ++i;
        }
        return modified;
    }
}
