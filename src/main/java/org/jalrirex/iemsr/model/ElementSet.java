/*
 * Represents an element set: descriptive metadata, a publishing Agency and an ordered list of
 * Element objects. An instance is either created new for an agency, with an identifier from
 * createAutoIdentifier, or rebuilt from one resource of a Jena model, with each field looked up
 * through Utility using IEMSR and RDFS properties. Setters hand the old and new value to
 * checkChanged before assigning. serialise writes the fields back as triples on the same
 * properties, followed by each element's own triples when writing to a file. matches builds a
 * filtered copy through clone.
 */
package org.jalrirex.iemsr.model;

import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.Resource;
import com.hp.hpl.mesa.rdf.jena.vocabulary.RDFS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
** An element set.
*/
public class ElementSet extends ModelItem {

    /**
     * Serves as the resource URI. It is taken from the resource's string form when read and passed
     * to createResource when serialised.
     */
    String identifier;
    String name;
    String version;
    String modifiedDate;
    String status;
    String description;
    String definition;
    Agency agency;
    String namespace;
	String prefix;
    String specification;

    /**
     * Starts empty under both constructors. The reading constructor does not fill it, so elements
     * are added afterwards through addElement.
     */
    ArrayList elements = new ArrayList(); //a list of Element objects

    /**
     * clone also uses this constructor and then overwrites the generated identifier with the
     * original set's own.
     */
    public ElementSet(Agency agency) { // constructor for new element set
        identifier = createAutoIdentifier(agency,"elementSet");
        setAgency(agency);
    }

    /**
     * The publisher is looked up with the resourceToObject map and cast to Agency, so any non-null
     * object found there that is not an Agency raises a ClassCastException.
     */
    public ElementSet(com.hp.hpl.mesa.rdf.jena.model.Model model,
                      HashMap resourceToObject,
                      Resource thisObject) throws RDFException {
        identifier = thisObject.toString();
        name = Utility.getLiteralObjectOfProperty(model,thisObject,IEMSR.dcTitle);
        version = Utility.getLiteralObjectOfProperty(model,thisObject,IEMSR.version);
        modifiedDate = Utility.getLiteralObjectOfProperty(model,thisObject,IEMSR.dcModified);
        status = Utility.getLiteralObjectOfProperty(model,thisObject,IEMSR.status);
        description = Utility.getLiteralObjectOfProperty(model,thisObject,IEMSR.dcDescription);
        definition = Utility.getLiteralObjectOfProperty(model,thisObject,RDFS.isDefinedBy);
        agency = (Agency)Utility.getObjectOfProperty(
            model,resourceToObject,thisObject,IEMSR.dcPublisher);
        specification = Utility.getLiteralObjectOfProperty(model,thisObject,RDFS.seeAlso);
        namespace = Utility.getObjectOfProperty(model,thisObject,IEMSR.preferedXMLNamespaceName);
        prefix = Utility.getLiteralObjectOfProperty(model,thisObject,IEMSR.preferedXMLNamespacePrefix);
        hasChanged();
    }

