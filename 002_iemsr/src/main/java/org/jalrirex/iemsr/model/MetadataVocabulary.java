package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jalrirex.iemsr.DescribedObjectSet;

/**
 * Holds data about a Metadata Vocabulary: its descriptive properties, the
 * agency that publishes it, and the elements and data types it contains.
 *
 */
public class MetadataVocabulary extends ModelItem implements DescribedObject, DisplayProperties {

	private static Logger log = Logger.getLogger(MetadataVocabulary.class);

	/**
	 * The user model through which agency data can be retrieved.
	 */
	private ResourceToObject userModel;

	/**
	 * An unambiguous identifier for use in RDF
	 */
	private String identifier;

	/**
	 * The title of the Metadata Vocabulary
	 */
	private String title;

	/**
	 * The version of the metadata vocabulary. For example "1.0" or "2005".
	 */
	private String version;

	/**
	 * The date that the metadata vocabulary was last modified.
	 */
	private String modifiedDate;

	/**
	 * The status that this metadata vocabulary is at in the
	 * development cycle, as described by IEMSR ontology.
	 */
	private String status;

	/**
	 * A description of the metadata vocabulary.
	 */
	private String description;

	/**
	 * A specification, guideline, set of conventions or reference document for
	 * this metadata vocabulary, as a web resource.
	 */
	private String specification;

	/**
	 * A preferred XML namespace name.
	 */
	private String namespace;

	/**
	 * A preferred XML namespace prefix.
	 */
	private String prefix;

	/**
	 * The agency that publishes this metadata vocabulary, as a web resource
	 * (typically an http URI).
	 */
	private String agencyResource;

	/**
	 * A resource that this metadata vocabulary describes, typically an
	 * XML schema or RDF vocabulary.
	 */
	private String described;

	/**
	 * A list of elements in this set.
	 */
	private List elements;

	private List dataTypes;

	/**
	 * Create a new MetadataVocabulary object. Sets the resource identifier to a
	 * new one.
	 *
	 * @param um the user model through which data about resources can
	 * be retrieved
	 * @param agency the agency that published this metadata vocabulary
	 *
	 */
	public MetadataVocabulary(ResourceToObject um, Agency agency) {
		userModel = um;
		elements = new ArrayList();
		dataTypes = new ArrayList();
		// The identifier is built from the agency's identifier, not the vocabulary's. For example,
		// an agency id "a/b" gives "a/b#metadataVocabulary-<random>".
		identifier = createAutoIdentifier(agency.identifier(), "metadataVocabulary");
		// This runs after the identifier is set and, through checkChanged, marks the object as
		// changed.
		setAgency(agency.identifier());
	}

	/**
	 * Create a MetadataVocabulary object from the supplied RDF data.
	 *
	 * @param um the user model through which data about resources can be retrieved
	 * @param m the RDF model that contains the metadata vocabulary data
	 * @param d the resource in the RDF model that describes the metadata vocabulary
	 */
	public MetadataVocabulary(ResourceToObject um, Model m, Resource d) {
		log.debug("New MetadataVocabulary with URI " + d.getURI());
		userModel = um;
		elements = new ArrayList();
		dataTypes = new ArrayList();

		identifier = d.toString();
		title = Utility.getLiteralObjectOfProperty(m, d, IEMSR.dcTitle);
		version = Utility.getLiteralObjectOfProperty(m, d, IEMSR.version);
		modifiedDate = Utility.getLiteralObjectOfProperty(m, d, IEMSR.dcModified);
		// Status is read as a resource, not a literal, because serialise() writes it with
		// createResource.
		status = Utility.getObjectOfProperty(m, d, IEMSR.status);
		description = Utility.getLiteralObjectOfProperty(m, d, IEMSR.dcDescription);
		specification = Utility.getObjectOfProperty(m, d, RDFS.seeAlso);
		namespace = Utility.getLiteralObjectOfProperty(m, d, IEMSR.preferedXMLNamespaceName);
		prefix = Utility.getLiteralObjectOfProperty(m, d, IEMSR.preferedXMLNamespacePrefix);
		agencyResource = Utility.getObjectOfProperty(m, d, IEMSR.dcPublisher);
		described = Utility.getObjectOfProperty(m, d, RDFS.isDefinedBy);

		// The fields above are assigned directly, so no per-field change is signalled. No listener
		// can have been added during construction, so this only sets needsSubmission.
		hasChanged();
	}

