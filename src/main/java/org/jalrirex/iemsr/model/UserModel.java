package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.mem.ModelMem;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFException;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.impl.ResourceImpl;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.TitleChangeEvent;
import org.jalrirex.iemsr.TitleChangeListener;
import org.jalrirex.iemsr.dialogs.ChoiceListDialog;

/**
 * An object representing a user's model object. This
 * class does all the hard work of marshalling and demarshalling the model to RDF.
 * This provides methods for getting DCAPs and DC metadata vocabularies
 * and for creating or changing entities in the DCAP tree.
 * An agency is already created.
 */
public class UserModel extends ModelItem implements ChangeListener, ResourceToObject, DescribedObject {
	/**
	 * logging object
	 */
	private static Logger log = Logger.getLogger(UserModel.class);
	/**Model type: 0 for DC, 1 for LOM**/
	private int modelType = Client.MODELTYPE_DC;
	/**
	 * Agency entity.
	 */
	private Agency agency = new Agency(null);
	/**
	 * Is this the default agency
	 */
	boolean defaultAgency;
	/**
	 * The list of agencies.
	 * This includes the ones from all application profiles,
	 * documents, vocabularies, etc.
	 */
	private List agencies;
	/**
	 * The list of application profiles.
	 * Only use when currently in DC mode.
	 */
	private List applicationProfiles;
	/**
	 * The list of metadata vocabularies.
	 * Only use when currently in DC mode.
	 */
	private List metadataVocabularies;
	/**
	 * The list of data types.
	 * Only use when currently in DC mode.
	 */
	private List dataTypes;
	/**
	 * The list of LOM application profiles.
	 * Only use when currently in LOM mode.
	 */
	private List lomapplicationProfiles;
	/**
	 * The list of encoding and binding schema documents
	 */
	private List documents;
	/**
	 * The LOM application profile (if any) that is to be
	 * used to show all LOM data elements, metadata, etc.
	 * Only use when currently in LOM mode.
	 */
	private LOMApplicationProfile lomap;
	/**
	 * The list of all LOM data elements. Used when creating a
	 * LOM application profile to choose from all the usable LOM elements.
	 */
	private List lomDataElements;
	/**
	 * A map from LOM reference number to LOM Data element.
	 */
	private Map refNumbertoLOMElement;
	/**
	 * A map from LOM identifier to LOM data element (readonly).
	 */
	private Map identifierToLOMElement;
	/**
	 * The list of items to remove from the model before exporting it to RDF.
	 */
	private List itemsToRemove;
	/**
	 * the URL of the source file
	 */
	private URL source;
	/**
	 * the file name of this model for display purposes
	 */
	private String title;
	/**
	 * whether the model has been changed since last save
	 */
	private boolean changed;
	/**
	 * The number of untitled files there has been
	 */
	private static int untitledCount = 0;
	/**
	 * title change listeners
	 **/
	private List titleChangeListeners;
	
	
	/**
	 * Constructs an empty model of the given type with a default agency.
	 *
	 */
	public UserModel(int modelType) {
		// The field initialiser builds the agency without a model, so the model and this listener
		// are attached here. From then on, edits to the agency mark this model changed.
		agency.setModel(this);
		agency.addChangeListener(this);
		// This stays true until setAgency or agencyChanged is called, and nothing sets it back.
		defaultAgency = true;
		this.modelType = modelType;
		log.debug("Created an empty model " + this);
		
		resetModel();
		
		// This list must exist before any setTitle call, because setTitle notifies it.
		titleChangeListeners = new ArrayList();
		
		lomDataElements = LOMDataElement.getAllLOMDataElements(this, null);
		refNumbertoLOMElement = new HashMap();
		
		identifierToLOMElement = new HashMap();

		// The reference list is indexed by number and by identifier. A later element with the same
		// key replaces an earlier one.
		for (Iterator iter = lomDataElements.iterator(); iter.hasNext(); ) {
			LOMDataElement lomElement = (LOMDataElement) iter.next();
			refNumbertoLOMElement.put(lomElement.number(), lomElement);
			identifierToLOMElement.put(lomElement.identifier(), lomElement);
		}
	}
	/**
	 * Resets the model to new values
	 *
	 */
	public void resetModel() {
		// A reset model counts as unsaved. The agency, lomap and model type are not touched, and
		// the title is cleared without telling title listeners.
		agencies = new ArrayList();
		applicationProfiles = new ArrayList();
		metadataVocabularies = new ArrayList();
		dataTypes = new ArrayList();
		lomapplicationProfiles = new ArrayList();
		documents = new ArrayList();
		itemsToRemove = new ArrayList();
		source = null;
		title = null;
		changed = true;
		
	}
	/**
	 * has the model changed since last save?
	 * @return true if has changed
	 */
	public boolean isChanged() {
		return changed;
	}
	/**
	 * get the agency
	 * @return the agency
	 */
	public Agency agency() {
		return agency;
	}
	/**
	 * Set the agency. This should always be the user's
	 * agency. Note that this is <em>not</em> intended as an add.
	 * The agency should already (usually) be in the bag of agencies.
	 * @param agency the agency for this user.
	 */
	public void setAgency(Agency agency) {
		setAgency(agency, true);
	}
	/**
	 * Set the agency, announcing the change only if asked to.
	 * @param agency the agency for this user.
	 * @param announce whether the model's change event fires
	 */
	public void setAgency(Agency agency, boolean announce) {
		this.agency = agency;
		if (announce)
			agencyChanged();
		else
			defaultAgency = false;
	}
	/**
	 * The agency was changed but nothing else.
	 *
	 */
	public void agencyChanged() {
		defaultAgency = false;
		throwChange("Agency modified to " + agency);
	}
	/**
	 * Is this agency the default dummy agency?
	 * Returns true for a new model and false once
	 * the agency is changed.
	 * @return whether it is a default agency
	 */
	public boolean isDefaultAgency() {
		return defaultAgency;
	}
	/**
	 * Creates a new application profile
	 *
	 */
	public void createNewApplicationProfile() {
		// A new profile is owned by the current user agency.
		ApplicationProfile ap = new ApplicationProfile(this, agency);
		addApplicationProfile(ap);
	}
	/**
	 * Get the application profiles
	 * @return a list of application profiles
	 */
	public List getApplicationProfiles() {
		return applicationProfiles;
	}
	/**
	 * Get the metadata vocabularies
	 * @return a list of metadata vocabularies
	 */
	public List getMetadataVocabularies() {
		return metadataVocabularies;
	}
	/**
	 * Get the data types
	 * @return a list of data types
	 */
	public List getEncodingSchemes() {
		return dataTypes;
	}
	/**
	 * Creates a new LOM application profile
	 *
	 */
	public void createNewLOMApplicationProfile() {
		LOMApplicationProfile lomap = new LOMApplicationProfile(this, agency);
		addLOMApplicationProfile(lomap);
	}
	/**
	 * Get the LOM application profiles
	 * @return a list of LOM application profiles
	 */
	public List getLOMApplicationProfiles() {
		return lomapplicationProfiles;
	}
	/**
	 * Gets the list of items which need to be removed before saving
	 * @return a list of items to remove
	 */
	public List getItemsToRemove() {
		return itemsToRemove;
	}
	/**
	 * Adds a item which needs to be removed before saving
	 * @param item to remove before saving
	 */
	public void addItemForRemoval(ModelItem item) {
		itemsToRemove.add(item);
	}
	/**
	 * Get the documents
	 * @return a list of documents
	 */
	public List getDocuments() {
		return documents;
	}
	/**
	 * Get the documents by its class
	 * @return a list of documents
	 */
	public List getDocumentsByClass(String classURI) {
		List results = new ArrayList();
		for (int i = 0; i < documents.size(); i++) {
			Document d = (Document)documents.get(i);
			if (d.type.equals(classURI)) {
				results.add(d);
			}
		}
		return results;
	}
	/**
	 * Load from an InputStream and set the source
	 * @param stream data source
	 * @param source the source of the input
	 */
	private void load(InputStream stream, URL source) {
		itemsToRemove = new ArrayList();
		resetModel();
		// The source is set before reading so that relative URIs in the RDF resolve against it. It
		// must not be null, because setSource(URL) calls toString on it.
		setSource(source);
		Model model = new ModelMem();
		String baseURI="";
		if (this.source!=null) {
			baseURI= this.source.toString();
		}
		model.read(stream, baseURI);
		ResIterator resIt;
		// get the agency list
		resIt = model.listSubjectsWithProperty(RDF.type, IEMSR.Agency);
		agencies = new ArrayList();
		boolean sawMyAgency = false;
		while (resIt.hasNext()) {
			Resource agencyRes = (Resource) resIt.next();
			Agency agencyObj = new Agency(model, agencyRes);
			agencyObj.addChangeListener(this);
			agencies.add(agencyObj);
			// The user's agency is matched with equals, not by identity, against each agency read
			// from the file.
			if (agencyObj.equals(agency)) {
				sawMyAgency = true;
			}
		}
		if (!sawMyAgency) {
			log.debug("Asking user what to do");
			// Slot 0 is the "keep current agency" choice, so choice i maps to agencies.get(i-1).
			// With two agencies the array has three entries, and choice 2 picks agencies.get(1).
			String[] agencyNames = new String[1+agencies.size()];
			agencyNames[0] = "No. Cancel and keep using the current agency";
			for (int i=0;i<agencies.size();i++) {
				agencyNames[i+1] = "Switch to agency "+((Agency)agencies.get(i)).name();
			}
			ChoiceListDialog cld = new ChoiceListDialog(Client.getClient().getApplicationShell());
			cld.setTitle("Select an Agency");
			cld.setMessage("Your agency was not mentioned in the file. Change agency to one of the following?");
			cld.setChoices(agencyNames);
			int action = cld.open();
			// Any result of 0 or less keeps the current agency and leaves defaultAgency as it is.
			if (action>0) {
				Agency a = (Agency) agencies.get(action-1);
				log.debug("Switching to agency "+a);
				setAgency(a);
			}
		}
		ResourceImpl agencyRes = new ResourceImpl(agency.identifier());
		/* no Application Profile or Metadata Vocabulary is added for this agency */
		resIt = model.listSubjectsWithProperty(RDF.type, IEMSR.SchemaDocument);
		documents = new ArrayList();
		while (resIt.hasNext()) {
			/** create all the documents **/
			Resource documentResource = (Resource) resIt.next();
			Document doc = new Document(this, model, documentResource, IEMSR.SchemaDocument);
			doc.addChangeListener(this);
			documents.add(doc);
		}
		resIt = model.listSubjectsWithProperty(RDF.type, IEMSR.TextDocument);
		while (resIt.hasNext()) {
			/** create all the documents **/
			Resource documentResource = (Resource) resIt.next();
			Document doc = new Document(this, model, documentResource, IEMSR.TextDocument);
			doc.addChangeListener(this);
			documents.add(doc);
		}
		resIt = model.listSubjectsWithProperty(RDF.type, IEMSR.BindingSchema);
		while (resIt.hasNext()) {
			/** create all the documents **/
			Resource documentResource = (Resource) resIt.next();
			Document doc = new Document(this, model, documentResource, IEMSR.BindingSchema);
			doc.addChangeListener(this);
			documents.add(doc);
		}
		
		// get the metadata vocabulary list
		metadataVocabularies = new ArrayList();
		// Vocabularies must be loaded before elements, because each element is attached by looking
		// up its vocabulary identifier in this list.
		resIt = model.listSubjectsWithProperty(RDF.type, IEMSR.MetadataVocabulary);
		while (resIt.hasNext()) {
			Resource elementSetRes = (Resource) resIt.next();
			MetadataVocabulary elementSetObj = new MetadataVocabulary(this, model, elementSetRes);
			elementSetObj.addChangeListener(this);
			metadataVocabularies.add(elementSetObj);
		}
		dataTypes = new ArrayList();
		int dataTypesCount = 0;
		List dataTypeResources = new ArrayList();
		// Every rdfs:Class subject is taken as a data type. These resources are kept so that their
		// instances can be found as values below.
		resIt = model.listSubjectsWithProperty(RDF.type, RDFS.Class);
		while (resIt.hasNext()) {
			Resource dataTypeResource = (Resource) resIt.next();
			DataType dataType = new DataType(this, model, dataTypeResource);
			dataType.addChangeListener(this);
			dataTypeResources.add(dataTypeResource);
			dataTypes.add(dataType);
			dataTypesCount++;
		}
		// get the Value variants
		for (Iterator dataTypeResIter = dataTypeResources.iterator(); dataTypeResIter.hasNext();) {
			Resource dataTypeResource = (Resource) dataTypeResIter.next();
			resIt = model.listSubjectsWithProperty(RDF.type, dataTypeResource);
			while (resIt.hasNext()) {
				Resource valueResource = (Resource) resIt.next();
				Value value = new Value(this, model, valueResource, dataTypeResource);
				value.addChangeListener(this);
			}
		}
		
		// get the element list
		resIt = model.listSubjectsWithProperty(RDF.type, IEMSR.Property);
		int elementCount = 0;
		while (resIt.hasNext()) {
			Resource elementRes = (Resource) resIt.next();
			Element element = new Element(this, model, elementRes);
			String metadataVocabularyResource = element.metadataVocabulary();
			
			// An element with no vocabulary, or with an unknown one, is only logged. It still gets
			// this model as listener but is not added to any vocabulary.
			if (metadataVocabularyResource!=null) {
				MetadataVocabulary metadataVocabulary = getMetadataVocabularyByResource(metadataVocabularyResource);
				if (metadataVocabulary!=null) {
					log.debug("Element "+ element +" is an iemsr:isMemberOf of MetadataVocabulary " + metadataVocabularyResource);
					metadataVocabulary.addElement(element);
				} else {
					log.error("Element "+ element +" failed to find MetadataVocabulary identifier " + metadataVocabularyResource);
				}
			} else {
				log.error("Element "+ element +" has no iemsr:isMemberOf to a MetadataVocabulary");
			}
			
			element.addChangeListener(this);
			elementCount++;
		}
		
		// get the application profile list
		applicationProfiles = new ArrayList();
		resIt = model.listSubjectsWithProperty(RDF.type, IEMSR.DCAP);
		while (resIt.hasNext()) {
			Resource appProfileResource = (Resource) resIt.next();
			ApplicationProfile appProfile = new ApplicationProfile(this, model, appProfileResource);
			appProfile.addChangeListener(this);
			applicationProfiles.add(appProfile);
		}
		// get the property usage list
		resIt = model.listSubjectsWithProperty(RDF.type, IEMSR.PropertyUsage);
		int propertyUsagesCount = 0;
		while (resIt.hasNext()) {
			Resource elementUsageResource = (Resource) resIt.next();
			PropertyUsage elementUsage = new PropertyUsage(this, model, elementUsageResource);
			elementUsage.addChangeListener(this);
			propertyUsagesCount++;
		}
		// get the LOM application profile list
		lomapplicationProfiles = new ArrayList();
		resIt = model.listSubjectsWithProperty(RDF.type, IEMSR.LOMAP);
		while (resIt.hasNext()) {
			Resource appProfileResource = (Resource) resIt.next();
			LOMApplicationProfile appProfileObj = new LOMApplicationProfile(this, model, appProfileResource);
			appProfileObj.addChangeListener(this);
			lomapplicationProfiles.add(appProfileObj);
		}
		
		// Only the first LOM AP becomes lomap, and further ones only cause an error log. If none
		// is found, lomap keeps whatever value it already had.
		if (lomapplicationProfiles.size() > 0) {
			/* the first LOM AP found becomes the user's LOM AP */
			lomap = (LOMApplicationProfile) lomapplicationProfiles.get(0);
			if (lomapplicationProfiles.size() > 1) {
				log.error("More than one LOMAP found in model, picked as user lomap: " + lomap);
			}
		}
		// get the LOM element list
		
		resIt = model.listSubjectsWithProperty(RDF.type, IEMSR.LOMDataElement);
		int lomDataElementCount = 0;
		while (resIt.hasNext()) {
			Resource elementRes = (Resource) resIt.next();
			// LOM data elements are tied to lomap's identifier, so without a LOM AP they are
			// logged and skipped.
			if (lomap == null) {
				log.error("Found LOM Data Element but no LOM AP");
			} else {
				LOMDataElement elementObj = new LOMDataElement(this, model, elementRes, lomap.identifier());
				elementObj.addChangeListener(this);
				lomDataElementCount++;
			}
		}
		// get the LOM element usage list
		resIt = model.listSubjectsWithProperty(RDF.type, IEMSR.LOMDataElementUsage);
		int lomDataElementUsageCount = 0;
		while (resIt.hasNext()) {
			Resource elementRes = (Resource) resIt.next();
			LOMDataElementUsage elementObj = new LOMDataElementUsage(this, model, elementRes);
			elementObj.addChangeListener(this);
			lomDataElementUsageCount++;
		}
		if (log.isInfoEnabled()) {
			log.info("Loading model finished");
			log.info("General Summary:" + "\n"
					+ "  " + agencies.size() + " Agencies" + "\n");
			log.info("DCAP Summary:" + "\n"
					+ "  " + applicationProfiles.size() + " DC application profiles" + "\n"
					+ "  " + metadataVocabularies.size() + " DC metadata vocabularies" + "\n"
					+ "  " + elementCount + " DC elements (RDF Property)" + "\n"
					+ "  " + dataTypes.size() + " classes / encoding schemes (RDF classes)" + "\n"
					+ "  " + propertyUsagesCount + " Property Usages" + "\n");
			log.info("LOMAP Summary:" + "\n"
					+ "  " + lomapplicationProfiles.size() + " LOM application profiles" + "\n"
					+ "  " + lomDataElementCount + " LOM Data Elements" + "\n"
					+ "  " + lomDataElementUsageCount + " LOM Data Element Usages");
		}

		// Any DC application profile or vocabulary makes this a DC model. Otherwise, including a
		// file with neither, it becomes LOM. The change event here sets changed, which the public
		// load methods clear afterwards.
		if (applicationProfiles.size() > 0 || metadataVocabularies.size() > 0) {
			/* the DCAP elements have higher precedence! */
			setModelType(Client.MODELTYPE_DC);
		} else {
			setModelType(Client.MODELTYPE_LOM);
		}
	}
	

