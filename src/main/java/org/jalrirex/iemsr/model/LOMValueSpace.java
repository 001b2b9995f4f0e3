package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDFS;

import org.apache.log4j.Logger;

/**
 * A value space from LOM
 * 
 */

public class LOMValueSpace extends ModelItem {

	private static Logger log = Logger.getLogger(LOMValueSpace.class);

	// Link back to user model
	private UserModel userModel;

	// These are RDF properties
	private String identifier;
	/**
	 * Any of these may be null after loading; serialise skips null fields rather than writing
	 * empty values.
	 */
	private String name;
	private String description;
	private String status;
	private String metadataVocabularyResource;

	// ***************************************************************************
	/**
	 * Create LOM value space
	 * 
	 * @param userModel
	 *            Link to model
	 * @param metadataVocabulary
	 *            Metadata set this belongs to
	 */

	public LOMValueSpace(final UserModel userModel,
			final MetadataVocabulary metadataVocabulary) {

		this.userModel = userModel;
		// The identifier is derived from the owning agency's identifier, so
		// metadataVocabulary.agency() must not be null here or a NullPointerException follows.
		this.identifier = createAutoIdentifier(metadataVocabulary.agency()
				.identifier(), "LOMValueSpace");

		// Uses the setter so the change check records the link going from null to the vocabulary.
		this.setElementSet(metadataVocabulary.identifier());

	}

	// ***************************************************************************
	/**
	 * Load an existing LOM value space
	 * 
	 * @param userModel
	 *            Link to model
	 * @param m
	 *            RDF containing details
	 * @param iemsResource
	 *            Resource for this model
	 */

	public LOMValueSpace(final UserModel userModel, final Model m,
			final Resource iemsResource) {

		log.debug("New LOMValueSpace with URI " + iemsResource.getURI());

		this.userModel = userModel;
		// toString is used instead of getURI, which gives null for a blank node; for a URI
		// resource the two agree.
		this.identifier = iemsResource.toString();
		this.name = Utility.getLiteralObjectOfProperty(m, iemsResource,
				RDFS.label);
		this.description = Utility.getLiteralObjectOfProperty(m, iemsResource,
				RDFS.comment);
		this.status = Utility.getLiteralObjectOfProperty(m, iemsResource,
				IEMSR.status);
		this.metadataVocabularyResource = Utility.getObjectOfProperty(m,
				iemsResource, RDFS.isDefinedBy);

	}

	// ***************************************************************************
	/**
	 * Set identifier
	 * 
	 * @param s
	 *            an identifier
	 */

	public void setIdentifier(String s) {
		// The change check is given the old value, so it has to come before the assignment.
		checkChanged(this.identifier, s);
		this.identifier = s;
	}

	/**
	 * Get identifier
	 * 
	 */

	public String identifier() {
		return identifier;
	}

	// ***************************************************************************
	/**
	 * Set name
	 * 
	 * @param s
	 *            value space's name
	 */

	public void setName(String s) {
		checkChanged(this.name, s);
		this.name = s;
	}

	/**
	 * Get name
	 * 
	 */

	public String name() {
		return name;
	}

	// ***************************************************************************
	/**
	 * Set description
	 * 
	 * @param s
	 *            description
	 */

	public void setDescription(String s) {
		checkChanged(this.description, s);
		this.description = s;
	}

	/**
	 * Get description
	 * 
	 */

	public String description() {
		return description;
	}

	// ***************************************************************************
	/**
	 * Set status
	 * 
	 * @param s
	 *            status
	 */

	public void setStatus(String s) {
		checkChanged(this.status, s);
		this.status = s;
	}

	/**
	 * Get status
	 * 
	 */

	public String status() {
		return status;
	}

	// ***************************************************************************

	/**
	 * Set element set
	 * 
	 * @param s
	 *            id of element set this belongs to
	 */

	public void setElementSet(String s) {
		checkChanged(this.metadataVocabularyResource, s);
		this.metadataVocabularyResource = s;
	}

	/**
	 * Get metadata vocabulary this belongs to
	 * 
	 */

	public String metadataVocabulary() {
		return this.metadataVocabularyResource;
	}

	// ***************************************************************************
	/**
	 * serialise - write this to a model
	 * 
	 * @param m
	 *            a Jena model
	 * 
	 * @param file
	 *            True if writing to a file
	 */

	public void serialise(Model m, boolean file) {

		// The two-argument createResource also adds the rdf:type statement.
		Resource res = m.createResource(this.identifier, IEMSR.StandardValueSpace);

		if (this.name != null) {
			m.add(res, RDFS.label, this.name);
		}

		if (this.description != null) {
			m.add(res, RDFS.comment, this.description);
		}

		// Written as a literal, as the loading constructor reads it.
		if (this.status != null) {
			m.add(res, IEMSR.status, this.status);
		}

		// Written as a resource, so the stored value must be a URI.
		if (this.metadataVocabularyResource != null) {
			m.add(res, RDFS.isDefinedBy, m
					.createResource(this.metadataVocabularyResource));
		}

	}
}
