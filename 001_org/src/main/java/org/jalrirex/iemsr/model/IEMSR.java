/*
 * Builds the fixed RDF vocabulary that the model classes use when they read and write Jena models.
 * It holds namespace strings and a shared Property or Resource object for each term, each made
 * from a namespace plus a local-name string. All objects are created once, in the static
 * initializer, the first time the class is used. After that the public static fields are read
 * directly, for example IEMSR.dcTitle when an element set's title is looked up or written. Two
 * fields are aliases that point at objects built earlier in the same block.
 */
package org.jalrirex.iemsr.model;

import com.hp.hpl.mesa.rdf.jena.common.PropertyImpl;
import com.hp.hpl.mesa.rdf.jena.common.ResourceImpl;
import com.hp.hpl.mesa.rdf.jena.model.Property;
import com.hp.hpl.mesa.rdf.jena.model.Resource;

public class IEMSR {
    /**
     * Each namespace string ends in "#" or "/" so that appending a local name yields a full term
     * URI. For example, the Dublin Core elements namespace followed by "title" gives the URI
     * behind dcTitle.
     */
    static final String rdfns =
        "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
    static final String rdfsns =
        "http://www.w3.org/2000/01/rdf-schema#";
    static final String dcns =
        "http://purl.org/dc/elements/1.1/";
    static final String dctermsns =
        "http://purl.org/dc/terms/";
    /**
     * Every property and class below is built in this namespace, apart from the Dublin Core
     * properties and the Property and Element resources.
     */
    static final String iemsrns =
        "http://www.raltenix.ac.uk/projects/iemsr/terms/";
    static final String termstatusns =
        "http://www.raltenix.ac.uk/projects/iemsr/terms/TermStatus/";
    static final String vocabstatusns =
        "http://www.raltenix.ac.uk/projects/iemsr/terms/VocabStatus/";
    static final String obligationns =
        "http://www.raltenix.ac.uk/projects/iemsr/terms/Obligation/";
    static final String bindschtypens =
        "http://www.raltenix.ac.uk/projects/iemsr/terms/BindingSchemaType/";
    static final String lomstdvalspns =
        "http://www.raltenix.ac.uk/projects/iemsr/terms/LOMStandardValueSpace/";
    static final String lomdatatypens =
        "http://www.raltenix.ac.uk/projects/iemsr/terms/LOMDatatype/";
    static final String lomclasspurns =
        "http://www.raltenix.ac.uk/projects/iemsr/terms/LOMClassificationPurpose/";
        
    /**
     * Title, description and publisher are built in the Dublin Core elements namespace, while
     * created and modified use the Dublin Core terms namespace, so the two groups have different
     * URI prefixes.
     */
    public static Property dcTitle, dcDescription, dcCreated, dcModified, dcPublisher;
    /**
     * These local names are joined to a namespace in the static block. A property's URI ends in
     * its string here, so changing a string changes which triples are found when data is read
     * back.
     */
    static String _title = "title", _description = "description", 
                  _created = "created", _modified = "modified", 
                  _publisher = "publisher";
                  
    /**
     * Element is built later from the same namespace and local name, so these two fields name the
     * same URI through two distinct objects.
     */
    public static Resource Property; //this is a RDF resource
    static String _Property = "Property";
    
    /**
     * Version, status and the preferred namespace name and prefix are the properties ElementSet
     * reads and writes; EncodingScheme also uses specification.
     */
    public static Property version, status, isExpressedBy, 
                  preferedXMLNamespaceName, 
                  preferedXMLNamespacePrefix,
                  specification;
    static String _version = "version", _status = "status",
                  _isExpressedBy = "isExpressedBy",
                  _preferedXMLNamespaceName = "preferedXMLNamespaceName",
                  _preferedXMLNamespacePrefix = "preferedXMLNamespacePrefix",
                  _specification = "specification";
    /**
     * Like the other IEMSR properties, each is built from the IEMSR namespace plus a local name
     * equal to the field name, listed in the parallel string declaration just below.
     */
    public static Property obligation, condition, maxOccurs, 
                  isMemberOf,
                  uses;		
    static String _obligation = "obligation", 
                  _condition = "condition", 
                  _maxOccurs = "maxOccurs", 
                  _isMemberOf = "isMemberOf",
                  _uses = "uses";
    public static Property refNumber, size, order, isChildOf, 
                  datatype,
                  example, mapsTo, valueSpace, associatedEncodingScheme;
    static String _refNumber = "refNumber", _size = "size", _order = "order", 
                  _isChildOf = "isChildOf", 
                  _datatype = "datatype", 
                  _example = "example", 
                  _mapsTo = "mapsTo", 
                  _valueSpace = "valueSpace", 
                  _associatedEncodingScheme = "associatedEncodingScheme";
		  