	/**
	 * Loads from a URL.
	 * If anything goes wrong, throw a load failed exception containing
	 * the error message.
	 * @param url the URL to load
	 * @param docType the document type, not used
	 */
	public void load(URL url, String docType) throws LoadFailedException {
		log.debug("Open URL: " + url);
		// The source and title are set before reading, so they point at the URL even if the load
		// then fails.
		setSource(url);
		boolean successful = true;
		String message = null;
		try {
			InputStream input = url.openStream();
			load(input, url);
			input.close();
		} catch (RDFException e) {
			message = "Failed to open URL '"+url+"' bad RDF : "+ e.getMessage();
			successful = false;
		} catch (IOException e) {
			message = "Failed to open URL '"+url+"' : " + e.getMessage();
			successful = false;
		} catch (Exception e) {
			e.printStackTrace();
			message = "Unknown exception " + e;
			successful = false;
		}
		if (!successful) {
			throw new LoadFailedException(message);
		}
		// changed is cleared only after a successful load, because the reset and the type change
		// both set it.
		changed = false;
	}
	/**
	 * Loads a file into the model.
	 * If anything goes wrong, throw a load failed exception containing
	 * the error message.
	 * @param file the file to load
	 */
	public void load(File file) throws LoadFailedException{
		log.debug("Open file: " + file);
		// These checks give a specific message before any stream is opened.
		if (!file.exists()) {
			throw new LoadFailedException("File '" + file + "' does not exist");
		}
		if (!file.canRead()) {
			throw new LoadFailedException("File '" + file + "' is unreadable");
		}
		if (file.isDirectory()) {
			throw new LoadFailedException("Cannot load directory '" + file + "'");
		}
		
		try {
			FileInputStream fileInput = new FileInputStream(file);
			// The bulk change bracket is closed in the finally block, so it is ended even when the
			// load fails.
			startBulkChanges();
			load(fileInput, file.toURL());
			fileInput.close();
		} catch (RDFException e) {
			throw new LoadFailedException("Failed to read file '" + file + "' bad RDF : " + e.getMessage());
		} catch (IOException e) {
			throw new LoadFailedException("Failed to open file '" + file + "' : " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new LoadFailedException("Unknown exception" + e);
		}finally{
			endBulkChanges(true);
		}
		changed = false;
	}
	
	/**
	 * Writes the model to the writer as RDF/XML-ABBREV.
	 * @param writer the writer to write to
	 * @param object not used
	 */
	private void serialise(Writer writer, Object object) throws RDFException {
		ModelMem memModel = new ModelMem();
		Map nsMap = memModel.getNsPrefixMap();
		// Registering the prefix lets the writer use iemsr: names in the output.
		nsMap.put("iemsr", "http://www.raltenix.ac.uk/projects/iemsr/terms/");
		memModel.setNsPrefixes(nsMap);
		log.debug("Writing agency");
		/* agency */
		agency.serialise(memModel, true);
		/* application profiles */
		Iterator appProfileIter = applicationProfiles.iterator();
		while (appProfileIter.hasNext()) {
			ApplicationProfile appProfile = (ApplicationProfile) appProfileIter.next();
			appProfile.serialise(memModel, true);
		}
		/* metadata vocabularies */
		Iterator metadataVocabularyIter = metadataVocabularies.iterator();
		while (metadataVocabularyIter.hasNext()) {
			MetadataVocabulary metadataVocabulary = (MetadataVocabulary) metadataVocabularyIter.next();
			metadataVocabulary.serialise(memModel, true);
		}
		/* data types */
		Iterator dataTypeIter = dataTypes.iterator();
		while (dataTypeIter.hasNext()) {
			DataType dataType = (DataType) dataTypeIter.next();
			dataType.serialise(memModel, true);
		}
		/* lom app profiles */
		Iterator lomappProfileIter = lomapplicationProfiles.iterator();
		while (lomappProfileIter.hasNext()) {
			LOMApplicationProfile lomappProfile = (LOMApplicationProfile) lomappProfileIter.next();
			lomappProfile.serialise(memModel, true);
		}
		
		// RDF/XML-ABBREV is the Jena writer for abbreviated RDF/XML.
		memModel.write(writer, "RDF/XML-ABBREV");
	}
	/**
	 * Saves the model to source.
	 * @exception SaveFailedException if anything goes wrong, throw this with a reason message.
	 */
	public void save() throws SaveFailedException {
		if (source == null) {
			log.debug("A new userModel - no source");
			throw new SaveFailedException("A new model has no source to save to");
		}else if (!changed){
			log.debug("No change - not saving");
		}else {
			if (source.getFile() == null) {
				throw new SaveFailedException("Cannot save to URI " + source);
			}
			log.debug("Saving to " + source);
			try {
				// The file path is taken from the path part of the source URL.
				saveToFile(new File(source.getFile()));
			} catch (FileNotFoundException e) {
				throw new SaveFailedException(e.toString());
			} catch (IOException e) {
				throw new SaveFailedException(e.toString());
			}

		}
		changed = false;
	}
	/**
	 * Saves the model to a new file and sets the source to it
	 */
	public void saveAs(File file) throws SaveFailedException {
		try {
			// The new source and title are set before writing, so they stay in place even if the
			// write fails.
			setSource(file.toURL());
		} catch (MalformedURLException e) {
			throw new SaveFailedException("File '" + file + "' is a bad file name "+ e.getMessage());
		}
		try {
			saveToFile(file);
		} catch (FileNotFoundException e) {
			throw new SaveFailedException(e.toString());
		} catch (IOException e) {
			throw new SaveFailedException(e.toString());
		}
		changed = false;
	}
	/**
	 * Saves the model to a file, first renaming any existing file to a backup ending in "~".
	 * @exception SaveFailedException if anything goes wrong, throw this with a reason message.
	 */
	private void saveToFile(File file) throws SaveFailedException, FileNotFoundException, IOException {
		log.debug("Saving to file " + file);
		if (file.exists()) {
			// The backup name is the full path plus "~", so "profile.rdf" is kept as
			// "profile.rdf~".
			String backup_filename = file.toString() + "~";
			boolean backed_up = false;
			
			// Any old backup is deleted first, because File.renameTo can fail on some platforms
			// when the target already exists.
			new File(backup_filename).delete();
			
			if (file.renameTo(new File(backup_filename))){
				backed_up=true;
			}
			// A failed rename throws before the new file is opened, so the existing file is left
			// as it was.
			if (!backed_up) {
				throw new SaveFailedException("Failed to rename existing file '" + file + "' to backup name '" +
						backup_filename + "' - deleting old file");
			}
		}
		FileOutputStream stream = new FileOutputStream(file);
		/* write the model as UTF-8 */
		OutputStreamWriter stringOutput = new OutputStreamWriter(stream, "UTF-8");
		// If serialise fails here, the original file has already been renamed to the "~" backup,
		// and the new file may be left partly written.
		serialise(stringOutput, null);
		stringOutput.flush();
		stringOutput.close();
		stream.flush();
		stream.close();
		changed = false;
	}
	
	
	/** Get the source
	 * @return the source
	 */
	public URL getSource() {
		return source;
	}
	/**
	 * Set the source URL
	 * @param source the source to use
	 */
	public void setSource(File source) throws MalformedURLException {
		// The title is only the file name here. Unlike setSource(URL), this sends no change event.
		if ((this.source != null) && (this.source.equals(source.toURL()))) {
			return;
		}
		this.source = source.toURL();
		setTitle(source.getName());
	}
	/**
	 * Set the source URL
	 * @param source the source to use
	 */
	public void setSource(URL source) {
		// Setting the same URL again does nothing. Otherwise the title becomes the full URL and
		// the model is marked changed.
		if ((this.source != null) && (this.source.equals(source))) {
			return;
		}
		this.source = source;
		setTitle(source.toString());
		throwChange("Source set to " + source);
	}
	/**
	 * Set the source to untitled
	 */
	public void setSource() {
		// The counter is static, so untitled names are numbered across all models: "Untitled",
		// then "Untitled 1", "Untitled 2". The source is left as it was, and the title is assigned
		// directly without notifying title listeners.
		if (untitledCount == 0) {
			title="Untitled";
		} else {
			title="Untitled " + untitledCount;
		}
		untitledCount++;
		throwChange("Source set to untitled");
	}
	/**
	 * Set the title
	 */
	void setTitle(String title) {
		// A repeated equal title fires no event. A null title is accepted.
		if ((this.title != null) && (this.title.equals(title))) {
			return;
		}
		this.title = title;
		fireTitleChanged(new TitleChangeEvent(this, title));
	}
	/**
	 * Get the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * Add a title change listener
	 * @param listener
	 */
	public void addTitleChangeListener(TitleChangeListener listener) {
		titleChangeListeners.add(listener);
	}
	/**
	 * Remove a title change listener
	 * @param listener
	 */
	public void removeTitleChangeListener(TitleChangeListener listener) {
		titleChangeListeners.remove(listener);
	}
	/**
	 * Fires a title change event to listeners
	 * @param event
	 */
	protected void fireTitleChanged(TitleChangeEvent event) {
		// Listeners are copied to an array first, so a listener may add or remove listeners while
		// being notified.
		Object[] array = titleChangeListeners.toArray();
		// notify all listeners
		for (int i = 0; i < array.length; i++) {
			TitleChangeListener listener = (TitleChangeListener) array[i];
			listener.titleChanged(event);
		}
	}
	/**
	 * When a ChangeListener receives an update event, this method will
	 * notify any listeners that an update has occurred. This uses the
	 * Listener pattern, which implements a Publish-Subscribe framework.
	 *
	 * @param event The ChangeEvent object that contains information
	 *			  about the event that just occurred.
	 * @see fireChanged()
	 */
	public void changed(ChangeEvent event) {
		/*
		 * NOTE: The model can be changed without any events coming
		 * into it being thrown to listeners. You shouldn't make the
		 * assumption that if this has been installed as a listener
		 * it will always receive events when the model changes.
		 */
		log.debug("Throwing change event " + event);
		// Every change from a child item is passed on to this model's listeners, and the model is
		// then marked unsaved.
		fireChanged(event);
		changed = true;
	}
	
	
	
	
	
	/**
	 *
	 * Local method for creating and throwing a change
	 */
	private void throwChange(String message) {
		log.debug("Throwing new change event for this object. Reason: " + message);
		changed(new ChangeEvent(this, message));
		changed = true;
	}
	
	/**
	 * Adds an agency to the model.
	 * @param agency the agency to add
	 */
	public boolean addAgency(Agency agency) {
		log.debug("Adding agency " + agency);
		// Agencies are compared with equals. A duplicate is ignored with a false return and no
		// change event.
		if (agencies.contains(agency)){
			log.debug("Add ignored. Agency " + agency + " already added");
			return false;
		}
		agencies.add(agency);
		throwChange("Agency " + agency + " added");
		return true;
	}
	/**
	 * Set the single user application profile
	 * @param applicationProfile the application profile
	 */
	public void setUserApplicationProfile(ApplicationProfile applicationProfile) {
		// This replaces the whole list with this single profile. Unlike addApplicationProfile, it
		// does not register the profile's agency.
		applicationProfiles = new ArrayList();
		applicationProfile.addChangeListener(this);
		applicationProfiles.add(applicationProfile);
		throwChange("Set single user Application Profile to " + applicationProfile);
	}
	/**
	 * Adds an application profile to the model.
	 * @param applicationProfile the application profile
	 */
	public void addApplicationProfile(ApplicationProfile applicationProfile) {
		// Profiles are not checked for duplicates, unlike vocabularies and agencies.
		applicationProfile.addChangeListener(this);
		applicationProfiles.add(applicationProfile);
		Agency agency = applicationProfile.agency();
		if (agency != null) {
			addAgency(agency);
		}
		throwChange("Added new Application Profile " + applicationProfile);
	}
	/**
	 * Adds a metadata vocabulary to the model.
	 * @param metadataVocabulary the metadata vocabulary
	 */
	public boolean addMetadataVocabulary(MetadataVocabulary metadataVocabulary) {
		if (metadataVocabularies.contains(metadataVocabulary)){
			log.debug("Add ignored. MetadataVocabulary " + metadataVocabulary + " already added");
			return false;
		}
		metadataVocabulary.addChangeListener(this);
		metadataVocabularies.add(metadataVocabulary);
		Agency agency = metadataVocabulary.agency();
		if (agency != null) {
			addAgency(agency);
		}
		throwChange("Added new MetadataVocabulary " + metadataVocabulary);
		return true;
	}
	/**
	 * Adds a property usage to the application profile.
	 *
	 * @param ap The applicationProfile to add the usage to
	 * @param element the base element the property usage is based on
	 */
	public void addPropertyUsage(ApplicationProfile ap, Element element) {
		log.debug("Adding property usage of element " + element);
		String name = element.getLabel();
		String definition = element.definition();
		// A new property usage starts with no data types.
		List datatypes = null;
		/* register the element's agency */
		Agency agency = element.agency();
		if (agency != null) {
			addAgency(agency);
		}
		PropertyUsage propertyUsage = new PropertyUsage(this, ap, element, name, definition, datatypes);
		propertyUsage.addChangeListener(this);
		
		MetadataVocabulary mv = element.getMetadataVocabulary();
		// This returns false without effect when the vocabulary is already present.
		addMetadataVocabulary(mv);
		
		addElement(mv, element);
		
		throwChange("Added new PropertyUsage " + propertyUsage);
		
	}
	/**
	 * Removes a property usage from the application profile.
	 *
	 * @param ap The applicationProfile to remove the usage from
	 * @param pu the property usage to remove
	 */
	public void removePropertyUsage(ApplicationProfile ap, PropertyUsage pu) {
		log.debug("Removing property usage " + pu);
		ap.removePropertyUsage(pu);
		
		throwChange("Removed PropertyUsage " + pu);
		
	}
	/**
	 * Set the single user LOM application profile.
	 * @param lomapplicationProfile the LOM application profile
	 */
	public void setUserLOMApplicationProfile(LOMApplicationProfile lomapplicationProfile) {
		lomapplicationProfiles = new ArrayList();
		lomapplicationProfile.addChangeListener(this);
		lomapplicationProfiles.add(lomapplicationProfile);
		throwChange("Added new LOM Application Profile " + lomapplicationProfile);
	}
	/**
	 * Adds a LOM application profile to the model.
	 * @param lomapplicationProfile the LOM application profile
	 */
	public void addLOMApplicationProfile(LOMApplicationProfile lomapplicationProfile) {
		lomapplicationProfile.addChangeListener(this);
		lomapplicationProfiles.add(lomapplicationProfile);
		throwChange("Added new LOM Application Profile " + lomapplicationProfile);
	}
	/**
	 * Adds a LOM data element usage to the LOM Application Profile.
	 * @param lomap the LOM Application Profile to add the LOM Data Element Usage to
	 * @param element the LOM data element
	 */
	public boolean addLOMDataElementUsage(LOMApplicationProfile lomap, LOMDataElement element) {
		log.debug("Adding LOM data element usage of element " + element);
		// Each LOM AP holds at most one usage per element, matched by element identifier.
		if (lomap.getLOMDataElementUsageByElement(element.identifier()) != null) {
			log.debug("Add ignored.  LOM AP already contains a usage of element " + element);
			return false;
		}
		/* register the element's agency */
		Agency agency = element.agency();
		if (agency != null) {
			addAgency(agency);
		}
		LOMDataElementUsage lomDataElementUsage = new LOMDataElementUsage(this, lomap, element.identifier());
		lomDataElementUsage.addChangeListener(this);
		throwChange("Added new LOMDataElementUsage " + lomDataElementUsage);
		return true;
	}
	/**
	 * remove a LOM Data Element Usage
	 * @param lomap
	 * @param lomElementUsage
	 * @return true
	 */
	public boolean removeLOMDataElementUsage(LOMApplicationProfile lomap, LOMDataElementUsage lomElementUsage) {
		log.debug("Removing LOMDataElementUsage " + lomElementUsage);
		lomap.removeLOMDataElementUsage(lomElementUsage);
		throwChange("Removed LOMDataElementUsage " + lomElementUsage);
		return true;
	}
	/**
	 * Adds a data element to the metadata vocabulary.
	 * @param mv the metadata vocabulary to add to
	 * @param element the new element
	 */
	public boolean addElement(MetadataVocabulary mv, Element element) {
		log.debug("Adding DC element " + element + " to MetadataVocabulary "+mv);
		// The listener is added even when the vocabulary rejects the element.
		element.addChangeListener(this);
		if (!mv.addElement(element)) {
			return false;
		}
		throwChange("Added new DC element " + element);
		return true;
	}
	/**
	 * Removes a data element from the metadata vocabulary.
	 * @param mv the metadata vocabulary to remove from
	 * @param element the element
	 */
	public void removeElement(MetadataVocabulary mv, Element element) {
		log.debug("Removing DC element " + element + " to MetadataVocabulary "+mv);
		mv.removeElement(element);
		throwChange("Removed DC element " + element);
	}
	/**
	 * Adds a new data type to a metadata vocabulary
	 * @param mv the metadata vocabulary to add to
	 * @param dataType the new data type
	 */
	public void addDataType(MetadataVocabulary mv, DataType dataType) {
		log.debug("Adding datatype " + dataType+" to MetadataVocabulary "+mv);
		dataType.addChangeListener(this);
		mv.addDataType(dataType);
		throwChange("Added new data type " + dataType);
	}
	/**
	 * Removes a data type from a metadata vocabulary
	 * @param mv the metadata vocabulary to remove from
	 * @param dataType the data type
	 */
	public void removeDataType(MetadataVocabulary mv, DataType dataType) {
		log.debug("Removing datatype " + dataType+" to MetadataVocabulary "+mv);
		mv.removeDataType(dataType);
		throwChange("Removed data type " + dataType);
	}
	/**
	 * Adds a LOM data element to the LOM Application Profile.
	 * @param lomap the LOM Application Profile to add the LOM Data Element to
	 * @param lomElement the LOM data element
	 */
	public boolean addLOMDataElement(LOMApplicationProfile lomap, LOMDataElement lomElement) {
		log.debug("Adding LOM element " + lomElement + " to LOMApplicationProfile " + lomap);
		// Duplicates are detected by the element identifier within that AP.
		if (lomap.getLOMDataElementByResource(lomElement.identifier()) != null) {
			log.debug("Add ignored. LOM AP already has LOM element " + lomElement);
			return false;
		}
		lomElement.addChangeListener(this);
		lomap.addLOMDataElement(lomElement);
		throwChange("Added new LOM Data Element " + lomElement);
		return true;
	}
	/**
	 * Removes a LOM data element from the LOM Application Profile.
	 * @param lomap the LOM Application Profile to remove the LOM Data Element from
	 * @param lomElement the LOM data element
	 */
	public void removeLOMDataElement(LOMApplicationProfile lomap, LOMDataElement lomElement) {
		log.debug("Removing LOM element " + lomElement + " to LOMApplicationProfile " + lomap);
		lomap.removeLOMDataElement(lomElement);
		throwChange("Removed LOM Data Element " + lomElement);
	}
	/**
	 * Add a new data type representation within an application profile
	 * @param propertyUsage the usage of the element in the application profile
	 * @param dataType the data type to add
	 */
	public void addPropertyUsageDataType(PropertyUsage propertyUsage, DataType dataType) {
		log.debug("Adding datatype " + dataType + " to " + propertyUsage);
		dataType.addChangeListener(this);
		propertyUsage.addEncodingScheme(dataType);
		throwChange("Added new datatype " + dataType);
	}
	/**
	 * Removes a data type representation within an application profile
	 * @param propertyUsage the usage of the element in the application profile
	 * @param dataType the data type to remove
	 */
	public void removePropertyUsageDataType(PropertyUsage propertyUsage, DataType dataType) {
		log.debug("Removing datatype " + dataType + " from " + propertyUsage);
		propertyUsage.removeEncodingScheme(dataType);
		throwChange("Removed datatype " + dataType);
	}
	/**
	 * Get an Agency by its resource. Returns the
	 * actual agency item that can be edited in place.
	 * @param identifier  the resource to search for; null gives the user's agency
	 * @return the Agency found with that resource or null
	 */
	public Agency getAgencyByResource(String identifier) {
		// A null identifier means the user's agency. The user's agency is checked before the list
		// because it need not be in it; a new model's list is empty.
		if (identifier == null) {
			return agency;
		}
		if (identifier.equals(agency.identifier())) {
			return agency;
		}
		for (Iterator iter = agencies.iterator(); iter.hasNext(); ) {
			Agency ag = (Agency) iter.next();
			if (ag.identifier().equals(identifier)) {
				return ag;
			}
		}
		log.debug("Failed to find an Agency with resource " + identifier);
		return null;
	}
	/**
	 * Get a data type by its resource. Returns the
	 * actual data type item that can be edited in place.
	 * @param identifier the resource to search for
	 * @return the data type found with that resource or null
	 */
	public DataType getDataTypeByResource(String identifier) {
		for (Iterator iter = dataTypes.iterator(); iter.hasNext(); ) {
			DataType d = (DataType) iter.next();
			if (d.identifier().equals(identifier)) {
				return d;
			}
		}
		log.debug("Failed to find a DataType with resource " + identifier);
		return null;
	}
	/**
	 * Get an application profile by its resource. Returns the
	 * actual application profile item that can be edited in place.
	 * @param identifier   the resource to search for
	 * @return the application profile found with that resource or null
	 */
	public ApplicationProfile getApplicationProfileByResource(String identifier) {
		for (int i=0;i<applicationProfiles.size(); i++) {
			ApplicationProfile ap = (ApplicationProfile) applicationProfiles.get(i);
			if (ap.identifier().equals(identifier)) {
				return ap;
			}
		}
		log.debug("Failed to find an ApplicationProfile with resource " + identifier);
		return null;
	}
	/**
	 * Get a MetadataVocabulary by its resource. Returns the
	 * actual MetadataVocabulary item that can be edited in place.
	 * @param identifier   the resource to search for
	 * @return the MetadataVocabulary found with that resource or null
	 */
	public MetadataVocabulary getMetadataVocabularyByResource(String identifier) {
		for (int i=0;i<metadataVocabularies.size(); i++) {
			MetadataVocabulary mv = (MetadataVocabulary) metadataVocabularies.get(i);
			log.debug("Saw MetadataVocabulary with identifier " + mv.identifier());
			if (mv.identifier().equals(identifier)) {
				return mv;
			}
		}
		log.debug("Failed to find a MetadataVocabulary with resource " + identifier);
		return null;
	}
	/**
	 * Get an Element by its resource. Returns the
	 * actual element item that can be edited in place.
	 * @param identifier  the resource to search for
	 * @return the element found with that resource or null
	 */
	public Element getElementByResource(String identifier) {
		for (int i=0;i<metadataVocabularies.size(); i++) {
			MetadataVocabulary mv = (MetadataVocabulary) metadataVocabularies.get(i);
			// The first vocabulary that holds the identifier wins.
			Element e = mv.getElementByResource(identifier);
			if (e!=null) {
				return e;
			}
		}
		log.debug("Failed to find an Element with resource " + identifier);
		return null;
	}
	/**
	 * Get an LOMApplicationProfile by its resource. Returns the
	 * actual LOMApplicationProfile item that can be edited in place.
	 * @param identifier  the resource to search for; null gives the user's LOM AP
	 * @return the LOM application profile found with that resource or null
	 */
	public LOMApplicationProfile getLOMApplicationProfileByResource(String identifier) {
		// A null identifier gives the user's LOM AP, which may itself be null.
		if (identifier == null) {
			return lomap;
		}
		for (int i=0;i<lomapplicationProfiles.size(); i++) {
			LOMApplicationProfile ap= (LOMApplicationProfile) lomapplicationProfiles.get(i);
			if (ap.identifier().equals(identifier)) {
				return ap;
			}
		}
		log.debug("Failed to find a LOMApplicationProfile with resource " + identifier);
		return null;
	}
	/**
	 * Get a LOMDataElement by its resource.
	 * @param identifier  the resource to search for
	 * @return the LOMDataElement found with that resource or null
	 */
	public LOMDataElement getLOMDataElementByResource(String identifier) {
		// The reference list built in the constructor is searched first, so an AP element sharing
		// an identifier with a reference element is never returned here.
		if (identifierToLOMElement.containsKey(identifier)) {
			return (LOMDataElement) identifierToLOMElement.get(identifier);
		}
		/* if it isn't in the base list then get it from the application Profiles */
		for (Iterator iter = lomapplicationProfiles.iterator(); iter.hasNext(); ) {
			LOMApplicationProfile ap = (LOMApplicationProfile) iter.next();
			LOMDataElement e = ap.getLOMDataElementByResource(identifier);
			if (e != null) {
				return e;
			}
		}
		log.debug("Failed to find a LOMDataElement with resource " + identifier);
		return null;
	}
	/** get a Document by its resource
	 * @param identifier the resource to search for
	 * @return the Document found with that resource or null
	 **/
	public Document getDocumentByResource(String identifier) {
		for (Iterator iter = documents.iterator(); iter.hasNext(); ) {
			Document doc = (Document) iter.next();
			if (doc.identifier().equals(identifier)) {
				return doc;
			}
		}
		log.debug("Failed to find a Document with resource " + identifier);
		return null;
	}
	/**
	 * Get a LOMDataElement by its reference number
	 * @param n  the number to search for
	 * @return the LOMDataElement found with that number or null
	 */
	public LOMDataElement getLOMDataElementByRefNumber(String n) {
		// The key is the number() value of each reference element. An unknown number gives null.
		if (!refNumbertoLOMElement.containsKey(n)) {
			return null;
		}
		return (LOMDataElement) refNumbertoLOMElement.get(n);
	}
	/**
	 * get the model type
	 * @return the model type
	 */
	public int getModelType() {
		return modelType;
	}
	/**
	 * Set type of user model
	 * @param modelType the modelType of the model, 0 for DC or 1 for LOM
	 */
	public void setModelType(int modelType) {
		// Only 0 (DC) and 1 (LOM) are accepted, and anything else is logged and ignored. A valid
		// value always raises a change event, even when it is the current type.
		if ((modelType != Client.MODELTYPE_DC) && (modelType != Client.MODELTYPE_LOM)) {
			log.error("bad model type " + modelType);
		} else {
			this.modelType = modelType;
			throwChange("Set model type to " + this.modelType);
		}
	}
	/**
	 * checks if the model type is DC
	 * @return boolean
	 */
	public boolean modelIsDCAP() {
		return modelType == Client.MODELTYPE_DC;
	}
	/**
	 * checks if the model type is LOM
	 * @return boolean
	 */
	public boolean modelIsLOMAP() {
		return modelType == Client.MODELTYPE_LOM;
	}
	/**
	 * Make changes to the model item from the property set.
	 * If the set is changed from property sheets (as opposed to
	 * other editors) call this to actually change the model.
	 * @param modelItem model item to edit
	 * @param propertySet property sheet
	 */
	public void updateModelItem(DisplayProperties modelItem, PropertySet propertySet) {
		if (modelItem.updateFromPropertySet(propertySet)) {
			throwChange("Properties of " + modelItem + " modified");
		}
	}
	/**
	 * Convert a model type constant to a string
	 * @param modelType the model type
	 * @return a string representation of the model type
	 */
	public static String modelTypeToString(int modelType) {
		if (modelType == Client.MODELTYPE_DC) {
			return "DC";
		} else if (modelType == Client.MODELTYPE_LOM) {
			return "LOM";
		}
		return "Unknown";
	}
	/* Methods required by DescribedObject interface */
	public String getDescription() {
		return "Application Profiles";
	}
	public String getLabel() {
		return "Application Profiles";
	}
	public boolean hasChildren() {
		// getChildren never returns null, so this is true even when no profiles are shown.
		DescribedObject[] d = getChildren();
		return (d != null);
	}
	public DescribedObject[] getChildren() {
		List rawObjects;
		// Any type other than 0 shows the LOM profiles.
		if (modelType == Client.MODELTYPE_DC) {
			rawObjects = new ArrayList(applicationProfiles);
		} else {
			rawObjects = new ArrayList(lomapplicationProfiles);
		}
		List filteredObjects = new ArrayList();
		// Only profiles whose agency equals the user's agency are shown. Profiles of other
		// agencies read from a file are hidden.
		if (agency != null) {
			for (int i = 0; i < rawObjects.size(); i++) {
				ModelItem item = (ModelItem) rawObjects.get(i);
				Agency itemAgency = item.agency();
				if ((itemAgency != null) && (itemAgency.equals(agency))) {
					filteredObjects.add(item);
				}
			}
		}
		DescribedObject[] objects = new DescribedObject[filteredObjects.size()];
		filteredObjects.toArray(objects);
		return objects;
	}
	public List lomDataElements() {
		return lomDataElements;
	}
	
}
