package org.jalrirex.iemsr.model;

import java.net.URI;
import java.net.URISyntaxException;

import org.jalrirex.iemsr.settings.Trans;

/**
 * Implements a set of validation rules.  The rules to be checked are determined by the
 * "type" value in the constucor.  For each class that implements the ValidateValue interface
 * a set of Masked Enum style Static type constants should also be provided.
 * 
 * Arbitrary AND combination of type flags is permitted.
 */
public class Validators implements ValidateValue {
    /**
     * Each flag is a single bit, so flags can be ORed together. For example, ISNOTEMPTY | ISURI
     * gives 0x11.
     */
    public static final int ISNOTEMPTY = 0x00000001;
    public static final int ISLANGUAGE = 0x00000002;
    public static final int ISW3CDTF = 0x00000004;
    public static final int ISBOOLEAN = 0x00000008;
    public static final int ISURI = 0x00000010;

    private int type;

    public Validators(int type) {
        this.type = type;
    }

    /**
     * Performs a sequence of validation tests, breaking out if any of them report an error
     * 
     * @see org.jalrirex.iemsr.model.ValidateValue#validate(java.lang.String)
     */
    public String validate(String value) {
        String errorMsg = null;

        // Checks run in this fixed order and stop at the first non-null message, so at most one
        // error is reported.
        if (proceed(errorMsg, ISNOTEMPTY))
            errorMsg = isNotEmpty(value);
        if (proceed(errorMsg, ISLANGUAGE))
            errorMsg = isRFC3066Language(value);
        if (proceed(errorMsg, ISW3CDTF))
            errorMsg = IsW3CDTF(value);
        if (proceed(errorMsg, ISBOOLEAN))
            errorMsg = IsBoolean(value);
        if (proceed(errorMsg, ISURI))
            errorMsg = IsURI(value);

        return errorMsg;
    }

    private boolean proceed( String errorMsg, int targetType ) {
        // Each constant has one bit, so this is a plain test of whether that flag is set.
        if (errorMsg == null && (type & targetType) == targetType)
            return true;
        else
            return false;
    }

    private String isNotEmpty(String value) {
        if (value != null && value.length() > 0)
            return null;
        else
            return Trans.getString("Error.Message.Field.Not.Empty");
    }

    private String isRFC3066Language(String value) {
        if (value == null)
            return null;

        return null;
    }

    private String IsW3CDTF(String value) {
        if (value == null)
            return null;

        return null;
    }
    
    private String IsBoolean(String value) {
        // A null value passes every check except ISNOTEMPTY. Combine a check with ISNOTEMPTY to
        // reject missing values.
        if (value == null) 
            return null;
            
        // The match is case-sensitive, so "True" is rejected.
        if (value.equals("true") || value.equals("false"))
            return null;
        else 
            return Trans.getString("Error.Message.Field.Not.Boolean");
    }

    /**
     * Checks that the URI has a host and path.
	 * The path must contain a '/' (slash)
     * @param value the URI string to validate
     * @return an error message, or null if the value is valid
     */
    private String IsURI(String value) {
        if (value == null || value.equals(""))
            return null;

		try {
        	URI u = new URI(value);
			// Relative URIs have no host and are rejected. An absolute URI with a host but nothing
			// after it has an empty path and fails the slash test; adding a trailing slash makes
			// it pass.
			if (u.getHost() == null || u.getPath() == null)
				throw new URISyntaxException(value, "Missing host and path");
			if (u.getPath().indexOf("/") < 0)
				throw new URISyntaxException(value, "Missing / in URI path");    	
        }
        catch (URISyntaxException e) {
            return Trans.getString("Error.Message.Field.Not.URI");
        }

        return null;
    }
    
    
    /**
     * Two validators are equal when they test the same set of flags.
     */
    public boolean equals(Object obj) {
		if (obj instanceof Validators) {
			if (((Validators)obj).type == type)
				return true;
			else
				return false;
		}
		else
			return false;
    }
    
    public int getType() {
    	return type;
    }
}
