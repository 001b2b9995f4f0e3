/*
 * Defines the terms of an RDF information model as Jena Property and Resource constants and
 * answers lookups about them through static methods. A static initializer builds each constant by
 * joining a namespace string to a local-name string. It then fills the lookup tables: display
 * labels keyed by URI string, ordered lists of allowed value URIs keyed by type resource, links
 * from a property to a value type, validators keyed by property, and the set of resources treated
 * as classes. The lookup methods read those tables, and each returns null, or false, for a null
 * argument instead of throwing.
 */
package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.impl.PropertyImpl;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Model for the IEMSR information model.
 */
public class IEMSR {
    
    /**
     * Standard namespace prefixes for RDF, RDF Schema, Dublin Core elements and Dublin Core terms;
     * a term's URI is one of these with its local name appended, so dcns plus "title" gives the
     * Dublin Core title property.
     */
    static final String rdfns="http://www.w3.org/1999/02/22-rdf-syntax-ns#";
    static final String rdfsns="http://www.w3.org/2000/01/rdf-schema#";
    static final String dcns="http://purl.org/dc/elements/1.1/";
    static final String dctermsns="http://purl.org/dc/terms/";
    
    /**
     * Base namespace of the model's own terms; every property and class built below that is not
     * Dublin Core or RDF uses it.
     */
    public static final String iemsrns="http://www.raltenix.ac.uk/projects/iemsr/terms/";
    /**
     * Each of these prefixes is concatenated with a short name to form the URI of one enumerated
     * value, such as termstatusns plus "stable"; the tables below key labels and value lists on
     * URIs built this way.
     */
    public static final String termstatusns="http://www.raltenix.ac.uk/projects/iemsr/terms/TermStatus/";
    public static final String vocabstatusns="http://www.raltenix.ac.uk/projects/iemsr/terms/VocabStatus/";
    public static final String obligationns="http://www.raltenix.ac.uk/projects/iemsr/terms/Obligation/";
    public static final String bindschtypens="http://www.raltenix.ac.uk/projects/iemsr/terms/BindingSchemaType/";
    public static final String lomstdvalspns="http://www.raltenix.ac.uk/projects/iemsr/terms/LOMStandardValueSpace/";
    public static final String lomdatatypens="http://www.raltenix.ac.uk/projects/iemsr/terms/LOMDatatype/";
    public static final String lomclasspurns="http://www.raltenix.ac.uk/projects/iemsr/terms/LOMClassificationPurpose/";
    
    // Properties
    public static Property dcTitle;
    /**
     * Each public constant is paired with a package-private local-name string; the static block
     * joins that string to a namespace, so changing a string here changes the URI the constant
     * stands for everywhere.
     */
    static String _title="title";
    public static Property dcDescription;
    static String _description="description";
    /**
     * Although named with a dc prefix, created and modified are built in the Dublin Core terms
     * namespace, not the elements namespace used by title or description.
     */
    public static Property dcCreated;
    static String _created="created";
    public static Property dcModified;
    static String _modified="modified";
    public static Property dcPublisher;
    static String _publisher="publisher";
    public static Property dcLanguage;
    static String _language="language";
    public static Property dcType;
    static String _type="type";

