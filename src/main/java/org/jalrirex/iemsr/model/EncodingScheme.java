/*
 * Represents an encoding scheme: descriptive metadata, a publishing Agency and a list of Value
 * objects, built either new for an agency or from one resource of a Jena model. Setters report the
 * old and new value to checkChanged before assigning. serialise writes the fields as triples typed
 * with IEMSR.EncodingScheme, adding each value's triples when writing to a file. It also
 * implements Transferable under a single custom DataFlavor, so an instance can pass through AWT
 * data transfer, and the receiver gets this same object back.
 */
package org.jalrirex.iemsr.model;

import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.Resource;
import com.hp.hpl.mesa.rdf.jena.vocabulary.RDFS;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
** An encoding scheme.
*/
public class EncodingScheme extends ModelItem implements Transferable {

    /**
     * Caches the class object. Static fields initialise in order, so this is still null when the
     * flavour below is built; that step loads the class by name and stores it here.
     */
    static Class encodingSchemeClass;

    /**
     * Built from a representation class and a presentable name. The Transferable methods below
     * accept only flavours equal to this one.
     */
    public static final DataFlavor EncodingSchemeFlavour =
        new DataFlavor(encodingSchemeClass == null ?
            (encodingSchemeClass = loadClass("org.jalrirex.iemsr.model.EncodingScheme")) : encodingSchemeClass,
            "Encoding Scheme Object");

    String identifier;
    String name;
    String version;
    String modifiedDate;
    String status;
    String description;
    String specification;
    Agency agency;

    /**
     * Has no initialiser, so each constructor must create the list before addValue or values() is
     * used.
     */
    ArrayList values;

    // constructor for new encoding scheme
    public EncodingScheme(Agency agency) { 
        setAgency(agency);
        // Created here because the field has no initialiser; without it addValue would throw a
        // NullPointerException.
        values = new ArrayList();
        identifier = createAutoIdentifier(agency,"encodingScheme");
        setAgency(agency);
    }

    public EncodingScheme(com.hp.hpl.mesa.rdf.jena.model.Model model,
                          HashMap resourceToObject,
                          Resource thisObject) throws RDFException {
        values = new ArrayList();
        identifier = thisObject.toString();
        // Name and description are read from RDFS label and comment, unlike ElementSet, which uses
        // Dublin Core title and description. serialise writes to the same two properties.
        name = Utility.getLiteralObjectOfProperty(model,thisObject,RDFS.label);
        version = Utility.getLiteralObjectOfProperty(model,thisObject,IEMSR.version);
        modifiedDate = Utility.getLiteralObjectOfProperty(model,thisObject,IEMSR.dcModified);
        status = Utility.getLiteralObjectOfProperty(model,thisObject,IEMSR.status);
        description = Utility.getLiteralObjectOfProperty(model,thisObject,RDFS.comment);
        agency = (Agency)Utility.getObjectOfProperty(
            model,resourceToObject,thisObject,IEMSR.dcPublisher);
        // Read as an object rather than a literal; serialise writes it back as a resource.
        specification = Utility.getObjectOfProperty(model,thisObject,IEMSR.specification);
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

    public void addValue(Value value) { // we may want to add at position
        // Appends at the end; the same Value may be added twice.
        values.add(value);
        childAdded(value);
    }

    public void removeValue(Value value) {
        // Removes the first equal value only; a value that is absent leaves the list unchanged.
        values.remove(value);
    }

    public ArrayList values() {
        // Returns the live list, not a copy.
        return values;
    }

    public ArrayList children() {
        return values;
    }

    // Transferable implementation

    public DataFlavor[] getTransferDataFlavors() {
        // Only one flavour is offered, so a receiver asking for any other gets
        // UnsupportedFlavorException from getTransferData.
        return new DataFlavor[] { EncodingSchemeFlavour };
    }

    public boolean isDataFlavorSupported(DataFlavor flavour) {
        return flavour.equals(EncodingSchemeFlavour);
    }

    public Object getTransferData(DataFlavor flavour) throws UnsupportedFlavorException,
                                                             IOException {
        if (flavour.equals(EncodingSchemeFlavour))
            return this;
        else
            throw new UnsupportedFlavorException(flavour);
    }

    public String toString() {
        // A name that is null, empty or only whitespace gives the placeholder.
        if (name != null && !name.trim().equals(""))
            return name;
        else
            return "<untitled encoding scheme>";
    }

    // return true if the string is found in the name or description
    // of this scheme (maybe we should search the values too)
    public boolean matches(String string) {
        // Only name and description are lowercased, not the argument, so the search ignores case
        // only when the argument is lowercase. For the name "Language Codes", "codes" matches but
        // "Codes" does not.
        if (name != null && name.toLowerCase().indexOf(string) >= 0)
            return true;
        if (description != null && description.toLowerCase().indexOf(string) >= 0)
            return true;
        return false;
    }

    public void serialise(com.hp.hpl.mesa.rdf.jena.model.Model model,
                          boolean toFile) throws RDFException {

        // IEMSR.EncodingScheme has the local name Datatype, so the scheme's resource is typed with
        // that IEMSR class.
        Resource thisObject = model.createResource(identifier,IEMSR.EncodingScheme);
        // Null fields are skipped. Agency and specification become resources, and the rest become
        // literals.
        if (name != null)
            model.add(thisObject,RDFS.label,name);
        if (version != null)
            model.add(thisObject,IEMSR.version,version);
        if (modifiedDate != null)
            model.add(thisObject,IEMSR.dcModified,modifiedDate);
        if (status != null)
            model.add(thisObject,IEMSR.status,status);
        if (description != null)
            model.add(thisObject,RDFS.comment,description);
        if (agency != null)
            model.add(thisObject,IEMSR.dcPublisher,model.createResource(agency.identifier()));
        if (specification != null)
            model.add(thisObject,IEMSR.specification,model.createResource(specification));

        // With toFile true, each value then writes its own triples in list order.
        if (toFile) {
            Iterator i = values.iterator();
            while (i.hasNext()) {
                Value val = (Value)i.next();
                val.serialise(model,toFile);
            }
        }
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error,
     * because it is called from a static field initializer, which cannot throw checked exceptions.
     * A missing class therefore makes class initialisation fail.
     */
    static Class loadClass(String className) {
       try {
            return Class.forName(className);
       }
       catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
       }
    }

}
