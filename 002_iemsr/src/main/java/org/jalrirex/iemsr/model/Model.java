/*
 * Holds one document's objects in memory: a single agency plus lists of application profiles,
 * metadata vocabularies and encoding schemes, converted to and from RDF through Jena. Loading
 * reads the whole stream into a Jena memory model, then builds objects in fixed passes by
 * rdf:type, recording each resource-to-object pairing in one map that is handed to the
 * constructors of later passes. The profile and scheme lists keep only items whose agency equals
 * the chosen agency, while vocabularies are kept whatever their agency. Saving builds a fresh Jena
 * model from the agency and those three lists and writes it as RDF/XML. The owning Document is
 * kept so that edits can mark it as changed.
 */
package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.RDFException;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.impl.ResourceImpl;
import com.hp.hpl.jena.vocabulary.RDF;

import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jalrirex.iemsr.document.Document;

/**
 * 
 * Model component of the application. Responsible for building the
 * RDFModel.
 */
public class Model
{

        /**
         * Log4j logger
         */

        private static Logger log = Logger.getLogger(Model.class);

        /**
         * The single agency of the model; after loading from a stream it is the first agency
         * found, or a new default one when the stream has none.
         */
        private Agency agency;
        /**
         * Profiles whose agency equals the model's agency; serialise writes each entry of this
         * list.
         */
        private ArrayList applicationProfiles;
        /**
         * All metadata vocabularies found on load, with no agency filter, unlike the profile and
         * scheme lists.
         */
        private ArrayList metadataVocabularies;
        /**
         * Encoding schemes owned by the model's agency; schemes of other agencies are built on
         * load but left out of this list.
         */
        private ArrayList dataTypes;
        /**
         * Items queued by addItemForRemoval, in call order; duplicates are not checked.
         */
        private ArrayList itemsToRemove;
        /**
         * Owning document, whose changed flag setModelChanged raises.
         */
        private Document document;

        /**
         * Create empty model and agency
         * 
         * @param document -
         *            document that owns this model
         */
        public Model(Document document)
        {

                // A new model starts with a default agency linked back to it and empty lists; a
                // stream without agencies falls back to the same kind of default agency.
                agency = new Agency();
                agency.setModel(this);
                log.debug("Model set: " + this);
                applicationProfiles = new ArrayList();
                metadataVocabularies = new ArrayList();
                dataTypes = new java.util.ArrayList();
                itemsToRemove = new ArrayList();
                this.document = document;

        }

        /**
         * Create model components, from input stream
         * 
         * @param document -
         *            document that owns this model
         * @param stream -
         *            input stream to read from
         */

