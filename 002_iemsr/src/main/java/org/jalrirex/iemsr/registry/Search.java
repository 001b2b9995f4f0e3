package org.jalrirex.iemsr.registry;

import com.hp.hpl.jena.mem.ModelMem;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFException;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jalrirex.iemsr.DescribedObjectSet;
import org.jalrirex.iemsr.model.Agency;
import org.jalrirex.iemsr.model.ApplicationProfile;
import org.jalrirex.iemsr.model.DataType;
import org.jalrirex.iemsr.model.DescribedObject;
import org.jalrirex.iemsr.model.Document;
import org.jalrirex.iemsr.model.Element;
import org.jalrirex.iemsr.model.IEMSR;
import org.jalrirex.iemsr.model.LOMApplicationProfile;
import org.jalrirex.iemsr.model.LOMDataElement;
import org.jalrirex.iemsr.model.MetadataVocabulary;
import org.jalrirex.iemsr.model.ResourceToObject;
import org.jalrirex.iemsr.model.Value;

/** A class that searches the registry for MetadataVocabularies, DataTypes,
  * LOMDataElements etc., returning objects based on the results.
  * <p>The Search envelopes two types of search. The searchType attribute
  * specifies the type of search carried out (and consequently determines
  * the objects returned).
  */
public class Search implements ResourceToObject, DescribedObject {

	private static Logger log = Logger.getLogger(Search.class);

	/** Search type constant for Dublin Core style elements * */
	public final static int TYPE_DC = 0;

	/** Search type constant for LOM elements * */
	public final static int TYPE_LOM = 1;

	/**
	 * Holds the RDF parsed from the most recent online search. It stays null until searchServer
	 * runs, and each online search replaces it.
	 */
	private Model model = null;

	/**
	 * The plain lists hold every object decoded from the server. The Hits lists hold what the
	 * current search exposes as children. The decode methods fill both together.
	 */
	private List agencies;
	private List metadataVocabularies;
	private List dataTypes;
	private List lomDataElements;
	private List metadataVocabulariesHits;
	private List dataTypesHits;
	private List lomDataElementsHits;
	private List documents;
	private LOMApplicationProfile lomap;

	private DescribedObjectSet dataTypesSet;
	private DescribedObjectSet metadataVocabulariesSet;
	private String textToFind = "";
	private int searchType;

	/** Setup a search object on the workspace data without specifying a search type * */
	public Search() {
		// Starts with empty lists so hasChildren and getHitsCount work before any run. searchType
		// defaults to 0, which is TYPE_DC.
		clearResults();
	}

	/** Setup a search object on LOM DataElements * */
	public Search(final List lomDataElements) {
		clearResults();
		// The caller's list becomes the hit list itself. A later run replaces it through
		// clearResults.
		lomDataElementsHits = lomDataElements;
		searchType = TYPE_LOM;
	}

	private void clearResults() {
		agencies = new ArrayList();
		documents = new ArrayList();
		metadataVocabularies = new ArrayList();
		dataTypes = new ArrayList();
		lomap = null;
		lomDataElements = new ArrayList();
		metadataVocabulariesHits = new ArrayList();
		dataTypesHits = new ArrayList();
		lomDataElementsHits = new ArrayList();
		dataTypesSet = null;
		metadataVocabulariesSet = null;
	}

