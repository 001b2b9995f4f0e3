/*
 * Models a datatype, written as an RDFS class, that belongs to a MetadataVocabulary, with a label,
 * status, description, usage comment, specification, parent class and a list of Value children.
 * Built from RDF, it reads these from its resource and adds itself to the owning vocabulary named
 * by iemsr:isMemberOf, logging an error when the link or the vocabulary is missing. A fresh
 * datatype gets an automatic identifier and joins the given vocabulary through setElementSet.
 * serialise writes the class statements and its specification Document, and writes the values only
 * when toFile is true. agency() defers to the owning vocabulary.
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
 * A Dublin Core DataType.
 *
 *
 */
public class DataType extends ModelItem implements DescribedObject,
                                                   DisplayProperties {

    private static Logger log = Logger.getLogger(DataType.class);

    private ResourceToObject userModel;
    private String identifier;
    private String name;
    private String status;
    private String description;
    private String comment;
    private String specification;
    private String parentClassResource;
    /**
     * Kept as a resource string; getMetadataVocabulary resolves it through userModel on each call.
     */
    protected String metadataVocabularyResource;
    /**
     * Values are added and removed without change notification, unlike the usages of an
     * ApplicationProfile.
     */
    private List values;

    public DataType(ResourceToObject userModel, String metadataVocabularyResource) {
        this.userModel = userModel;

        values = new ArrayList();

        /* Generate an Identifier that is unlikely to clash , albeit in an ugly way!*/
        identifier = createAutoIdentifier(metadataVocabularyResource, "dataType");

        // setElementSet is used instead of a plain assignment so the vocabulary adds this datatype
        // to its list. The field is still null at this point, so there is no old vocabulary to
        // leave.
        setElementSet(metadataVocabularyResource);

        //TODO send creation event?
    }

    public DataType(ResourceToObject userModel, Model model, Resource thisObject) {
        values = new ArrayList();

        log.debug("New DataType with URI " + thisObject.getURI());

        this.userModel = userModel;
        identifier = thisObject.toString();
        // The label comes from rdfs:label and the description from rdfs:comment, while dc
        // description holds the separate usage comment.
        name = Utility.getLiteralObjectOfProperty(model, thisObject,
                                                  RDFS.label);
        status = Utility.getObjectOfProperty(model,
                                             thisObject,
                                             IEMSR.status);
        description = Utility.getLiteralObjectOfProperty(model, thisObject,
                                                         RDFS.comment);
        comment = Utility.getLiteralObjectOfProperty(model,
                                                     thisObject,
                                                     IEMSR.dcDescription);
        specification = Utility.getObjectOfProperty(model,
                                                    thisObject,
                                                    RDFS.seeAlso);
        parentClassResource = Utility.getObjectOfProperty(model, thisObject,
                                                          RDFS.subClassOf);
        // The owning vocabulary must already be resolvable through userModel; otherwise only an
        // error is logged and the datatype is not added to any vocabulary's list.
        metadataVocabularyResource = Utility.getObjectOfProperty(model, thisObject,
                                                           IEMSR.isMemberOf);
        if (metadataVocabularyResource != null) {

            MetadataVocabulary mv = userModel.getMetadataVocabularyByResource(metadataVocabularyResource);

            if (mv != null) {
                mv.addDataType(this);
            }
            else {
                log.error("Datatype " + this +
                          " failed to find owner MetadataVocabulary " +
                          metadataVocabularyResource);
            }
        }
        else {
            log.error("Datatype " + this +
                        " has no iemsr:isMemberOf to a MetadataVocabulary");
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

    public void setName(String name) {
        checkChanged(this.name, name);
        this.name = name;
    }

    public String name() {
        return name;
    }

    public void setComment(String comment) {
        checkChanged(this.comment, comment);
        this.comment = comment;
    }

    public String comment() {
        return comment;
    }

    public void setStatus(String status) {
        // Unlike setStatus in ApplicationProfile, null and empty values are stored here.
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

    public void addValue(Value t) {
        // No duplicate check is made; the same Value added twice appears twice and is serialised
        // twice.
        values.add(t);
    }

    public void removeValue(Value t) {
        values.remove(t);
    }

    public List values() {
        return values;
    }

    public Agency agency() {
        // Falls back to ModelItem's agency() when no vocabulary is set or the lookup finds none.
        MetadataVocabulary mv = getMetadataVocabulary();
        if (mv == null) {
            return super.agency();
        }
        else {
            return mv.agency();
        }
    }

    /**
     * moves this DataType into the given MetadataVocabulary
     * @param metadataVocabularyResource the resource of the owning MetadataVocabulary
     */
    public void setElementSet(String metadataVocabularyResource) {
        // checkChanged runs before the early return, so it is called even when the datatype does
        // not move.
        checkChanged(this.metadataVocabularyResource, metadataVocabularyResource);
        // Returns without moving when the new resource is the very same String reference as the
        // current one, including when both are null.
        if (metadataVocabularyResource == this.metadataVocabularyResource) {
            return;
        }

        // The datatype leaves its old vocabulary before joining the new one. Both lookups have to
        // return a vocabulary, because their results are used without a null check.
        if (this.metadataVocabularyResource != null) {
            MetadataVocabulary mv = userModel.getMetadataVocabularyByResource(this.metadataVocabularyResource);
            mv.removeDataType(this);
        }

        this.metadataVocabularyResource = metadataVocabularyResource;
        MetadataVocabulary mv = userModel.getMetadataVocabularyByResource(this.metadataVocabularyResource);
        mv.addDataType(this);
    }

    public MetadataVocabulary getMetadataVocabulary() {
        if (metadataVocabularyResource != null) {
            return userModel.getMetadataVocabularyByResource(metadataVocabularyResource);
        }
        return null;
    }

    public String metadataVocabulary() {
        return metadataVocabularyResource;
    }


    public String toString() {
        if (name == null || name.trim().equals("")) {
            return "<untitled encoding scheme>";
        } else {
            return name;
        }
    }

    public boolean matches(String searchText) {
        // searchText itself is not lower-cased, so callers pass it in lower case; for example, the
        // name "Date" matches "dat" but not "Dat". An empty searchText matches any non-null name.
        if ((name != null) && (name.toLowerCase().indexOf(searchText) >= 0)) {
            return true;
        }
        if ((description != null) &&
            (description.toLowerCase().indexOf(searchText) >= 0)) {
            return true;
        }
        return false;

    }

    public void serialise(Model model,
                          boolean toFile) {

        // The two-argument createResource also adds rdf:type rdfs:Class for the resource.
        Resource thisObject = model.createResource(identifier,
                                                   RDFS.Class);

        log.debug("Writing Data Type Usage " + this);

        if (name != null) {
            model.add(thisObject, RDFS.label, name);
        }
        if (status != null) {
            model.add(thisObject, IEMSR.status, model.createResource(status));
        }
        if (description != null) {
            model.add(thisObject, RDFS.comment, description);
        }

        if (comment != null) {
            model.add(thisObject, IEMSR.dcDescription, comment);
        }
        if (specification != null) {
            model.add(thisObject,
                      RDFS.seeAlso,
                      model.createResource(specification));

            // A specification the lookup knows as a Document is serialised with the datatype;
            // otherwise only the link is written.
            Document doc = userModel.getDocumentByResource(specification);
            if (doc != null ) {
                doc.serialise(model, toFile);
            }
        }
        if (parentClassResource != null) {
            model.add(thisObject, RDFS.subClassOf, model.createResource(parentClassResource));
        }
        if (metadataVocabularyResource != null) {
            model.add(thisObject, IEMSR.isMemberOf, model.createResource(metadataVocabularyResource));
        }

        // Values are written only when toFile is true, so other serialisations carry the class
        // without its values.
        if (toFile) {
            Iterator i = values.iterator();
            while (i.hasNext()) {
                Value val = (Value) i.next();
                val.serialise(model, toFile);
            }
        }
    }


    //=====================================================================
    // DescribedObject API

    public String getLabel() {
        // Returns the name as it is, possibly null, with no fallback text unlike
        // ApplicationProfile.getLabel.
        return name;
    }

    public String getDescription() {
        return description;
    }

    public DescribedObject[] getChildren() {
        // Returns null, not an empty array, when there are no values.
        if (values.size() == 0) {
            return null;
        }
        else {
            DescribedObject[] objects = new DescribedObject[values.size()];
            values.toArray(objects);
            return objects;
        }
    }

    public boolean hasChildren() {
        return values.size() > 0;
    }

    //=====================================================================
    // DisplayProperties API

    public PropertySet getPropertySet() {
        // The set is typed rdfs:Class; the identifier is editable through the RDF.value row, and
        // the parent class is edited as a URI.
        PropertySet pt = new PropertySet(RDFS.Class.getURI(), identifier);

        pt.add(RDF.value,
                "Identifier",
                PropertySet.URI,
                identifier);
        pt.add(RDFS.label,
                "Label",
                PropertySet.LITERAL,
                name);
        pt.add(IEMSR.status,
                "Status",
                PropertySet.URI,
                status,
                IEMSR.TermStatus);
        pt.add(RDFS.comment,
                "Description",
                PropertySet.LONGLITERAL,
                description);
        pt.add(IEMSR.dcDescription,
                "Comment / Usage Note",
                PropertySet.LONGLITERAL,
                comment);
        pt.add(RDFS.seeAlso,
                "Specification / Guidelines",
                PropertySet.URI,
                specification,
                IEMSR.TextDocument);
        pt.add(RDFS.subClassOf,
                "Subclass Of",
                PropertySet.URI,
                parentClassResource);
        return pt;
    }

    /**
     * Walks the properties in display order and copies each non-null value directly into its
     * field, bypassing checkChanged. Returns true once any value is non-null, even when it is
     * unchanged. Vocabulary membership is not part of the set, so it can only change through
     * setElementSet.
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

                if (property == RDFS.label) {
                    name = value;

                } else if (property == IEMSR.status) {
                    // Only status turns an empty string into null; specification and parent class
                    // keep an empty string, which serialise would still write as a resource.
                    if (value != null && value.length() == 0)
                        value = null;
                    status = value;

                } else if (property == RDFS.comment) {
                    description = value;

                } else if (property == IEMSR.dcDescription) {
                    comment = value;

                } else if (property == RDFS.seeAlso) {
                    specification = value;

                } else if (property == RDFS.subClassOf) {
                    parentClassResource = value;

                } else if (property == RDF.value){
                    identifier = value;

                } else {
                    log.debug("Unknown property " + property);
                }
            }
            row++;
        }
        return modified;
    }
}
