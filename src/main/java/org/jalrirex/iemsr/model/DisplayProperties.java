/*
 * Exports an object's fields as a PropertySet and applies edits back.
 */
package org.jalrirex.iemsr.model;

public interface DisplayProperties {
    public PropertySet getPropertySet();
    public boolean updateFromPropertySet(PropertySet set);
}