        public Model(Document document, InputStream stream)
        {

                this.document = document;
                this.itemsToRemove = new ArrayList();

                // Parsed triples go into a fresh in-memory Jena model that is local to this
                // constructor.
                com.hp.hpl.jena.rdf.model.Model model = new com.hp.hpl.jena.mem.ModelMem();

                // Maps each Jena resource to the object built for it; every pass below adds to it,
                // and a later put for the same resource replaces the earlier object, except in the
                // property pass, which only fills unmapped resources.
                HashMap resourcesToObjects = new HashMap();

                ResIterator it;
                String source = "";

                // The base URI for the stream is the document's source URL; a document with no
                // source passes an empty string instead of null.
                if (document.getSource() != null)
                        source = document.getSource().toString();

                // Parse failures come out of here as exceptions; Document's loaders catch
                // RDFException and report the file or URL as bad RDF.
                model.read(stream, source);
                // Pass 1: agencies are built and mapped before anything else, so every later pass
                // receives a map that already holds them.
                it = model.listSubjectsWithProperty(RDF.type, IEMSR.Agency);
                ArrayList resources = new ArrayList();

                while (it.hasNext()) {
                        Resource r = (Resource) it.next();
                        Agency agency = new Agency(model, r);
                        resources.add(agency);
                        resourcesToObjects.put(r, agency);
                }

                // An empty result is only logged; loading goes on with a default agency.
                if (resources.isEmpty())
                        log.error("No agencies found in model");

                // The first agency in iteration order becomes the model's agency. A file without
                // one gets a default agency, as a new model has.
                agency = resources.isEmpty() ? new Agency() : (Agency) resources.get(0);
                
                // With several agencies only the first is used; the rest stay in the map, so items
                // belonging to them are still built but filtered out of the profile and scheme
                // lists.
                if (resources.size() > 1) {
                	log.error("More than one agency found in model, picked "
                                        + agency);
                }
                // The chosen or default agency is tied back to this model, as in the empty
                // constructor.
                agency.setModel(this);
                new ResourceImpl(agency.identifier());
                
                dataTypes = new ArrayList();
                // Scheme resources are kept separately because each one also serves as an rdf:type
                // for its values in the next pass.
                ArrayList schemeResources = new ArrayList();
                it = model.listSubjectsWithProperty(RDF.type,
                                IEMSR.EncodingScheme);
                while (it.hasNext()) {
                        Resource r = (Resource) it.next();
                        DataType dataType = new DataType(model,
                                        resourcesToObjects, r);
                        resourcesToObjects.put(r, dataType);
                        schemeResources.add(r);
                        // Only schemes of the model's agency are listed; for example with agency
                        // A, a scheme of agency B is still mapped for later passes but is not
                        // written from this list on save.
                        if (agency.equals(dataType.agency())) {
                                dataTypes.add(dataType);
                        }
                }
                // Values are typed by the encoding scheme they belong to
                Iterator schemeIterator = schemeResources.iterator();
                // Pass 3: every resource whose rdf:type is one of the loaded schemes becomes a
                // Value; this has to follow the scheme pass, which supplies both the type
                // resources and their mapped objects.
                while (schemeIterator.hasNext()) {
                        Resource schemeType = (Resource) schemeIterator.next();
                        it = model.listSubjectsWithProperty(RDF.type, schemeType);
                        while (it.hasNext()) {
                                Resource r = (Resource) it.next();
                                Value value = new Value(model,
                                                resourcesToObjects, r);
                                resourcesToObjects.put(r, value);
                        }
                }

                metadataVocabularies = new ArrayList();
                it = model.listSubjectsWithProperty(RDF.type,
                                IEMSR.MetadataVocabulary);
                // All vocabularies are kept and mapped, with no agency check.
                while (it.hasNext()) {
                        Resource r = (Resource) it.next();
                        MetadataVocabulary elementSet = new MetadataVocabulary(
                                        model, resourcesToObjects, r);
                        resourcesToObjects.put(r, elementSet);
                        metadataVocabularies.add(elementSet);
                }

                // Counts only the Element objects newly built in this pass, for the debug summary.
                int cnt = 0;
                it = model.listSubjectsWithProperty(RDF.type, IEMSR.Property);
                while (it.hasNext()) {
                        Resource r = (Resource) it.next();
                        // A property resource already mapped by an earlier pass keeps that object
                        // and no Element is built for it.
                        if (resourcesToObjects.get(r) == null) {
                                Element element = new Element(model,
                                                resourcesToObjects, r);

                                resourcesToObjects.put(r, element);
                                cnt++;
                        }
                }
                 
                // Profiles are mapped in any case but listed only when their agency equals the
                // model's agency.
                applicationProfiles = new ArrayList();
                it = model.listSubjectsWithProperty(RDF.type, IEMSR.DCAP);
                while (it.hasNext()) {
                        Resource r = (Resource) it.next();
                        ApplicationProfile applicationProfile = new ApplicationProfile(
                                        model, resourcesToObjects, r);
                        resourcesToObjects.put(r, applicationProfile);
                        if (agency.equals(applicationProfile.agency())) {
                                applicationProfiles.add(applicationProfile);
                        }

                }

                // Usages are read last, once elements, schemes and profiles are in the map; the
                // objects built here are only put in the map, and no list in this class holds
                // them.
                it = model.listSubjectsWithProperty(RDF.type,
                                IEMSR.ElementUsage);
                while (it.hasNext()) {
                        Resource r = (Resource) it.next();
                        PropertyUsage elementUsage = new PropertyUsage(model,
                                        resourcesToObjects, r);
                        resourcesToObjects.put(r, elementUsage);

                }

                // The guard skips building the summary strings when debug logging is off.
                if (log.isDebugEnabled()) {
                        log.debug("Loading Model Finished\n");
                        log.debug("  " + applicationProfiles.size()
                                        + " DC application profiles");
                        log.debug("  " + metadataVocabularies.size()
                                        + " DC metadata vocabularies");

                        log.debug("  " + cnt + " DC elements (RDF Property)");
                        log.debug("  " + dataTypes.size()
                                + " DC encoding schemes");
                }

        }

