package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class represents a set of properties with values with definite types for use with editing
 * the RDF properties of a particular object.
 * @see #getProperties()
 */

public class PropertySet {

  private static Logger log = Logger.getLogger( PropertySet.class );

  /**
   * Type (literal, uri)
   */
  
  public static final int INVALID = -1;

  /**
   * Type (literal, uri, sequence etc.)
   */
  
  public static final int LITERAL = 0;

  /**
   * LONGLITERAL is not treated as a URI by propertyValueIsURI(), and toString() prints it as a
   * literal.
   */
  public static final int LONGLITERAL = 1;

  /**
   * Type (literal, uri, sequence)
   */
  
  public static final int URI     = 2;

  /**
   * The URI of the type we are defining property values for.
   */
  
  private URI type = null;

  /**
   * The identifier of the object with those properties (an IEMSR-specific property).
   */
  
  private URI identifier;

  /**
   * A set of properties for different resources.
   */
  
  private HashMap set;
  
  /**
   * Display order for the different properties.
   */
  
  private List displayOrder;
  
  /**
   * Create a new set based on a type as a URI. Invalid type or identifier URIs
   * are logged and left unset.
   *
   * 
   * @param type the RDF type of the object or class
   * @param identifier the identifier of the object, or null
   */
  
  public PropertySet( String type, String identifier ) {

    // A malformed type URI is only logged and leaves type null. A null type is not caught here,
    // because new URI(null) throws NullPointerException.
    try {
      this.type = new URI( type );
    } catch ( URISyntaxException e ) {
      log.debug( "Type URI was bad " + e );
    }

    // Identifier stays null when none is given or when it is malformed.
    this.identifier = null;

    try {
      if ( identifier != null )
        this.identifier = new URI( identifier );
    } catch ( URISyntaxException e ) {
      log.debug( "Identifier URI was bad " + e );
    }

    // Entries are keyed by the Property object, so lookups depend on Property's equals() and
    // hashCode(). The sizes of 10 are initial capacities, not limits.
    set = new HashMap( 10 );
    displayOrder = new ArrayList( 10 );
    // Just big enough default length for many properties of a object.
    
  }
  
  /**
   * Add a new/updated property news to work with text values, without a specific
   * value class of that text value.
   *
   * @param property URIRef of the property (in the target RDF/XML serialisation)
   * @param label a short text title for the property (e.g. telephone)
   * @param valueType the class of the value, either PropertySet.LITERAL for a string or PropertySet.URI for a URI
   * @param value the value of the property
   */
  
  public void add( Property property, String label, int valueType, String value ) {
  
    // Help anchor and example default to empty strings. Getters therefore return "" for properties
    // added this way and null only for properties never added.
    add( property, label, valueType, value, (Resource)null, "", "" );
    
  }
  
  /**
   * Add a new/updated property news to work with text values, without a specific
   * value class of that text value.
   *
   * @param property URIRef of the property (in the target RDF/XML serialisation)
   * @param label a short text title for the property (e.g. telephone)
   * @param valueType the class of the value, either PropertySet.LITERAL for a string or PropertySet.URI for a URI
   * @param value the value of the property
   * @param helpURLAnchor the anchor ID in the page for help about the property
   */
  
  public void add( Property property, String label, int valueType, 
                   String value, String helpURLAnchor ) {
  
    add( property, label, valueType, value, (Resource)null, helpURLAnchor, "" );
    
  }
  
  /**
   * Add a new/updated property news to work with text values, without a specific
   * value class of that text value.
   *
   * @param property URIRef of the property (in the target RDF/XML serialisation)
   * @param label a short text title for the property (e.g. telephone)
   * @param valueType the class of the value, either PropertySet.LITERAL for a string or PropertySet.URI for a URI
   * @param value the value of the property
   * @param helpURLAnchor the anchor ID in the page for help about the property
   * @param exampleValue a full example value showing the style of the contents for the field
   */

  public void add( Property property, String label, int valueType,
                   String value, String helpURLAnchor, String exampleValue ) {

      add( property, label, valueType, value, (Resource)null, helpURLAnchor, exampleValue );

  }

  /**
   * Add a new property to work with.
   *
   * @param property URIRef of the property (in the target RDF/XML serialisation)
   * @param label a short text title for the property (e.g. telephone)
   * @param valueType the class of the value, either PropertySet.LITERAL for a string or PropertySet.URI for a URI
   * @param value the value of the property
   * @param valueClass a URIRef of the class of the value, or null
   */
  
  public void add( Property property, String label, int valueType, String value, Resource valueClass ) {

    // Only the example value defaults to an empty string here.
    add( property, label, valueType, value, valueClass, "" );

  }
    
    /**
     * Add a new property to work with.
     *
     * @param property URIRef of the property (in the target RDF/XML serialisation)
     * @param label a short text title for the property (e.g. telephone)
     * @param valueType the class of the value, either PropertySet.LITERAL for a string or PropertySet.URI for a URI
     * @param value the value of the property
     * @param valueClass a URIRef of the class of the value, or null
     * @param helpURLAnchor the anchor ID in the page for help about the property
     */

