package org.jalrirex.iemsr.document;

import com.hp.hpl.jena.rdf.model.RDFException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.model.Agency;
import org.jalrirex.iemsr.model.Model;

/**
 * 
 * Class to hold information about current document / selected
 * file / model etc.
 */

public class Document
{
	/** Log4j logger */
	private static Logger log = Logger.getLogger(Client.class);
        
	/**
	 * Null until a file or URL is set; save() branches on this to choose between saving in place
	 * and Save-As.
	 */
	private URL source;
	private String title;
	private boolean hasChanged;
	private Model model;
	/**
	 * Shared by all documents, so each new untitled document gets a distinct title. Only
	 * setSource() with no arguments increments it.
	 */
	static int untitledCount = 0;

	/**
	 * Create new Document model and set title to Untitled / Untitled 1 etc
	 */
	public Document()
	{
		model = new Model(this);
		// Sets only the title; source stays null for a new document.
		setSource();
		// A new empty model starts out unchanged.
		hasChanged = false;
	}

	/**
	 * Create document by loading from file
	 * 
	 * @throws DocumentLoadFailedException if fails to open open file or fails
	 *         to parse file
	 */
	public Document(File f) throws DocumentLoadFailedException
	{
		log.debug("Open file: " + f);
		// The three checks run before opening, so the error message tells a missing file, an
		// unreadable file and a directory apart.
		if (!f.exists()) throw new DocumentLoadFailedException("File '" + f
				+ "' does not exist");

		if (!f.canRead()) throw new DocumentLoadFailedException("File '" + f
				+ "' is unreadable");

		if (f.isDirectory())
			throw new DocumentLoadFailedException("Cannot load directory '" + f
					+ "'");

		try {
			// The source is set before loading because the Model constructor reads it as the RDF
			// base URI for relative references.
			setSource(f.toURL());
		} catch (MalformedURLException e) {
			throw new DocumentLoadFailedException("File '" + f
					+ "' is a bad file name " + e.getMessage());
		}

		try {
			// Open the selected file and load it into model
			FileInputStream is = new FileInputStream(f);
			loadStreamOfType(is);
			is.close();
		} catch (RDFException e) {
			throw new DocumentLoadFailedException("Failed to read file '" + f
					+ "' bad RDF : " + e.getMessage());
		} catch (IOException e) {
			throw new DocumentLoadFailedException("Failed to open file '" + f
					+ "' : " + e.getMessage());
		} catch (Exception e) {
			// Any other failure, including unchecked parser errors, is wrapped so callers only
			// ever see DocumentLoadFailedException.
			e.printStackTrace();
			throw new DocumentLoadFailedException("Unknown exception" + e);
		}

		// Cleared last, after the model is built, so a freshly loaded document starts unchanged.
		hasChanged = false;
	}

	/**
	 * Load document model from URL
	 * 
	 * @param url location of document
	 * @param dt string containing document type
	 * @throws DocumentLoadFailedException
	 */
	public Document(URL url, String dt) throws DocumentLoadFailedException
	{
		log.debug("Open URL: " + url);
		// Set before loading so the URL is the base URI for parsing.
		setSource(url);
		boolean ok = true;
		String failReason = null;

		try {
			// Open the selected URL and load it into model

			InputStream is = url.openStream();
			loadStreamOfType(is);
			is.close();
		} catch (RDFException e) {
			failReason = "Failed to open URL '" + url + "' bad RDF : "
					+ e.getMessage();
			ok = false;
		} catch (IOException e) {
			failReason = "Failed to open URL '" + url + "' : " + e.getMessage();
			ok = false;
		} catch (Exception e) {
			e.printStackTrace();
			failReason = "Unknown exception " + e;
			ok = false;
		}

		// The reason is collected in the catch blocks and thrown here as a single exception.
		if (!ok) throw new DocumentLoadFailedException(failReason);

		hasChanged = false;
	}

	/**
	 * Save document to the file it came from. A new document is saved with saveAs.
	 * 
	 * @throws DocumentSaveFailedException if there is no file or it fails to open for writing
	 */
	public void save() throws DocumentSaveFailedException
	{
		// A document with no source has never been saved to or loaded from anything, and a
		// document from anywhere but a local file cannot be written back to it.
		if (source == null) {
			throw new DocumentSaveFailedException("A new document has no source to save to");
		} else {
			if (!"file".equals(source.getProtocol()))
				throw new DocumentSaveFailedException(
						"Cannot save to URI " + source);
			try {
				// Only the path part of the URL is used as the local file name.
				saveToFile(new File(source.getFile()));
			} catch (Exception e) {
				// Any failure, including a failed backup rename, becomes a save failure that keeps
				// only the message.
				throw (new DocumentSaveFailedException(e.getMessage()));
			}
		}
	}