    /**
     * Built in the RDF namespace rather than the model's own, and typed as Resource; it is the
     * only RDF-namespace member of the class set and has the label "Property".
     */
    public static Resource Property;
    static String _Property="Property";
    public static Property version;
    static String _version="version";
    public static Property status;
    static String _status="status";
    public static Property isExpressedBy;
    static String _isExpressedBy="isExpressedBy";
    public static Property preferedXMLNamespaceName;
    static String _preferedXMLNamespaceName="preferedXMLNamespaceName";
    public static Property preferedXMLNamespacePrefix;
    static String _preferedXMLNamespacePrefix="preferedXMLNamespacePrefix";
    public static Property specification;
    static String _specification="specification";
    public static Property obligation;
    static String _obligation="obligation";
    public static Property condition;
    static String _condition="condition";
    public static Property maxOccurs;
    static String _maxOccurs="maxOccurs";
    public static Property isMemberOf;
    static String _isMemberOf="isMemberOf";
    public static Property uses;
    static String _uses="uses";
    public static Property refNumber;
    static String _refNumber="refNumber";
    public static Property size;
    static String _size="size";
    public static Property order;
    static String _order="order";
    public static Property isChildOf;
    static String _isChildOf="isChildOf";
    public static Property datatype;
    static String _datatype="datatype";
    public static Property example;
    static String _example="example";
    public static Property mapsTo;
    static String _mapsTo="mapsTo";
    public static Property valueSpace;
    static String _valueSpace="valueSpace";
    public static Property subjectType;
    static String _subjectType="subjectType";
    public static Property encodingScheme;
    static String _encodingScheme="encodingScheme";
    /**
     * Schema is built in the static block alongside the classes but is left out of the labels
     * table and the class set, so getLabelForType and isClass give null and false for it.
     */
    public static Resource Schema;
    static String _Schema="Schema";
    public static Resource Value;
    static String _Value="Value";

    // Classes
    public static Resource Agency;
    /**
     * Every class resource declared from here down is put into the class set, but only some get a
     * display label; TermStatus, Obligation and VocabStatus, for example, have value lists but no
     * label of their own.
     */
    static String _Agency="Agency";
    public static Resource BindingSchema;
    static String _BindingSchema="BindingSchema";
    public static Resource BindingSchemaType;
    static String _BindingSchemaType="BindingSchemaType";
    public static Resource DCAP;
    static String _DCAP="DCAP";
    public static Resource LOMAP;
    static String _LOMAP="LOMAP";
    public static Resource LOMClassificationPurpose;
    static String _LOMClassificationPurpose="LOMClassificationPurpose";
    public static Resource LOMDataElement;
    static String _LOMDataElement="LOMDataElement";
    public static Resource LOMDataElementUsage;
    static String _LOMDataElementUsage="LOMDataElementUsage";
    public static Resource LOMDataType;
    static String _LOMDataType="LOMDataType";
    public static Resource LOMVocabulary;
    static String _LOMVocabulary="LOMVocabulary";
    public static Resource MetadataVocabulary;
    static String _MetadataVocabulary="MetadataVocabulary";
    public static Resource NonLOMVocabulary;
    static String _NonLOMVocabulary="NonLOMVocabulary";
    public static Resource Obligation;
    static String _Obligation="Obligation";
    public static Resource PropertyUsage;
    static String _PropertyUsage="PropertyUsage";
    public static Resource SchemaDocument;
    static String _SchemaDocument="SchemaDocument";
    public static Resource SimpleLOMDataElement;
    static String _SimpleLOMDataElement="SimpleLOMDataElement";
    public static Resource RootLOMDataElement;
    static String _RootLOMDataElement="RootLOMDataElement";
    public static Resource StandardValueSpace;
    static String _StandardValueSpace="StandardValueSpace";
    public static Resource TermStatus;
    static String _TermStatus="TermStatus";
    public static Resource TextDocument;
    static String _TextDocument="TextDocument";
    public static Resource VDEXDocument;
    static String _VDEXDocument="VDEXDocument";
    public static Resource VocabStatus;
    static String _VocabStatus="VocabStatus";
    public static Resource Vocabulary;
    static String _Vocabulary="Vocabulary";
    