    public void add( Property property, String label, int valueType, String value, Resource valueClass, String helpURLAnchor ) {

      add( property, label, valueType, value, valueClass, helpURLAnchor, "");
    }

  
    /**
     * Add a new property to work with.
     *
     * @param property URIRef of the property (in the target RDF/XML serialisation)
     * @param label a short text title for the property (e.g. telephone)
     * @param valueType the class of the value, either PropertySet.LITERAL for a string or PropertySet.URI for a URI
     * @param value the value of the property
     * @param valueClass a URIRef of the class of the value, or null
     * @param helpURLAnchor the anchor ID in the page for help about the property
     * @param exampleValue a full example value showing the style of the contents for the field
     */

    public void add( Property property, String label, int valueType, String value,
                   Resource valueClass, String helpURLAnchor, String exampleValue ) {
 
    // The stored value type can differ from valueType: a non-null valueClass forces it to URI.
    ModelProperty mp = new ModelProperty( property, label, valueType, value, valueClass,
                                          helpURLAnchor, exampleValue );
    
    // Logs the type of the whole set, not the property being added.
    log.debug( "Adding new ModelProperty with a typed value " + type );

    // Re-adding a property replaces its entry in the map and keeps its place in the display
    // order.
    set.put( property, mp );
    
    // A null property is still stored in the map under a null key, so it shows in getProperties()
    // but never in the display order or toString().
    if ( property != null && !displayOrder.contains( property ) ) { 
      displayOrder.add( property );
    }
    
  }
  
  /**
   * Get the set of all properties of this set.
   */
  
  public Set getProperties() {
    // The key set is a live view of the map, in no particular order. Use
    // getPropertiesDisplayOrder() when order matters.
    return( set.keySet() );
  }
  
  /**
   * Get the ordered list of property URIRefs for display in the relevant order.
   */
  
  public List getPropertiesDisplayOrder() { 
    // Returns the internal list itself, so changes made by callers alter this set's display order.
    return( displayOrder );
  }
  
  /**
   * Get the label for a property.
   *
   * @param uri the URIRef of the property
   * @return the string of the label, or null if not available.
   */
  
  public String getLabelForProperty( Property uri ) {
    
    ModelProperty mp = (ModelProperty)set.get( uri );
    
    if ( mp != null ) {
      return( mp.label );
    } 
    
    return( null );
    
  }
  
  /**
   * Get the description for a property.
   *
   * @param uri the URIRef of the property
   * @return the string of the description, or null if not available.
   */
  
  public String getDescriptionForProperty( Property uri ) {
    // This does not consult the set, so it answers for properties never added. A null uri throws
    // NullPointerException here, unlike the other getters.
    return( IEMSR.getPropertyDescription( uri.toString() ) );
  }


  /**
   * Get whether the value is a URI reference.
   * 
   * @return true if the property is a reference to a URI
   */
  
  public boolean propertyValueIsURI( Property uri ) {
    
    ModelProperty mp = (ModelProperty)set.get( uri );
    
    if ( mp != null ) {
      // LITERAL and LONGLITERAL both give false.
      return( mp.valueType == URI );
    } 

    return( false );
    
  }
  
  /**
   * Get the class of the property.
   *
   * @param uri the URIRef of the property
   * @return the URIRef of the value class, or null if not available.
   */
  
  public Resource getPropertyValueClass( Property uri ) {
    
    ModelProperty mp = (ModelProperty)set.get( uri );
    
    if ( mp != null ) {
      return( mp.valueClass );
    } 
    
    return( null );
    
  }
  
  /**
   * Get the value of the property.
   *
   * @param uri the URIRef of the property
   * @return the string or URI of the resource for the property
   */
  
  public String getPropertyValue( Property uri ) {
    
    ModelProperty mp = (ModelProperty)set.get( uri );
    
    if ( mp != null ) {
      return( mp.value );
    } 
    
    return( null );
    
  }
  
  /**
   * Get the value type of the property.
   *
   * @param uri the URIRef of the property
   * @return PropertySet.LITERAL or PropertySet.URI, denoting the validity or type of value
   */
  
  public int getPropertyValueType( Property uri ) {
    
    ModelProperty mp = (ModelProperty)set.get( uri );
    
    if ( mp != null ) {
      return( mp.valueType );
    } 
    
    // INVALID (-1) separates a missing property from LITERAL, whose value is 0.
    return( INVALID );
    
  }
  
  /**
   * Set the value of a property.
   *
   * @param uri the URIRef of the property
   * @param value the value of the property
   */
  