	/**
	 * Sets the metadata vocabulary's resource identifier
	 *
	 * @param id the new identifier
	 */
	public void setIdentifier(String id) {
		checkChanged(identifier, id);
		identifier = id;
	}

	/**
	 * Returns the metadata vocabulary's resource identifier.
	 *
	 * @return the metadata vocabulary's resource identifier
	 */
	public String identifier() {
		return identifier;
	}

	/**
	 * Sets the tile of the metadata vocabulary
	 *
	 * @param name the new name
	 */
	public void setName(String name) {
		checkChanged(title, name);
		title = name;
	}

	/**
	 * Returns the title of the metadata vocabulary
	 *
	 * @return the title of the metadata vocabulary
	 */
	public String name() {
		return title;
	}

	/**
	 * Sets the version of the metadata vocabulary. For example "1.0" or "2005".
	 *
	 * @param version the new version
	 */
	public void setVersion(String version) {
		checkChanged(this.version, version);
		this.version = version;
	}

	/**
	 * Returns the version of the metadata vocabulary
	 *
	 * @return the version of the metadata vocabulary
	 */
	public String version() {
		return version;
	}

	/**
	 * Sets the date that the metadata vocabulary was last modified.
	 *
	 * @param modDate the new date
	 */
	public void setModifiedDate(String modDate) {
		checkChanged(modifiedDate, modDate);
		modifiedDate = modDate;
	}

	/**
	 * Returns the date that the metadata vocabulary was last modified.
	 *
	 * @return the date that the metadata vocabulary was last modified.
	 */
	public String modifiedDate() {
		return modifiedDate;
	}

	/**
	 * Sets the status that this metadata vocabulary is at in the
	 * development cycle, as described by IEMSR ontology.
	 *
	 * @param status the new status
	 */
	public void setStatus(String status) {
		checkChanged(this.status, status);
		this.status = status;
	}

	/**
	 * Returns the status that this metadata vocabulary is at in the
	 * development cycle, as described by IEMSR ontology.
	 *
	 * @return the status that this metadata vocabulary is at in the
	 * development cycle, as described by IEMSR ontology.
	 */
	public String status() {
		return status;
	}

	/**
	 * Set the description of this metadata vocabulary
	 *
	 * @param description the new description
	 */
	public void setDescription(String description) {
		checkChanged(this.description, description);
		this.description = description;
	}

	/**
	 * Return the description of this metadata vocabulary
	 *
	 * @return the description of this metadata vocabulary
	 */
	public String description() {
		return description;
	}

	/**
	 * Set the resource that this metadata vocabulary describes. Normally
	 * this will be an XML Schema (which itself describes an encoded document), or
	 * an RDF Schema or OWL ontology (which describes a metadata vocabulary)
	 *
	 * @param definition the new definition
	 */
	public void setDefinition(String definition) {
		checkChanged(described, definition);
		described = definition;
	}

	/**
	 * Return the resource that this metadata vocabulary describes. Normally
	 * this will be an XML Schema (which itself describes an encoded document), or
	 * an RDF Schema or OWL ontology (which describes a metadata vocabulary)
	 *
	 * @return the definition of this metadata vocabulary
	 */
	public String definition() {
		return described;
	}

	/**
	 * Set the preferred namespace name of this metadata vocabulary.
	 *
	 * @param namespace the new namespace
	 */
	public void setNamespace(String namespace) {
		checkChanged(this.namespace, namespace);
		this.namespace = namespace;
	}

	/**
	 * Return the preferred namespace name of this metadata vocabulary
	 *
	 * @return the preferred namespace name of this metadata vocabulary
	 */
	public String namespace() {
		return namespace;
	}

