/*
 * Holds one RDFS class describing a data type: its label, status, description, usage note,
 * specification link, parent class and owning vocabulary, plus a list of Value objects. It is
 * either built fresh for a vocabulary resource or read from an existing resource's properties in a
 * Jena model. In both cases it registers itself with the MetadataVocabulary that userModel returns
 * for that resource. serialise writes the fields back as RDF triples, while getPropertySet and
 * updateFromPropertySet carry the same fields to and from an editable PropertySet. Setters pass
 * old and new values to checkChanged before assigning.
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

public class DataType
        extends ModelItem
        implements DescribedObject, DisplayProperties {

    private static Logger log = Logger.getLogger(DataType.class);
    /**
     * Looks up vocabularies and documents by resource string; it must be set before setElementSet
     * or getMetadataVocabulary is called.
     */
    private ResourceToObject userModel;

    private String identifier;
    private String name;
    private String status;
    private String description;
    private String comment;
    private String specification;
    /**
     * Has no setter; it is filled only from the model or from a property set, and is written out
     * as rdfs:subClassOf.
     */
    private String parentClassResource;
    protected String metadataVocabularyResource;
    /**
     * Value objects are added and removed directly; serialise writes them only when toFile is
     * true.
     */
    private List values;

    public DataType(ResourceToObject userModel,
                    String metadataVocabularyResource) {
        // userModel is assigned first because setElementSet looks the vocabulary up through it;
        // the field is still null at that point, so no earlier owner is asked to remove this type.
        this.userModel = userModel;
        values = new ArrayList();
        identifier = createAutoIdentifier(metadataVocabularyResource, "dataType");
        setElementSet(metadataVocabularyResource);
    }

    public DataType(ResourceToObject userModel, Model model, Resource thisObject) {
        values = new ArrayList();
        log.debug("New DataType with URI " + thisObject.getURI());
        this.userModel = userModel;

        // Each field is the object of one property on thisObject, then the type joins the
        // vocabulary named by iemsr:isMemberOf; a missing property or unknown vocabulary is only
        // logged, leaving the type unregistered.
        identifier = thisObject.toString();
        name = Utility.getLiteralObjectOfProperty(model, thisObject, RDFS.label);
        status = Utility.getObjectOfProperty(model, thisObject, IEMSR.status);
        description = Utility.getLiteralObjectOfProperty(model, thisObject, RDFS.comment);
        comment = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.dcDescription);
        specification = Utility.getObjectOfProperty(model, thisObject, RDFS.seeAlso);
        parentClassResource = Utility.getObjectOfProperty(model, thisObject, RDFS.subClassOf);
        metadataVocabularyResource = Utility.getObjectOfProperty(model, thisObject, IEMSR.isMemberOf);

        if (metadataVocabularyResource != null) {
            MetadataVocabulary mv = userModel.getMetadataVocabularyByResource(metadataVocabularyResource);
            if (mv != null)
                mv.addDataType(this);
            else
                log.error("Datatype " + this + " failed to find owner MetadataVocabulary " + metadataVocabularyResource);
        } else
            log.error("Datatype " + this + " has no iemsr:isMemberOf to a MetadataVocabulary");
            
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

    public void setComment(String version) {
        checkChanged(comment, version);
        comment = version;
    }

    public String comment() {
        return comment;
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

    public void setSpecification(String specification) {
        checkChanged(this.specification, specification);
        this.specification = specification;
    }

    public String specification() {
        return specification;
    }

    public void addValue(Value value) {
        values.add(value);
    }

    public void removeValue(Value value) {
        values.remove(value);
    }

    public List values() {
        return values;
    }

    // Inherit agency from the owning MetadataVocabulary
    public Agency agency() {
        MetadataVocabulary mv = getMetadataVocabulary();
        // Falls back to the inherited agency when the type names no vocabulary or the lookup finds
        // none.
        if (mv == null)
            return super.agency();
        else
            return mv.agency();
    }

    public void setElementSet(String metadataVocabularyResource) {
        checkChanged(this.metadataVocabularyResource, metadataVocabularyResource);
        // This compares references, so an equal but distinct string still goes through the remove
        // and re-add below.
        if (metadataVocabularyResource == this.metadataVocabularyResource)
            return;
        // The old owner drops this type before the field changes, so it is not left listed under
        // the previous vocabulary.
        if (this.metadataVocabularyResource != null) {
            MetadataVocabulary mv = userModel.getMetadataVocabularyByResource(this.metadataVocabularyResource);
            mv.removeDataType(this);
        }

        this.metadataVocabularyResource = metadataVocabularyResource;
        MetadataVocabulary mv = userModel.getMetadataVocabularyByResource(this.metadataVocabularyResource);
        mv.addDataType(this);
    }

    public MetadataVocabulary getMetadataVocabulary() {
        if (metadataVocabularyResource != null)
            return userModel.getMetadataVocabularyByResource(metadataVocabularyResource);
        else
            return null;
    }

    // This only returns the resource pointed to by metadataVocabulary.
    // Use getMetadataVocabulary() if you want the object!
    public String metadataVocabulary() {
        return metadataVocabularyResource;
    }

    public String toString() {
        // A null or blank name, e.g. "  ", gives the placeholder text instead.
        if (name != null && !name.trim().equals(""))
            return name;
        else
            return "<untitled encoding scheme>";
    }

    public boolean matches(String string) {
        // Searches the lower-cased name and then the description, so a search string containing
        // capitals finds nothing; a hit in either field returns true.
        if (name != null && name.toLowerCase().indexOf(string) >= 0)
            return true;
        if (description != null && description.toLowerCase().indexOf(string) >= 0)
            return true;
        return false;
    }

    public void serialise(Model model, boolean toFile) {
        // The identifier becomes a resource typed rdfs:Class; label, description and comment are
        // written as English-tagged literals, the other fields as resource links, and null fields
        // are left out.
        Resource thisObject = model.createResource(identifier, RDFS.Class);
        log.debug("Writing Data Type Usage " + this);
        if (name != null)
            model.add(thisObject, RDFS.label, name, "en");
        if (status != null)
            model.add(thisObject, IEMSR.status, model.createResource(status));
        if (description != null)
            model.add(thisObject, RDFS.comment, description, "en");
        if (comment != null)
            model.add(thisObject, IEMSR.dcDescription, comment, "en");
        if (specification != null) {
            model.add(thisObject, RDFS.seeAlso, model.createResource(specification));
            // If userModel knows the specification as a Document, that document is written into
            // the same model too.
            Document doc = userModel.getDocumentByResource(specification);
            if (doc != null)
                doc.serialise(model, toFile);
        }
        if (parentClassResource != null)
            model.add(thisObject, RDFS.subClassOf, model.createResource(parentClassResource));
        if (metadataVocabularyResource != null)
            model.add(thisObject, IEMSR.isMemberOf, model.createResource(metadataVocabularyResource));
        if (toFile) {
            for (Iterator i = values.iterator(); i.hasNext();) {
                Value val = (Value)i.next();
                val.serialise(model, toFile);
            }
        }
    }

    /*********************************************************
     *
     * DescribedObject methods
     *
     *********************************************************/

    public String getLabel() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public DescribedObject[] getChildren() {
        // Returns null rather than an empty array when there are no values, so callers can check
        // hasChildren first.
        if (values.size() == 0)
            return null;
        DescribedObject[] objects = new DescribedObject[values.size()];
        values.toArray(objects);
        return objects;
    }

    public boolean hasChildren() {
        return (values.size() > 0);
    }

    /*********************************************************
     *
     * DisplayProperties methods
     *
     *********************************************************/

    public PropertySet getPropertySet() {
        PropertySet pt = new PropertySet(RDFS.Class.getURI(), identifier);
        // Each property's last argument is this prefix plus a suffix, e.g. "NCES" + "Label" gives
        // "NCESLabel".
        String p = "NCES";
        // The identifier is exposed under rdf:value, which updateFromPropertySet maps back to the
        // identifier field.
        pt.add(RDF.value, "Identifier", PropertySet.URI, identifier, p + "Identifier");
        pt.add(RDFS.label, "Label", PropertySet.LITERAL, name, p + "Label");
        pt.add(IEMSR.status, "Status", PropertySet.URI, status, IEMSR.TermStatus, p + "Status");
        pt.add(RDFS.comment, "Description", PropertySet.LONGLITERAL, description, p + "Description");
        pt.add(IEMSR.dcDescription, "Comment / Usage Note", PropertySet.LONGLITERAL, comment, p + "Comment");
        pt.add(RDFS.seeAlso, "Specification / Guidelines", PropertySet.URI, specification, IEMSR.TextDocument, p + "Specification");
        pt.add(RDFS.subClassOf, "Subclass Of", PropertySet.URI, parentClassResource, p + "Subclass");
        return pt;
    }

    public boolean updateFromPropertySet(PropertySet set) {
        boolean modified = false;
        Set properties = set.getProperties();
        properties.size();
        // Walks the properties in display order and assigns each non-null value straight to its
        // field, without going through checkChanged.
        for (Iterator iter = set.getPropertiesDisplayOrder().iterator();
             iter.hasNext();) {
                Property property = (Property)iter.next();
                String value = set.getPropertyValue(property);
                if (value == null)
                    continue;
                // Any non-null value marks the result as modified, even when it equals the current
                // field or belongs to an unknown property.
                modified = true;
                // Properties are matched by reference against the vocabulary constants.
                if (property == RDFS.label)
                    name = value;
                else if (property == IEMSR.status) {
                    // An empty status becomes null, so serialise then leaves out the status
                    // triple.
                    if (value != null && value.length() == 0)
                        value = null;
                    status = value;
                } else if (property == RDFS.comment)
                    description = value;
                else if (property == IEMSR.dcDescription)
                    comment = value;
                else if (property == RDFS.seeAlso)
                    specification = value;
                else if (property == RDFS.subClassOf)
                    parentClassResource = value;
                else if (property == RDF.value)
                    identifier = value;
                else
                    log.debug("Unknown property " + property);
        }
        return modified;
    }
}