    /**
     * AppProfile and ElementSet have no local name of their own, because the static block sets
     * them to the DCAP and MetadataVocabulary objects instead of building new ones.
     */
    public static Resource Schema, EncodingScheme, ElementUsage, Value,
                  Element, AppProfile, ElementSet,  Agency, BindingSchemaType, 
                  DCAP, LOMAP, LOMClassificationPurpose, LOMDataElement, 
                  LOMDataElementUsage, LOMDataType, LOMVocabulary, 
                  MetadataVocabulary, NonLOMVocabulary, Obligation, 
                  PropertyUsage, SchemaDocument, SimpleLOMDataElement, 
                  StandardValueSpace, TermStatus, TextDocument, 
                  VDEXDocument, VocabStatus, Vocabulary;
    /**
     * Two local names differ from their field names. EncodingScheme is built with "Datatype".
     * ElementUsage is built with "PropertyUsage", the same string as PropertyUsage, so
     * ElementUsage and PropertyUsage are separate objects for one URI.
     */
    static String _Schema = "Schema", _EncodingScheme = "Datatype",
                  _ElementUsage = "PropertyUsage", _Value = "Value", //_Property is defined above
		  _Agency = "Agency", _BindingSchemaType = "BindingSchemaType",
		  _DCAP = "DCAP", _LOMAP = "LOMAP", 
		  _LOMClassificationPurpose = "LOMClassificationPurpose", 
		  _LOMDataElement = "LOMDataElement",
		  _LOMDataElementUsage = "LOMDataElementUsage",
		  _LOMDataType = "LOMDataType", _LOMVocabulary = "LOMVocabulary",
		  _MetadataVocabulary = "MetadataVocabulary",
		  _NonLOMVocabulary = "NonLOMVocabulary", 
		  _Obligation = "Obligation", _PropertyUsage = "PropertyUsage", 
		  _SchemaDocument = "SchemaDocument", 
		  _SimpleLOMDataElement = "SimpleLOMDataElement",
		  _StandardValueSpace = "StandardValueSpace",
		  _TermStatus = "TermStatus", _TextDocument = "TextDocument",
		  _VDEXDocument = "VDEXDocument", 
                  _VocabStatus = "VocabStatus", _Vocabulary = "Vocabulary";

