/*
 * Holds one registry document: a Model, the source it came from (a File, a URL or nothing), a
 * display title, a type string and an unsaved-changes flag. The File and URL constructors read the
 * source as UTF-8 text into a new Model through loadStreamOfType. They throw
 * DocumentLoadFailedException when that returns false or opening the input fails. Saving goes
 * through saveToFile and saveStreamOfType, which serialise the model. setSource derives the title,
 * so it must be called whenever the source changes.
 */
package org.jalrirex.iemsr.document;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;

import org.jalrirex.iemsr.model.Agency;
import org.jalrirex.iemsr.model.Model;

/** A document in the registry editor, backed by a model.
*/
public class Document {

  /**
   * Shared by all instances and raised only for sourceless documents, so successive titles are
   * "Untitled", "Untitled 1", "Untitled 2".
   */
  static int untitledCount=0;
  
  private Object source;
  private String docType;
  private String title;
  private boolean hasChanged;
  private Model model;
  
  public Document() {
    // Only this constructor builds an empty Model; the loading constructors get theirs from
    // loadStreamOfType.
    model=new Model(this);
    setSource(null);
    setDocType(null);
    hasChanged=false;
  }

  public Document(File file, String docType) throws DocumentLoadFailedException {
    // These checks give specific messages before any stream is opened; later failures all surface
    // as "Loading failed".
    if (!file.exists()) throw new DocumentLoadFailedException("File does not exist");
    if (!file.canRead()) throw new DocumentLoadFailedException("File is unreadable");
    if (file.isDirectory()) throw new DocumentLoadFailedException("Can't load directories");
    setSource(file);
    setDocType(docType);
    boolean successful=false;
    try {
      FileInputStream fileInput = new FileInputStream(file);
      successful=loadStreamOfType(fileInput, docType);
      fileInput.close();
    } catch (Exception e) {
      System.out.println("Failed to open file "+file+" : "+e);
      successful=false;
    }
    if (!successful) throw new DocumentLoadFailedException("Loading failed");
    hasChanged=false;
  }
  
  public Document(URL url, String docType) throws DocumentLoadFailedException {
    setSource(url);
    setDocType(docType);
    boolean successful=false;
    try {
      InputStream input=url.openStream();
      successful=loadStreamOfType(input, docType);
      input.close();
    } catch (Exception e) {
      System.out.println("Failed to open URL '"+url+"' : "+e);
      successful=false;
    }
    if (!successful) throw new DocumentLoadFailedException("Loading failed");
    hasChanged=false;
  }
  
  public void save() {
    // URL sources are never written back, and a document with no source is not saved.
    if ((source!=null) && !(source instanceof URL)) {
      saveToFile((File)source, docType);
    }
  }
  
  public void saveAs(File file, String docType) {
    setSource(file);
  }
  
  public void saveToFile(File file, String docType) {
    boolean success=false;
    try {
      if (file.exists()) {
        // Keeps the previous contents as a backup named with a trailing '~', so "reg.xml" becomes
        // "reg.xml~" before being overwritten.
        file.renameTo((new File(file.toString()+'~')));
      }
      FileOutputStream stream=(new FileOutputStream(file));
      success=saveStreamOfType(stream, docType);
      stream.flush();
      stream.close(); 
    } catch (Exception e) { 
      System.err.println(e);
      e.printStackTrace(System.out);
    }
    // The flag is cleared only when serialisation reported success, so a failed save still shows
    // unsaved changes.
    if (success) hasChanged=false;
  }

  public boolean saveStreamOfType(OutputStream stream, String docType) {
    try {
      OutputStreamWriter stringOutput = new OutputStreamWriter(stream,"UTF-8");
      model.serialise(stringOutput, null);
      stringOutput.flush();
      // Closing the writer also closes the caller's stream.
      stringOutput.close();
      return true;
    } catch (Exception e) { 
      System.out.println("Failed to save stream : "+e);
      e.printStackTrace(System.out);
    }
    return false;
  }
  
  public boolean loadStreamOfType(InputStream stream, String docType) {
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(stream,"UTF-8"));
      // The model field is replaced only once parsing completes; if the Model constructor throws,
      // the previous model stays.
      model=new Model(this, reader);
      reader.close();
      return true;
    } catch (Exception e) {
      System.err.println("Load failed "+e);
      e.printStackTrace();
    }
    return false;
  }
  
  public void setSource(Object source) {
    this.source=source;
    if (source instanceof File) {
      title=((File)source).getName();
    } else if (source instanceof URL) {
      title=((URL)source).toString();
    } else {
      // The first call yields "Untitled" with the counter at 0; the next yields "Untitled 1".
      if (untitledCount==0) {
        title="Untitled";
      } else {
        title="Untitled "+untitledCount;
      }
      untitledCount+=1;
    }
  }
  
  public Object source() {
    return source;
  }
  
  public String title() {
    return title;
  }
  
  public void setDocType(String docType) {
    this.docType=docType;
  }
  
  public String docType() {
    return docType;
  }
  
  public boolean hasChanged() {
    return hasChanged;
  }

  public void setHasChanged(boolean hc) {
    hasChanged=hc;
  }
  
  /**
   * These getters read whichever model the default constructor or the last successful load left in
   * place.
   */
  public Agency getAgency() {
    return model.getAgency();  
  }

  public ArrayList getApplicationProfiles() {
    return model.getApplicationProfiles();  
  }

  public ArrayList getElementSets() {
    return model.getElementSets();  
  }

  public ArrayList getEncodingSchemes() {
    return model.getEncodingSchemes();  
  }
}