	/**
	 * Set the specification for this metadata vocabulary.
	 *
	 * @param spec the new specification resource
	 */
	public void setSpecification(String spec) {
		checkChanged(specification, spec);
		specification = spec;
	}

	/**
	 * Return the specification for this metadata vocabulary.
	 *
	 * @return the specification resource for this metadata vocabulary
	 */
	public String specification() {
		return specification;
	}

	/**
	 * Set the agency for this metadata vocabulary.
	 *
	 * @param agencyResource the new agency resource
	 */
	public void setAgency(String agencyResource) {

		checkChanged(this.agencyResource, agencyResource);
		this.agencyResource = agencyResource;
	}

	/**
	 * Return the agency for this metadata vocabulary.
	 *
	 * @return the agency that published this metadata vocabulary
	 */
	public Agency agency() {
		// This may return null when the user model knows no agency for agencyResource, including
		// when it is null.
		return userModel.getAgencyByResource(agencyResource);
	}

	public String getAgency() {
		return agencyResource;
	}


	/**
	 * Return a list of @link Element publushed by this metadata vocabulary
	 *
	 * @return a list of @link Element publushed by this metadata vocabulary
	 */
	public List elements() {
		// This returns the live list, not a copy. Changes made through it bypass hasChanged().
		return elements;
	}

	public List children() {
		return elements;
	}

	/**
	 * Add an element to this metadata vocabulary set.
	 *
	 * @param element an @link Element object to add to this set
	 * @return true if the element was added, false if it was already present
	 */
	public boolean addElement(Element element) {
		// contains() relies on ModelItem.equals, which compares identifiers. An element whose
		// identifier is null never matches, so it can be added more than once.
		if (elements.contains(element)) {
			log.debug("Add ignored. Element " + element + " already added");
			return false;
		}
		else {
			elements.add(element);
			hasChanged();
			return true;
		}
	}

	/**
	 * Remove an element from this metadata vocabulary set.
	 *
	 * @param element an @link Element object to remove from this set
	 */
	public void removeElement(Element element) {
		// The object is marked changed even if the element was not in the list.
		elements.remove(element);
		hasChanged();
	}

	/**
	 * @return The element identified by the supplied uri
	 * @param uri the UIR to return an element for
	 */
	public Element getElementByResource(String uri) {
		for (int i = 0; i < elements.size(); i ++) {
			Element e = (Element)elements.get(i);
			// A null uri matches an element whose identifier is null.
			if (e.identifier == null ? uri == null : e.identifier.equals(uri))
				return e;
		}
		return null;
	}

	public void addDataType(DataType dataType) {
		// Unlike addElement, this makes no duplicate check.
		dataTypes.add(dataType);
		hasChanged();
	}

	public void removeDataType(DataType dataType) {
		dataTypes.remove(dataType);
		hasChanged();
	}

	public Object clone() {
		// Without an agency that the user model knows, one is made from the publisher's
		// identifier. The clone starts with empty element and data type lists, which matches()
		// relies on.
		MetadataVocabulary cloneSet = new MetadataVocabulary(userModel,
				(agency() != null) ? agency() : new Agency(agencyResource));

		// This replaces the auto identifier, so the clone equals the original under
		// ModelItem.equals.
		cloneSet.setIdentifier(identifier);
		cloneSet.setName(title);
		cloneSet.setVersion(version);
		cloneSet.setModifiedDate(modifiedDate);
		cloneSet.setStatus(status);
		cloneSet.setDescription(description);
		cloneSet.setDefinition(described);
		cloneSet.setNamespace(namespace);
		cloneSet.setSpecification(specification);
		cloneSet.prefix = prefix;

		return cloneSet;
	}

	/**
	 * Return a clone of this metadata vocabulary with only the elements
	 * that match the supplied string.
	 *
	 * Its very crude string matching!
	 *
	 * @param match the string to search for
	 * @return a MetadataVocabulary object with only the matching elements
	 */
	public MetadataVocabulary matches(String match) {
		// Matching elements are added to the clone as the same objects, not copies.
		MetadataVocabulary hitSet = (MetadataVocabulary)clone();

		for (Iterator i = elements.iterator(); i.hasNext(); ) {
			Element e = (Element)i.next();
			if (e.matches(match)) {
				hitSet.addElement(e);
			}
		}

		// No match gives null rather than an empty vocabulary, so callers must check for null.
		if (hitSet.elements().isEmpty()) {
			return null;
		} else {
			return hitSet;
		}
	}

