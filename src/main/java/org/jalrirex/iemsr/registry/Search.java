package org.jalrirex.iemsr.registry;

import com.hp.hpl.jena.mem.ModelMem;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFException;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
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
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.jalrirex.iemsr.Client;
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
import org.jalrirex.iemsr.settings.Trans;

/**
 * This class is used to initially search the registry on behalf of the main
 * interface.
 * 
 * Once a search is made the search object holds the results it processes the
 * model and creates object structures of lists, it also provides methods for
 * getting the objects from the their resources.
 * 
 */
public class Search implements ResourceToObject, DescribedObject {

	//
	// LOG
	//

	private static Logger log = Logger.getLogger(Search.class);

	//
	// MODEL VARIABLES
	//

	private Model model = null;

	//
	// DATA VARIABLES
	//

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

	public static final int TYPE_DC = 0;

	public static final int TYPE_LOM = 1;

	private String textToFind = "";

	private int searchType;

	private String errorMessage;

	//
	// CONSTRUCTOR
	//

	/**
	 * Init the data store.
	 */
	public Search() {
		clearResults();
	}

	/**
	 * Object already set by search results.
	 * 
	 * @param lomDataElements
	 */
	public Search(List lomDataElements) {
		clearResults();
		// The given list becomes the hit list itself and is not copied, so later changes to it
		// show up in this search.
		lomDataElementsHits = lomDataElements;
		searchType = TYPE_LOM;
	}

	/**
	 * Init all internal list objects.
	 */
	private void clearResults() {
		// The parsed model is not reset here; it is replaced only when the next online search
		// runs.
		agencies = new ArrayList();
		documents = new ArrayList();
		metadataVocabularies = new ArrayList(); // list of MetadataVocabulary
		dataTypes = new ArrayList(); // list of DataType
		lomap = null;
		lomDataElements = new ArrayList();
		metadataVocabulariesHits = new ArrayList(); // list of
		// MetadataVocabulary
		dataTypesHits = new ArrayList(); // list of DataType
		lomDataElementsHits = new ArrayList();
		dataTypesSet = null;
		metadataVocabulariesSet = null;
	}

	/**
	 * Run the search, either over local copy or remote resource.
	 * 
	 * @param textToFind
	 * @param searchType
	 * @param searchOnline
	 * @return boolean
	 */
	public boolean run(String textToFind, int searchType, boolean searchOnline) {

		//
		// Check search parameters.
		//
		if (searchType != TYPE_DC && searchType != TYPE_LOM) {
			// An unknown type leaves searchType and the existing results untouched.
			log.debug("Unknown search type " + searchType + " ignored");
			return false;
		}
		this.searchType = searchType;
		textToFind = textToFind.trim();
		this.textToFind = textToFind;
		// A blank query returns false before clearResults runs, so the previous hits stay in
		// place, although searchType has already been replaced.
		if (textToFind.equals("")) {
			return false;
		}

		//
		// Load metadata
		//

		// An online search replaces the data, so everything is cleared. A local one searches the
		// data already loaded and clears only the hits.
		if (searchOnline) {
			clearResults();
		} else {
			metadataVocabulariesHits = new ArrayList();
			dataTypesHits = new ArrayList();
			lomDataElementsHits = new ArrayList();
		}

		// 0 is TYPE_DC.
		if (searchType == 0) {

			//
			// Look for requests
			//
			if (searchOnline == false) {
				findMetadataVocabularies(textToFind, metadataVocabulariesHits);
				findDataTypes(textToFind, dataTypesHits);
			} else {
				searchServer();
			}

			//
			// Clean metadata vocabularies hits.
			//

			DescribedObject mv;
			Iterator iter = metadataVocabulariesHits.iterator();
			while (iter.hasNext()) {
				mv = (DescribedObject) iter.next();
				// Only vocabularies with children are kept, so getHitsCount and getChildren never
				// report empty vocabularies.
				if (mv.hasChildren() == false) {
					iter.remove();
				}

			}

			// Create the two groups.
			DescribedObject[] dtArray = null;
			// DescribedObjectSet receives null rather than an empty array when there are no hits.
			if (dataTypesHits.size() > 0) {
				dtArray = new DescribedObject[dataTypesHits.size()];
				dataTypesHits.toArray(dtArray);
			} else {
				dtArray = null;
			}
			dataTypesSet = new DescribedObjectSet("Classes / Encoding Schemes",
					null, dtArray);
			DescribedObject[] mvArray = null;
			if (metadataVocabulariesHits.size() > 0) {
				mvArray = new DescribedObject[metadataVocabulariesHits.size()];
				metadataVocabulariesHits.toArray(mvArray);
			}
			metadataVocabulariesSet = new DescribedObjectSet("Metadata Vocabularies",
					null, mvArray);

		} else {
			if (searchOnline == false) {
				findLOMDataElements(textToFind, lomDataElementsHits);
			} else {
				searchServer();
			}

		}

		// This is also returned when the online search failed; searchServer only records the
		// failure, so callers should check getErrorMessage.
		return true;
	}

