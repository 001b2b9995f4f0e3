package org.jalrirex.iemsr.model;

import java.util.HashMap;

public class HelpURLFactory 
{
    HashMap urlMap=null;

    public static String getMainHelpPage() {
        return mainHelpPage;
    }

   // the main help page, explaining the general use of the tool
    static String mainHelpPage="http://docs.example/help/client/";
    
    private HashMap baseObjectMap;
    
    /*
     * shared instance of this factory
     */
    static HelpURLFactory singleton=null;
    /**
     * Created on first call, then the same instance is returned every time.
     */
    public static HelpURLFactory getFactory(){
        
        
        if (singleton==null){
            singleton = new HelpURLFactory();
        }
        
        return singleton;
    }
    
    
    /*
     * the location of the help entry for this uri
     */
    public String calculateHelpURL(String uri){
        return getMainHelpPage()+"#"+uri;
    }
    
}
