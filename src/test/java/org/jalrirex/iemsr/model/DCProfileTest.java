/*
 * Exercises a Dublin Core application profile from creation to reopening. Before each test a fresh
 * registry server starts on a free loopback port from its seed data, the shared client's
 * preferences are pointed at it and its model is reset, so searches return elements built from
 * that seed. Profiles are built through the client's own methods, edited through property sets,
 * saved to temporary files and loaded back. Model objects are also written to in-memory RDF and
 * rebuilt from it to check that their fields survive. The server is stopped after each test, while
 * the client and its home folder are shared by every test through ClientFixture.
 */
package org.jalrirex.iemsr.model;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import junit.framework.TestCase;

import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.ClientFixture;
import org.jalrirex.iemsr.SelectionItem;
import org.jalrirex.iemsr.actions.AddAction;
import org.jalrirex.iemsr.registry.Search;

import registrystub.RegistryServer;

import com.hp.hpl.jena.mem.ModelMem;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDFS;

/**
 * A Dublin Core profile built from registry elements: new, add, edit, delete, save, save as, open.
 */
public class DCProfileTest extends TestCase {
    private static final String DCES = "http://purl.org/dc/elements/1.1/";
    /**
     * The obligation value is the IEMSR obligation namespace plus "mandatory"; the test compares a
     * reloaded usage's obligation against this exact string.
     */
    private static final String MANDATORY = IEMSR.obligationns + "mandatory";
    private RegistryServer server;
    private Client client;
    private UserModel model;
    private File folder;

    /**
     * The order matters: the server must be running and the endpoint set before any Search runs.
     * The client is shared, so resetModel(0) drops whatever earlier tests left in its model.
     */
    protected void setUp() throws IOException {
        client = ClientFixture.client();
        server = new RegistryServer(RegistryServer.loadSeed(), "/registry");
        // start(0) lets the system pick a free port, and the port it returns is written into the
        // endpoint URL, so no fixed port has to be free.
        client.getPreferences().setRegistryEndPointURL("http://127.0.0.1:" + server.start(0) + "/registry");
        client.resetModel(0);
        model = client.getModel();
        // Each test gets a new empty folder, so a file left by an earlier test can't satisfy the
        // exists check below.
        folder = Files.createTempDirectory("iemsr-dc").toFile();
    }

    protected void tearDown() {
        server.stop();
    }

    /** A new profile with the registry's title and subject elements, as File > New and Add make it. */
    private ApplicationProfile newProfileWithTwoElements() {
        // The server matches "resource" as a case-insensitive substring of labels, comments,
        // titles and descriptions, and returns each hit with its members. The title and subject
        // elements must be among the results, because getElementByResource looks them up in this
        // search.
        Search search = new Search();
        search.run("resource", Search.TYPE_DC, true);
        ApplicationProfile ap = client.newApplicationProfile();
        ap.setName("Library Catalogue Profile");
        ap.setSpecification("http://spec.test/lcp/");
        client.setUserApplicationProfile(ap);
        client.addPropertyUsage(ap, search.getElementByResource(DCES + "title"));
        client.addPropertyUsage(ap, search.getElementByResource(DCES + "subject"));
        return ap;
    }

    /**
     * Linear scan that compares labels exactly. It returns null when no usage has that label, for
     * example "Subject" after it has been removed.
     */
    private PropertyUsage usageOf(ApplicationProfile ap, String element) {
        for (int i = 0; i < ap.propertyUsages().size(); i++) {
            PropertyUsage pu = (PropertyUsage) ap.propertyUsages().get(i);
            if (pu.getLabel().equals(element))
                return pu;
        }
        return null;
    }

    public void testNewProfileAddEditDeleteSaveAsAndOpen() throws Exception {
        // A model that has never been saved has no file, so save throws SaveFailedException.
        // Reaching fail means it didn't throw.
        try {
            model.save();
            fail("a new model has no file to save to");
        } catch (SaveFailedException e) {
            // File > Save goes through Save As for a new model
        }
        ApplicationProfile ap = newProfileWithTwoElements();
        assertSame(ap, client.getUserApplicationProfile());
        assertEquals(2, ap.propertyUsages().size());

        PropertyUsage title = usageOf(ap, "Title");
        // Edits are made on the usage's property set and take effect only when that set is passed
        // to updateModelItem.
        PropertySet edit = title.getPropertySet();
        edit.setPropertyValue(IEMSR.obligation, MANDATORY);
        edit.setPropertyValue(IEMSR.dcDescription, "Use the title page.");
        model.updateModelItem(title, edit);
        // Removing Subject leaves exactly the edited Title usage, so the reopened profile must
        // hold one usage.
        client.removePropertyUsage(ap, usageOf(ap, "Subject"));
        assertEquals(1, ap.propertyUsages().size());

        File first = new File(folder, "first.rdf");
        File second = new File(folder, "second.rdf");
        // The first Save As clears the changed flag. The second shows that Save As still writes
        // when nothing has changed, and that it moves the client's source to the new file's URL.
        model.saveAs(first);
        assertFalse(model.isChanged());
        model.saveAs(second);
        assertTrue("Save As of an unchanged model writes the file", second.exists());
        assertEquals(second.toURL(), client.getSource());

        // The reset discards the in-memory profile, so everything asserted below comes only from
        // what load parsed out of second.rdf.
        client.resetModel(0);
        assertTrue(client.load(second));
        ApplicationProfile opened = (ApplicationProfile) client.getUserApplicationProfile();
        assertEquals("Library Catalogue Profile", opened.getLabel());
        assertEquals("http://spec.test/lcp/", opened.specification());
        assertEquals(1, opened.propertyUsages().size());
        PropertyUsage usage = (PropertyUsage) opened.propertyUsages().get(0);
        assertEquals(MANDATORY, usage.obligation());
        assertEquals("Use the title page.", usage.comment());
        assertEquals(DCES + "title", usage.getElement().identifier());
    }

