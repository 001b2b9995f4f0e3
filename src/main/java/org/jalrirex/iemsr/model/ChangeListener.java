package org.jalrirex.iemsr.model;

/**
 * The ChangeListener is used to detected changes in the different model
 * components, such as the UserModel, Application Profile, Term Profile, etc.
 *
 */
public interface ChangeListener {

    /**
     * Called when a change event occurs.
     *
     * @param event The change event that has occurred.
     */
    void changed(ChangeEvent event);
}
