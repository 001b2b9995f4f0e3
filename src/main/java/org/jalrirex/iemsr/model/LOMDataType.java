package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDFS;

import org.apache.log4j.Logger;

/**
 * A data type from LOM
 * 
 */

public class LOMDataType extends ModelItem {

	/**
	 * Fields may stay null after loading; serialise writes only the non-null ones, so absent
	 * properties are not written back.
	 */
	private static Logger log = Logger.getLogger(LOMDataType.class);

	// Link back to user model
	private UserModel userModel;

	// These are RDF properties
	private String identifier;
	private String name;
	private String description;
	private String status;
	private String metadataVocabularyResource;

	// ***************************************************************************
	/**
	 * Create LOM data type
	 * 
	 * @param userModel
	 *            Link to model
	 * @param metadataVocabulary
	 *            Metadata set this belongs to
	 */

	public LOMDataType(final UserModel userModel,
			final MetadataVocabulary metadataVocabulary) {

		this.userModel = userModel;
		// The identifier is built from the owning agency's identifier, so the vocabulary's agency
		// must resolve; a null agency throws NullPointerException here.
		identifier = createAutoIdentifier(
				metadataVocabulary.agency().identifier(), "LOMDataType");
		// Set through the setter so the change check sees the link go from null to the vocabulary.
		this.setElementSet(metadataVocabulary.identifier());

	}

	// ***************************************************************************
	/**
	 * Load an existing LOM data type
	 * 
	 * @param userModel
	 *            Link to model
	 * @param m
	 *            RDF containing details
	 * @param iemsResource
	 *            Resource for this model
	 */

	public LOMDataType(final UserModel userModel, final Model m,
			final Resource iemsResource) {

		log.debug("New LOMDataType with URI " + iemsResource.getURI());

		this.userModel = userModel;
		// toString rather than getURI, which returns null for a blank node; for a URI resource
		// both give the URI.
		identifier = iemsResource.toString();
		name = Utility.getLiteralObjectOfProperty(m, iemsResource, RDFS.label);
		description = Utility.getLiteralObjectOfProperty(m, iemsResource,
				RDFS.comment);
		status = Utility.getLiteralObjectOfProperty(m, iemsResource,
				IEMSR.status);
		metadataVocabularyResource = Utility.getObjectOfProperty(m,
				iemsResource, RDFS.isDefinedBy);

	}

	// ***************************************************************************
	/**
	 * Set identifier
	 * 
	 * @param s
	 *            Identifier
	 */

	public void setIdentifier(String s) {
		// checkChanged must run before the assignment, since it is handed the old value to compare
		// with the new one.
		checkChanged(this.identifier, s);
		identifier = s;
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
	 * Set data type's name
	 * 
	 * @param s
	 *            Name
	 */

	public void setName(String s) {
		checkChanged(this.name, s);
		name = s;
	}

	/**
	 * Get name
	 * 
	 * @return Name
	 */

	public String name() {
		return name;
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
		description = s;
	}

	/**
	 * Get description
	 * 
	 * @return Description
	 */

	public String description() {
		return description;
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
		status = s;
	}

	/**
	 * Get status
	 * 
	 * @return Status
	 */

	public String status() {
		return status;
	}

	// ***************************************************************************

	/**
	 * Set id of element set this belongs to
	 * 
	 * @param s
	 *            Resource reference
	 */

	public void setElementSet(String s) {
		checkChanged(metadataVocabularyResource, s);
		metadataVocabularyResource = s;
	}

	/**
	 * Get metadata set this belongs to
	 * 
	 * @return A metadata set
	 */

	public String metadataVocabulary() {
		return this.metadataVocabularyResource;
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

		// The two-argument createResource also adds an rdf:type of IEMSR.LOMDataType for this
		// resource.
		Resource res = m.createResource(identifier, IEMSR.LOMDataType);

		if (name != null) {
			m.add(res, RDFS.label, name);
		}

		if (description != null) {
			m.add(res, RDFS.comment, description);
		}

		// Written as a literal, as the loading constructor reads it.
		if (status != null) {
			m.add(res, IEMSR.status, status);
		}

		// Written as a resource, not a literal, so this field must hold a URI.
		if (metadataVocabularyResource != null) {
			m.add(res, RDFS.isDefinedBy,
					m.createResource(metadataVocabularyResource));
		}

	}
}