    /**
     * The data type's seeAlso edit must come back as its specification. Title's "stable" status
     * comes from the seed. Both are written to one in-memory model and rebuilt with a new, empty
     * Search as owner, so nothing is read from the original objects.
     */
    public void testStatusAndSpecificationSurviveWritingAndReading() {
        Search search = new Search();
        search.run("resource", Search.TYPE_DC, true);
        DataType type = search.getDataTypeByResource("http://purl.org/dc/dcmitype/DCMIType");
        PropertySet edit = type.getPropertySet();
        edit.setPropertyValue(RDFS.seeAlso, "http://spec.test/types/");
        type.updateFromPropertySet(edit);
        Element title = search.getElementByResource(DCES + "title");

        Model rdf = new ModelMem();
        type.serialise(rdf, true);
        title.serialise(rdf, true);
        Search reread = new Search();
        MetadataVocabulary mv = search.getMetadataVocabularyByResource(DCES);
        DataType typeBack = new DataType(reread, rdf, rdf.getResource(type.identifier()));
        Element titleBack = new Element(reread, rdf, rdf.getResource(title.identifier()));
        assertEquals("http://spec.test/types/", typeBack.specification());
        assertEquals(IEMSR.termstatusns + "stable", titleBack.getPropertySet().getPropertyValue(IEMSR.status));

        // The vocabulary's seeAlso is checked only through its own property set after
        // updateFromPropertySet, not through RDF.
        edit = mv.getPropertySet();
        edit.setPropertyValue(RDFS.seeAlso, "http://spec.test/dces/");
        mv.updateFromPropertySet(edit);
        assertEquals("http://spec.test/dces/", mv.getPropertySet().getPropertyValue(RDFS.seeAlso));
    }

    /**
     * The search selection holds a data type and an element. With no usage selected in the
     * profile, Add must add only the element, giving one usage, and then clear the search
     * selection.
     */
    public void testAddSkipsADataTypeWhenNoUsageIsSelected() {
        Search search = new Search();
        search.run("the", Search.TYPE_DC, true);
        ApplicationProfile ap = client.newApplicationProfile();
        client.setUserApplicationProfile(ap);
        // Clearing the profile selection creates the "no usage selected" condition that this test
        // is about.
        client.getApplicationProfileSelection().clearSelection();
        client.getSearchSelection().setSelection(new SelectionItem[] {
            new SelectionItem(null, new EntityTreeModelNode(
                search.getDataTypeByResource("http://purl.org/dc/dcmitype/DCMIType"), null)),
            new SelectionItem(null, new EntityTreeModelNode(search.getElementByResource(DCES + "title"), null)) });
        new AddAction().run();
        assertEquals(1, ap.propertyUsages().size());
        assertNull(client.getSearchSelection().getSelection());
    }

    /** Items read from RDF whose vocabulary, profile or data type the user model does not hold. */
    public void testItemsWhoseOwnerIsUnknownArePassedOver() {
        Model rdf = new ModelMem();
        Resource unknown = rdf.createResource("http://unknown.test/owner");
        Resource el = rdf.createResource("http://unknown.test/element");
        Resource pu = rdf.createResource("http://unknown.test/usage");
        Resource lu = rdf.createResource("http://unknown.test/lom-usage");
        rdf.add(el, IEMSR.isMemberOf, unknown);
        rdf.add(pu, IEMSR.isMemberOf, unknown);
        rdf.add(lu, IEMSR.isMemberOf, unknown);

        new Element(model, rdf, el).remove();
        new Element(model, rdf, el).setElementSet(DCES);
        new Element(model, rdf, el).setElementSet(null);
        PropertyUsage usage = new PropertyUsage(model, rdf, pu);
        assertNull(usage.agency());
        // The serialisation goes into a throwaway model; the test checks only that it doesn't
        // throw.
        usage.serialise(new ModelMem(), true);
        usage.remove();
        new Value(model, rdf, rdf.createResource("http://unknown.test/v1"), unknown).remove();
        new Value(model, rdf, rdf.createResource("http://unknown.test/v2"), unknown).setDataType(null);
        assertNull(new LOMDataElementUsage(model, rdf, lu).agency());
    }
}