  public void setPropertyValue( Property uri, String value ) {
    
    ModelProperty mp = (ModelProperty)set.get( uri );
    
    if ( mp != null ) {
      // Only the value changes. The stored value type and value class are not re-checked against
      // it.
      mp.value = value;
    } else { 
      // Setting an unknown property does nothing apart from this debug log.
      log.debug( "No such property " + uri + " to set value");
    }
    
  }
  
  /**
   * Get the type URI of this property set.
   *
   * @return the type URI
   */
  
  public URI getType() {
    
    return( type );
    
  }

  /**
   * Get a text representation of the property set. 
   *
   * @return a String of the set with each property displayed on a line, in display order
   */

  public String toString() {
    
    Iterator iter = getPropertiesDisplayOrder().iterator();
    String result = "PropertySet("
    		+ "identifier " + identifier
                + " type " + type + " properties ";
    
    int i = 0;
    
    while ( iter.hasNext() ) {
      Property property = (Property)iter.next();
      // Every property in the display order was also put in the map by add(), so mp is non-null
      // here.
      ModelProperty mp = (ModelProperty)set.get( property );
      
      // A separator follows every entry, including the last. An empty set prints as
      // "PropertySet(identifier null type T properties )".
      result += mp.toString() + ",\n  ";
      i++;
    }
    
    result += ")";
    
    return( result );
    
  }

  /**
   * Get the identifier of this property set.
   *
   * @return the identifier URI
   */

  public URI getIdentifier() {

    return( identifier );

  }

  /**
   * Get the help anchor for a property.
   *
   * @param uri the URIRef of the property
   * @return the help anchor, or null if not available.
   */

  public String getHelpURLAnchor( Property uri ) {

    ModelProperty mp = (ModelProperty)set.get( uri );

    if ( mp != null ) {
      // This field holds the anchor passed to add() as helpURLAnchor.
      return( mp.helpURLPrefix );
    }

    return( null );

  }

  /**
   * Get the example value for a property.
   *
   * @param uri the URIRef of the property
   * @return the example value, or null if not available.
   */

  public String getExampleValue( Property uri ) {

    ModelProperty mp = (ModelProperty)set.get( uri );

    if ( mp != null ) {
      return( mp.exampleValue );
    }

    return( null );

  }

  /**
   * Inner class representing a property.
   */
  
  private class ModelProperty {
    
    public Property property;
    
    /**
     * The class of value this property (or a local name of it) is supposed to have, 
     * or null if it has not got one.
     */
    
    public Resource valueClass;
    
    /**
     * The type of the value (PropertySet.LITERAL, PropertySet.URI etc.).
     */
    
    public int valueType = INVALID;
    
    public String value;
    
    /**
     * Property label (such as "telephone"), used when
     * building forms for editing the labelled values.
     */

    public String label;
    
    /**
     * Anchor link to the appropriate help information about the property.
     */
    
    public String helpURLPrefix;
    
    /**
     * An example value that portrays how values of the field should be entered into any input field.
     */
    
    public String exampleValue;

    /**
     * Construct a new property we can work with.
     *
     * @param property the URIRef of the property
     * @param label the literal label for the property
     * @param valueType the type of value (either PropertySet.LITERAL or PropertySet.URI).
     * @param value the value of the property
     * @param valueClass the URIRef of the class of the value, or null
     * @param helpURI the anchoring for the help files
     * @param exampleValue an example value of the property to be entered into any input field
     * @see PropertySet#add(Property,String,int,String,Resource)
     */
    
    
    public ModelProperty( Property property, String label, int valueType,
                          String value, Resource valueClass, String helpURI, String exampleValue ) {
      
      this.property = property;
      this.label = label;
      this.valueType = valueType;
      this.value = value;
      this.valueClass = valueClass;
      
      // A value class overrides any given type, LITERAL or LONGLITERAL included. So passing
      // LITERAL together with a class stores URI.
      if ( ( this.valueClass != null ) && ( this.valueType != URI ) ) {
        // A value class implies the value is a URI.
        this.valueType = PropertySet.URI;
        // Logged after the override, so the message shows the URI form.
        log.debug( "Set valueType to URI automatically for " + toString() );
      }
      
      this.helpURLPrefix = helpURI;
      this.exampleValue = exampleValue;
      
    }
    
    /**
     * Return a text representation of the ModelProperty with the property
     * URI, label, and type of value included.
     *
     * @return the string representing the property and its value
     */
    
    public String toString() {
      
      // Any type other than URI, including LONGLITERAL and INVALID, is printed as a literal value.
      if ( valueType == URI ) { 
        
        if ( valueClass != null ) {
          return(  "ModelProperty(property " + property + 
                   " label '" + label + "' URI value '" + value + "' of class " + valueClass + ")" );
        } else {
          return(  "ModelProperty(property " + property + 
                   " label '" + label + "' URI value '" + value + "')" );
        }
        
      } else { 
        return(  "ModelProperty(property " + property + 
                 " label '" + label + "' literal value '" + value + "')" );
      }
        
    } 
    
  } 
    
}
