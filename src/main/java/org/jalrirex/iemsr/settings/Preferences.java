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
import java.util.Locale;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.jalrirex.iemsr.Client;

/**
 * Objects of this class contain all the relevant information for the client
 * side settings of iemsr-client.
 * Currently the following are stored:
 * - the text of the latest search
 * - the search history
 * - the default mode
 * - the interface language
 * - the latest specified agency values
 * - the registry end point URL
 */

public class Preferences {
    /**
     * Log output for both save and load failures goes through this logger at debug level.
     */
    private static Logger log = Logger.getLogger(org.jalrirex.iemsr.settings.Preferences.class);

    // Preference attribute values
    private String searchText = "";
    private List searchHistory = new ArrayList();
    private int defaultMode = Client.MODELTYPE_DC;
    private String agencyIdentifier = "";
    private String agencyName = "";
    private String agencyDescription = "";
    private String agencyHomepageUrl = "";
    /**
     * Kept unless the preferences file contains registryEndPointURL.
     */
    private String registryEndPointURL = "http://registry.example/api";   // default search endpoint URL
    private static final String preferencesFileName = "iemsr-client.properties";
    private static final String preferencesURI = "http://settings.example/preferences/";

    // Internationalisation related fields
    private static final String BUNDLE_NAME = "trans/translations";
    private Trans translations;
    private Locale[] supportedLocales = {
            new Locale("en", "GB"),
            new Locale("de", "DE"),
            new Locale("fr", "FR"),
            new Locale("es", "ES"),
            new Locale("it", "IT"),
            new Locale("nl", "NL"),
            new Locale("pt", "PT")
    };
    /**
     * currentLocale is only ever set to an element of supportedLocales, starting with en_GB.
     */
    private Locale currentLocale = supportedLocales[0];

    /**
     * Returns the array itself, so a caller changing it changes which keys setCurrentLocaleByKey
     * accepts.
     */
    public Locale[] getSupportedLocales() {
        return supportedLocales;
    }

    /**
     * Method for saving the contents of the object to the filesystem.
     */
    public void save() {
        // The file lives in user.home when that property is set, else in the working directory;
        // load uses the same rule, so both must change together.
        File filename;
        // get the base directory
        String homeDir = System.getProperty("user.home");

        if (homeDir != null) {
            filename = new File(homeDir, preferencesFileName);
        } else {
            filename = new File(preferencesFileName);
        }

        log.debug("Saving to " + filename);
        Properties p = new Properties();

        // Add the preference values to the Properties object
        p.put("searchText", this.searchText);
        // save each entry of the search history list
        for (int i = 0; i < this.searchHistory.size(); i++) {
            // Each entry is stored under its index, e.g. three entries give searchHistory0 to
            // searchHistory2; load stops at the first missing index.
            p.put("searchHistory" + i, this.searchHistory.get(i));
        }
        p.put("defaultMode", (new Integer(this.defaultMode)).toString());
        p.put("agencyIdentifier", this.agencyIdentifier);
        p.put("agencyName", this.agencyName);
        // Description and homepage URL are written only when non-null, since Properties is a
        // Hashtable and throws NullPointerException on a null value.
        if (this.agencyDescription != null)
            p.put("agencyDescription", this.agencyDescription);
        if (this.agencyHomepageUrl != null)
            p.put("agencyHomepageUrl", this.agencyHomepageUrl);
        p.put("registryEndPointURL", this.registryEndPointURL);
        // save the current interface language
        p.put("interfaceLanguage", this.currentLocale.toString());

        // Write the Properties object to a file, closing it whatever happens
        OutputStream os = null;
        try {
            os = new FileOutputStream(filename);
            p.store(os, "IEMSR client preferences");
        } catch (FileNotFoundException fnfe) {
            log.debug("File not found " + fnfe.getMessage());
        } catch (IOException ioe) {
            log.debug("Error while saving " + filename + " :" + ioe.getMessage());
        } finally {
            try {
                if (os != null) os.close();
            } catch (IOException ioe) {
                log.debug("Error while closing " + filename + " :" + ioe.getMessage());
            }
        }
    }

