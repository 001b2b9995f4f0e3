/*
 * Label, description and child hierarchy exposed by a described model object.
 */
package org.jalrirex.iemsr.model;

public interface DescribedObject {
    public String getLabel();
    public String getDescription();
    public boolean hasChildren();
    public DescribedObject[] getChildren();
}