    /**
     * Keyed by the string form of a type or enumerated value rather than by the Resource object,
     * so callers pass URI strings to getLabelForType.
     */
    private static Map labelsMap;
    /**
     * Keyed by a type Resource; each value is a String array of value URIs in display order whose
     * element 0 is null, so real values start at index 1.
     */
    private static Map valuesMap;
    /**
     * Read by getPropertyDescription with a plain string key.
     */
    private static Map descriptionsMap;
    /**
     * Links a property to the class resource whose enumerated values it takes, such as status to
     * TermStatus.
     */
    private static Map domainMap;
    /**
     * Public and mutable, keyed by Property; validatePropertyValue casts each entry to
     * ValidateValue, so anything put here must implement that type or the lookup throws
     * ClassCastException.
     */
    public static Map validatorMap;
    /**
     * Resources that isClass reports as classes; membership relies on Jena resource equality, so a
     * separately created resource with the same URI also matches.
     */
    private static Set isClassSet;
    
    
    static {
        // Runs once when the class loads; any exception is printed and swallowed, so a failure
        // part way leaves later constants null and later tables unfilled rather than stopping
        // class loading.
        try {
	    // The collections are created before anything else so that, even if a later step throws,
	    // the lookup methods find empty tables rather than null fields.
	    labelsMap=new HashMap();
            descriptionsMap=new HashMap();
            valuesMap=new HashMap();
            domainMap=new HashMap();
            validatorMap=new HashMap();
            isClassSet=new HashSet();

            // Properties
            dcTitle=new PropertyImpl(dcns,_title);
            dcDescription=new PropertyImpl(dcns,_description);
            dcPublisher=new PropertyImpl(dcns,_publisher);
            dcLanguage=new PropertyImpl(dcns,_language);
            dcType=new PropertyImpl(dcns,_type);
            // dcterms
            dcCreated=new PropertyImpl(dctermsns,_created);
            dcModified=new PropertyImpl(dctermsns,_modified);

            // Other Properties
            version=new PropertyImpl(iemsrns,_version);
            status=new PropertyImpl(iemsrns,_status);
            isExpressedBy=new PropertyImpl(iemsrns,_isExpressedBy);
            preferedXMLNamespaceName=
                new PropertyImpl(iemsrns,_preferedXMLNamespaceName);
            preferedXMLNamespacePrefix=
                new PropertyImpl(iemsrns,_preferedXMLNamespacePrefix);
            obligation=new PropertyImpl(iemsrns,_obligation);
            condition=new PropertyImpl(iemsrns,_condition);
            maxOccurs=new PropertyImpl(iemsrns,_maxOccurs);
            isMemberOf=new PropertyImpl(iemsrns,_isMemberOf);
            uses=new PropertyImpl(iemsrns,_uses);
            specification=new PropertyImpl(iemsrns,_specification);
            refNumber=new PropertyImpl(iemsrns,_refNumber);
            size=new PropertyImpl(iemsrns,_size);
            order=new PropertyImpl(iemsrns,_order);
            isChildOf=new PropertyImpl(iemsrns,_isChildOf);
            datatype=new PropertyImpl(iemsrns,_datatype);
            example=new PropertyImpl(iemsrns,_example);
            mapsTo=new PropertyImpl(iemsrns,_mapsTo);
            valueSpace=new PropertyImpl(iemsrns,_valueSpace);
            subjectType=new PropertyImpl(iemsrns,_subjectType);
            encodingScheme=new PropertyImpl(iemsrns,_encodingScheme);

            // rdf
            Property=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(rdfns,_Property);

            // Classes
            Agency=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_Agency);
            // Each class is created before the tables below use it, since the label entries call
            // toString on these fields and would throw on a null one.
            BindingSchema=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_BindingSchema);
            Schema=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_Schema);
            BindingSchemaType=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_BindingSchemaType);
            DCAP=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_DCAP);
            LOMAP=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_LOMAP);
            LOMClassificationPurpose=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_LOMClassificationPurpose);
            LOMDataElement=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_LOMDataElement);
            LOMDataElementUsage=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_LOMDataElementUsage);
            LOMDataType=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_LOMDataType);
            LOMVocabulary=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_LOMVocabulary);
            MetadataVocabulary=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_MetadataVocabulary);
            NonLOMVocabulary=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_NonLOMVocabulary);
            Obligation=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_Obligation);
            PropertyUsage=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_PropertyUsage);
            RootLOMDataElement=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_RootLOMDataElement);
            SchemaDocument=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_SchemaDocument);
            SimpleLOMDataElement=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_SimpleLOMDataElement);
            StandardValueSpace=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_StandardValueSpace);
            TermStatus=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_TermStatus);
            TextDocument=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_TextDocument);
            VDEXDocument=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_VDEXDocument);
            VocabStatus=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_VocabStatus);
            Vocabulary=new com.hp.hpl.jena.rdf.model.impl.ResourceImpl(iemsrns,_Vocabulary);

            // labels map
            labelsMap.put(Agency.toString(),"Agency");
            labelsMap.put(BindingSchemaType.toString(),"Binding Schema Type");
            labelsMap.put(DCAP.toString(),"Dublin Core Application Profile");
            labelsMap.put(LOMAP.toString(),"LOM Application Profile");
            labelsMap.put(LOMClassificationPurpose.toString(),"LOM Classification Purpose");
            labelsMap.put(LOMDataElement.toString(),"LOM Data Element");
            labelsMap.put(LOMDataElementUsage.toString(),"LOM Data Element Usage");
            labelsMap.put(LOMDataType.toString(),"LOM Data Type");
            labelsMap.put(LOMVocabulary.toString(),"LOM Vocabulary");
            labelsMap.put(MetadataVocabulary.toString(),"Metadata Vocabulary");
            labelsMap.put(NonLOMVocabulary.toString(),"Non-LOM Vocabulary");
            labelsMap.put(PropertyUsage.toString(),"DC Property Usage");
            labelsMap.put(Vocabulary.toString(),"Vocabulary");
            labelsMap.put(Property.toString(), "Property");
            labelsMap.put(RDFS.Class.toString(), "Class / Encoding Scheme");
            labelsMap.put(BindingSchema.toString(), "Binding Schema");
            labelsMap.put(TextDocument.toString(), "Text Document");
            labelsMap.put(VDEXDocument.toString(), "VDEX Document");

            // Enumerated value labels are keyed by the full value URI, so a lookup of termstatusns
            // plus "testing" returns "Testing".
            labelsMap.put(termstatusns+"private","Private");
            labelsMap.put(termstatusns+"unstable","Unstable");
            labelsMap.put(termstatusns+"testing","Testing");
            labelsMap.put(termstatusns+"stable","Stable");
            // Element order here is the order callers receive; with the leading null, TermStatus
            // yields five entries and the stable URI sits at index 4.
            valuesMap.put(TermStatus,
		new String[]{null,
			     termstatusns+"private",
			     termstatusns+"unstable",
			     termstatusns+"testing",
			     termstatusns+"stable"});
            // Only status and obligation are linked to a value type; the vocabulary status list
            // has no property entry.
            domainMap.put(status,TermStatus);

            labelsMap.put(vocabstatusns+"private","Private");
            labelsMap.put(vocabstatusns+"workingDraft","Working Draft");
            labelsMap.put(vocabstatusns+"proposedRecommendation","Proposed Recommendation");
            labelsMap.put(vocabstatusns+"recommendation","Recommendation");
            labelsMap.put(vocabstatusns+"standard","Standard");
            // The vocabulary status list has six entries, null then five value URIs, one more than
            // the term status list.
            valuesMap.put(VocabStatus,
		new String[]{null,
			     vocabstatusns+"private",
			     vocabstatusns+"workingDraft",
			     vocabstatusns+"proposedRecommendation",
			     vocabstatusns+"recommendation",
			     vocabstatusns+"standard"});

            // Obligation values follow the same pattern: labels keyed by full URI, then an array
            // in display order led by null, then a link from the obligation property to the
            // Obligation class.
            labelsMap.put(obligationns+"mandatory","Mandatory");
            labelsMap.put(obligationns+"optionalRecommended","Optional (Recommended)");
            labelsMap.put(obligationns+"optional","Optional");
            labelsMap.put(obligationns+"conditional","Conditional");
            valuesMap.put(Obligation,
		new String[]{null,
			     obligationns+"mandatory",
			     obligationns+"optionalRecommended",
			     obligationns+"optional",
			     obligationns+"conditional"});
            domainMap.put(obligation,Obligation);


            // Validators
            validatorMap.put(RDFS.label,new Validators(Validators.ISNOTEMPTY));
            // identifiers (an agency's too) are required
            validatorMap.put(RDF.value,new Validators(Validators.ISNOTEMPTY));
            validatorMap.put(dcTitle,new Validators(Validators.ISNOTEMPTY));
            // Unlike the three entries above, order gets a Validators built from a bare integer,
            // so its check depends on how Validators reads that number.
            validatorMap.put(order,new Validators(4));
            
	    // Property is the only member from the RDF namespace; RDFS.Class and Schema are not added,
	    // so isClass returns false for them even though RDFS.Class has a label.
	    isClassSet.add(Property);
	    isClassSet.add(Agency);
	    isClassSet.add(BindingSchema);
	    isClassSet.add(BindingSchemaType);
	    isClassSet.add(DCAP);
	    isClassSet.add(LOMAP);
	    isClassSet.add(LOMClassificationPurpose);
	    isClassSet.add(LOMDataElement);
	    isClassSet.add(LOMDataElementUsage);
	    isClassSet.add(LOMDataType);
	    isClassSet.add(LOMVocabulary);
	    isClassSet.add(MetadataVocabulary);
	    isClassSet.add(NonLOMVocabulary);
	    isClassSet.add(Obligation);
	    isClassSet.add(PropertyUsage);
	    isClassSet.add(RootLOMDataElement);
	    isClassSet.add(SchemaDocument);
	    isClassSet.add(SimpleLOMDataElement);
	    isClassSet.add(StandardValueSpace);
	    isClassSet.add(TermStatus);
	    isClassSet.add(TextDocument);
	    isClassSet.add(VDEXDocument);
	    isClassSet.add(VocabStatus);
	    isClassSet.add(Vocabulary);
	    
        } catch (Exception e) {
	    System.err.println("Schema constants error"+e);
	}
    }
    
    /**
     * Returns the array held in the table itself, so a caller that writes into it changes what
     * every later caller sees; a type with no list, such as Agency, yields null.
     */
    public static String[] getValuesForType(Resource type) {
        if (type==null) {
            return null;
        }
        return (String[]) valuesMap.get(type);
    }
    
    /**
     * Expects the URI string, not a Resource; for example getLabelForType(obligationns +
     * "optionalRecommended") returns "Optional (Recommended)", and an unknown URI returns null.
     */
    public static String getLabelForType(String uri) {
        if (uri==null) {
            return null;
        }
        return (String) labelsMap.get(uri);
    }
    
    /**
     * Returns null for a null key, the same result as for any key the table lacks.
     */
    public static String getPropertyDescription(String property) {
        if (property==null) {
            return null;
        }
        return (String) descriptionsMap.get(property);
    }
    
    /**
     * Returns null both when property is null and when no validator is registered, so a null
     * result alone does not show whether any check ran; otherwise the validator's own result is
     * passed through unchanged, with value possibly null.
     */
    public static String validatePropertyValue(Property property, String value) {
        if (property==null) {
            return null;
        }
        ValidateValue validator=
            (ValidateValue) validatorMap.get(property);
        if (validator==null) {
            return null;
        }
        return validator.validate(value);
    }
    
    /**
     * Exact membership only, with no inference from RDF types: isClass(TermStatus) is true, while
     * isClass(dcTitle) and isClass(RDFS.Class) are false.
     */
    public static boolean isClass(Resource type) {
        if (type==null) {
            return false;
        }
	return isClassSet.contains(type);
    }
    
}
