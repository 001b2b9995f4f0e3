/*
 * Holds one value of a data type, with its label, status, description and specification, and keeps
 * itself registered in that DataType's value list through the ResourceToObject user model. It is
 * built either fresh, with an identifier made from the agency, or read back from an RDF model.
 * serialise writes the same properties back out, and getPropertySet and updateFromPropertySet
 * carry them to and from an editable property form.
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
 * Holds a Value of a DataType
 */
public class Value extends ModelItem implements DescribedObject, DisplayProperties  {

   private static Logger log = Logger.getLogger(Value.class);

   // Main data
   private ResourceToObject userModel;
   private String identifier;
   private String label;
   private String value;
   private String status;
   private String description;
   private String specification;

   // DataType
   private String dataTypeResource = null;

   // New object
   public Value(ResourceToObject userModel, Agency agency,
         String dataTypeResource) {

      log.debug("New Value for dataType " + dataTypeResource);
      this.userModel = userModel;
      identifier = createAutoIdentifier( agency.identifier(), "value" );

      // Store the Data Type
      setDataType(dataTypeResource);
   }

   // Existing object
   public Value(ResourceToObject userModel,
         Model model, Resource thisObject, Resource dataType)
   throws RDFException {

      // Create value from the Data Type Value properties

      this.userModel = userModel;
      // An existing value keeps its RDF resource name as its identifier, so serialise writes it
      // back under the same resource.
      this.identifier = thisObject.toString();

      label = Utility.getLiteralObjectOfProperty(model, thisObject,
            RDFS.label);
      value = Utility.getLiteralObjectOfProperty(model, thisObject,
            RDF.value);
      // Status and specification are read as resource names, while label, value and description
      // are read as literals, matching how serialise writes them.
      status = Utility.getObjectOfProperty(model, thisObject,
            IEMSR.status);
      description = Utility.getLiteralObjectOfProperty(model, thisObject,
            RDFS.comment);
      specification = Utility.getObjectOfProperty(model, thisObject,
            RDFS.seeAlso);

      // Store the Data Type
      this.dataTypeResource = dataType.toString();
      // The value joins its data type's list only if the user model already knows that type;
      // otherwise it stays unregistered.
      if( dataTypeResource != null ) {
         DataType dataTypeObject = userModel.getDataTypeByResource(
               dataTypeResource );
         if( dataTypeObject != null ) {
            dataTypeObject.addValue( this );
         }
      }

      hasChanged();
   }

   public void setIdentifier( String identifier ) {
      checkChanged(this.identifier, identifier);
      this.identifier = identifier;
   }

   public String identifier() {
      return identifier;
   }

   public void setValue( String value ) {
      checkChanged(this.value, value);
      this.value = value;
   }

   public String value() {
      return value;
   }

   public void setLabel( String label ) {
      checkChanged(this.label, label);
      this.label = label;
   }

   public String label() {
      return label;
   }

   public void setDescription( String description ) {
      checkChanged(this.description, description);
      this.description = description;
   }

   public String description() {
      return description;
   }

   // dataTypeResource may be null
   public void setDataType( String dataTypeResource ) {
      // checkChanged runs before the early return below, so it sees every call, even one that
      // leaves the type as it was.
      checkChanged(this.dataTypeResource, dataTypeResource);

      // De-register from old value
      if( dataTypeResource == this.dataTypeResource )
         return;
      // This must happen while the field still names the old type.
      // A DataType the user model does not know is passed over.
      if( this.dataTypeResource != null ) {
         DataType dt = userModel.getDataTypeByResource(this.dataTypeResource);
         if( dt != null )
            dt.removeValue(this);
      }

      // Register ourselves with the new DataType
      this.dataTypeResource = dataTypeResource;
      DataType dt = userModel.getDataTypeByResource(this.dataTypeResource);
      if( dt != null )
         dt.addValue(this);


   }


   /**
    * Only unlinks the value from its DataType; its fields stay as they are.
    */
   public void remove() {
      // De-register from DataType
      DataType dt = userModel.getDataTypeByResource(this.dataTypeResource);
      if( dt != null )
         dt.removeValue(this);

      hasChanged();
   }

