/*
 * Holds one metadata element of a vocabulary as string fields, mostly URIs plus English literals,
 * that can be loaded from an RDF model, edited, and written back. The model constructor reads each
 * field from the resource's RDF properties and joins the element to its owning MetadataVocabulary
 * through the shared ResourceToObject lookup. setElementSet and remove keep that membership in
 * step when ownership changes. serialise writes the fields back as triples and can pull in the
 * linked specification document and the refined element. getPropertySet and updateFromPropertySet
 * move the same fields to and from a PropertySet for display and editing.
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
import org.jalrirex.iemsr.settings.Trans;

/**
 * <p>An Element represents a metadata element (an rdf:Property) in a metadata vocabulary</p>
 *
 */

public class Element extends ModelItem implements DescribedObject,DisplayProperties
{
   private static Logger log = Logger.getLogger(Element.class);

  /**
   * Shared lookup through which every link to a vocabulary, document or refined element is
   * resolved by URI at call time, since this class keeps only the URI strings.
   */
  protected ResourceToObject userModel;
  
  protected String identifier;
  protected String  name;
  protected String status;
  protected String  definition;
  protected String comment;
  protected String specification;
  protected String refinesResource;
  protected String range;
  protected String domain;
  /**
   * URI of the owning vocabulary; setElementSet and remove keep the vocabulary's own element list
   * consistent with it.
   */
  protected String metadataVocabularyResource;

  public Element( ResourceToObject userModel,String metadataVocabularyResource)
  {
      this.userModel=userModel;
    // Runs before setElementSet, so the identifier is already set when the vocabulary's addElement
    // receives this element.
    identifier = createAutoIdentifier( metadataVocabularyResource, "element" );
      // The field is still null here, so a non-null URI always gets past the early return and the
      // element is registered if the user model knows that vocabulary.
      this.setElementSet(metadataVocabularyResource);
  }

  public Element( ResourceToObject userModel,Model model,Resource thisObject)
  {
    log.debug("New Element with URI "+thisObject.getURI());
      this.userModel=userModel;
      
    // The resource's string form becomes the identifier; the other fields come from its
    // properties.
    identifier = thisObject.toString();
    name = Utility.getLiteralObjectOfProperty( model, thisObject, RDFS.label );
    status = Utility.getObjectOfProperty( model, thisObject, IEMSR.status );
    definition = Utility.getLiteralObjectOfProperty( model, thisObject, RDFS.comment );
    comment = Utility.getLiteralObjectOfProperty( model, thisObject, IEMSR.dcDescription );
    // The specification is read from rdfs:seeAlso, the same property serialise writes it to.
    specification = Utility.getObjectOfProperty( model, thisObject, RDFS.seeAlso );
    refinesResource = Utility.getObjectOfProperty( model, thisObject, RDFS.subPropertyOf );
    range = Utility.getObjectOfProperty( model, thisObject, RDFS.range );
    domain = Utility.getObjectOfProperty( model, thisObject, RDFS.domain );

    // Membership takes effect only if the vocabulary is already in the user model; otherwise the
    // URI is kept but no vocabulary lists this element.
    metadataVocabularyResource = Utility.getObjectOfProperty( model, thisObject, IEMSR.isMemberOf );
    if ( metadataVocabularyResource != null )
      {
          MetadataVocabulary metadataVocabulary=
          userModel.getMetadataVocabularyByResource( metadataVocabularyResource );
       if ( metadataVocabulary != null )
        {
          log.debug( "Element " + this + " is an iemsr:isMemberOf of MetadataVocabulary "+
                     metadataVocabularyResource );
          metadataVocabulary.addElement( this );
        }
       else
           log.debug( "Element " + this + " failed to find owner MetadataVocabulary" );
      }
    else
       log.debug( "Element " + this + " has no iemsr:isMemberOf to a MetadataVocabulary" );
      
    hasChanged(); //mark as new item...
  }

    /**
     * Resolves the agency through the owning vocabulary; null when there is no vocabulary URI or
     * the user model doesn't know it.
     */
    public Agency agency() {
        if (metadataVocabularyResource!=null) {
            MetadataVocabulary mv=
              userModel.getMetadataVocabularyByResource( metadataVocabularyResource );
            if (mv!=null)
                return mv.agency();
        }
        return null;  
    }
    
  public void setIdentifier( String identifier ) {
    // Each setter hands the old and new value to checkChanged before storing, so change tracking
    // sees every edit made through the setters.
    checkChanged( this.identifier, identifier );
    this.identifier = identifier;
  }

  public String identifier() {
    return identifier;
  }

  public void setName( String name ) {
    checkChanged( this.name, name );
    this.name = name;
  }

  public String name() {
    return name;
  }

  public void setDefinition( String definition ) {
    checkChanged( this.definition, definition );
    this.definition = definition;
  }

