/*
 * Drives the client's registry search and export against a RegistryServer started on a free
 * loopback port before each test and stopped after it, with the shared client's model reset and
 * its endpoint pointed at that server. The server matches case-insensitive substrings in labels,
 * comments, titles and descriptions and adds what each hit links to and its members, so the counts
 * below follow from its seed data plus whatever the current test has published. Export runs
 * through the client's Submit dialog, which export() presses from a repeating callback.
 */
package org.jalrirex.iemsr.registry;

import java.io.IOException;
import java.net.ServerSocket;

import junit.framework.TestCase;

import org.eclipse.swt.widgets.Display;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.ClientFixture;
import org.jalrirex.iemsr.model.ApplicationProfile;
import org.jalrirex.iemsr.model.Element;
import org.jalrirex.iemsr.model.IEMSR;
import org.jalrirex.iemsr.model.MetadataVocabulary;
import org.jalrirex.iemsr.settings.Trans;

import registrystub.RegistryServer;

import com.hp.hpl.jena.mem.ModelMem;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * Searching the registry and exporting to it, against the registry stand-in on a free local port.
 */
public class RegistryTest extends TestCase {
    private static final String DCES = "http://purl.org/dc/elements/1.1/";
    private RegistryServer server;
    private Client client;

    protected void setUp() throws IOException {
        client = ClientFixture.client();
        client.resetModel(0);
        server = new RegistryServer(RegistryServer.loadSeed(), "/registry");
        int port = server.start(0);
        client.getPreferences().setRegistryEndPointURL("http://127.0.0.1:" + port + "/registry");
    }

    protected void tearDown() {
        server.stop();
    }

    /**
     * "CREATOR" still matches, because the server lowercases both the query and the literals. The
     * single hit is the vocabulary, holding only the creator element.
     */
    public void testSearchFindsElementUnderItsVocabulary() {
        Search search = new Search();
        search.run("CREATOR", Search.TYPE_DC, true);
        assertNull(search.getErrorMessage());
        assertEquals(1, search.getHitsCount());
        MetadataVocabulary mv = search.getMetadataVocabularyByResource(DCES);
        assertEquals("Dublin Core Metadata Element Set", mv.getLabel());
        assertEquals(1, mv.elements().size());
        Element creator = (Element) mv.elements().get(0);
        assertEquals(DCES + "creator", creator.identifier());
        assertEquals("An entity primarily responsible for making the resource.", creator.getDescription());
        assertEquals("Dublin Core Metadata Initiative", mv.agency().name());
    }

    /**
     * The data type's two values reach the client because the server also returns resources whose
     * rdf:type is the hit.
     */
    public void testSearchDecodesDataTypeWithValuesAndLOMElements() {
        Search search = new Search();
        search.run("dcmi type", Search.TYPE_DC, true);
        assertEquals(1, search.getHitsCount());
        assertEquals(2, search.getDataTypeByResource("http://purl.org/dc/dcmitype/DCMIType").values().size());

        search = new Search();
        search.run("learning object", Search.TYPE_LOM, true);
        assertEquals(3, search.getHitsCount());
    }

    public void testLocalSearchFindsWhatTheOnlineSearchLoaded() {
        Search search = new Search();
        search.run("resource", Search.TYPE_DC, true);
        // The false flag runs the search again without the server, over what the first run loaded;
        // only Title matches, under its vocabulary.
        assertTrue(search.run("Title", Search.TYPE_DC, false));
        assertEquals(1, search.getHitsCount());
        MetadataVocabulary hit = (MetadataVocabulary) search.getChildren()[0];
        assertEquals(1, hit.elements().size());
        assertEquals("dc", hit.getPropertySet().getPropertyValue(IEMSR.preferedXMLNamespacePrefix));

        // The vocabulary's publisher is an agency nobody describes, yet the vocabulary can still
        // be built and cloned with its identifier kept.
        Model rdf = new ModelMem();
        Resource vocabulary = rdf.createResource("http://vocabulary.test/");
        rdf.add(vocabulary, IEMSR.dcPublisher, rdf.createResource("http://unknown.test/agency"));
        MetadataVocabulary unpublished = new MetadataVocabulary(search, rdf, vocabulary);
        assertEquals("http://vocabulary.test/", ((MetadataVocabulary) unpublished.clone()).identifier());
    }