   public String toString() {
      // Whitespace-only values count as empty, so a value of "  " displays as "<untitled>".
      if (value == null || value.trim().equals(""))
         return "<untitled>";
      return value;
   }

   /**
    * Serialise into RDF
    */

    public void serialise( Model model, boolean toFile ) {
      Resource thisObject = model.createResource( identifier );

      log.debug( "Writing Data Type Value " + this);

      // Only non-null fields are written, so a value read back from this model gets null for any
      // property left out here.
      if( label != null ) {
         model.add( thisObject, RDFS.label, label );
      }
      if( value != null ) {
         model.add( thisObject, RDF.value, value );
      }
      if( status != null ) {
         // Status and specification are written as resources rather than literals, so
         // getObjectOfProperty can read them back as resource names.
         model.add( thisObject, IEMSR.status, model.createResource(status) );
      }
      if( description != null ) {
         model.add( thisObject, RDFS.comment, description );
      }
      if( specification != null ) {
         model.add( thisObject, RDFS.seeAlso, model.createResource(specification) );
         // The linked specification document is written into the same model with the same toFile
         // flag, but only when the user model knows it.
         Document doc = userModel.getDocumentByResource(specification);
         if(doc != null) {
            doc.serialise(model,toFile);
         }
      }
      if( dataTypeResource != null ) {
         // The data type is stored as rdf:type, which is the link a reader uses to pass the
         // dataType resource to the existing-object constructor.
         model.add( thisObject, RDF.type, model.createResource(dataTypeResource) );
      }
   }

   /**
    * Implement ModelItem
    */
   public String getDescription() {
      return description;
   }

   /**
    * Implement DescribedObject
    */
   public String getLabel() {
      return label;
   }

   public DescribedObject[] getChildren() {
      return null;
   }

   public boolean hasChildren() {
      return false;
   }

   /**
    * Implement DisplayProperties
    */
   public PropertySet getPropertySet() {

      // The form is keyed by the PropertyUsage class and this value's identifier; the status and
      // specification rows are URI fields limited to TermStatus and TextDocument.
      PropertySet pt = new PropertySet(IEMSR.PropertyUsage.getURI(), identifier);


      pt.add(RDFS.label, "Label", PropertySet.LITERAL, label);
      pt.add(RDF.value, "Value", PropertySet.LITERAL, value);
      pt.add(IEMSR.status, "Status", PropertySet.URI, status, IEMSR.TermStatus);
      pt.add(RDFS.comment, "Description", PropertySet.LONGLITERAL, description);
      pt.add(RDFS.seeAlso, "Specification / Guidelines", PropertySet.URI, specification, IEMSR.TextDocument);

      return pt;

   }

   /**
    * Fields are set directly here, without checkChanged, and the result tells the caller whether
    * anything was applied.
    */
   public boolean updateFromPropertySet(PropertySet set) {

      boolean modified = false;
      Set properties = set.getProperties();
      int nProps = properties.size();

      Iterator iter = set.getPropertiesDisplayOrder().iterator();
      int i = 0;
      while (iter.hasNext()) {

         // Get next property
         Property property = (Property) iter.next();
         String value = set.getPropertyValue(property);

         // Any non-null entry sets modified to true, even one equal to the current field or for an
         // unknown property; null entries leave their field as it is.
         if (value != null) {
            modified = true;
            // Could make this a switch statement, but do it this way for now
            if (property == RDFS.label)
               label = value;
            else if (property == RDF.value)
               this.value = value;
            else if (property == IEMSR.status) {
               // Only the two URI fields turn "" into null; an empty label or description is kept
               // as "".
               if (value != null && value.length() == 0)
                  value = null; // URI fields ? null not 0-length String
               status = value;
            } else if (property == RDFS.comment)
               description = value;
            else if (property == RDFS.seeAlso) {
               if (value != null && value.length() == 0)
                  value = null; // URI fields ? null not 0-length String
               specification = value;
            } else {
               log.debug("Unknown property " + property);
            }
         }
         i++;
      }
      return modified;
   }

}