	/**
	 * Find metadata vocabularies which match the text. Each match returned by the
	 * vocabulary is added to 'results'.
	 * 
	 * @param textToFind
	 * @param results
	 */

	private void findMetadataVocabularies(String textToFind, List results) {
		textToFind = textToFind.toLowerCase();
		
		Iterator i = metadataVocabularies.iterator();
		while (i.hasNext()) {
			MetadataVocabulary e = (MetadataVocabulary) i.next();
			MetadataVocabulary hits = e.matches(textToFind);
			if (hits != null) {
				// The object returned by matches is added, not e itself.
				results.add(hits); 
			}
		}
	}

	/**
	 * Find data types which match the text. Matching data types are added to
	 * 'results'.
	 * 
	 * @param textToFind
	 * @param results
	 */
	private void findDataTypes(String textToFind, List results) {
		textToFind = textToFind.toLowerCase();

		Iterator i = dataTypes.iterator();
		while (i.hasNext()) {
			DataType e = (DataType) i.next();
			if (e.matches(textToFind) == true) {
				results.add(e);
			}
		}
	}

	/**
	 * Find LOM data elements which match the text. Matching elements are added to
	 * 'results'.
	 * 
	 * @param textToFind
	 * @param results
	 */
	private void findLOMDataElements(String textToFind, List results) {
		textToFind = textToFind.toLowerCase();
		Iterator i = lomDataElements.iterator();
		while (i.hasNext()) {
			LOMDataElement e = (LOMDataElement) i.next();
			if (e.matches(textToFind) == true) {
				results.add(e);
			}
		}

	}