    public void testSearchErrors() throws IOException {
        Search search = new Search();
        // A query with no match gets a 200 answer with empty RDF: zero hits and no error message.
        search.run("nothing-held-here", Search.TYPE_DC, true);
        assertNull(search.getErrorMessage());
        assertEquals(0, search.getHitsCount());

        String endPoint = client.getPreferences().getRegistryEndPointURL();
        // The server answers 404 for any path but its own, which the client reports as an invalid
        // end point.
        client.getPreferences().setRegistryEndPointURL(endPoint + "/missing");
        search.run("creator", Search.TYPE_DC, true);
        assertEquals(Trans.getString("Search.Message.Error.Endpoint.Not.Valid"), search.getErrorMessage());

        // A socket is bound to a free port and closed at once, so the port is most likely unbound
        // and the connection is refused, which is reported as a network problem.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        client.getPreferences().setRegistryEndPointURL("http://127.0.0.1:" + closed.getLocalPort() + "/registry");
        search = new Search();
        search.run("creator", Search.TYPE_DC, true);
        assertEquals(Trans.getString("Search.Message.Error.Network.Problem"), search.getErrorMessage());
    }

    /** A new profile with the registry's title and subject elements, as File > New and Add make it. */
    private ApplicationProfile newProfile(String name) {
        // The search must find title and subject, because getElementByResource looks them up in
        // its results.
        Search search = new Search();
        search.run("resource", Search.TYPE_DC, true);
        ApplicationProfile ap = client.newApplicationProfile();
        ap.setName(name);
        client.setUserApplicationProfile(ap);
        client.addPropertyUsage(ap, search.getElementByResource(DCES + "title"));
        client.addPropertyUsage(ap, search.getElementByResource(DCES + "subject"));
        return ap;
    }

    /**
     * A search for the profile's name returns the profile plus what it links to, so the vocabulary
     * shows both used elements and the client's agency is found. After the rename and re-export,
     * the old name gives no hit, because the server keeps one entry per id.
     */
    public void testExportedProfileIsFoundAndReplacedOnReexport() {
        ApplicationProfile ap = newProfile("Harbour Archive Profile");

        export();
        Search found = new Search();
        found.run("harbour archive", Search.TYPE_DC, true);
        assertEquals(1, found.getHitsCount());
        assertEquals(2, found.getMetadataVocabularyByResource(DCES).elements().size());
        assertNotNull(found.getAgencyByResource(client.getAgency().identifier()));

        ap.setName("Harbour Records Profile");
        export();
        found = new Search();
        found.run("harbour archive", Search.TYPE_DC, true);
        assertEquals(0, found.getHitsCount());
        found.run("harbour records", Search.TYPE_DC, true);
        assertEquals(1, found.getHitsCount());
    }

    /**
     * After the profile is marked for removal, the second export must leave no searchable copy of
     * it.
     */
    public void testProfileMarkedForRemovalIsNotExportedAgain() {
        ApplicationProfile ap = newProfile("Quarry Records Profile");
        export();
        client.getModel().addItemForRemoval(ap);
        export();
        Search found = new Search();
        found.run("quarry records", Search.TYPE_DC, true);
        assertEquals(0, found.getHitsCount());
    }

    /** Runs File > Export to registry, pressing Export and, once done, closing the dialog. */
    private void export() {
        final Submit submit = client.submit();
        final Display display = Display.getCurrent();
        final boolean[] closed = { false };
        display.asyncExec(new Runnable() {
            public void run() {
                if (!closed[0]) {
                    submit.buttonOk();
                    display.timerExec(50, this);
                }
            }
        });
        submit.submit();
        closed[0] = true;
    }
}
