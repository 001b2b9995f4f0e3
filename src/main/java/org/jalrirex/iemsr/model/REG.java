package org.jalrirex.iemsr.model;

import com.hp.hpl.mesa.rdf.jena.common.PropertyImpl;
import com.hp.hpl.mesa.rdf.jena.common.ResourceImpl;
import com.hp.hpl.mesa.rdf.jena.model.Property;
import com.hp.hpl.mesa.rdf.jena.model.Resource;

/**
 * Vocabulary constants for the REG schema.
 */
public class REG 
{

   /**
    * Namespace bases. Each constant's URI is the base followed by its local name, so the trailing
    * slash or hash belongs to the base and must stay.
    */
   static final String regns = "http://www.raltenix.ac.uk/metadata/education/regproj/reg/";
   static final String rdfns = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
   static final String dctermsns = "http://purl.org/dc/terms/";
   static final String dcns = "http://purl.org/dc/elements/1.1/";

/** The property in REG: title */
static public Property title;
/**
 * title and description are built in the Dublin Core elements namespace, not in regns. See the
 * static initialiser.
 */
static String _title = "title";

/** The property in REG: description */
static public Property description;
static String _description = "description";

/** The property in REG: created */
static public Property created;
/**
 * created is built in the DC terms namespace, apart from the other REG properties.
 */
static String _created = "created";

/** The property in REG: agencyName */
static public Property agencyName;
static String _agencyName = "agencyName";

/** The property in REG: agencyHomepage */
static public Property agencyHomepage;
static String _agencyHomepage = "agencyHomepage";

/** The property in REG: version */
static public Property version;
static String _version = "version";

/** The property in REG: status */
static public Property status;
static String _status = "status";

/** The property in REG: classification */
static public Property classification;
static String _classification = "classification";

/** The property in REG: responsibleAgency */
static public Property responsibleAgency;
static String _responsibleAgency = "responsibleAgency";

/** The property in REG: xmlNamespace */
static public Property xmlNamespace;
static String _xmlNamespace = "xmlNamespace";

/** The property in REG: xmlNamespacePrefix */
static public Property xmlNamespacePrefix;
static String _xmlNamespacePrefix = "xmlNamespacePrefix";

/** The property in REG: specification */
static public Property specification;
static String _specification = "specification";

/** The property in REG: useComment */
static public Property useComment;
static String _useComment = "useComment";

/** The property in REG: datatype */
static public Property datatype;
static String _datatype = "datatype";

/** The property in REG: obligation */
static public Property obligation;
static String _obligation = "obligation";

/** The property in REG: maximumOccurrence */
static public Property maximumOccurrence;
static String _maximumOccurrence = "maximumOccurrence";

/** The property in REG: associatedEncodingScheme */
static public Property associatedEncodingScheme;
static String _associatedEncodingScheme = "associatedEncodingScheme";

/** The property in REG: isElementOf */
static public Property isElementOf;
static String _isElementOf = "isElementOf";

/** The property in REG: associatedXMLSchema */
static public Property associatedXMLSchema;
static String _associatedXMLSchema = "associatedXMLSchema";

/** The property in REG: isUsageIn */
static public Property isUsageIn;
static String _isUsageIn = "isUsageIn";

/** The property in REG: uses */
static public Property uses;
static String _uses = "uses";

/** The Resource in REG: Schema */
static public Resource Schema;
static String _Schema = "Schema";

/** The Resource in REG: Agency */
static public Resource Agency;
static String _Agency = "Agency";

/** The Resource in REG: ElementSet */
static public Resource ElementSet;
static String _ElementSet = "ElementSet";

/** The Resource in REG: AppProfile */
static public Resource AppProfile;
static String _AppProfile = "AppProfile";

/** The Resource in REG: EncodingScheme */
static public Resource EncodingScheme;
static String _EncodingScheme = "EncodingScheme";

/** The Resource in REG: ElementUsage */
static public Resource ElementUsage;
static String _ElementUsage = "ElementUsage";

/** The Resource in REG: Value */
static public Resource Value;
static String _Value = "Value";

/** The Resource in REG: Element */
static public Resource Element;
/**
 * The local name differs from the field name. Element is built in the RDF namespace, so it denotes
 * rdf:Property rather than a class in regns.
 */
static String _Element = "Property";

   //Initialise constants
   static {
		// One try covers every constant. If any construction throws, that constant and all later
		// ones stay null, and the class still loads with only a message on standard error.
		try { 
         created = new PropertyImpl( dctermsns, _created );
			title = new PropertyImpl( dcns, _title );
			description = new PropertyImpl( dcns, _description );
			agencyName = new PropertyImpl( regns, _agencyName );
			agencyHomepage = new PropertyImpl( regns, _agencyHomepage );
			version = new PropertyImpl( regns, _version );
			status = new PropertyImpl( regns, _status );
			classification = new PropertyImpl( regns, _classification );
			responsibleAgency = new PropertyImpl( regns, _responsibleAgency );
			xmlNamespace = new PropertyImpl( regns, _xmlNamespace );
			xmlNamespacePrefix = new PropertyImpl( regns, _xmlNamespacePrefix );
			specification = new PropertyImpl( regns, _specification );
			useComment = new PropertyImpl( regns, _useComment );
			datatype = new PropertyImpl( regns, _datatype );
			obligation = new PropertyImpl( regns, _obligation );
			maximumOccurrence = new PropertyImpl( regns, _maximumOccurrence );
			associatedEncodingScheme = new PropertyImpl( regns, _associatedEncodingScheme );
			isElementOf = new PropertyImpl( regns, _isElementOf );
			associatedXMLSchema = new PropertyImpl( regns, _associatedXMLSchema );
			isUsageIn = new PropertyImpl( regns, _isUsageIn );
			uses = new PropertyImpl( regns, _uses );
			Schema = new ResourceImpl( regns, _Schema );
			Agency = new ResourceImpl( regns, _Agency );
			ElementSet = new ResourceImpl( regns, _ElementSet );
			AppProfile = new ResourceImpl( regns, _AppProfile );
			EncodingScheme = new ResourceImpl( regns, _EncodingScheme );
			ElementUsage = new ResourceImpl( regns, _ElementUsage );
			Value = new ResourceImpl( regns, _Value );
			Element = new ResourceImpl( rdfns, _Element );
		} catch (Exception e) {
			System.err.println( "Schema constants error" + e );
		}
    }
}