	/**
	 * Save model to a user selected file
	 * 
	 * @param f
	 * @throws DocumentSaveFailedException if file fails to open for writing
	 */
	public void saveAs(File f) throws DocumentSaveFailedException
	{
		try {
			// Source and title switch to the new file before writing, so they change even if the
			// write then fails.
			setSource(f.toURL());
		} catch (MalformedURLException e) {
			throw new DocumentSaveFailedException("File '" + f
					+ "' is a bad file name " + e.getMessage());
		}
		try {
			saveToFile(f);
		} catch (Exception e) {
			throw (new DocumentSaveFailedException(e.getMessage()));
		}
	}

	/**
	 * Save document to a file
	 * 
	 * @param f file to save to
	 * @throws Exception if file fails to open or fails to be written
	 */
	private void saveToFile(File f) throws Exception
	{
		/* Before saving to a file which exists already make backup */
		if (f.exists()) {
			// An existing file is renamed first, e.g. notes.rdf becomes notes.rdf~. If the rename
			// fails, nothing is written.
			File bf = new File(f.toString() + "~");
			boolean ok = f.renameTo(bf);
			if (!ok) throw new DocumentSaveFailedException(
					"Failed to rename existing file '" + f
							+ "' to backup name - aborting save");
		}
		// Creates the file, or truncates it if it still exists.
		FileOutputStream os = new FileOutputStream(f);
		saveStreamOfType(os);
		os.flush();
		os.close();
		// The document is marked unchanged only after the write finishes without an exception.
		hasChanged = false;
	}

	/**
	 * Save document to output stream
	 * 
	 * @param os stream to which we are to write to
	 * @throws Exception if document saving fails
	 */
	public void saveStreamOfType(OutputStream os) throws Exception
	{
		// Always written as UTF-8, whatever the platform default encoding is.
		OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
		// The second argument is not used by Model.serialise.
		this.model.serialise(osw, null);
		osw.flush();
		// Closing the writer also closes os.
		osw.close();
	}

	/**
	 * Load model from input stream
	 * 
	 * @param is input stream from which we are to read
	 * @throws RDFException if there are problems reading RDF model from input
	 *         stream
	 * @throws IOException if there are problems opening the input stream
	 */
	public void loadStreamOfType(InputStream is) throws RDFException,
			IOException
	{
		// Replaces the whole model. The new model reads this document's source as its base URI, so
		// set the source first.
		this.model = new Model(this, is);
		is.close();
	}

	/**
	 * Set document source from file
	 * 
	 * @param f file from which we are to read document
	 * @throws MalformedURLException if file is not valid
	 */
	public void setSource(File f) throws MalformedURLException
	{
		// The title is just the file name, not the full path.
		source = f.toURL();
		setTitle(f.getName());
	}

	/**
	 * Set document source from URL
	 * 
	 * @param u URL from which we are to get document
	 */
	public void setSource(URL u)
	{
		source = u;
		// The title is the full URL text.
		setTitle(u.toString());
	}

	/**
	 * Set title of document to 'Untitled'
	 */
	public void setSource()
	{
		// The first untitled document is titled 'Untitled', later ones 'Untitled 1', 'Untitled 2'
		// and so on. The source is not touched.
		if (untitledCount == 0)
			title = "Untitled";
		else
			title = "Untitled " + untitledCount;
		untitledCount++;
	}

	/**
	 * Returns currently set source of document
	 * 
	 * @return URL source URL
	 */
	public URL getSource()
	{
		return source;
	}

	/**
	 * Set title of document
	 * 
	 * @param t document title
	 */
	void setTitle(String t)
	{
		title = t;
	}

	/**
	 * Get document title
	 * 
	 * @return String document title
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * Indicate if document has changed since last write to disk?
	 * 
	 * @return true if changed otherwise false
	 */
	public boolean hasChanged()
	{
		return hasChanged;
	}

	/**
	 * Set if document has changed since last write to disk
	 * 
	 * @param hc boolean indicating if document has changed
	 */
	public void setHasChanged(boolean hc)
	{
		// Called by Model.setModelChanged when an item is edited.
		hasChanged = hc;
	}

	/**
	 * Get agency object
	 * 
	 * @return agency object
	 */
	public Agency getAgency()
	{
		// Delegates to the current model, which loadStreamOfType can replace.
		return this.model.getAgency();
	}

	/**
	 * Get application profiles arraylist
	 * 
	 * @return ArrayList of application profiles
	 */
	public ArrayList getApplicationProfiles()
	{
		// Returns the model's own list, not a copy.
		return this.model.getApplicationProfiles();
	}

	/**
	 * Get element set arraylist
	 * 
	 * @return ArrayList of element sets
	 */
	public ArrayList getElementSets()
	{
		// Element sets are the model's metadata vocabularies.
		return this.model.getElementSets();
	}

	/**
	 * Get encoding schemes arraylist
	 * 
	 * @return ArrayList of encoding schemes
	 */
	public ArrayList getEncodingSchemes()
	{
		// Encoding schemes are the model's data types.
		return this.model.getEncodingSchemes();
	}

}
