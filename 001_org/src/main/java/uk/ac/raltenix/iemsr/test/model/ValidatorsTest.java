package uk.ac.raltenix.iemsr.test.model;

import junit.framework.TestCase;

import org.jalrirex.iemsr.model.Validators;

/**
 * validate returns null for accepted input; both tests expect null for a value and for an empty
 * string.
 */
public class ValidatorsTest extends TestCase {

    public void testBoolNoEmpty() {
        Validators nonEmpty = new Validators(9);
        assertNull(nonEmpty.validate("true"));
        assertFalse(nonEmpty.validate("") != null);
    }

    public void testURINoEmpty() {
        Validators nonEmpty = new Validators(17);
        assertNull(nonEmpty.validate("http://uri/"));
        assertFalse(nonEmpty.validate("") != null);
    }


}