        /**
         * Only raises the owning document's flag; Document clears it again after a load or a save
         * to file.
         */
        public void setModelChanged()
        {
                document.setHasChanged(true);
        }

        /**
         * Get model agency object
         * 
         * @return agency object of model
         */

        public Agency getAgency()
        {
                return agency;
        }

        /**
         * Get model application profiles
         * 
         * @return array list of application profiles
         */

        public ArrayList getApplicationProfiles()
        {
                // Returns the live list, so callers that add or remove profiles change what
                // serialise writes.
                return applicationProfiles;
        }

        /**
         * Get model metadata vocabularies
         * 
         * @return array list of element sets
         */

        public ArrayList getElementSets()
        {
                return metadataVocabularies;
        }

        /**
         * Get model encoding schemes
         * 
         * @return array list of encoding schemes
         */

        public ArrayList getEncodingSchemes()
        {
                // Holds only the schemes of the model's agency, as filtered on load.
                return dataTypes;
        }

        /**
         * Get model items that are to be removed. These are nodes that are
         * removed from trees but need to be removed from the model on save
         * 
         * @return array list of items marked to be removed
         */

        public ArrayList getItemsToRemove()
        {
                // Returns the live list rather than a copy.
                return itemsToRemove;
        }

        /**
         * Add item to list of items that are to be removed
         * 
         * @param item
         *            to be removed on save
         */

        public void addItemForRemoval(ModelItem item)
        {
                itemsToRemove.add(item);
        }

        /**
         * Serialise object to output stream
         * 
         * @param w -
         *            writer to output to
         * @param o -
         *            not used
         * @throws RDFException
         *             if fails to serialise to RDF
         */

        public void serialise(Writer w, Object o) throws RDFException
        {
                // Each call builds a new Jena model from the object lists alone, so triples from
                // the loaded stream that no listed object writes are not saved.
                com.hp.hpl.jena.rdf.model.Model model = new com.hp.hpl.jena.mem.ModelMem();
                // exporting is passed as true to every item; in TermUsage this also writes in full
                // any referenced elements and schemes of other agencies.
                agency.serialise(model, true);

                Iterator iterator = this.applicationProfiles.iterator();
                while (iterator.hasNext()) {
                        ApplicationProfile applicationProfile = (ApplicationProfile) iterator
                                        .next();
                        applicationProfile.serialise(model, true);
                }

                iterator = this.metadataVocabularies.iterator();
                while (iterator.hasNext()) {
                        MetadataVocabulary metadataVocabulary = (MetadataVocabulary) iterator
                                        .next();
                        metadataVocabulary.serialise(model, true);
                }

                iterator = this.dataTypes.iterator();
                while (iterator.hasNext()) {
                        DataType dataType = (DataType) iterator.next();
                        dataType.serialise(model, true);
                }

                // The writer is neither flushed nor closed here; Document.saveStreamOfType does
                // both after this returns.
                model.write(w, "RDF/XML");

        }

}
