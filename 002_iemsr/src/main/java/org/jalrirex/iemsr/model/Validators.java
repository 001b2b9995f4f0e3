/*
 * Checks a string against one of five rule kinds, picked by an integer code given at construction;
 * validate returns null when the value passes and a readable message when it fails.
 */
package org.jalrirex.iemsr.model;

import java.net.URI;
import java.net.URISyntaxException;

public class Validators implements ValidateValue {

   public final static int ISNOTEMPTY = 1;
   public final static int ISLANGUAGE = 2;
   public final static int ISW3CDTF = 3;
   public final static int ISBOOLEAN = 4;
   public final static int ISURI = 5;

   private int type;

   public Validators(int type) {
      this.type = type;
   }

   /**
    * A type code outside the five constants passes every value by returning null.
    */
   public String validate(String value) {
      if(type == ISNOTEMPTY)
         return isNotEmpty(value);
      else if(type == ISLANGUAGE)
         return isRFC3066Language(value);
      else if(type == ISW3CDTF)
         return IsW3CDTF(value);
      else if(type == ISBOOLEAN)
         return IsBoolean(value);
      else if(type == ISURI)
         return IsURI(value);
      else
       return null;
   }

   private String isNotEmpty(String value) {
      if(value != null && value.length() > 0)
         return null;
      else
         return "Must not be empty";
   }

   private String isRFC3066Language(String value) {
      if(value == null)
         return null;
      // TBC
      return null;
   }

   private String IsW3CDTF(String value) {
      if(value == null)
         return null;
      // TBC
      return null;
   }

   /**
    * The match is case-sensitive, so "True" fails; null passes here, as in every check except
    * isNotEmpty.
    */
   private String IsBoolean(String value) {
      if(value == null)
         return null;
      else if(value.equals("true") || value.equals("false"))
         return null;
      else
         return "Must be 'true' or 'false'";
   }

   private String IsURI(String value) {
      if(value == null)
         return null;
      try {
         URI u = new URI(value);
         if(u.getHost() == null || u.getPath() == null)
            throw new URISyntaxException(value, "Missing host and path");
         if(u.getPath().indexOf("/") < 0)
            throw new URISyntaxException(value, "Missing / in URI path");
      }
      catch(URISyntaxException e) {
         // The message carries both the reason and the rejected input.
         return e.getMessage();
      }
      return null;
   }

}
