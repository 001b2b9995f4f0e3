/*
 * Checks that Preferences saves to and loads from the properties file in the home folder, which
 * ClientFixture set to a temporary directory. The file is deleted before each test, so each starts
 * without one. The tests cover a full round trip of every setting, the values kept when the file
 * is missing or holds bad entries, and the client storing an edited agency in the preferences.
 */
package org.jalrirex.iemsr.settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import junit.framework.TestCase;

import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.ClientFixture;
import org.jalrirex.iemsr.model.Agency;
import org.jalrirex.iemsr.model.IEMSR;
import org.jalrirex.iemsr.model.PropertySet;

import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

/**
 * The preferences file and the agency kept in it.
 */
public class PreferencesTest extends TestCase {
    private Client client;
    private File file;

    protected void setUp() throws IOException {
        client = ClientFixture.client();
        // The name must match the file Preferences writes, or the delete leaves a file behind and
        // load finds it.
        file = new File(System.getProperty("user.home"), "iemsr-client.properties");
        file.delete();
    }

    public void testSaveAndLoadRoundTrip() {
        Preferences saved = new Preferences();
        saved.setDefaultMode(1);
        saved.setRegistryEndPointURL("http://127.0.0.1:8090/registry");
        saved.setAgencyIdentifier("http://agency.test/a/");
        saved.setAgencyName("Agency A");
        saved.setCurrentLocale("de_DE");
        List history = new ArrayList();
        // An empty first entry checks that blank history entries survive the round trip and keep
        // their place.
        history.add("");
        history.add("creator");
        saved.setSearchHistory(history);
        saved.save();

        Preferences loaded = new Preferences();
        assertTrue(loaded.load());
        assertEquals(1, loaded.getDefaultMode());
        assertEquals("http://127.0.0.1:8090/registry", loaded.getRegistryEndPointURL());
        assertEquals("http://agency.test/a/", loaded.getAgencyIdentifier());
        assertEquals("Agency A", loaded.getAgencyName());
        assertEquals("de_DE", loaded.getCurrentLocale().toString());
        assertEquals(history, loaded.getSearchHistory());
    }

    /**
     * With no file, load returns false and the default mode stays 0. The bad file that follows is
     * rejected entry by entry: mode 2 leaves 0, the unknown locale leaves en_GB, and the gap at
     * searchHistory1 ends the history after entry 0, giving size 1.
     */
    public void testLoadKeepsCurrentValuesForBadEntries() throws IOException {
        Preferences none = new Preferences();
        assertFalse(none.load());
        assertEquals(0, none.getDefaultMode());

        Properties p = new Properties();
        p.put("defaultMode", "2");
        p.put("interfaceLanguage", "xx_YY");
        p.put("searchHistory0", "a");
        p.put("searchHistory2", "c");
        FileOutputStream out = new FileOutputStream(file);
        p.store(out, null);
        out.close();
        Preferences loaded = new Preferences();
        assertTrue(loaded.load());
        assertEquals(0, loaded.getDefaultMode());
        assertEquals("en_GB", loaded.getCurrentLocale().toString());
        assertEquals(1, loaded.getSearchHistory().size());
    }

    public void testAgencyEditIsStoredAndTheIdentifierRequired() {
        // The agency starts with no identifier. RDF.value carries the identifier and RDFS.label
        // the name through the property set.
        Agency agency = new Agency((String) null);
        PropertySet edit = agency.getPropertySet();
        edit.setPropertyValue(RDF.value, "http://agency.test/edited/");
        edit.setPropertyValue(RDFS.label, "Edited Agency");
        assertTrue(agency.updateFromPropertySet(edit));
        // This must both write the preferences file, read back below, and make the edited agency
        // the client's own, so the model no longer reports the default agency.
        client.updatePreferencesFromAgency(agency);

        Preferences loaded = new Preferences();
        assertTrue(loaded.load());
        assertEquals("http://agency.test/edited/", loaded.getAgencyIdentifier());
        assertEquals("Edited Agency", loaded.getAgencyName());
        assertSame(agency, client.getAgency());
        assertFalse(client.getModel().isDefaultAgency());

        // The validator returns a message for a rejected value and null for one it accepts.
        assertNotNull("an empty identifier is refused", IEMSR.validatePropertyValue(RDF.value, ""));
        assertNull(IEMSR.validatePropertyValue(RDF.value, "http://agency.test/b/"));
    }
}
