/*
 * Loads and saves the whole registry contents: agency, application profiles, element sets and
 * encoding schemes. The reading constructor parses RDF into a Jena in-memory model and builds
 * objects in a fixed order: agencies, encoding schemes, their values, element sets, remaining
 * elements, application profiles, then element usages. Each object is recorded in a
 * resource-to-object map that is passed to later constructors, so references to earlier objects
 * can be resolved. Only items whose agency equals the chosen agency enter the top-level lists, and
 * serialise writes the agency and those lists into a fresh model as RDF/XML.
 */
package org.jalrirex.iemsr.model;

import com.hp.hpl.mesa.rdf.jena.common.ResourceImpl;
import com.hp.hpl.mesa.rdf.jena.mem.ModelMem;
import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.ResIterator;
import com.hp.hpl.mesa.rdf.jena.model.Resource;
import com.hp.hpl.mesa.rdf.jena.vocabulary.RDF;

import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Model {
    
    private Agency agency;
    private ArrayList applicationProfiles;
    private ArrayList elementSets;
    private ArrayList encodingSchemes;
    /**
     * Items queued by addItemForRemoval; this class only collects them and hands the list out.
     */
    private ArrayList itemsToRemove;

    private org.jalrirex.iemsr.document.Document document;
    
    /**
     * Starts an empty model with a new default agency and empty lists; the agency gets a back
     * reference to this model.
     */
    public Model(org.jalrirex.iemsr.document.Document document) {
        agency = new Agency();
        agency.setModel(this);
        applicationProfiles = new ArrayList();
        elementSets = new ArrayList();
        encodingSchemes = new ArrayList();
        itemsToRemove = new ArrayList();
        this.document = document;
    }
    
    public Model(org.jalrirex.iemsr.document.Document document, Reader reader)
            throws RDFException {

        this.document = document;

        itemsToRemove = new ArrayList();
        
        ModelMem model = new ModelMem();

        HashMap uriToObject = new HashMap();
        
        model.read(reader, "");
        
        // Agencies are read first because every later loop compares an item's agency with the
        // chosen one, and the agency objects are mapped before the other constructors receive the
        // map.
        ResIterator resIt = model.listSubjectsWithProperty(RDF.type, IEMSR.Agency);
        
        ArrayList agencies = new ArrayList();
        
        while (resIt.hasNext()) {
            Resource agencyRes = resIt.next();
            Agency agencyObj = new Agency(model, agencyRes);
            agencies.add(agencyObj);
            uriToObject.put(agencyRes, agencyObj);
        }
        
        // Both checks only log to standard error. Loading continues with the default agency when
        // none is found, or with the first agency found when there are several.
        if (agencies.isEmpty()) System.err.println("Agencies empty!");

        if (agencies.size() > 1) {
            System.err.println("More than one agency");
        }

        // A file without an agency keeps a default agency, as a new model has.
        agency = agencies.isEmpty() ? new Agency() : (Agency)agencies.get(0);
        agency.setModel(this);

        Resource agencyResource = new ResourceImpl(agency.identifier());

        encodingSchemes = new ArrayList();
        
        // Collects every encoding scheme resource, including schemes of other agencies, so that
        // their values are loaded as well.
        ArrayList encResources = new ArrayList();

        resIt = model.listSubjectsWithProperty(RDF.type, IEMSR.EncodingScheme);
        
        while (resIt.hasNext()) {
            Resource encSchemeRes = resIt.next();
            EncodingScheme encSchemeObj = new EncodingScheme(model, uriToObject, encSchemeRes);
            uriToObject.put(encSchemeRes, encSchemeObj);
            encResources.add(encSchemeRes);

            // Schemes of other agencies stay in the map for resolving references but are left out
            // of the list that serialise writes.
            if (agency.equals(encSchemeObj.agency())) {
                encodingSchemes.add(encSchemeObj);
            }

        }
        
        Iterator encResourceIt = encResources.iterator();
        
        while (encResourceIt.hasNext()) {
            Resource encSchemeRes = (Resource)encResourceIt.next();
            // Values are found as resources whose rdf:type is the encoding scheme resource itself,
            // so a scheme acts as their class; for example, a scheme with three resources typed by
            // it yields three Value objects.
            resIt = model.listSubjectsWithProperty(RDF.type, encSchemeRes);
            while (resIt.hasNext()) {
                Resource valueRes = resIt.next();
                Value valueObj = new Value(model, uriToObject, valueRes);
                uriToObject.put(valueRes, valueObj);
            }
        }
        
        elementSets = new ArrayList();
        
        resIt = model.listSubjectsWithProperty(RDF.type, IEMSR.ElementSet);
        
        while (resIt.hasNext()) {
            Resource elementSetRes = resIt.next();
            ElementSet elementSetObj = new ElementSet(model, uriToObject, elementSetRes);
            uriToObject.put(elementSetRes, elementSetObj);

            if (agency.equals(elementSetObj.agency())) {
                elementSets.add(elementSetObj);
            }

        }
        
        resIt = model.listSubjectsWithProperty(RDF.type, IEMSR.Element);
        
        while (resIt.hasNext()) {
            Resource elementRes = resIt.next();
            // Skips resources already in the map so that an element built earlier is not rebuilt
            // and replaced.
            if (uriToObject.get(elementRes) == null) {
                Element elementObj = new Element(model, uriToObject, elementRes);
                uriToObject.put(elementRes, elementObj);
            }
        }
        
        applicationProfiles = new ArrayList();
        
        resIt = model.listSubjectsWithProperty(RDF.type, IEMSR.AppProfile);
        
        while (resIt.hasNext()) {

            Resource appProfileResource = resIt.next();
            ApplicationProfile appProfileObj =
                    new ApplicationProfile(model, uriToObject, appProfileResource);
            uriToObject.put(appProfileResource, appProfileObj);

            if (agency.equals(appProfileObj.agency())) {
                applicationProfiles.add(appProfileObj);
            }

        }
        
        // Element usages are built last, after the profiles, sets and elements are mapped, and
        // they are kept in no list here.
        resIt = model.listSubjectsWithProperty(RDF.type, IEMSR.ElementUsage);
        
        while (resIt.hasNext()) {
            Resource elementUsageRes = resIt.next();
            TermUsage elementUsageObj = new TermUsage(model, uriToObject, elementUsageRes);
            uriToObject.put(elementUsageRes, elementUsageObj);
        }

        // The counts cover only the agency-filtered lists, not every object read.
        System.out.println("Loading Model Finished");
        System.out.println("  " + applicationProfiles.size() + " application profiles");
        System.out.println("  " + elementSets.size() + " element sets");
        System.out.println("  " + encodingSchemes.size() + " encoding schemes");
    }
    
    /**
     * Sets the owning document's changed flag to true.
     */
    public void setModelChanged() {
        document.setHasChanged(true);
    }
    
    public Agency getAgency() {
        return agency;
    }
    
    /**
     * Getters return the fields themselves, not copies, so callers that add or remove items change
     * what serialise writes.
     */
    public ArrayList getApplicationProfiles() {
        return applicationProfiles;
    }
    
    public ArrayList getElementSets() {
        return elementSets;
    }
    
    public ArrayList getEncodingSchemes() {
        return encodingSchemes;
    }
    
    public ArrayList getItemsToRemove() {
        return itemsToRemove;
    }
    
    public void addItemForRemoval(ModelItem item) {
        itemsToRemove.add(item);
    }
    
    /**
     * Builds a fresh in-memory model on each call, so nothing from the load is reused. Each listed
     * object adds its own statements, and the whole model is then output as RDF/XML.
     */
    public void serialise(Writer writer, Object object) throws RDFException {
        
        ModelMem model = new ModelMem();
        
        agency.serialise(model, true);
        
        Iterator appProfileIt = applicationProfiles.iterator();
        
        while (appProfileIt.hasNext()) {
            ApplicationProfile appProfile =
                    (ApplicationProfile)appProfileIt.next();
            appProfile.serialise(model, true);
        }
        
        Iterator elementSetIt = elementSets.iterator();
        
        while (elementSetIt.hasNext()) {
            ElementSet elementSet =
                    (ElementSet)elementSetIt.next();
            elementSet.serialise(model, true);
        }
        
        Iterator encodingSchemeIt = encodingSchemes.iterator();
        
        while (encodingSchemeIt.hasNext()) {
            EncodingScheme encodingScheme =
                    (EncodingScheme)encodingSchemeIt.next();
            encodingScheme.serialise(model, true);
        }
        
        model.write(writer, "RDF/XML");
        
    }
    
}