	/**
	 * Carry out the search. If searchType isn't either TYPE_DC or
	 * TYPE_LOM the search is not completed and this method returns false. If
	 * the search text is empty after trimming, the method also returns false.
	 * 
	 * @param textToFind
	 *            the search term/phrase.
	 * @param searchType
	 *            the type constant (Search.TYPE_DC,
	 *            Search.TYPE_LOM).
	 * @param searchOnline
	 *            T to search the server; F to search the local workspace.
	 * @return true if the search completed; false if a problem occurred
	 *          such that the search was not carried out.
	 */
	public boolean run(String textToFind, int searchType, boolean searchOnline) {

		// Checked before any field changes, so an unknown type leaves the previous search state
		// untouched.
		if (searchType != TYPE_DC && searchType != TYPE_LOM) {
			log.debug("Unknown search type " + searchType + " ignored");
			return false;
		}

		this.searchType = searchType;

		// Trimming first makes a whitespace-only query return false. searchType and textToFind are
		// already updated at that point, but the old results are kept.
		textToFind = textToFind.trim();
		this.textToFind = textToFind;
		if (textToFind.equals(""))
			return false;
		// Previous results are discarded only once the input is known to be usable. A local
		// search keeps the data it searches and discards only the hits.
		if (searchOnline) {
			clearResults();
		} else {
			metadataVocabulariesHits = new ArrayList();
			dataTypesHits = new ArrayList();
			lomDataElementsHits = new ArrayList();
		}

		if (searchType == TYPE_DC) {
			if (!searchOnline) {
				findMetadataVocabularies(textToFind, metadataVocabulariesHits);
				findDataTypes(textToFind, dataTypesHits);
			} else if (!searchServer()) { // TRUE -> searching server
				return false;
			}

			// used stored results to create DescribedObjectSets;

			// remove MetadataVocabularies with no children
			Iterator iter = metadataVocabulariesHits.iterator();
			// Only vocabularies with at least one child stay as hits, so getHitsCount and
			// getChildren never count an empty vocabulary.
			while (iter.hasNext()) {
				DescribedObject mv = (DescribedObject) iter.next();
				if (!mv.hasChildren())
					iter.remove();
			}

			DescribedObject[] dtArray = null;
			// No data type hits gives the set a null array rather than a zero-length one.
			if (dataTypesHits.size() > 0) {
				dtArray = new DescribedObject[dataTypesHits.size()];
				dataTypesHits.toArray(dtArray);
			} else
				dtArray = null;

			// initialise a DescribedObjectSet containing all DataTypes found in
			// the search
			dataTypesSet = new DescribedObjectSet("Classes / Encoding Schemes",
					null, dtArray);

			// As with data types, mvArray stays null when there are no hits.
			DescribedObject[] mvArray = null;
			if (metadataVocabulariesHits.size() > 0) {
				mvArray = new DescribedObject[metadataVocabulariesHits.size()];
				metadataVocabulariesHits.toArray(mvArray);
			}

			// initialise a DescribedObjectSet containing all MetadataVocabulary
			// found in the search
			metadataVocabulariesSet = new DescribedObjectSet(
					"Metadata Vocabularies", null, mvArray);

		}

		else { // TYPE_LOM
			if (!searchOnline) {
				// LOM hits are not filtered for children, unlike the Dublin Core vocabularies.
				findLOMDataElements(textToFind, lomDataElementsHits);
			} else if (!searchServer()) {
				return false;
			}
		}

		return true;
	}

	// -------------------------------------------------------------------------
	// Local searches: each object that matches the given text is added to the
	// results list.
	// -------------------------------------------------------------------------
	private void findMetadataVocabularies(String textToFind, List results) {
		textToFind = textToFind.toLowerCase();
		Iterator i = metadataVocabularies.iterator();
		while (i.hasNext()) {
			MetadataVocabulary e = (MetadataVocabulary) i.next();
			MetadataVocabulary hits = e.matches(textToFind);
			if (hits != null)
				results.add(hits);
		}
	}

	private void findDataTypes(String textToFind, List results) {
		textToFind = textToFind.toLowerCase();
		Iterator i = dataTypes.iterator();
		while (i.hasNext()) {
			DataType e = (DataType) i.next();
			if (e.matches(textToFind)) {
				results.add(e);
			}
		}
	}

	private void findLOMDataElements(String textToFind, List results) {
		textToFind = textToFind.toLowerCase();
		Iterator i = lomDataElements.iterator();
		while (i.hasNext()) {
			LOMDataElement e = (LOMDataElement) i.next();
			if (e.matches(textToFind)) {
				results.add(e);
			}
		}
	}

	/**
	 * @return true if the registry answered with RDF that could be read
	 */
	private boolean searchServer() {

		try {
			textToFind.toLowerCase();
			// The server is always asked for all types. Which objects are decoded from the reply
			// depends on searchType.
			String arguments = "?command=search";
			arguments += "&searchtype=all";

			// Characters that ISO-8859-1 cannot represent are turned into '?' before
			// percent-encoding.
			arguments += "&query=" + URLEncoder.encode(textToFind, "ISO-8859-1");

			String urlString = Registry.endPoint + arguments;
			log.debug("Running search URL " + urlString);
			URL url = new URL(urlString);
			URLConnection searchConnection = url.openConnection();

			BufferedReader in = new BufferedReader(new InputStreamReader(
					searchConnection.getInputStream()));
			String inputLine;
			StringBuffer result = new StringBuffer();
			// readLine strips line terminators, so a newline is re-appended to keep the RDF text
			// split into the same lines.
			while ((inputLine = in.readLine()) != null) {
				result.append(inputLine);
				result.append("\n");
			}
			in.close();

			model = new ModelMem();
			Reader reader = new StringReader(result.toString());
			// Parsed with an empty base URI.
			model.read(reader, "");

			if (searchType == TYPE_DC) {
				decodeModelAndAddDC(model);
			} else // TYPE_LOM
			{
				decodeModelAndAddLOM(model);
			}
			return true;

		} catch (RDFException e) {
			log.error("Search online RDF error " + e.getMessage());

		} catch (IOException e) {
			log.error("Search online I/O error " + e.getMessage());
		}
		return false;
	}