  public String definition() {
    return definition;
  }
 
  
      
  public void setComment( String comment ) {
    checkChanged( this.comment, comment );
    this.comment = comment;
  }

  public String comment() {
    return comment;
  }
    
  public void setSpecification( String  specification ) {
    checkChanged( this.specification, specification );
    this.specification = specification;
  }

  public String specification() {
    return specification;
  }
      
  public void setStatus( String status ) {
    checkChanged( this.status, status );
    this.status = status;
  }

  public String status() {
    return status;
  }

  public void setRange( String range ) {
    checkChanged( this.range, range );
    this.range = range;
  }

  public String range() {
    return range;
  }

 public void setDomain( String domain ) {
    checkChanged( this.domain, domain );
    this.domain = domain;
  }

  public String domain() {
    return domain;
  }

  public void setRefines( String refinesResource ) {
    checkChanged( this.refinesResource, refinesResource );
    this.refinesResource = refinesResource;
  }

  public String refines() {
    return refinesResource;
  }

  public void setElementSet( String metadataVocabularyResource ) {
    checkChanged( this.metadataVocabularyResource, metadataVocabularyResource );
      
    // Compares references, so only the very same String object returns early; an equal string with
    // another identity still goes through the remove and re-add below.
    if(metadataVocabularyResource==this.metadataVocabularyResource) return; 
    
    // undo the old membership, with a vocabulary the user model knows
    if ( this.metadataVocabularyResource != null ) {
        MetadataVocabulary mv=
        userModel.getMetadataVocabularyByResource( this.metadataVocabularyResource );
      if ( mv != null )
        mv.removeElement( this );
    }
    
    // The field is switched between the two lookups, so the old vocabulary loses this element and
    // the new one gains it.
    this.metadataVocabularyResource = metadataVocabularyResource;

    // redo the metadata vocabulary-element membership, with a vocabulary the user model knows
      MetadataVocabulary mv=
      userModel.getMetadataVocabularyByResource( this.metadataVocabularyResource );
    if ( mv != null )
      mv.addElement( this );
  }

  public String metadataVocabulary() {
    return metadataVocabularyResource;
  }

  /**
   * Detaches the element from its vocabulary's list but keeps the vocabulary URI in the field.
   */
  public void remove() {
    if ( metadataVocabularyResource != null )
      {
          MetadataVocabulary mv=
          userModel.getMetadataVocabularyByResource( metadataVocabularyResource );
        if ( mv != null )
          mv.removeElement( this );
      }
  }

  public String toString() {
    // A null or blank name gives "Element(no name)" with no URI; the log messages in this class
    // print this form.
    if ( name != null && !name.trim().equals( "" ) )
      return "Element(" + name + ", URI " + identifier() + ")";
    else
      return "Element(no name)";
  }

  /**
   * Only the fields are lowercased, not the query, so callers must pass lowercase text: "title"
   * finds a name "Title", but "Title" finds nothing. Specification, range and domain are not
   * searched.
   */
  public boolean matches( String string ) {
    if ( ( name != null ) && ( name.toLowerCase().indexOf( string ) >= 0 ) )
      return true;
    if ( ( comment != null ) && ( comment.toLowerCase().indexOf( string ) >= 0 ) )
      return true;
    if ( ( definition != null ) && ( definition.toLowerCase().indexOf( string ) >= 0 ) )
      return true;
    return false;
  }

  public void serialise( Model model,boolean toFile ) throws RDFException {
    // The element is always typed rdf:Property; each optional field below adds a triple only when
    // non-null.
    Resource thisObject = model.createResource( identifier, RDF.Property );
    log.debug( "Writing Element " + this );
    
    if ( name != null )
      model.add( thisObject, RDFS.label, name, "en" );
      
    if ( status != null ) {
      model.add( thisObject, IEMSR.status, model.createResource( status ) ); }
    if ( definition != null )
      model.add( thisObject, RDFS.comment, definition,"en" );
    if ( comment != null )
      model.add( thisObject, IEMSR.dcDescription, comment,"en" );
      if (specification!=null) {
          model.add(thisObject,RDFS.seeAlso,model.createResource( specification ) ); 
          // When the specification URI names a Document known to the user model, that document's
          // own triples go into the same model.
          Document doc=userModel.getDocumentByResource(specification);
          if (doc!=null)
              doc.serialise(model, toFile);
      }
      if ( refinesResource != null ) {
          model.add( thisObject, RDFS.subPropertyOf, model.createResource( refinesResource) );
          Element refines=
          userModel.getElementByResource( refinesResource );
          // && binds tighter than ||, so the refined element is written whenever this element has
          // no agency, whatever toFile is, and otherwise only when toFile is true and the agencies
          // differ; e.g. an element of agency A refining one of agency B writes both only for file
          // output.
          if (refines != null && (agency() == null || !agency().equals(refines.agency()) && toFile)) {
              // the refined element belongs to another agency (or this one has none):
              // write it too, so the output holds the content this element relies on
              refines.serialise(model, toFile);
          }
      }
    if ( range != null )
      model.add( thisObject, RDFS.range, model.createResource( range) );
    if ( domain != null )
      model.add( thisObject, RDFS.domain, model.createResource( domain) );
    if ( metadataVocabularyResource != null )
      model.add( thisObject, IEMSR.isMemberOf, model.createResource( metadataVocabularyResource) );
  }

