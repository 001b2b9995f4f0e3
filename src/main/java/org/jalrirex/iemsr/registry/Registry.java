package org.jalrirex.iemsr.registry;

import org.apache.log4j.Logger;
import org.jalrirex.iemsr.Client;

/**
 * Gives access to the registry end point set in the client preferences.
 * 
 */
public class Registry {
    private static Logger log = Logger.getLogger(Registry.class);
    private static String endPoint;

    /**
     * Read from the client preferences on every call, so a changed end point applies to the next
     * search.
     */
    public static String getEndPoint() {
        return Client.getClient().getPreferences().getRegistryEndPointURL();
    }

}
