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
import org.jalrirex.iemsr.settings.Trans;

/**
 * A Metadata Set from the IEMSR
 * 
 */

public class MetadataVocabulary extends ModelItem implements DescribedObject,
		DisplayProperties {

	private static Logger log = Logger.getLogger(MetadataVocabulary.class);

	/**
	 * Resolves agency and document URIs to objects; agency(), clone and serialise depend on it.
	 */
	private ResourceToObject userModel;
	/**
	 * Returned live by elements() and children(). Every entry must implement DescribedObject,
	 * since getChildren copies both lists into DescribedObject arrays.
	 */
	private List elements;
	private List dataTypes;

	private String identifier;
	private String title;
	private String version;
	private String modifiedDate;
	/**
	 * status, specification, agencyResource and described hold URIs: they are loaded as objects
	 * and written back as resources.
	 */
	private String status;
	private String description;
	private String specification;
	private String namespace;
	private String prefix;
	private String agencyResource;
	private String described;

	// ***************************************************************************
	/**
	 * Constructor
	 * 
	 * @param userModel
	 *            Parent model
	 * @param agency
	 *            Agency publishing this
	 */

	public MetadataVocabulary(final ResourceToObject userModel,
			final Agency agency) {

		this.userModel = userModel;
		this.elements = new ArrayList();
		this.dataTypes = new ArrayList();
		// The identifier is derived from the agency's identifier; clone replaces it straight after
		// with the original's.
		this.identifier = createAutoIdentifier(agency.identifier(),
				"metadataVocabulary");

		// Goes through the setter so the change check sees the agency link being set.
		this.setAgency(agency.identifier());

	}

	// ***************************************************************************
	/**
	 * Load entry from RDF
	 * 
	 * @param userModel
	 *            Parent model
	 * @param m
	 *            RDF containing details
	 * @param iemsResource
	 *            Resource for this model
	 */

	public MetadataVocabulary(final ResourceToObject userModel, final Model m,
			final Resource iemsResource) {

		log.debug("New MetadataVocabulary with URI " + iemsResource.getURI());

		this.userModel = userModel;
		this.elements = new ArrayList();
		this.dataTypes = new ArrayList();

		// toString rather than getURI, which returns null for a blank node.
		this.identifier = iemsResource.toString();
		this.title = Utility.getLiteralObjectOfProperty(m, iemsResource,
				IEMSR.dcTitle);
		this.version = Utility.getLiteralObjectOfProperty(m, iemsResource,
				IEMSR.version);
		this.modifiedDate = Utility.getLiteralObjectOfProperty(m,
				iemsResource, IEMSR.dcModified);
		// Read as an object, unlike the literal status of the LOM types, because serialise writes
		// it back as a resource.
		this.status = Utility.getObjectOfProperty(m, iemsResource,
				IEMSR.status);
		this.description = Utility.getLiteralObjectOfProperty(m,
				iemsResource, IEMSR.dcDescription);
		this.specification = Utility.getObjectOfProperty(m, iemsResource,
				RDFS.seeAlso);
		this.namespace = Utility.getLiteralObjectOfProperty(m, iemsResource,
				IEMSR.preferedXMLNamespaceName);
		this.prefix = Utility.getLiteralObjectOfProperty(m, iemsResource,
				IEMSR.preferedXMLNamespacePrefix);
		this.agencyResource = Utility.getObjectOfProperty(m, iemsResource,
				IEMSR.dcPublisher);
		this.described = Utility.getObjectOfProperty(m, iemsResource,
				RDFS.isDefinedBy);

		this.hasChanged();

	}

	// ***************************************************************************
	/**
	 * Set identifier
	 * 
	 * @param s
	 *            Identifier
	 */

	public void setIdentifier(String s) {
		checkChanged(this.identifier, s);
		this.identifier = s;
	}

	/**
	 * Get identifier
	 * 
	 * @return Identifier
	 */

	public String identifier() {
		return identifier;
	}

	// ***************************************************************************
	/**
	 * Set name
	 * 
	 * @param s
	 *            Name for this vocabulary
	 */

	public void setName(String s) {
		checkChanged(this.title, s);
		this.title = s;
	}

	/**
	 * Get name
	 * 
	 * @return Name
	 */

	public String name() {
		return title;
	}

	// ***************************************************************************
	/**
	 * Set version
	 * 
	 * @param s
	 *            Version
	 */

	public void setVersion(String s) {
		checkChanged(this.version, s);
		this.version = s;
	}

	/**
	 * Get version
	 * 
	 * @return Version
	 */

	public String version() {
		return this.version;
	}

	// ***************************************************************************
	/**
	 * Set date modified
	 * 
	 * @param s
	 *            Date modified
	 */

	public void setModifiedDate(String s) {
		checkChanged(this.modifiedDate, s);
		this.modifiedDate = s;
	}

	/**
	 * Get modified date
	 * 
	 * @return Modified date
	 */

	public String modifiedDate() {
		return this.modifiedDate;
	}

	// ***************************************************************************
	/**
	 * Set status
	 * 
	 * @param s
	 *            Status
	 */

	public void setStatus(String s) {
		checkChanged(this.status, s);
		this.status = s;
	}

	/**
	 * Get status
	 * 
	 * @return Status
	 */

	public String status() {
		return this.status;
	}

	// ***************************************************************************
	/**
	 * Set description
	 * 
	 * @param s
	 *            Description
	 */

	public void setDescription(String s) {
		checkChanged(this.description, s);
		this.description = s;
	}

	/**
	 * Get description
	 * 
	 * @return Description
	 */

	public String description() {
		return this.description;
	}

	// ***************************************************************************
	/**
	 * Set definition URI
	 * 
	 * @param s
	 *            Definition URI
	 */

	public void setDefinition(String s) {
		checkChanged(this.described, s);
		this.described = s;
	}

	/**
	 * Get definition URI
	 * 
	 * @return Definition URI
	 */

	public String definition() {
		return this.described;
	}

	// ***************************************************************************
	/**
	 * Set namespace
	 * 
	 * @param s
	 *            Namespace
	 */

	public void setNamespace(String s) {
		checkChanged(this.namespace, s);
		this.namespace = s;
	}

	/**
	 * Get namespace
	 * 
	 * @return Namespace
	 */

	public String namespace() {
		return this.namespace;
	}

	// ***************************************************************************
	/**
	 * Set specification URI
	 * 
	 * @param s
	 *            Specification URI
	 */

	public void setSpecification(String s) {
		checkChanged(this.specification, s);
		this.specification = s;
	}

	/**
	 * Get specification URI
	 * 
	 * @return Specification URI
	 */

	public String specification() {
		return this.specification;
	}

	// ***************************************************************************
	/**
	 * Set agency
	 * 
	 * @param s
	 *            Agency resource URI
	 */

	public void setAgency(String s) {
		checkChanged(this.agencyResource, s);
		this.agencyResource = s;
	}

	/**
	 * Get agency
	 * 
	 * @return Agency
	 */

	public Agency agency() {

		// Find matching agency. May be null when the user model holds no agency for this URI; the
		// constructor and clone then throw NullPointerException.
		return userModel.getAgencyByResource(agencyResource);
	}

	/**
	 * Get agency resource
	 * 
	 * @return Resource of agency
	 */

	public String getAgency() {
		return agencyResource;
	}

	// ***************************************************************************
	/**
	 * Get element list
	 * 
	 * @return Element list
	 */

	public List elements() {
		// Returns the live list, so callers that change it skip the hasChanged call that
		// addElement and removeElement make.
		return this.elements;
	}

	// ***************************************************************************
	/**
	 * Get element list
	 * 
	 * @return Element list
	 */

	public List children() {
		// Same list as elements().
		return this.elements;
	}

	// ***************************************************************************
	/**
	 * Add an element to the list
	 * 
	 * @param entry
	 *            Element
	 * @return True if added ok
	 */

	public boolean addElement(Element entry) {

		// Ignore if already added, else add.
		if (elements.contains(entry)) {

			// contains uses equals; on a duplicate nothing changes and false is returned.
			log.debug("Add ignored. Element " + entry
					+ " already added");

			return false;

		} else {
			elements.add(entry);
			hasChanged();
		}

		return true;
	}

	// ***************************************************************************
	/**
	 * Remove element from list
	 * 
	 * @param entry
	 *            Element
	 */

	public void removeElement(Element entry) {
		// hasChanged is called even when the element was not in the list.
		elements.remove(entry);
		hasChanged();
	}

	// ***************************************************************************
	/**
	 * Get element by its resource URI
	 * 
	 * @param s
	 *            URI
	 * @return Element
	 */

	public Element getElementByResource(String s) {

		// Linear scan; the first match wins and null is returned when none match. Every element's
		// identifier must be non-null.
		for (int i = 0; i < elements.size(); i++) {
			Element e = (Element) elements.get(i);
			if (e.identifier.equals(s)) {
				return e;
			}
		}

		return null;
	}

	// ***************************************************************************
	/**
	 * Add a data type
	 * 
	 * @param dataType
	 *            Data type
	 */

	public void addDataType(DataType dataType) {
		// No duplicate check here, unlike addElement; a data type added twice is listed and
		// serialised twice.
		dataTypes.add(dataType);
		hasChanged();
	}

	// ***************************************************************************
	/**
	 * Remove data type
	 * 
	 * @param dataType
	 *            Data type
	 */

	public void removeDataType(DataType dataType) {
		dataTypes.remove(dataType);
		hasChanged();
	}

	// ***************************************************************************
	/**
	 * Get a copy of this vocabulary, without its elements and data types
	 * 
	 * @return A Metadata Vocabulary
	 */

	public Object clone() {

		MetadataVocabulary cloneSet;

		// Built with the normal constructor, with an agency made from the publisher's identifier
		// when the user model knows none. Elements and data types start empty and are not copied.
		cloneSet = new MetadataVocabulary(userModel,
				(agency() != null) ? agency() : new Agency(this.agencyResource));
		cloneSet.setIdentifier(this.identifier);
		cloneSet.setName(this.title);
		cloneSet.setVersion(this.version);
		cloneSet.setModifiedDate(this.modifiedDate);
		cloneSet.setStatus(this.status);
		cloneSet.setDescription(this.description);
		cloneSet.setDefinition(this.described);
		cloneSet.setNamespace(this.namespace);
		cloneSet.setSpecification(this.specification);
		cloneSet.prefix = this.prefix;

		return cloneSet;
	}

	// ***************************************************************************
	/**
	 * Matches string. If same string appears in any value of an element then
	 * this set is considered to match
	 * 
	 * @param s
	 *            String to look for
	 * @return A metadata vocabulary of matching elements else null
	 */

	public MetadataVocabulary matches(String s) {

		Element e;
		MetadataVocabulary hitSet;
		Iterator i;

		// The clone starts with no elements, so only matching ones end up in it; they are the same
		// Element objects, not copies.
		hitSet = (MetadataVocabulary) this.clone();

		// Loop through elements seeing if one matches. If found
		// add to returned hit set

		for (i = elements.iterator(); i.hasNext();) {
			e = (Element) i.next();

			if (e.matches(s)) {
				hitSet.addElement(e);
			}

		}

		// Null rather than an empty vocabulary, so callers must check for null.
		if (hitSet.elements().isEmpty()) {
			return null;
		}

		return hitSet;
	}

	// ***************************************************************************
	/**
	 * Get debugging string
	 * 
	 * @return Info about this
	 */

	public String toString() {
		// A blank or whitespace-only title counts as missing.
		if (title == null || title.trim().equals("")) {
			return "MetadataVocabulary(no title)";
		}

		return "MetadataVocabulary(" + title + ")";
	}

	// ***************************************************************************
	/**
	 * Write this to a model
	 * 
	 * @param m
	 *            Model to write to
	 * @param file
	 *            True if writing to a file
	 */

	public void serialise(Model m, boolean file) {

		Resource res = m.createResource(identifier);

		log.debug("Writing Metadata Vocabulary " + this);

		m.add(res, RDF.type, IEMSR.MetadataVocabulary);

		if (title != null) {
			// Title and description are tagged as English literals; the other literals carry no
			// language.
			m.add(res, IEMSR.dcTitle, title, "en");
		}

		if (version != null) {
			m.add(res, IEMSR.version, version);
		}

		if (modifiedDate != null) {
			m.add(res, IEMSR.dcModified, modifiedDate);
		}

		if (status != null) {
			m.add(res, IEMSR.status, m.createResource(status));
		}

		if (description != null) {
			m.add(res, IEMSR.dcDescription, description, "en");
		}

		// The linked document and agency are written into the same model. When the user model does
		// not know the URI, only the link is written.
		if (specification != null) {
			m.add(res, RDFS.seeAlso, m.createResource(specification));

			// Write the specification document
			Document d = userModel.getDocumentByResource(specification);
			if (d != null) {
				d.serialise(m, file);
			}
		}

		if (agencyResource != null) {

			m.add(res, IEMSR.dcPublisher, m.createResource(agencyResource));

			// Write the agency
			Agency a = userModel.getAgencyByResource(agencyResource);
			if (a != null) {
				a.serialise(m, file);
			}
		}

		if (namespace != null) {
			m.add(res, IEMSR.preferedXMLNamespaceName, namespace);
		}

		if (prefix != null) {
			m.add(res, IEMSR.preferedXMLNamespacePrefix, prefix);
		}

		if (described != null) {
			m.add(res, RDFS.isDefinedBy, m.createResource(described));

			// Write the schema document
			Document d = userModel.getDocumentByResource(described);
			if (d != null) {
				d.serialise(m, file);
			}
		}

		// Serialise element descriptions

		for (Iterator i = elements.iterator(); i.hasNext();) {
			// Elements, then data types, each writes itself into the same model.
			Element el = (Element) i.next();
			el.serialise(m, file);
		}

		// Serialise data types

		for (Iterator i = dataTypes.iterator(); i.hasNext();) {
			DataType dt = (DataType) i.next();
			dt.serialise(m, file);
		}

		return;

	}

	// ***************************************************************************
	// DescribedObject and DisplayProperties Implementation
	// ***************************************************************************

	/**
	 * Get description
	 * 
	 * @return Description of this vocab
	 */

	public String getDescription() {
		return description;
	}

	/**
	 * Get label
	 * 
	 * @return Title
	 */

	public String getLabel() {
		if (title == null) {
			// Only null is checked, so an empty title is returned as it is. A null title gives
			// "Untitled metadata vocabulary MetadataVocabulary(no title)".
			return "Untitled metadata vocabulary " + this;
		}
		return title;
	}

	// ***************************************************************************
	/**
	 * Get children
	 * 
	 * @return Array of core elements and data types
	 */

	public DescribedObject[] getChildren() {

		if (!hasChildren()) {
			// Null, not an empty array, when there is nothing to show.
			return null;
		}

		DescribedObjectSet dataTypesSet = null;
		DescribedObjectSet elementsSet = null;

		// Sub-set of data types

		if (dataTypes.size() > 0) {

			DescribedObject[] dtArray = null;
			dtArray = new DescribedObject[dataTypes.size()];
			// toArray throws ArrayStoreException if any entry does not implement DescribedObject.
			dataTypes.toArray(dtArray);

			dataTypesSet = new DescribedObjectSet(
					"Classes / Encoding Schemes", null, dtArray);

		}

		// Sub-set of element descriptions

		if (elements.size() > 0) {

			DescribedObject[] mvArray = null;
			mvArray = new DescribedObject[elements.size()];
			elements.toArray(mvArray);

			elementsSet = new DescribedObjectSet("Properties", null, mvArray);

		}

		// Container holding one or both of the above sets

		DescribedObject[] objects = null;

		// Properties come before encoding schemes. The else branch is reached only with data types
		// present, since hasChildren was true. For example, 3 elements and no data types give a
		// one-entry array.
		if (elements.size() > 0) {
			if (dataTypes.size() > 0) {
				objects = new DescribedObject[] { elementsSet, dataTypesSet };
			} else {
				objects = new DescribedObject[] { elementsSet };
			}
		} else {
			objects = new DescribedObject[] { dataTypesSet };
		}

		return objects;
	}

	/**
	 * Has children
	 * 
	 * @return True if children
	 */

	public boolean hasChildren() {
		return elements.size() + dataTypes.size() > 0;
	}

	// ***************************************************************************
	/**
	 * Get property set to represent this object
	 * 
	 * @return Property set containing this data
	 */

	public PropertySet getPropertySet() {

		PropertySet pt = new PropertySet(IEMSR.MetadataVocabulary.getURI(),
				identifier);

		// Prefix for the field keys, giving keys such as "MDVTitle".
		String p = "MDV";

		// The identifier is carried under RDF.value; updateFromPropertySet maps RDF.value back to
		// the identifier.
		pt.add(RDF.value, Trans.getString("MD.Dialog.Label.Id"),
				PropertySet.URI, identifier, p + "Identifier");
		pt.add(IEMSR.dcTitle, Trans.getString("MD.Dialog.Label.Title"),
				PropertySet.LITERAL, title, p + "Title",
				Trans.getString("MD.Dialog.DefaultVal.Title"));
		pt.add(IEMSR.version, Trans.getString("MD.Dialog.Label.Version"),
				PropertySet.LITERAL, version, p + "Version",
				Trans.getString("MD.Dialog.DefaultVal.Version"));
		pt
				.add(
						IEMSR.dcModified,
						Trans.getString("MD.Dialog.Label.DateModified"),
						PropertySet.LITERAL, modifiedDate, p
								+ "DateMod",
						Trans.getString("MD.Dialog.DefaultVal.DateModified"));
		pt.add(IEMSR.status, Trans.getString("MD.Dialog.Label.Status"),
				PropertySet.URI, status, IEMSR.VocabStatus,
				p + "Status");
		pt.add(IEMSR.dcDescription, Trans.getString("MD.Dialog.Label.Desc"),
				PropertySet.LONGLITERAL, description, p
						+ "Description",
				Trans.getString("MD.Dialog.DefaultVal.Desc"));
		pt.add(RDFS.seeAlso, Trans.getString("MD.Dialog.Label.Spec"),
				PropertySet.URI, specification, IEMSR.TextDocument,
				p + "Specification",
				Trans.getString("MD.Dialog.DefaultVal.Spec"));
		pt
				.add(
						IEMSR.preferedXMLNamespaceName,
						Trans.getString("MD.Dialog.Label.XMLname"),
						PropertySet.LITERAL, namespace, p + "XMLName",
						Trans.getString("MD.Dialog.DefaultVal.XMLname"));
		pt
				.add(
						IEMSR.preferedXMLNamespacePrefix,
						Trans.getString("MD.Dialog.Label.XMLprefix"),
						PropertySet.LITERAL, prefix, p + "XMLPrefix",
						Trans.getString("MD.Dialog.DefaultVal.XMLprefix"));
		pt.add(RDFS.isDefinedBy, Trans.getString("MD.Dialog.Label.Source"),
				PropertySet.URI, described, IEMSR.SchemaDocument,
				p + "RDFDataSource", Trans.getString("MD.Dialog.DefaultVal.Source"));

		return pt;
	}

	// ***************************************************************************
	/**
	 * Update this object after user has changed stuff in dialog
	 * 
	 * @param pt
	 *            Property set containing changes
	 * @return True if data changed
	 * @see #getPropertySet()
	 */

	public boolean updateFromPropertySet(PropertySet pt) {

		boolean modified = false;

		Set propertiesSet = pt.getProperties();
		int numProps = propertiesSet.size();

		int i = 0;

		// Visits properties in display order, once each.
		for (Iterator iter = pt.getPropertiesDisplayOrder().iterator(); iter
				.hasNext();) {

			Property prop = (Property) iter.next();

			String value = pt.getPropertyValue(prop);

			// Any non-null value counts as a change, even one equal to the current value. Fields
			// are set directly, so checkChanged is never called.
			if (value != null) {
				modified = true;

				// Properties to edit data

				if (prop == IEMSR.dcTitle) {
					title = value;
				} else if (prop == IEMSR.version) {
					version = value;
				} else if (prop == IEMSR.dcModified) {
					modifiedDate = value;
				} else if (prop == IEMSR.status) {
					// An empty status becomes null so serialise omits it rather than writing an
					// empty URI. Other empty strings are stored as they are.
					if (value != null) {
						if (value.length() == 0) {
							value = null;
						}
					}
					status = value;
				} else if (prop == IEMSR.dcDescription) {
					description = value;
				} else if (prop == RDFS.seeAlso) {
					specification = value;
				} else if (prop == IEMSR.preferedXMLNamespaceName) {
					namespace = value;
				} else if (prop == IEMSR.preferedXMLNamespacePrefix) {
					prefix = value;
				} else if (prop == RDFS.isDefinedBy) {
					described = value;
				}

				else if (prop == RDF.value) {
					identifier = value;
				} else {
					// Unrecognised properties are only logged and leave the fields unchanged,
					// though modified has already been set to true.
					log
							.debug("Unknown property " + prop);
				}

			}

			i++;

		}

		return modified;
	}

	// ***************************************************************************

}