    /**
     * Method for loading the contents of a file to the object.
     *
     * @return false if no properties file found or properties could not be read
     * true otherwise
     */
    public boolean load() {
        File filename;
        // get the base directory
        String homeDir = System.getProperty("user.home");

        if (homeDir != null) {
            filename = new File(homeDir, preferencesFileName);
        } else {
            filename = new File(preferencesFileName);
        }

        log.debug("Loading from " + filename);
        Properties p = new Properties();
        // Stays false unless the file was read; the fields then keep their current values.
        boolean success = false;

        try {
            InputStream is = new FileInputStream(filename);
            p.load(is);
            success = true;
        } catch (FileNotFoundException fnfe) {
            log.debug("Preferences file not found: " + fnfe.getMessage());
        } catch (IOException ioe) {
            log.debug("Error while loading " + filename + " : " + ioe.getMessage());
        }

        if (success) {
            log.debug("Properties load worked, setting fields");
            // read in properties from the Properties object
            if (p.containsKey("searchText"))
                this.searchText = p.get("searchText").toString();

            // read all search history properties until the end is reached
            int i = 0;
            // A gap ends reading, e.g. keys 0, 1 and 3 load only two entries. Entries go in at
            // positions 0, 1 and so on, ahead of any already in the list.
            while (p.containsKey("searchHistory" + i)) {
                this.searchHistory.add(i, p.get("searchHistory" + i).toString());
                i++;
            }

            if (p.containsKey("defaultMode")) {
                // Only 0 or 1 is taken; any other number leaves the mode unchanged.
                Integer I = new Integer(p.get("defaultMode").toString());
                if (I != null && (I.intValue() == 1 || I.intValue() == 0))
                    this.defaultMode = I.intValue();
            }
            if (p.containsKey("agencyIdentifier"))
                this.agencyIdentifier = p.get("agencyIdentifier").toString();

            if (p.containsKey("agencyName"))
                this.agencyName = p.get("agencyName").toString();

            if (p.containsKey("agencyDescription"))
                this.agencyDescription = p.get("agencyDescription").toString();

            if (p.containsKey("agencyHomepageUrl")) {
                String value = p.get("agencyHomepageUrl").toString();
                // An empty stored URL keeps the current value.
                if (value != null && value.length() > 0) {
                    this.agencyHomepageUrl = value;
                }
            }

            if (p.containsKey("registryEndPointURL"))
                this.registryEndPointURL = p.get("registryEndPointURL").toString();

            // read the interface language property if it is set
            if (p.containsKey("interfaceLanguage")) {
                String key = p.get("interfaceLanguage").toString();
                setCurrentLocaleByKey(key);
            }
        }

        // set the resource translation property according to the set or default locale
        this.translations = new Trans(BUNDLE_NAME, currentLocale);
        // Translations have been rebuilt for the current locale even when this returns false.
        return success;
    }

    /**
     * Sets the language according to the specified key in properties. If it is faulty, the current one is kept.
     *
     * @param key name of locale to use
     */
    private void setCurrentLocaleByKey(String key) {
        // A null key makes split throw; the catch then keeps the current locale.
        try {
            // locale is specified like language_COUNTRY, e.g. en_GB; to ensure we use one of the supported ones
            String[] split = key.split("_");
            // save writes Locale.toString, e.g. "en_GB", which splits into two parts; "en" or
            // "en_GB_x" is ignored.
            if (split.length == 2) {
                Locale tmpLoc = new Locale(split[0], split[1]);
                // if the locale read is one of the supported ones (-> supportedLocales), then set this as
                // the current locale to use
                for (int i = 0; i < supportedLocales.length; i++) {
                    if (supportedLocales[i].equals(tmpLoc)) {
                        // The array element is kept rather than tmpLoc, so currentLocale stays one
                        // of the supported instances.
                        currentLocale = supportedLocales[i];
                    }
                }
            }
        } catch (Exception e) {
            log.error("Error during parsing language parameter", e);
        }
    }

    // get/set methods for preference attributes
    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String value) {
        // Null becomes empty, so save always has a value to put.
        this.searchText = value == null ? "" : value;
    }

    public List getSearchHistory() {
        return searchHistory;
    }

    public void setSearchHistory(List value) {
        // The given list is kept by reference, so later changes by the caller show up here.
        this.searchHistory = value == null ? new ArrayList() : value;
    }

    public int getDefaultMode() {
        return defaultMode;
    }

    /**
     * Any int is taken here, while load accepts only 0 or 1.
     */
    public void setDefaultMode(int defaultMode) {
        this.defaultMode = defaultMode;
    }

    public String getAgencyHomepageUrl() {
        return agencyHomepageUrl;
    }

    public void setAgencyHomepageUrl(String agencyHomepageUrl) {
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

    public String getRegistryEndPointURL() {
        return registryEndPointURL;
    }

    public void setRegistryEndPointURL(String registryEndPointURL) {
        this.registryEndPointURL = registryEndPointURL;
    }

    public Locale getCurrentLocale() {
        return currentLocale;
    }

    public void setCurrentLocale(String key) {
        setCurrentLocaleByKey(key);
        // Rebuilds translations for the new locale; an unsupported key reloads the current one.
        this.translations = new Trans(BUNDLE_NAME, currentLocale);
    }
}
