/*
 * Reads the registry endpoint once, when the class loads, from the iemsr.target system property,
 * falls back to a built-in default, and logs it for each new Registry.
 */
package org.jalrirex.iemsr.registry;

import org.apache.log4j.Logger;

public class Registry {

  private static Logger log = Logger.getLogger(Registry.class);

  static String endPoint = null;
  
  static {
     
    // Get the endpoint
    try {
      endPoint = System.getProperty("iemsr.target");
    } catch(Exception e) {
      System.err.println("Error getting iemsr.target" + e);
    }
    if(endPoint == null)
      endPoint = "http://registry.example/api"; 
  }
  

  public Registry() {  
    log.info("Registry Server: " + endPoint);
  }
  
}
