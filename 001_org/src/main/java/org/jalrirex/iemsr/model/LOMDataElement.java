/*
 * Holds one data element with a reference number, size, order and optional parent element. It is
 * either created fresh under an element set or rebuilt from RDF statements about a resource, and
 * it writes itself back as RDF. Each setter reports the value change through checkChanged before
 * storing the new value. serialise emits only the fields that are set.
 */
package org.jalrirex.iemsr.model;

import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.Resource;
import com.hp.hpl.mesa.rdf.jena.vocabulary.RDFS;

import java.util.HashMap;

public class LOMDataElement extends Element {
    
    String number;
    String size;
    String order;
    /**
     * Parent element; serialise writes only a reference to its identifier, not the parent's own
     * properties.
     */
    LOMDataElement isChildOf;
    
    public LOMDataElement(ElementSet elementSet) {
        super(elementSet);
        identifier = createAutoIdentifier(elementSet.agency(), "LOMDataElement");
    }
    
    public LOMDataElement(com.hp.hpl.mesa.rdf.jena.model.Model model, HashMap resourceToObject,
            Resource thisObject) throws RDFException {

        super(model, resourceToObject, thisObject);
        // Each literal is read from this resource's own statements. isChildOf is resolved through
        // resourceToObject, which maps resources already built to their objects, and the cast
        // assumes the match is a LOMDataElement.
        number = Utility.getLiteralObjectOfProperty(
                     model, thisObject, IEMSR.refNumber);
        size = Utility.getLiteralObjectOfProperty(
                     model, thisObject, IEMSR.size);
        order = Utility.getLiteralObjectOfProperty(
                     model, thisObject, IEMSR.order);
        isChildOf = (LOMDataElement)Utility.getObjectOfProperty(model, resourceToObject,
                     thisObject, IEMSR.isChildOf);
        hasChanged();
    }
    
    public void setNumber(String number) {
        // Runs before the assignment so checkChanged receives the old value alongside the new one;
        // the same order holds in the other setters.
        checkChanged(this.number, number);
        this.number = number;
    }
    
    public String number() {
        return number;
    }
    
    public void setSize(String size) {
        checkChanged(this.size, size);
        this.size = size;
    }
    
    public String size() {
        return size;
    }

    public void setOrder(String order) {
        checkChanged(this.order, order);
        this.order = order;
    }
    
    public String order() {
        return order;
    }
    
    public void serialise(com.hp.hpl.mesa.rdf.jena.model.Model model, boolean toFile)
            throws RDFException {

        Resource thisObject = model.createResource(identifier, IEMSR.LOMDataElement);
        // A null field adds no statement, so an unset value leaves no trace in the output.
        if (number != null) model.add(thisObject, IEMSR.refNumber, number);
        if (name != null) model.add(thisObject, RDFS.label, name);
        if (definition != null) model.add(thisObject, RDFS.comment, definition);
        if (size != null) model.add(thisObject, IEMSR.size, size);
        if (order != null) model.add(thisObject, IEMSR.order, order);
        if (isChildOf != null) model.add(thisObject, IEMSR.isChildOf,
                model.createResource(isChildOf.identifier()));
    }
    
}