  // *****************************
  // DescribedObject interface
  // *****************************

  public String getLabel() {
    return name;
  }

  public String getDescription() {
    return definition;
  }

  public DescribedObject[] getChildren() {
    return null;
  }

  public boolean hasChildren() {
    return false;
  }

  // ********************************************
  // DisplayProperties interface - public methods
  // ********************************************

  public PropertySet getPropertySet() {
    // The set is keyed by rdf:Property and this element's URI; "EPP" prefixes each entry's key,
    // giving EPPIdentifier, EPPLabel and so on. The identifier is offered under rdf:value, which
    // updateFromPropertySet maps back to identifier.
    PropertySet pt = new PropertySet( RDF.Property.getURI(), identifier );
    String p = "EPP";
    pt.add( RDF.value, Trans.getString( "EL.Dialog.Label.Id" ), PropertySet.URI,
            identifier, p + "Identifier" );
    pt.add( RDFS.label, Trans.getString( "EL.Dialog.Label.Lbl" ), PropertySet.LITERAL,
            name, p + "Label" , Trans.getString( "EL.Dialog.DefaultVal.Lbl" ));
    pt.add( IEMSR.status, Trans.getString( "EL.Dialog.Label.Status" ), PropertySet.URI,
            status, IEMSR.TermStatus, p + "Status" );
    pt.add( RDFS.comment, Trans.getString( "EL.Dialog.Label.Def" ), PropertySet.LONGLITERAL,
            definition, p + "Definition", Trans.getString( "EL.Dialog.DefaultVal.Def" ) );
    pt.add( IEMSR.dcDescription, Trans.getString( "EL.Dialog.Label.Comment" ), PropertySet.LONGLITERAL,
            comment, p + "Comment", Trans.getString( "EL.Dialog.DefaultVal.Comment" ));
    // Refines and the vocabulary URI are not part of the set, so they cannot be edited through it.
    pt.add( IEMSR.specification, Trans.getString( "EL.Dialog.Label.Spec" ), PropertySet.URI,
            specification, IEMSR.TextDocument,p + "Specification", Trans.getString( "EL.Dialog.DefaultVal.Spec" ) );
    pt.add( RDFS.range, Trans.getString( "EL.Dialog.Label.Range" ), PropertySet.URI,
            range, p + "Range" , Trans.getString( "EL.Dialog.DefaultVal.Range" ));
    pt.add( RDFS.domain, Trans.getString( "EL.Dialog.Label.Domain" ), PropertySet.URI,
            domain, p + "Domain", Trans.getString( "EL.Dialog.DefaultVal.Domain" ));
    return pt;
  }

  /**
   * Copies each non-null value into its field directly rather than through the setters, so
   * checkChanged is not called. Returns true once any non-null value is seen, even one equal to
   * the current value; a null value leaves its field untouched.
   */
  public boolean updateFromPropertySet( PropertySet set ) {
    boolean modified = false;
    Set properties = set.getProperties();
    int nProperties = properties.size();
    int i = 0;
    for ( Iterator iter = set.getPropertiesDisplayOrder().iterator(); iter.hasNext(); i++ ) {
      Property property = (Property) iter.next();
      String value = set.getPropertyValue( property );
      if ( value != null ) {
        modified = true;
        // Properties are matched by identity against the vocabulary constants, so the set must
        // carry those same Property objects; anything else is only logged.
        if ( property == RDFS.label )
          name = value;
        else if ( property == IEMSR.status )
        {
            // An empty status becomes null so serialise writes no status triple; the other fields
            // keep an empty string as is.
            if (value!=null && value.length()==0)
                value=null;
          status = value; 
        }
        else if ( property == RDFS.comment )
          definition = value;
        else if ( property == IEMSR.dcDescription )
          comment = value;
        else if ( property == IEMSR.specification )
          specification = value;
          else if ( property == RDFS.range )
          range = value;
        else if ( property == RDFS.domain )
          domain = value;
        else if ( property == RDF.value )
          identifier = value;
        else
          log.debug( "Unknown property " + property );
      }
    }
    return modified;
  }

   public MetadataVocabulary getMetadataVocabulary() {
      if (metadataVocabularyResource!=null)
          return userModel.getMetadataVocabularyByResource( metadataVocabularyResource );
      else
          return null;
  }

}