	/**
	 * Each constructor receives this search as its ResourceToObject. While later objects are
	 * built, the lookup methods can only return objects decoded earlier in this method, so keep
	 * this order: agencies, documents, vocabularies, elements, data types, then values.
	 */
	private void decodeModelAndAddDC(final Model memModel) throws RDFException {
		ResIterator resIt = model.listSubjectsWithProperty(RDF.type,
				IEMSR.Agency);
		while (resIt.hasNext()) {
			Resource agencyRes = (Resource) resIt.next();
			Agency agencyObj = new Agency(model, agencyRes);
			agencies.add(agencyObj);
		}

		resIt = model.listSubjectsWithProperty(RDF.type, IEMSR.SchemaDocument);
		while (resIt.hasNext()) {
			Resource documentResource = (Resource) resIt.next();
			Document doc = new Document(this, model, documentResource,
					IEMSR.SchemaDocument);
			documents.add(doc);
		}

		resIt = model.listSubjectsWithProperty(RDF.type, IEMSR.TextDocument);
		while (resIt.hasNext()) {
			Resource documentResource = (Resource) resIt.next();
			Document doc = new Document(this, model, documentResource,
					IEMSR.TextDocument);
			documents.add(doc);
		}

		resIt = model.listSubjectsWithProperty(RDF.type, IEMSR.BindingSchema);
		while (resIt.hasNext()) {
			Resource documentResource = (Resource) resIt.next();
			Document doc = new Document(this, model, documentResource,
					IEMSR.BindingSchema);
			documents.add(doc);
		}

		resIt = memModel.listSubjectsWithProperty(RDF.type,
				IEMSR.MetadataVocabulary);
		while (resIt.hasNext()) {
			Resource metadataVocabularyRes = (Resource) resIt.next();
			MetadataVocabulary metadataVocabularyObj = new MetadataVocabulary(
					this, memModel, metadataVocabularyRes);
			metadataVocabulariesHits.add(metadataVocabularyObj);
			metadataVocabularies.add(metadataVocabularyObj);
		}

		resIt = memModel.listSubjectsWithProperty(RDF.type, RDF.Property);
		while (resIt.hasNext()) {
			Resource elementRes = (Resource) resIt.next();
			// The Element is not stored in any list here. getElementByResource reaches elements
			// only through the vocabularies.
			new Element(this, memModel, elementRes);
		}

		List dataTypeResources = new ArrayList();
		resIt = memModel.listSubjectsWithProperty(RDF.type, RDFS.Class);
		while (resIt.hasNext()) {
			Resource dataTypeResource = (Resource) resIt.next();
			// Classes of the registry's own data model are never treated as data types.
			if (IEMSR.isClass(dataTypeResource)) {
				log.debug("Skipping resource " + dataTypeResource
						+ " is a datamodel class");
				continue;
			}
			// A data type needs all three properties (isMemberOf, label and comment). Otherwise it
			// is logged and skipped.
			if (memModel.contains(dataTypeResource, IEMSR.isMemberOf)
					&& memModel.contains(dataTypeResource, RDFS.label)
					&& memModel.contains(dataTypeResource, RDFS.comment)) {
				DataType dataType = new DataType(this, memModel,
						dataTypeResource);
				dataTypesHits.add(dataType);
				dataTypes.add(dataType);
				dataTypeResources.add(dataTypeResource);
			} else {
				log.debug("Skipping resource " + dataTypeResource
						+ " missing some required properties");
			}
		}

		// Values are decoded only after every accepted data type exists. Each value is a resource
		// whose rdf:type is one of those data types.
		Iterator i = dataTypeResources.iterator();
		while (i.hasNext()) {
			Resource dataTypeResource = (Resource) i.next();
			resIt = model.listSubjectsWithProperty(RDF.type, dataTypeResource);

			while (resIt.hasNext()) {
				Resource valueResource = (Resource) resIt.next();
				new Value(this, model, valueResource, dataTypeResource);
			}
		}
	}

	private void decodeModelAndAddLOM(final Model memModel) throws RDFException {
		// Every decoded LOM element is attached to one new profile, which is rebuilt on each
		// online LOM search.
		lomap = new LOMApplicationProfile(this, new Agency(
				"http://registry.example/projects/fake-agency"));
		ResIterator resIt = memModel.listSubjectsWithProperty(RDF.type,
				IEMSR.LOMDataElement);
		while (resIt.hasNext()) {
			Resource elementResource = (Resource) resIt.next();
			LOMDataElement element = new LOMDataElement(this,
					memModel, elementResource, lomap.identifier());
			lomDataElements.add(element);
			lomDataElementsHits.add(element);
		}
	}

	// -------------------------------------------------------------------------
	// ResourceToObject
	// -------------------------------------------------------------------------

