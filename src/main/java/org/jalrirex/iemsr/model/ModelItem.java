package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Logger;

/**
 * <p>
 * A ModelItem is a object which representing a real thing we want to
 * capture information about. Each ModelItem potentially maps to a
 * uniquely identified RDF resource, and so the ModelItem helps manage
 * bidirectional serialisation of relevant information to and from the RDF
 * model in the underlying repository.
 * </p>
 * <p>
 * ModelItems can be persistent or non-persistent, so they can exist
 * momentarily only (e.g. an administrator asserting who they are by logging
 * in) or can have a backing in the RDF store which can be queried or changed.
 * For persistent objects the main intrinsic identifier for the object is
 * <tt>identifier()</tt>, otherwise the identifier is transient and it may
 * not be possible for other objects to refer to this one.
 * </p>
 * <p>
 * Changes to ModelItems are marked by using the hasChanged() methods. Anything
 * which needs to know when a ModelItem has changed for whatever reason can
 * register with the ModelItem as a ChangeListener.
 * </p>
 */

public class ModelItem {

  /** 
   * Flag saying this model object needs submission, which can be checked with
   * needsSubmission().
   */

  private boolean needsSubmission;

  /** Log4j logger for debugging and error information.
   */
  private static Logger log = Logger.getLogger(ModelItem.class);

  /**
   * Source of random numbers for creating unique identifiers.
   */

  private static Random random = new Random();

  /**
   * Create a new ModelItem, marked as changed and needing submission.
   */

  public ModelItem() {

    // The listener list and notification flag are initialised before this body runs, even though
    // they are declared further down. No listener can be registered yet, so this only sets the
    // submission flag.
    hasChanged();

  }

  /**
   * Create a new, unique URI for the serialised model. The currently
   * accepted means of creating new URIs for objects (i.e. instances) is to
   * take a base URI (say http://example.com/id/) and append a
   * unique opaque string so that the new URI may function as an identifier
   * for our new object, localId, (in that context) such as
   * employee17b4a8.
   *
   * @param id    An base identifier
   * @param localId A more human-readable identifier to append to the basic one
   * @return A string of the stub base URI plus a unique opaque string, or
   *         null if no base identifier was given.
   */

  public String createAutoIdentifier( String id, String localId ) {

    String ident = null;

    if ( id != null ) {

      // The identifier's uniqueness rests on this random number alone. No check is made against
      // identifiers already issued.
      long number = Math.abs( random.nextLong() );

      if ( id.endsWith( "#" ) || id.endsWith( "/" ) ) {

        ident = id + localId + "-" + number;

      } else if ( id.lastIndexOf( '#' ) > id.lastIndexOf( '/' ) ) {

        // The base already has a fragment identifier, so extend it with a
        // hyphen rather than adding a second '#'.
        ident = id + "-" + localId + "-" + number;

      } else { // Otherwise start a fragment identifier for the object.
        ident = id + "#" + localId + "-" + number;
      }

    } // End if id given.

    // Null only when no base identifier was given.
    return ident;

  } // End method createAutoIdentifier

  /**
   * Return true if this model item has changed since the last time it was
   * submitted to the store.
   *
   *
   * @return true if the model item needs submission to the RDF store
   */

  public boolean needsSubmission() {

    return ( needsSubmission );

  } // End method needsSubmission

  /**
   * Should be called when submission of an object from whatever processes it
   * creates to the RDF store has been carried out.
   */

  public void submitted() {

    // Clearing the flag fires no change event.
    needsSubmission = false;

  } // End method submitted

  /**
   * Should be called by subclasses when any of their properties are changed.
   */

  public void hasChanged() {

    // The flag is set even while bulk changes suppress events, so bulk edits still mark the item
    // for submission.
    needsSubmission = true;

    if ( notifyChanges ) {
      // Listeners run synchronously on the caller's thread, before hasChanged returns.
      fireChanged ( new ChangeEvent( this ) );
    }

  } // End method hasChanged

  /**
   * Return the Agency backing this object, if any. For example
   * retrieving a description resource and its properties from the RDF repository
   * would include an agency() call to be able to contextualise the data
   * retrieved.
   *
   *
   * @return    The agency the model object originated from
   */

  public Agency agency() {

    // Default implementation; subclasses are expected to override this.
    log.error( "Calling default agency() method on object " + this );
    // A null agency is the default result for subclasses that do not override this method.
    return null;

  } // End method agency

  /**
   * Return this ModelItem's identifier in the RDF store, if any.
   * 
   *
   * @return the String URI containing the identifier of this object in the
   *         RDF store, if any. Can be null for non-persistent objects.
   */

  public String identifier() {

    // Default implementation; subclasses are expected to override this.
    log.error( "Calling default identifier() method on object " + this );
    // With a null identifier, equals() treats this item as unequal to everything, including
    // itself.
    return null;

  } // End method identifier