    public void setIdentifier(String identifier) {
        // checkChanged receives the old value before it is overwritten; every setter below keeps
        // this same order.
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

    public void setModifiedDate(String modifiedDate) {
        checkChanged(this.modifiedDate, modifiedDate);
        this.modifiedDate = modifiedDate;
    }

    public String modifiedDate() {
        return modifiedDate;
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

    public void setDefinition(String definition) {
        checkChanged(this.definition, definition);
        this.definition = definition;
    }

    public String definition() {
        return definition;
    }

    public void setNamespace(String namespace) {
        checkChanged(this.namespace, namespace);
        this.namespace = namespace;
    }

    public String namespace() {
        return namespace;
    }

    public void setSpecification(String specification) {
        checkChanged(this.specification, specification);
        this.specification = specification;
    }

    public String specification() {
        return specification;
    }

    public void setAgency(Agency agency) {
        checkChanged(this.agency, agency);
        this.agency = agency;
    }

    public Agency agency() {
        return agency;
    }

    /**
     * Returns the live list, not a copy, so callers that add to it directly bypass childAdded.
     */
    public ArrayList elements() {
        return elements;
    }

    /**
     * Returns the same list as elements(), under the generic name children().
     */
    public ArrayList children() {
        return elements;
    }

    public void addElement(Element element) { // we may want to add at position
        // Appends at the end; the list does not check for duplicates, so the same element can be
        // added twice.
        elements.add(element);
        childAdded(element);
    }

    public void removeElement(Element element) {
        // Removes the first element equal to the argument; if none is present the list is
        // unchanged.
        elements.remove(element);
    }

    /**
     * The copy gets every field but not the elements, since the new object's list starts empty;
     * matches relies on this. prefix is assigned directly because it has no setter.
     */
    public Object clone() {
        ElementSet cloneSet = new ElementSet(agency);
        cloneSet.setIdentifier(identifier);
        cloneSet.setName(name);
        cloneSet.setVersion(version);
        cloneSet.setModifiedDate(modifiedDate);
        cloneSet.setStatus(status);
        cloneSet.setDescription(description);
        cloneSet.setDefinition(definition);
        cloneSet.setNamespace(namespace);
        cloneSet.setSpecification(specification);
        cloneSet.prefix = prefix;
        return cloneSet;
    }

    // returns a copy of this set holding only the matching elements,
    // or null if none match
    // FIXME must follow relations
    public ElementSet matches(String match) {
        // Example: with three elements of which one matches, the copy holds that one element,
        // which is the same object as in this set rather than a duplicate. With none matching,
        // null is returned.
        ElementSet hitSet = (ElementSet)clone();
        Iterator i = elements.iterator();
        while (i.hasNext()) {
            Element e = (Element)i.next();
            if (e.matches(match)) hitSet.addElement(e);
        }
        if (hitSet.elements().isEmpty()) return null;
        else return hitSet;
    }

    public String toString() {
        // A name that is null, empty or only whitespace gives the placeholder text.
        if (name != null && !name.trim().equals(""))
            return name;
        else
            return "<untitled element set>";
    }

    public void serialise(com.hp.hpl.mesa.rdf.jena.model.Model model,
                          boolean toFile) throws RDFException {

        // IEMSR.ElementSet is the MetadataVocabulary resource, so the set is typed with that
        // class.
        Resource thisObject = model.createResource(identifier,IEMSR.ElementSet);
        // Each null field is skipped and produces no triple. Name, version, date, status,
        // description and prefix are written as literals, while definition, agency, namespace and
        // specification become resources.
        if (name != null)
            model.add(thisObject,IEMSR.dcTitle,name);
        if (version != null)
            model.add(thisObject,IEMSR.version,version);
        if (modifiedDate != null)
            model.add(thisObject,IEMSR.dcModified,modifiedDate);
        if (status != null)
            model.add(thisObject,IEMSR.status,status);
        if (description != null)
            model.add(thisObject,IEMSR.dcDescription,description);
        if (definition != null)
            model.add(thisObject,RDFS.isDefinedBy,model.createResource(definition));
        // The publisher is written only as a link to the agency's identifier; the Agency's own
        // triples are not written here.
        if (agency != null)
            model.add(thisObject,IEMSR.dcPublisher,model.createResource(agency.identifier()));
        if (namespace != null)
            model.add(thisObject,IEMSR.preferedXMLNamespaceName,model.createResource(namespace));
        if (prefix!= null)
            model.add(thisObject,IEMSR.preferedXMLNamespacePrefix,prefix);
        if (specification != null)
            model.add(thisObject,RDFS.seeAlso,model.createResource(specification));

        // With toFile false only the set's own triples are written; with true, each element then
        // adds its own in list order.
        if (toFile) {
            Iterator i = elements.iterator();
            while (i.hasNext()) {
                Element el = (Element)i.next();
                el.serialise(model,toFile);
            }
        }
    }
}