	/**
	 * Return the Agency corresponding to the resource.
	 */
	public Agency getAgencyByResource(String identifier) {
		// Linear scan where the first match wins. A miss is logged at error level, while the other
		// lookups log misses at debug.
		Iterator iter = agencies.iterator();
		while (iter.hasNext()) {
			Agency ag = (Agency) iter.next();
			if (ag.identifier().equals(identifier))
				return ag;
		}
		log.error("Failed to find an Agency with resource " + identifier);
		return null;
	}

	/**
	 * Return the DataType corresponding to the resource.
	 */
	public DataType getDataTypeByResource(String identifier) {
		for (int i = 0; i < dataTypes.size(); i++) {
			DataType d = (DataType) dataTypes.get(i);
			if (d.identifier().equals(identifier))
				return d;
		}
		log.debug("Failed to find a DataType with resource " + identifier);
		return null;
	}

	/**
	 * Return the ApplicationProfile corresponding to the resource.
	 */
	public ApplicationProfile getApplicationProfileByResource(String identifier) {

		log.debug("Failed to find an ApplicationProfile with resource "
				+ identifier);
		return null;
	}

	/**
	 * Return the LOMApplicationProfile corresponding to the resource.
	 */
	public LOMApplicationProfile getLOMApplicationProfileByResource(
			String identifier) {

		log.debug("Failed to find a LOMApplicationProfile with resource "
				+ identifier);
		return null;

	}

	/**
	 * Return the LOMDataElement corresponding to the resource.
	 */
	public LOMDataElement getLOMDataElementByResource(String identifier) {

		log.debug("Failed to find a LOMDataElement with resource " + identifier);
		return null;

	}

	/**
	 * Return the MetadataVocabulary corresponding to the resource.
	 */
	public MetadataVocabulary getMetadataVocabularyByResource(String identifier) {
		for (int i = 0; i < metadataVocabularies.size(); i++) {
			MetadataVocabulary mv = (MetadataVocabulary) metadataVocabularies
					.get(i);
			if (mv.identifier().equals(identifier))
				return mv;
		}
		log.debug("Failed to find a MetadataVocabulary with resource "
				+ identifier);
		return null;
	}

	/**
	 * Return the Element corresponding to the resource.
	 */
	public Element getElementByResource(String identifier) {
		// Asks each vocabulary in list order and returns the first non-null element.
		for (int i = 0; i < metadataVocabularies.size(); i++) {
			MetadataVocabulary mv = (MetadataVocabulary) metadataVocabularies
					.get(i);
			Element e = mv.getElementByResource(identifier);
			if (e != null)
				return e;
		}
		log.debug("Failed to find an Element with resource " + identifier);
		return null;
	}

	public String getLabel() {
		return null;
	}

	public String getDescription() {
		return null;
	}

	/**
	 * Used to determine whether this object is a leaf of the tree/structure.
	 */
	public boolean hasChildren() {
		// Any type other than TYPE_DC is treated as LOM. For TYPE_DC, data type hits do not count
		// as children.
		if (searchType == TYPE_DC)
			return (metadataVocabulariesHits.size() > 0);

		else
			// TYPE_LOM
			return (lomDataElementsHits.size() > 0);
	}

	/**
	 * Used to retrieve a copy of the child data structures of the structure.
	 * Calls to getChildren should be preceeded by a call to
	 * {@link #hasChildren()} to ensure some children exist.
	 * 
	 * @see #hasChildren()
	 */
	public DescribedObject[] getChildren() {

		// Returns null, not an empty array, when there are no hits.
		if (!hasChildren())
			return null;

		DescribedObject[] objects = null;

		if (searchType == TYPE_DC) {
			// A new array on each call, so changing it does not alter the hit list. The objects in
			// it are shared.
			objects = new DescribedObject[metadataVocabulariesHits.size()];
			metadataVocabulariesHits.toArray(objects);
		}

		else // TYPE_LOM
		{
			objects = new DescribedObject[lomDataElementsHits.size()];
			lomDataElementsHits.toArray(objects);
		}

		return objects;

	}

	/**
	 * Search Documents for a resource and return that Document -- if it exists.
	 */
	public Document getDocumentByResource(String identifier) {
		Iterator iter = documents.iterator();
		while (iter.hasNext()) {
			Document doc = (Document) iter.next();
			if (doc.identifier().equals(identifier))
				return doc;
		}
		log.debug("Failed to find a Document with resource " + identifier);
		return null;
	}

	/** Number of hits for the current search type * */
	public int getHitsCount() {
		// Data type hits are not counted for TYPE_DC searches.
		if (searchType == TYPE_DC)
			return metadataVocabulariesHits.size();
		else
			return lomDataElementsHits.size();
	}

}
