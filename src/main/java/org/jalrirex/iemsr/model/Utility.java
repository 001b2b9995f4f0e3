package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.NodeIterator;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFException;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Utility methods for manipulating content in model objects.
 *  
 */
public class Utility
{
    private static Logger log = Logger.getLogger(Utility.class);
    /**
     * Find the literal object of (resource, property)
     * @postconditions nodeIt.next was an instance of Literal
     * @param resource    RDF resource to search for the given property
     * @param property    RDF resource to serve as the property
     * @return            literal, or null
     */
    public static String getLiteralObjectOfProperty(
            Model model,
            Resource resource,
            Property property)
    {
        // Only the first object the iterator yields is examined. If the property has several
        // objects, which one is used depends on the model's iteration order.
        NodeIterator nodeIt = model.listObjectsOfProperty(resource, property);
        if (nodeIt.hasNext())
        {
            try
            {
                RDFNode node = (RDFNode) nodeIt.next();
                // A non-literal object yields null, the same result as no object at all, so
                // callers cannot tell the two cases apart.
                if (node instanceof Literal)
                {
                    Literal l = (Literal) node;
                    return l.getString();
                }
            }
            catch (RDFException e)
            {
                // The failure is logged at debug level and swallowed, and the method falls through
                // to return null.
                log.debug("nodeIt.HasNext() succeeded but nodeIt.next() failed");
            }
        }
        return null;
    }
    
    /**
     * Find the resource object of (resource, property).
     * @postconditions nodeIt.next was an instance of Resource and
     *                 resourceToObject.get(node) was not null
     * @param resource    RDF resource to search for the given property
     * @param model     model containing objects associated with property
     * @param property    RDF resource to serve as the property
     * @return             a type that the node has been mapped to
     * @todo              user proper exception if the resource cannot be found
     */
    public static Object getObjectOfProperty(
            Model model,
            HashMap resourceToObject,
            Resource resource,
            Property property)
    {
        NodeIterator nodeIt = model.listObjectsOfProperty(resource, property);
        if (nodeIt.hasNext())
        {
            try
            {
                RDFNode node = (RDFNode) nodeIt.next();
                if (node instanceof Resource)
                {
                    // The map must be keyed by the model's Resource nodes. Null is returned both
                    // when the node has no mapped object and when the object is not a Resource.
                    Object object = resourceToObject.get(node);
                    if (object == null)
                    {
                        log.debug("Failed to find a hashed object with node "+node);
                    }
                    return object;
                }
                else
                {
                    log.debug(
                            "Failed to find a Resource object matching ("
                                    + resource +
                                    ", " + property +
                                    ")");
                    return null;                    
                }
            }
            catch (RDFException e)
            {
                log.debug("nodeIt.HasNext() succeeded but nodeIt.next() failed");
            }
        }
        else
        {
            log.debug(
                    "Failed to find any objects matching ("
                            + resource +
                            ", " + property +
                            ")");
        }
        return null;
    }

    /**
     * Find the resource object of (resource, property).
     * @postconditions nodeIt.next was an instance of Resource
     * @param resource    RDF resource to search for the given property
     * @param model     model containing objects associated with property
     * @param property    RDF resource to serve as the property
     * @return             the string form of the resource, or null
     * @todo              user proper exception if the resource cannot be found
     */
    public static String getObjectOfProperty(
            Model model,
            Resource resource,
            Property property)
    {
        NodeIterator nodeIt = model.listObjectsOfProperty(resource, property);
        if (nodeIt.hasNext())
        {
            try
            {
                RDFNode node = (RDFNode) nodeIt.next();
                if (node instanceof Resource)
                {
                    // For a URI resource this is its URI. Value keeps these strings and later
                    // passes them back to createResource when serialising.
                    return node.toString();
                }
            }
            catch (RDFException e)
            {
                log.debug("nodeIt.HasNext() succeeded but nodeIt.next() failed");
            }
        }
        return null;
    }

    /**
     * Find the object of (resource, property)
     * @postconditions nodeIt.next was an instance of Resource
     * @param resource    RDF resource to search for the given property
     * @param property    RDF resource to serve as the property
     * @return             a Resource
     */
    public static Resource getResObjectOfProperty(
            Model model,
            Resource resource,
            Property property)
    {
        // The same first-object rule applies. A literal object yields null rather than a Resource.
        NodeIterator nodeIt = model.listObjectsOfProperty(resource, property);
        if (nodeIt.hasNext())
        {
            try
            {
                RDFNode node = (RDFNode) nodeIt.next();
                if (node instanceof Resource)
                    return (Resource) node;
            }
            catch (RDFException e)
            {
                log.debug("nodeIt.HasNext() succeeded but nodeIt.next() failed");
            }
        }
        return null;
    }
}