    static {    // build the schema values once only
        // One try covers every assignment. If any constructor throws, the remaining assignments,
        // including the aliases, are skipped and those fields keep their default null value.
        try {
            dcTitle = 				new PropertyImpl(dcns,_title);
            dcDescription = 			new PropertyImpl(dcns,_description);
            dcPublisher = 			new PropertyImpl(dcns,_publisher);
            // Created and modified live in the Dublin Core terms namespace, unlike the three
            // properties above.
            dcCreated =				new PropertyImpl(dctermsns,
                                                         _created);
            dcModified = 			new PropertyImpl(dctermsns,
                                                         _modified);
            version = 				new PropertyImpl(iemsrns,_version);
            status = 				new PropertyImpl(iemsrns,_status);
            isExpressedBy =			new PropertyImpl(iemsrns,
                                                         _isExpressedBy);
            preferedXMLNamespaceName = 		new PropertyImpl(iemsrns,
                                                                 _preferedXMLNamespaceName);
            preferedXMLNamespacePrefix = 	new PropertyImpl(iemsrns,
                                                                 _preferedXMLNamespacePrefix);
            obligation = 			new PropertyImpl(iemsrns,
                                                         _obligation);
            condition = 			new PropertyImpl(iemsrns,
                                                         _condition);
            maxOccurs = 			new PropertyImpl(iemsrns,
                                                         _maxOccurs);
            isMemberOf =			new PropertyImpl(iemsrns,
                                                         _isMemberOf);
            uses =                              new PropertyImpl(iemsrns,
                                                         _uses);
            specification = 			new PropertyImpl(iemsrns,
                                                         _specification);
            refNumber = 			new PropertyImpl(iemsrns,
                                                         _refNumber);
            size = 				new PropertyImpl(iemsrns,
                                                         _size);
            order = 				new PropertyImpl(iemsrns,
                                                         _order);
            isChildOf =				new PropertyImpl(iemsrns,
                                                         _isChildOf);
            datatype =				new PropertyImpl(iemsrns,
                                                         _datatype);
            example =				new PropertyImpl(iemsrns,
                                                         _example);
            mapsTo = 				new PropertyImpl(iemsrns,
                                                         _mapsTo);
            valueSpace = 			new PropertyImpl(iemsrns,
                                                         _valueSpace);
            associatedEncodingScheme =		new PropertyImpl(iemsrns,
                                                         _associatedEncodingScheme);
								
            // All class resources use the IEMSR namespace except Property and Element, which use
            // the RDF namespace.
            Schema =				new ResourceImpl(iemsrns,_Schema);
            Property =				new ResourceImpl(rdfns,_Property);
            // The local name here is "Datatype", so resources typed as encoding schemes, such as
            // those EncodingScheme.serialise creates, carry the IEMSR Datatype class.
            EncodingScheme = 			new ResourceImpl(iemsrns,
                                                         _EncodingScheme);
            // Built from "PropertyUsage", so this field and the PropertyUsage field below name the
            // same URI.
            ElementUsage = 			new ResourceImpl(iemsrns,
                                                         _ElementUsage);
            Value = 				new ResourceImpl(iemsrns,
                                                         _Value);
            // Uses the RDF namespace with the "Property" local name, so Element names the same URI
            // as the Property field above, held as a distinct object.
            Element = 				new ResourceImpl(rdfns,
                                                         _Property);
            Agency =				new ResourceImpl(iemsrns,_Agency);
            BindingSchemaType =		new ResourceImpl(iemsrns,
                                                         _BindingSchemaType);
            DCAP =				new ResourceImpl(iemsrns,_DCAP);
            LOMAP =				new ResourceImpl(iemsrns,_LOMAP);
            LOMClassificationPurpose = 	new ResourceImpl(iemsrns,
                                                            _LOMClassificationPurpose);
            LOMDataElement = 		new ResourceImpl(iemsrns,
                                                         _LOMDataElement);
            LOMDataElementUsage=		new ResourceImpl(iemsrns,
                                                         _LOMDataElementUsage);
            LOMDataType =			new ResourceImpl(iemsrns,
                                                         _LOMDataType);
            LOMVocabulary =			new ResourceImpl(iemsrns,
                                                         _LOMVocabulary);
            MetadataVocabulary = 		new ResourceImpl(iemsrns,
                                                         _MetadataVocabulary);
            NonLOMVocabulary = 		new ResourceImpl(iemsrns,
                                                         _NonLOMVocabulary);
            Obligation =			new ResourceImpl(iemsrns,_Obligation);
            PropertyUsage =			new ResourceImpl(iemsrns, 
                                                         _PropertyUsage);
            SchemaDocument =		new ResourceImpl(iemsrns, 
                                                         _SchemaDocument);
            SimpleLOMDataElement =	new ResourceImpl(iemsrns,
                                                         _SimpleLOMDataElement);
            StandardValueSpace = 		new ResourceImpl(iemsrns,
                                                         _StandardValueSpace);
            TermStatus = 			new ResourceImpl(iemsrns,_TermStatus);
            TextDocument = 			new ResourceImpl(iemsrns, _TextDocument);
            VDEXDocument =			new ResourceImpl(iemsrns, 
                                                         _VDEXDocument);
            VocabStatus = 			new ResourceImpl(iemsrns, 
                                                         _VocabStatus);
            Vocabulary = 			new ResourceImpl(iemsrns,_Vocabulary);
								
            // fill in some aliases . . .
            AppProfile = 			DCAP;
            // The aliases copy the object references held at this moment, so they must stay after
            // DCAP and MetadataVocabulary are assigned; moved earlier, they would copy null.
            // ElementSet is the type that ElementSet.serialise gives each element set resource.
            ElementSet = 			MetadataVocabulary;
        }
        catch (Exception e) {
            // The exception is only printed to standard error and the class still finishes
            // loading, so a failure here shows up later as null fields rather than as an error
            // when the class is loaded.
            System.err.println("Schema constants error" + e);
        }

    }

}
