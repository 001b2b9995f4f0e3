/*
 * Keeps the client's search state and agency details in memory and persists them as a
 * java.util.Properties file in the user's home directory, or in the working directory when
 * user.home is unset. save writes the fields under fixed keys, and load reads the same file and
 * copies back only keys that are present, so fields missing from the file keep their current
 * values. The search history list is flattened into numbered keys searchHistory0, searchHistory1
 * and so on, which load reads back in index order until the first gap. Both methods log failures
 * at debug level instead of throwing.
 */
package org.jalrirex.iemsr.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.jalrirex.iemsr.Client;

public class Preferences {

    /** Logging for this class */
    private static Logger log = Logger.getLogger(Preferences.class);

    private String searchText = "";
    /**
     * Raw list holding the search history in order. save uses each element's position as its key
     * suffix.
     */
    private List searchHistory = new ArrayList();
    /**
     * Starts at Client.MODELTYPE_DC. load only replaces it with 0 or 1.
     */
    private int defaultMode = Client.MODELTYPE_DC;

    private String agencyIdentifier = "";
    private String agencyName = "";
    private String agencyDescription = "";
    private String agencyHomepageUrl = "";

    /**
     * save and load both resolve this name against user.home in the same way, so they read and
     * write the same path in a given environment.
     */
    private static final String preferencesFileName = "iemsr-client.properties";
    private static final String preferencesURI = "http://settings.example/preferences/";


    /**
     * Errors are logged and swallowed, so the caller cannot tell whether the file was written.
     */
    public void save() {

        File filename = null;

        String homeDir = System.getProperty("user.home");
        // Without user.home the name stays relative and resolves against the current working
        // directory.
        if (homeDir != null) filename = new File(homeDir, preferencesFileName);
        else filename = new File(preferencesFileName);

        log.debug("Saving to " + filename);

        Properties properties = new Properties();

        // Search text
        properties.put("searchText", searchText);

        // Search History
        for (int i = 0 ; i < searchHistory.size() ; i++) {
            // Example: history ["a", "b"] gives searchHistory0=a and searchHistory1=b. load stops
            // at the first missing index, so the indices must run without gaps from 0.
            properties.put("searchHistory"+ i, searchHistory.get(i));
        }

        // Default Mode
        properties.put("defaultMode", new Integer(defaultMode).toString());

        // Properties does not accept null values, so a null agency field is left out of the file
        // and load keeps the current value.
        if (agencyIdentifier != null) {
            properties.put("agencyIdentifier", agencyIdentifier);
        }
        if (agencyName != null) {
            properties.put("agencyName", agencyName);
        }
        if (agencyDescription != null) {
            properties.put("agencyDescription", agencyDescription);
        }
        if (agencyHomepageUrl != null) {
            properties.put("agencyHomepageUrl", agencyHomepageUrl);
        }

        OutputStream out = null;
        try {
            // Opening the stream truncates any existing file, so keys not written in this run are
            // gone. If the history shrank from 3 entries to 1, searchHistory1 and searchHistory2
            // no longer appear.
            out = new FileOutputStream(filename);
            properties.store(out, "IEMSR client preferences");
        }
        catch(FileNotFoundException fnfe) {
            log.debug("File not found " + fnfe.getMessage());
        }
        catch (IOException ioe) {
            log.debug("Error while saving " + filename + " :" + ioe.getMessage());
        }
        finally {
            // The file is closed whether the save succeeded or not.
            try {
                if (out != null) out.close();
            }
            catch (IOException ioe) {
                log.debug("Error while closing " + filename + " :" + ioe.getMessage());
            }
        }



    }

    /**
     * Loads the preferences from the preferences file into the relevant fields.
     *
     * @return true if the preferences file could be read, false otherwise.
     */
    public boolean load() {
        // Stays false when the file is missing or unreadable. In that case no field is changed.
        boolean success = false;

        File filename = null;

        String homeDir = System.getProperty("user.home");
        if (homeDir != null) filename = new File(homeDir, preferencesFileName);
        else filename = new File(preferencesFileName);

        log.debug("Loading from " + filename);

        Properties properties = new Properties();

        try {
            InputStream inStream = new FileInputStream(filename);
            properties.load(inStream);
            success = true;
        }
        catch(FileNotFoundException fnfe) {
            log.debug("Preferences file not found: " + fnfe.getMessage());
        }
        catch(IOException ioe) {
            log.debug("Error while loading " + filename + " : " + ioe.getMessage());
        }

        if (success) {
            log.debug("Properties load worked, setting fields");

            // Search text
            if (properties.containsKey("searchText")) {
                searchText = properties.get("searchText").toString();
            }

            // Search history
            int i = 0;
            // Example: a file with only searchHistory0 and searchHistory2 reads index 0, stops at
            // 1, and never reaches index 2.
            while (properties.containsKey("searchHistory" + i)) {
                searchHistory.add(i, properties.get("searchHistory" + i).toString());
                i++;
            }

            // Default mode, only 0 and 1 are accepted
            if (properties.containsKey("defaultMode")) {
                // Parses the text written by save. The value is only applied after the range check
                // below.
                Integer mode = new Integer(properties.get("defaultMode").toString());
                if (mode != null && (mode.intValue() == 1 || mode.intValue() == 0)) {
                    defaultMode = mode.intValue();
                }
            }

            // Agency identifier
            if (properties.containsKey("agencyIdentifier")) {
                agencyIdentifier = properties.get("agencyIdentifier").toString();
            }

            // Agency name
            if (properties.containsKey("agencyName")) {
                agencyName = properties.get("agencyName").toString();
            }

            //Agency description
            if (properties.containsKey("agencyDescription")) {
                agencyDescription = properties.get("agencyDescription").toString();
            }

            // Agency homepage url
            if (properties.containsKey("agencyHomepageUrl")) {
                String url =  properties.get("agencyHomepageUrl").toString();
                // An empty saved URL is ignored and the current value is kept. The other agency
                // fields take an empty string as is.
                if (url != null && url.length() > 0) agencyHomepageUrl = url;
            }

        }

        return success;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        // Null becomes "" so that save can always store searchText, since Properties rejects null
        // values.
        if (searchText != null) this.searchText = searchText;
        else this.searchText = "";
    }

    public List getSearchHistory() {
        return searchHistory;
    }

    public void setSearchHistory(List searchHistory) {
        // The list is kept by reference, so the caller's later changes show up here. Null becomes
        // a fresh empty list, so save and load can use it without null checks.
        if (searchHistory != null) this.searchHistory = searchHistory;
        else this.searchHistory = new ArrayList();
    }

    public int getDefaultMode() {
        return defaultMode;
    }

    /**
     * There is no range check here, unlike in load. A value other than 0 or 1 is still saved, but
     * a later load will not restore it.
     */
    public void setDefaultMode(int defaultMode) {
        this.defaultMode = defaultMode;
    }

    public String getAgencyHomepageUrl() {
        return agencyHomepageUrl;
    }

    public void setAgencyHomepageUrl(String agencyHomepageUrl) {
        // Null is accepted and kept until load finds the key. The same holds for the other agency
        // setters below.
        this.agencyHomepageUrl = agencyHomepageUrl;
    }

    public String getAgencyIdentifier() {
        return agencyIdentifier;
    }

    public void setAgencyIdentifier(String agencyIdentifier) {
        this.agencyIdentifier = agencyIdentifier;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getAgencyDescription() {
        return agencyDescription;
    }

    public void setAgencyDescription(String agencyDescription) {
        this.agencyDescription = agencyDescription;
    }
}
