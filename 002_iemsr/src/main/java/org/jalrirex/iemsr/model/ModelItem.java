package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Logger;

/**
 * Base class for IEMSR model items. Provides some facilities for keeping track
 * of whether an object has changed, and a method for creating automatic identifiers
 */
public class ModelItem {

    private static Logger log = Logger.getLogger(ModelItem.class);

    /**
     * One generator is shared by all items for identifier suffixes. Uniqueness is not checked.
     */
    private static Random random = new Random();

    private boolean needsSubmission;
    private List changeListeners = new ArrayList();

    private boolean notifyChanges = true;

    /**
     * This runs before any subclass constructor body. No listener can be registered yet, so the
     * only effect is setting needsSubmission.
     */
    public ModelItem() {
        hasChanged();
    }

    /**
     * Create an identifier for a new object, given an existing identifier.
     * If the given identifier ends with '#' or '/', the result has the form:
     *
     * <pre>
     * 	&lt;id&gt;&lt;localId&gt;-&lt;rand&gt;
     * </pre>
     *
     * If the given identifier already contains a '#' after its last '/':
     *
     * <pre>
     * 	&lt;id&gt;-&lt;localId&gt;-&lt;rand&gt;
     * </pre>
     *
     * Otherwise:
     *
     * <pre>
     * 	&lt;id&gt;#&lt;localId&gt;-&lt;rand&gt;
     * </pre>
     *
     * @param id the id to extend in creating a new identifier
     * @param localId the local name to include in the new identifier
     * @return the new identifier, or null if id is null
     */
    public String createAutoIdentifier(String id, String localId) {

        String ident = null;

        if (id != null) {

            // Math.abs leaves Long.MIN_VALUE negative, so in that single case the suffix carries a
            // minus sign.
            long number = Math.abs(random.nextLong());

            // With localId "x" and suffix 42: "ns#" gives "ns#x-42", "a/b#c" gives "a/b#c-x-42",
            // and "a#b/c" or "a/b" gives "a#b/c#x-42" or "a/b#x-42". An id with neither character
            // gets '#'.
            if ((id.endsWith("#") == true) || (id.endsWith("/") == true)) {
                ident = id + localId + '-' + number;
            } else {
                if (id.lastIndexOf('#') > id.lastIndexOf('/')) {
                    ident = id + '-' + localId + '-' + number;
                } else {
                    ident = id + '#' + localId + '-' + number;
                }
            }
        }

        return ident;
    }

    /**
     * Returns true if this object has been modified and needs submission.
     *
     * @return true if this needs submission, false otherwise.
     */
    public boolean needsSubmission() {
        return needsSubmission;
    }

    /**
     * Marks this object as submitted, so that <code>needsSubmission()</code> returns false.
     */
    public void submitted() {
        needsSubmission = false;
    }

    /**
     * Marks this object as needing submission and, unless bulk changes are in
     * progress, notifies ChangeListeners that this object has been changed.
     */
    public void hasChanged() {
        // The flag is set even during bulk changes. Only the notification is held back.
        needsSubmission = true;
        if (notifyChanges) {
            fireChanged(new ChangeEvent(this));
        }
    }

    public Agency agency() {
        log.error("Calling default agency() method on object " + this);
        return null;
    }

    public String identifier() {
        log.error("Calling default identifier() method on object " + this);
        return null;
    }

    /**
     * Checks to see if a method change (eg: setEmail()) has taken place and
     * calls <code>hasChanged()</code>.
     *
     * @param oldValue the old version of the value
     * @param newValue the new version to check against
     */
    public void checkChanged(Object oldValue, Object newValue) {
        boolean changed = true;
        // This also covers both values being null, which counts as unchanged.
        if (oldValue == newValue) {
            changed = false;
        } else if ((oldValue == null) && (newValue != null)) {
            changed = true;
        } else if ((oldValue != null) && (newValue == null)) {
            changed = true;
        } else if (oldValue.equals(newValue) == true) {
            changed = false;
        }
        if (changed == true) {
            hasChanged();
        }
    }

    /**
     * Writes this object to the supplied RDF model. The default implementation
     * only logs that it was called.
     *
     * @param model the Jena Model
     * @param toFile true if the serialisation is to be written to a file
     * @throws RDFException
     */
    public void serialise(Model model, boolean toFile) throws RDFException {
        log.debug("Default serialise method called on " + this);
    }

    public void addChangeListener(ChangeListener l) {
        changeListeners.add(l);
    }

    public void removeChangeListener(ChangeListener l) {
        changeListeners.remove(l);
    }

    protected void fireChanged(ChangeEvent ce) {
        // Listeners are iterated over a copy, so one may add or remove listeners while being
        // notified.
        Object[] array = changeListeners.toArray();

        for (int i = 0; i < array.length; i++) {
            ChangeListener l = (ChangeListener) array[i];
            l.changed(ce);
        }
    }

    public boolean equals(Object obj) {
        if (obj instanceof ModelItem) {
            String thisID = identifier();
            // Items with a null identifier equal nothing, not even themselves. This includes
            // subclasses relying on the default identifier().
            if (thisID == null)
                return false;

            ModelItem otherObj = (ModelItem) obj;
            return thisID.equals(otherObj.identifier());
        } else {
            return false;
        }
    }

    /**
     * Items with the same identifier have the same hash code, as equals needs.
     */
    public int hashCode() {
        String thisID = identifier();
        return (thisID == null) ? 0 : thisID.hashCode();
    }

    /**
     * Used to bracket a series of changes. Any changes after this point won't generate any
     * notification
     */
    public void startBulkChanges() {
        // Calls do not nest. The first endBulkChanges call turns notification back on.
        notifyChanges = false;
    }

    /**
     * Used to bracket a series of changes. Signals the end of a series and sends change
     * notification(s) to any listeners
     * @param changed true whether there have been changes
     */
    public void endBulkChanges(boolean changed) {
        notifyChanges = true;
        // The caller decides whether a single event is sent. Changes made during the bulk period
        // send none of their own.
        if (changed) {
            fireChanged(new ChangeEvent(this, "Bulk changes"));
        }
    }
}