	/**
	 * Posts a search to the server.
	 */
	private void searchServer() {
		try {
			textToFind.toLowerCase();
			String arguments = "?command=search";

			arguments += "&searchtype=all";

			// The query is form-encoded as ISO-8859-1, so "learning object" gives
			// "?command=search&searchtype=all&query=learning+object", which is appended straight
			// after the end point.
			arguments = arguments + "&query=" + URLEncoder.encode(textToFind, "ISO-8859-1");

			String urlString = Registry.getEndPoint() + arguments;
			log.debug("Running search URL " + urlString);

			URL url = new URL(urlString);
			URLConnection searchConnection = url.openConnection();
			// InputStreamReader without a charset decodes the response with the platform default
			// encoding.
			BufferedReader in = new BufferedReader(new InputStreamReader(searchConnection.getInputStream()));

			StringBuffer result = new StringBuffer();
			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				result.append(inputLine);
				// readLine strips line ends, so one is added back to keep the document's line
				// structure for the parser.
				result.append("\n");
			}
			in.close();

			model = new ModelMem();

			Reader reader = null;
			reader = new StringReader(result.toString());
			try {
				// Parse errors are caught here and decoding below still runs over whatever the
				// model holds. Only SAX parse failures show the dialog, and other errors are only
				// logged.
				model.read(reader, "");
			} catch (Exception e) {
				log.error("Exception during parsing xml", e);

				if (e.toString().contains("SAXParseException")) {
					MessageBox msg;
					msg = new MessageBox(Client.getClient().getShell(), SWT.ICON_ERROR | SWT.OK);
					msg.setText(Trans.getString("Search.Message.Error.Server.Error.Title"));
					msg.setMessage(Trans.getString("Search.Message.Error.Server.Error.Text"));
					msg.open();
				}
			}

			// The decoder is chosen from the searchType stored by run, not from the response
			// content.
			if (searchType == TYPE_DC) {
				decodeModelAndAddDC(model);
			} else {
				decodeModelAndAddLOM(model);
			}

		} catch (FileNotFoundException e) {
			// FileNotFoundException is caught ahead of IOException, its superclass; with HTTP a
			// missing end point path (404) arrives as this exception.
			errorMessage = Trans.getString("Search.Message.Error.Endpoint.Not.Valid");
			log.error(errorMessage, e);

		} catch (RDFException e) {
			errorMessage = Trans.getString("Search.Message.Error.Document.Parsing");
			log.error("Search online RDF error ", e);

		} catch (IOException e) {
			log.error("Search online I/O error ", e);
			errorMessage = Trans.getString("Search.Message.Error.Network.Problem");
		}

	}

	//
	// MODEL FUNCTIONS
	//

	/**
	 * Go through the DC model and add it's contents to the class structure,
	 * creating resource to object references along the way.
	 * 
	 * @param memModel
	 * @throws RDFException
	 */
	private void decodeModelAndAddDC(Model memModel) throws RDFException {

		Agency agencyObj;

		//
		// Add all agencies.
		//

		ResIterator resIt = model.listSubjectsWithProperty(
				RDF.type,
				IEMSR.Agency);

		// model and memModel are the same object here, because searchServer passes its own field
		// in.
		while (resIt.hasNext()) {
			Resource agencyRes = (Resource) resIt.next();
			agencyObj = new Agency(model, agencyRes);
			agencies.add(agencyObj);
		}

		//
		// Add all SchemaDocuments.
		//
		
	   resIt = model.listSubjectsWithProperty(
                RDF.type,
                IEMSR.SchemaDocument);
        Resource documentResource;
        while (resIt.hasNext()) {
            documentResource = (Resource) resIt.next();

            Document doc = new Document(this, model, documentResource, IEMSR.SchemaDocument);
            documents.add(doc);
        }
        
        //
        // Add all Text Documents.
        //
        
        resIt = model.listSubjectsWithProperty(
                RDF.type,
                IEMSR.TextDocument);
        while (resIt.hasNext()) {
            documentResource = (Resource) resIt.next();

            Document doc = new Document(this, model, documentResource, IEMSR.TextDocument);
            documents.add(doc);
        }
		
        //
        // Add binding schemas.
        //
        
        resIt = model.listSubjectsWithProperty(
                RDF.type,
                IEMSR.BindingSchema);
        while (resIt.hasNext()) {
            documentResource = (Resource) resIt.next();

            Document doc = new Document(this, model, documentResource, IEMSR.BindingSchema);
            documents.add(doc);
        }
		
		//
		// Add all metadata vocabularies.
		//

		resIt = memModel.listSubjectsWithProperty(
				RDF.type,
				IEMSR.MetadataVocabulary);

		Resource metadataVocabularyRes;
		MetadataVocabulary metadataVocabularyObj;
		while (resIt.hasNext()) {
			metadataVocabularyRes = (Resource) resIt.next();
			metadataVocabularyObj = new MetadataVocabulary(
			        this, 
			        memModel,
					metadataVocabularyRes);
			// Every decoded vocabulary starts as a hit; run later drops those without children.
			metadataVocabulariesHits.add(metadataVocabularyObj);
			metadataVocabularies.add(metadataVocabularyObj);
		}

		//
		// Add all elements.
		//

		resIt = memModel.listSubjectsWithProperty(
				RDF.type,
				RDF.Property);

		Resource elementRes;
		while (resIt.hasNext()) {
			elementRes = (Resource) resIt.next();
			new Element(this, memModel, elementRes);
		}

		//
		// Add all data types.
		//
		List dataTypeResources = new ArrayList();
		resIt = memModel.listSubjectsWithProperty(
				RDF.type,
				RDFS.Class);

		Resource dataTypeResource;
		DataType dataType;
		while (resIt.hasNext()) {
			dataTypeResource = (Resource) resIt.next();
			// Classes from the IEMSR data model are also typed as RDFS classes, but they are not
			// registry data types.
			if (IEMSR.isClass(dataTypeResource) == true) {
				// Skip resource because it is a class in the datamodel.
				log.debug("Skipping resource " + dataTypeResource + " is a datamodel class");
				continue;
			}

			// Only resources with isMemberOf, a label and a comment become data types; anything
			// missing one of them is skipped.
			if (memModel.contains(dataTypeResource, IEMSR.isMemberOf) == true
					&& memModel.contains(dataTypeResource, RDFS.label) == true
					&& memModel.contains(dataTypeResource, RDFS.comment) == true) {
				// Fine, it is a proper data type
				dataType = new DataType(this, memModel, dataTypeResource);
				dataTypesHits.add(dataType);
				dataTypes.add(dataType);

				// Save this so we can find values
				dataTypeResources.add(dataTypeResource);
			} else {
				log.debug("Skipping resource " + dataTypeResource + " missing some required properties");
			}

		}

		//
		// Add all values.
		//

		Iterator i = dataTypeResources.iterator();
		while (i.hasNext()) {
			dataTypeResource = (Resource) i.next();
			// Values are the resources typed with one of the accepted data types, so this pass
			// must come after the data type pass that fills dataTypeResources.
			resIt = model.listSubjectsWithProperty(RDF.type, dataTypeResource);

			Resource valueResource;
			while (resIt.hasNext()) {
				valueResource = (Resource) resIt.next();
				new Value(this, model, valueResource, dataTypeResource);
			}
		}

	}

	/**
	 * Go through the LOM model adding its LOM data elements under a placeholder
	 * LOM application profile.
	 * 
	 * @throws RDFException
	 */
	private void decodeModelAndAddLOM(Model memModel) throws RDFException {

		//
		// Add the LOM application profile that holds all the LOM data elements.
		//

		lomap = new LOMApplicationProfile(
				this,
				new Agency("http://registry.example/projects/fake-agency"));

		//
		// Add all LOM data elements.
		//

		ResIterator resIt = memModel.listSubjectsWithProperty(
				RDF.type,
				IEMSR.LOMDataElement);

		Resource elementResource;
		LOMDataElement element;
		while (resIt.hasNext()) {
			elementResource = (Resource) resIt.next();
			// Every LOM element is tied to the placeholder profile created just above, which is
			// replaced on each decode.
			element = new LOMDataElement(this, memModel, elementResource, lomap.identifier());
			lomDataElements.add(element);
			lomDataElementsHits.add(element);
		}
	}

	//
	// RESOURCE TO OBJECT FUNCTIONS
	//

	// agencies
	/**
	 * Get an agency object based on it's resource reference.
	 * 
	 * @param identifier
	 * @return resource
	 */
	public Agency getAgencyByResource(String identifier) {

		Agency ag;
		Iterator iter = agencies.iterator();
		while (iter.hasNext()) {
			ag = (Agency) iter.next();
			// Linear scan; if identifiers repeat, the first agency added wins.
			if (ag.identifier().equals(identifier)) {
				return ag;
			}
		}

		log.error("Failed to find an Agency with resource " + identifier);
		return null;
	}

	// data types
	/**
	 * Get a data type object based on it's resource .
	 * 
	 * @param identifier
	 * @return resource
	 */
	public DataType getDataTypeByResource(String identifier) {

		DataType d;
		for (int i = 0; i < dataTypes.size(); i++) {
			d = (DataType) dataTypes.get(i);
			if (d.identifier().equals(identifier)) {
				return d;
			}
		}
		log.debug("Failed to find a DataType with resource " + identifier);
		return null;
	}

	// application profiles
	/**
	 * Not implemented for search results; always returns null.
	 * 
	 * @param identifier
	 * @return ApplicationProfile defaults to null
	 */
	public ApplicationProfile getApplicationProfileByResource(String identifier) {

		log.debug("Failed to find an ApplicationProfile with resource " + identifier);
		return null;
	}

	/**
	 * Not implemented for search results; always returns null.
	 * 
	 * @param identifier
	 * @return LOMApplicationProfile defaults to null
	 */
	public LOMApplicationProfile getLOMApplicationProfileByResource(String identifier) {

		log.debug("Failed to find a LOMApplicationProfile with resource " + identifier);
		return null;
	}

	// LOM data elements

	/**
	 * Not implemented for search results; always returns null.
	 * 
	 * @param identifier
	 * @return LOMDataElement defaults to null
	 */
	public LOMDataElement getLOMDataElementByResource(String identifier) {

		log.debug("Failed to find a LOMDataElement with resource " + identifier);
		return null;
	}

	/**
	 * Get a metadata vocabulary object based on it's resource.
	 * 
	 * @param identifier
	 * @return resource
	 */
	public MetadataVocabulary getMetadataVocabularyByResource(String identifier) {

		MetadataVocabulary mv;
		for (int i = 0; i < metadataVocabularies.size(); i++) {
			mv = (MetadataVocabulary) metadataVocabularies.get(i);
			if (mv.identifier().equals(identifier)) {
				return mv;
			}
		}
		log.debug("Failed to find a MetadataVocabulary with resource " + identifier);
		return null;
	}

	/**
	 * Get an element object based on it's resource by asking each metadata
	 * vocabulary in turn.
	 * 
	 * @param identifier
	 * @return resource
	 */
	public Element getElementByResource(String identifier) {

		MetadataVocabulary mv;
		Element e;
		for (int i = 0; i < metadataVocabularies.size(); i++) {
			mv = (MetadataVocabulary) metadataVocabularies.get(i);
			// The first vocabulary that knows the identifier wins, in list order.
			e = mv.getElementByResource(identifier);
			if (e != null) {
				return e;
			}
		}
		log.debug("Failed to find an Element with resource " + identifier);
		return null;
	}

	// IMPLEMENTATION OF OTHER ABSTRACT/INTERFACE METHODS FROM PARENT CLASSES

	/**
	 * A search has no label.
	 * 
	 * @return getLabel
	 */
	public String getLabel() {
		return null;
	}

	/**
	 * A search has no description.
	 * 
	 * @return getDescription
	 */
	public String getDescription() {
		return null;
	}

	/**
	 * Whether this object has children to be found.
	 * 
	 * @return hasChildren
	 */
	public boolean hasChildren() {
		// Any type other than TYPE_DC is treated as LOM; run only ever stores one of the two.
		if (searchType == TYPE_DC) {
			return metadataVocabulariesHits.size() > 0;
		} else {
			return lomDataElementsHits.size() > 0;
		}

	}

	/**
	 * Get the search hits as children, or null if there are none.
	 * 
	 * @return children
	 */
	public DescribedObject[] getChildren() {
		// Returns null rather than an empty array when there are no hits.
		if (hasChildren() == false) {
			return null;
		}

		DescribedObject[] objects = null;

		if (searchType == TYPE_DC) {

			objects = new DescribedObject[metadataVocabulariesHits.size()];
			metadataVocabulariesHits.toArray(objects);

		} else {
			objects = new DescribedObject[lomDataElementsHits.size()];
			lomDataElementsHits.toArray(objects);
		}

		return objects;
	}

	// documents

	/**
	 * Get a document based on it's resource.
	 * 
	 * @param identifier
	 * @return Document
	 */
	public Document getDocumentByResource(String identifier) {
		Document doc;
		Iterator iter = documents.iterator();
		while (iter.hasNext()) {
			doc = (Document) iter.next();
			if (doc.identifier().equals(identifier)) {
				return doc;
			}
		}
		log.debug("Failed to find a Document with resource " + identifier);
		return null;
	}

	public int getHitsCount() {

		if (searchType == TYPE_DC) {
			// For DC only vocabulary hits are counted; data type hits are not included.
			return metadataVocabulariesHits.size();
		} else {
			return lomDataElementsHits.size();
		}
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Clean the error message
	 */
	public void cleanErrorMessage() {
		// Neither run nor clearResults resets this, so the last failure stays until it is cleared
		// here.
		errorMessage = null;
	}

}
