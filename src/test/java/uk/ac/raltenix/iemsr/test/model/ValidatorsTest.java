package uk.ac.raltenix.iemsr.test.model;

import java.util.Locale;

import junit.framework.TestCase;

import org.jalrirex.iemsr.model.Validators;
import org.jalrirex.iemsr.settings.Trans;

/**
 * validate returns null for accepted input; both tests expect null for a value and an error
 * message for an empty string, which ISNOTEMPTY rejects.
 */
public class ValidatorsTest extends TestCase {

    protected void setUp() {
        new Trans("trans/translations", Locale.UK);
    }

    public void testBoolNoEmpty() {
        Validators nonEmpty = new Validators(Validators.ISNOTEMPTY | Validators.ISBOOLEAN);
        assertNull(nonEmpty.validate("true"));
        assertTrue(nonEmpty.validate("") != null);
    }

    public void testURINoEmpty() {
        Validators nonEmpty = new Validators(Validators.ISNOTEMPTY | Validators.ISURI);
        assertNull(nonEmpty.validate("http://uri/"));
        assertTrue(nonEmpty.validate("") != null);
    }


}
