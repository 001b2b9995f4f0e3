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
 * Utility functions
 */
public class Utility {

   /**
    * Shared by all lookups; failures below are logged at debug level only.
    */
   private static Logger log = Logger.getLogger(Utility.class);

   /**
    * Find the string representation of the first matching property
    * where the object value is a literal
    */
   public static String getLiteralObjectOfProperty( Model model,
                                           Resource thisResource,
                                           Property requiredProperty ) {

      // Find subject matching predicate
      NodeIterator nodeIt = model.listObjectsOfProperty( thisResource, requiredProperty );

      // Assume the first one is what we want

      if( nodeIt.hasNext() ) {
         try {
            // Only the first object is examined. Later objects for the same property are ignored,
            // and which one comes first depends on the model's iteration order.
            RDFNode node = (RDFNode) nodeIt.next();
            // A non-literal first object gives null even if a later object is a literal.
            if( !( node instanceof Literal ) ) {
               return null;
            }
            Literal l = (Literal) node;
            return l.getString();

         } catch( RDFException e ) {
            // A failed next() is treated the same as finding no match.
            log.debug( "nodeIt.HasNext() succeeded but nodeIt.next() failed" );
            return null;
         }
      }

      // Null here means no object exists, so callers cannot tell this apart from a non-literal or
      // a failed read.
      return null;
   }

   /**
    * Find the object associated with a Resource object matching
    * the first matching property
    */
   public static Object getObjectOfProperty( Model model,
      HashMap resourceToObject,
      Resource thisResource,
      Property requiredProperty ) {

      // Find subject matching predicate
      NodeIterator nodeIt = model.listObjectsOfProperty( thisResource, requiredProperty );

      // Assume the first one is what we want

      if( nodeIt.hasNext() ) {
         try {
            RDFNode node = (RDFNode) nodeIt.next();
            // Literal objects are rejected, so this lookup only resolves links to other resources.
            if( !( node instanceof Resource ) ) {
               log.debug( "Failed to find a Resource object matching " +
                  "(" + thisResource + ", " + requiredProperty + ")" );
               return null;
            }
            // The map is keyed by the RDF node. Null is returned when the resource exists in the
            // model but was never registered as an object.
            Object o = resourceToObject.get(node);
            if( o == null ) {
               log.debug( "Failed to find a hashed object with node " + node );
            }
            return o;

         } catch( RDFException e ) {
            log.debug( "nodeIt.HasNext() succeeded but nodeIt.next() failed" );
            return null;
         }
      }
      log.debug("Failed to find any objects matching " +
         "(" + thisResource + ", " + requiredProperty + ")");

      return null;
   }

   /**
    * Find the string representation of the first matching object
    * with the right predicate
    */
   public static String getObjectOfProperty( Model model,
                                           Resource thisResource,
                                           Property requiredProperty ) {

      // Find subject matching predicate
      NodeIterator nodeIt = model.listObjectsOfProperty( thisResource, requiredProperty );

      // Assume the first one is what we want

      if( nodeIt.hasNext() ) {
         try {
            RDFNode node = (RDFNode) nodeIt.next();
            // Literals give null here, so a property holding text instead of a link reads as
            // absent.
            if( !( node instanceof Resource ) ) {
               return null;
            }
            // The resource's string form is returned. Value passes it back to createResource when
            // serialising.
            return node.toString();

         } catch( RDFException e ) {

            log.debug( "nodeIt.HasNext() succeeded but nodeIt.next() failed" );
            return null;
         }
      }
      return null;
   }


   /**
    * Find the Resource associated with a Resource object matching
    * the first matching property
    */
   public static Resource getResObjectOfProperty( Model model,
      Resource thisResource,
      Property requiredProperty ) {

      // Find subject matching predicate
      NodeIterator nodeIt = model.listObjectsOfProperty( thisResource, requiredProperty );

      // Assume the first one is what we want

      if( nodeIt.hasNext() ) {
         try {
            RDFNode node = (RDFNode) nodeIt.next();
            if( !( node instanceof Resource ) ) {
               return null;
            }
            return (Resource) node;

         } catch( RDFException e ) {

            log.debug( "nodeIt.HasNext() succeeded but nodeIt.next() failed" );
            return null;
         }
      }
      return null;
   }
}
