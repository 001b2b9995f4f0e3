package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDFS;

import org.apache.log4j.Logger;

/**
 * Holds data about an LOM ValueSpace.
 *
 */
public class LOMValueSpace extends ModelItem {

	private static Logger log = Logger.getLogger(LOMValueSpace.class);

	/**
	 * The user model through which document data can be retrieved.
	 */
	private UserModel userModel;

	/**
	 * An unambiguous identifier for use in RDF
	 */
	private String identifier;

	/**
	 * The resource identifier of the metadata vocabulary that this value space
	 * is based on
	 */
	private String metadataVocabularyResource;

	/**
	 * The name of the value space
	 */
	private String name;

	/**
	 * A description of this value space
	 */
	private String description;

	/**
	 * Create a new LOMValueSpace object. Sets the resource identifier to a
	 * new one.
	 *
	 * @param userModel the user model through which data about resources can
	 * be retrieved
	 * @param metadataVocabulary the metadata vocabulary that this value space
	 * is based on
	 *
	 */
	public LOMValueSpace(UserModel userModel, MetadataVocabulary metadataVocabulary) {
		// Only the agency's identifier feeds the new identifier, so metadataVocabulary.agency()
		// must return an Agency here or this line throws. If that agency has a null identifier,
		// the identifier stays null.
		this.userModel = userModel;
		identifier = createAutoIdentifier(metadataVocabulary.agency().identifier(), "LOMValueSpace");
		// This goes through the setter rather than assigning the field, so the object is also
		// marked as changed.
		setElementSet(metadataVocabulary.identifier());
	}

	/**
	 * Create a LOMValueSpace object from the supplied RDF data.
	 *
	 * @param um the user model through which data about resources can be retrieved
	 * @param m the RDF model that contains the value space data
	 * @param d the resource in the RDF model that describes the value space
	 */
	public LOMValueSpace(UserModel um, Model m, Resource d) {
		log.debug("New LOMValueSpace with URI " + d.getURI());
		userModel = um;
		// The resource's own string form becomes the identifier, so serialise() writes back to the
		// same resource.
		identifier = d.toString();
		name = Utility.getLiteralObjectOfProperty(m, d, RDFS.label);
		description = Utility.getLiteralObjectOfProperty(m, d, RDFS.comment);
		// Status is read as a literal here, as serialise() below writes it.
		status = Utility.getLiteralObjectOfProperty(m, d, IEMSR.status);
		// This is read as a resource reference, matching serialise(), which writes it with
		// createResource rather than as a literal.
		metadataVocabularyResource = Utility.getObjectOfProperty(m, d, RDFS.isDefinedBy);
	}

	/**
	 * Sets the value space's resource identifier
	 *
	 * @param id the new identifier
	 */
	public void setIdentifier(String id) {
		checkChanged(identifier, id);
		identifier = id;
	}

	/**
	 * Returns the value space's resource identifier.
	 *
	 * @returns the value space's resource identifier
	 */
	public String identifier() {
		return identifier;
	}

	/**
	 * Sets the value space's name
	 *
	 * @param name the new name
	 */
	public void setName(String name) {
		checkChanged(this.name, name);
		this.name = name;
	}

	/**
	 * Returns the value space's name.
	 *
	 * @return the value space's name
	 */
	public String name() {
		return name;
	}

	/**
	 * Set the description of this value space
	 *
	 * @param description the new description
	 */
	public void setDescription(String description) {
		checkChanged(this.description, description);
		this.description = description;
	}

	/**
	 * Returns the value space's description.
	 *
	 * @return the value space's description
	 */
	public String description() {
		return description;
	}

	private String status;

	/**
	 * @return Returns the status.
	 */
	public String status() {
		return status;
	}
	/**
	 * @param status The status to set.
	 */
	public void setStatus(String status) {
		checkChanged(this.status, status);
		this.status = status;
	}

	/**
	 * Sets the resource identifier of the metadata vocabulary that this value space
	 * is based on
	 *
	 * @param elementSetResource the new element set reference
	 */
	public void setElementSet(String elementSetResource) {
		checkChanged(metadataVocabularyResource, elementSetResource);
		metadataVocabularyResource = elementSetResource;
	}

	/**
	 * Returns the resource identifier of the metadata vocabulary that this value space
	 * is based on
	 *
	 * @returns the metadata vocabulary resource identifier
	 */
	public String metadataVocabulary() {
		return metadataVocabularyResource;
	}

	/**
	 * Serialises the LOMValueSpace to the supplied RDF model
	 *
	 * @param model the model to write the RDF data to
	 * @param toFile true if the serialisation is to be written to a file
	 */
	public void serialise(Model model, boolean toFile) {

		// This form of createResource also adds the rdf:type statement.
		Resource d = model.createResource(identifier, IEMSR.StandardValueSpace);
		// Null fields are skipped, so an unset name, description, status or vocabulary leaves no
		// statement rather than an empty literal.
		if (name != null)
			model.add(d, RDFS.label, name);
		if (description != null)
			model.add(d, RDFS.comment, description);
		if (status != null)
			model.add(d, IEMSR.status, status);
		if (metadataVocabularyResource != null)
			model.add(d, RDFS.isDefinedBy, model.createResource(metadataVocabularyResource));
	}
}