	public String toString() {
		// A blank or whitespace-only title is treated like a null one. getLabel() only checks for
		// null.
		if (title == null ||
			title.trim().equals("")) {
			return "MetadataVocabulary(no title)";
		} else {
			return "MetadataVocabulary(" + title + ")";
		}
	}

	/**
	 * Serialises the MetadataVocabulary to the supplied RDF model
	 *
	 * @param model the model to write the RDF data to
	 * @param toFile true if the serialisation is to be written to a file
	 */
	public void serialise(Model model, boolean toFile) {

		Resource metadataVocabularyRes = model.createResource(identifier);

		log.debug("Writing Metadata Vocabulary " + this);

		// The type statement is always written, even when every other field is null.
		model.add(metadataVocabularyRes,
				  RDF.type, IEMSR.MetadataVocabulary);
		if (title != null) {
			model.add(metadataVocabularyRes,
					  IEMSR.dcTitle, title);
		}
		if (version != null) {
			model.add(metadataVocabularyRes,
					  IEMSR.version, version);
		}
		if (modifiedDate != null) {
			model.add(metadataVocabularyRes,
					  IEMSR.dcModified, modifiedDate);
		}
		if (status != null) {
			model.add(metadataVocabularyRes,
					  IEMSR.status,
					  model.createResource(status));
		}
		if (description != null) {
			model.add(metadataVocabularyRes,
					  IEMSR.dcDescription, description);
		}
		if (specification != null) {
			model.add(metadataVocabularyRes,
					  RDFS.seeAlso,
					  model.createResource(specification));

			// The linked document is serialised into the same model. A document reached both here
			// and through described adds no duplicate statements, since a Jena model holds each
			// statement once.
			Document doc = userModel.getDocumentByResource(specification);
			if (doc != null)
				doc.serialise(model, toFile);
		}
		if (agencyResource != null) {
			model.add(metadataVocabularyRes,
					  IEMSR.dcPublisher,
					  model.createResource(agencyResource));

			Agency agency = userModel.getAgencyByResource(agencyResource);
			if (agency != null)
				agency.serialise(model, toFile);
		}
		if (namespace != null) {
			model.add(metadataVocabularyRes,
					  IEMSR.preferedXMLNamespaceName, namespace);
		}
		if (prefix != null) {
			model.add(metadataVocabularyRes,
					  IEMSR.preferedXMLNamespacePrefix, prefix);
		}

		if (described != null) {
			model.add(metadataVocabularyRes,
					  RDFS.isDefinedBy,
					  model.createResource(described));

			Document doc = userModel.getDocumentByResource(described);
			if (doc != null)
				doc.serialise(model, toFile);
		}

		// Elements and then data types are written after the vocabulary's own statements, each
		// into the same model.
		for (Iterator i = elements.iterator(); i.hasNext(); ) {
			Element el = (Element)i.next();
			el.serialise(model, toFile);
		}

		for (Iterator i = dataTypes.iterator(); i.hasNext(); ) {
			DataType dt = (DataType)i.next();
			dt.serialise(model, toFile);
		}
	}

	// Implementation of DescribedObject interface

	public String getDescription() {
		return description;
	}

	public String getLabel() {
		if (title == null) {
			// For a null title this reads "Untitled metadata vocabulary MetadataVocabulary(no
			// title)".
			return "Untitled metadata vocabulary " + this;
		} else {
			return title;
		}
	}