  /**
   * Given two objects as arguments, see if they are equal using the object's
   * equals() methods. If they are not, the object is marked as having changed.
   *
   *
   * @param a     An object (e.g. a String or an Integer) to compare with b
   * @param b      Another object (e.g. a String or an Integer) to compare with a
   */

  public void checkChanged( Object a, Object b ) {

    boolean changed = true;

    // Also covers both being null, which counts as unchanged.
    if ( a == b ) { // Same reference, or both are null.

      changed = false;

    } else if ( ( a == null ) && ( b != null ) ) { // First is null but not
      // second.

      changed = true;

    } else if ( ( a != null ) && ( b == null ) ) { // Second is null but not
      // first.

      changed = true;

    } else {

      // Here a is known to be non-null, so only a's equals() decides the comparison.
      if ( a.equals( b ) ) { // Same value.

        changed = false;

      } else { // Changed: different values.

        changed = true;

      }

    } // End if identical pointers.

    // Equal values fire nothing, so callers can pass old and new values without testing them
    // first.
    if ( changed ) {
      hasChanged();
    }

  } // End method checkChanged

  /**
   * A method a ModelItem calls when it is asked to save state information to
   * the RDF repository. Depending on whether the ModelItem has been explicitly
   * created as an object or representation in the repository (e.g. the overall
   * agency or a specific search) or implicitly by other specialisations of the
   * ModelItem (e.g. various properties of objects), different strategies might
   * be needed. The default implementation only logs the call.
   *
   *
   * @param model the Model to serialise the object into.
   * @param toFile if true only serialise to the model and do not put to the repository
   * @throws RDFException    A problem with RDF creation has occurred.
   */

  public void serialise( Model model, boolean toFile )
      throws RDFException {

    log.debug( "Default serialise method called on " + this );

  } // End method serialise

  /**
   * Listeners registered for changes, and whether change events are
   * currently emitted.
   */
  private List changeListeners = new ArrayList();
  /**
   * While false, hasChanged() still sets needsSubmission but sends no events.
   */
  private boolean notifyChanges = true;

  /**
   * Register a listener for changes to the ModelItem.
   * 
   */
  public void addChangeListener( ChangeListener listener ) {

    // Duplicates are kept, so a listener added twice is notified twice. Removal drops only one
    // occurrence.
    changeListeners.add( listener );

  }

  /**
   * Remove a listener for changes to the ModelItem.
   * 
   */
  
  public void removeChangeListener( ChangeListener listener ) {

    changeListeners.remove( listener );

  }

  /** 
   * Call relevant methods on all the change listeners for this ModelItem,
   * if any have been reqistered.
   *
   */

  protected void fireChanged( ChangeEvent changeEvent ) {

    // The loop works on a snapshot, so listeners may add or remove listeners while being notified.
    // Such changes take effect from the next event.
    Object[] array = changeListeners.toArray();

    for ( int i = 0; i < array.length; i++ ) {
      ChangeListener listener = (ChangeListener)array[ i ];
      // An exception thrown by one listener stops delivery to the listeners after it.
      listener.changed( changeEvent );
    }

  }

  /**
   * Redefined the equals() method so that ModelItems are compared by
   * their identifiers. Items without an identifier are never equal.
   * 
   */

  public boolean equals ( Object obj ) {

    boolean same = false;

    if ( obj instanceof ModelItem ) {

      String thisID = identifier();

      // Whatever the other object is, an item without an identifier is never equal to it. If only
      // the other item lacks one, equals(null) returns false.
      if ( thisID != null ) {

        ModelItem otherObj = ( ModelItem)obj;

        String otherID = otherObj.identifier();

        same = thisID.equals( otherID );

      }

    }

    return ( same );

  }

  /**
   * If bulk operations are being carried out to modify describable
   * instance values (e.g. while loading data from a repository) then it may
   * not be desirable to spew out change events all the time. By calling this
   * the ModelItem will not emit any change events. The fact that bulk changes
   * have been made should be captured at the end of a set of changes by
   * calling endBulkChanges(), which can emit a <em>representative</em> change
   * event.
   * 
   */

  public void startBulkChanges() {

    // Calls do not nest. A single endBulkChanges() re-enables events however many times this was
    // called.
    notifyChanges = false;

  }

  /** 
   * After bulk operations have happened, it is possible to notify the
   * change listeners that this is the case with a single "Bulk changes"
   * event.
   * 
   */

  public void endBulkChanges( boolean emitEvent ) {

    // Events are re-enabled whether or not emitEvent is set.
    notifyChanges = true;

    if ( emitEvent ) {

      // The event is sent whenever emitEvent is true, even if nothing changed during the bulk
      // period. It goes straight to fireChanged().
      fireChanged( new ChangeEvent( this, "Bulk changes" ) );

    }

  }

} // End class ModelItem
