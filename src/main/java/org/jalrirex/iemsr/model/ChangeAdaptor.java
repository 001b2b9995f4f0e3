package org.jalrirex.iemsr.model;

/**
 * ChangeAdaptor is a class that allows classes to pick the methods of the
 * ChangeListener interface that they are interested in.
 *
 */
public abstract class ChangeAdaptor implements ChangeListener {

    /**
     * Called when a change event occurs.
     *
     * @param event The change event that has occurred.
     */
    public void changed(ChangeEvent event) {}
}