	public DescribedObject[] getChildren() {
		// No children gives null, not an empty array.
		if (!hasChildren())
			return null;

		DescribedObjectSet  dataTypesSet = null;
		DescribedObjectSet  elementsSet = null;

		if (dataTypes.size() > 0) {
			DescribedObject[] dtArray = null;
			dtArray = new DescribedObject[dataTypes.size()];
			dataTypes.toArray(dtArray);
			dataTypesSet = new DescribedObjectSet("Classes / Encoding Schemes", null, dtArray);
		}

		if (elements.size() > 0) {
			DescribedObject[] mvArray = null;
			mvArray = new DescribedObject[elements.size()];
			elements.toArray(mvArray);
			elementsSet = new DescribedObjectSet("Properties", null, mvArray);
		}

		DescribedObject[] objects = null;

		// Properties come before classes. The last branch is reached only with data types present,
		// which hasChildren() guarantees, so dataTypesSet is never null there.
		if (elements.size() > 0) {
			if (dataTypes.size() > 0) {
				objects = new DescribedObject[] {elementsSet, dataTypesSet};
			} else {
				objects = new DescribedObject[] {elementsSet};
			}
		} else {
			objects = new DescribedObject[] {dataTypesSet};
		}

		return objects;
	}

	public boolean hasChildren() {
		return (elements.size() + dataTypes.size() > 0);
	}

	// Implementation of DisplayProperties

	public PropertySet getPropertySet() {
		PropertySet pt = new PropertySet(IEMSR.MetadataVocabulary.getURI(), identifier);
		pt.add(RDF.value, "Identifier", PropertySet.URI, identifier);
		pt.add(IEMSR.dcTitle, "Title", PropertySet.LITERAL, title);
		pt.add(IEMSR.version, "Version", PropertySet.LITERAL, version);
		pt.add(IEMSR.dcModified, "Date Modified", PropertySet.LITERAL, modifiedDate);
		pt.add(IEMSR.status, "Status", PropertySet.URI, status, IEMSR.VocabStatus);
		pt.add(IEMSR.dcDescription, "Description", PropertySet.LONGLITERAL, description);
		pt.add(RDFS.seeAlso, "Specification / Guidelines", PropertySet.URI, specification, IEMSR.TextDocument);
		pt.add(IEMSR.preferedXMLNamespaceName, "XML Namespace Name", PropertySet.LITERAL, namespace);
		pt.add(IEMSR.preferedXMLNamespacePrefix, "XML Namespace Prefix", PropertySet.LITERAL, prefix);
		pt.add(RDFS.isDefinedBy, "From RDF Data Source", PropertySet.URI, described, IEMSR.SchemaDocument);

		return pt;
	}

	public boolean updateFromPropertySet(PropertySet set) {

		boolean modified = false;
		Set properties = set.getProperties();
		int pCount = properties.size();

		for (Iterator iter = set.getPropertiesDisplayOrder().iterator(); iter.hasNext(); ) {
			Property property = (Property)iter.next();

			String value = set.getPropertyValue(property);

			// Null values are skipped. Any non-null value counts as a modification even if it
			// equals the current one. Fields are assigned directly, so no change notification or
			// needsSubmission update happens here.
			if (value != null) {
				modified = true;
				// Properties are compared by reference, so the set must hold these same constant
				// objects.
				if (property == IEMSR.dcTitle) {
					title = value;
				} else if (property == IEMSR.version) {
					version = value;
				} else if (property == IEMSR.dcModified) {
					modifiedDate = value;
				} else if (property == IEMSR.status) {
					// An empty status is stored as null, so serialise() then writes no status
					// statement.
					if ((value != null) &&
						(value.length() == 0))
						value = null;
					status = value;
				} else if (property == IEMSR.dcDescription) {
					description = value;
				} else if (property == RDFS.seeAlso) {
					specification = value;
				} else if (property == IEMSR.preferedXMLNamespaceName) {
					namespace = value;
				} else if (property == IEMSR.preferedXMLNamespacePrefix) {
					prefix = value;
				} else if (property == RDFS.isDefinedBy) {
					described = value;
				} else if (property == RDF.value) {
					// Changing this renames the resource written by serialise() and changes what
					// this object equals.
					identifier = value;
				} else {
					log.debug("Unknown property " + property);
				}
			}

		}
		return modified;
	}
}
