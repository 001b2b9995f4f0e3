package org.jalrirex.iemsr.settings;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Trans {
    private final String BUNDLE_NAME ;
    private final Locale LOCALE ;

    /**
     * Static, so every new Trans replaces the bundle getString uses for all callers.
     */
    private static ResourceBundle RESOURCE_BUNDLE;

    public Trans(String bundle_name, Locale locale) {
        this.BUNDLE_NAME = bundle_name;
        this.LOCALE = locale;
        this.RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, LOCALE);
    }

    /**
     * Gets a string in the current locale
     * @param key the key of the key-value pair to retrieve
     * @return the value of the key
     */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key comes back marked, e.g. "title" gives "!title!".
            return '!' + key + '!';
        }
    }
}
