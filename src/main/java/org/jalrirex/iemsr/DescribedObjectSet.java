/*
 * Holds a label, a description and an array of child described objects passed in at construction,
 * and returns them through the DescribedObject accessors. The array is stored as given, not
 * copied, so later changes the caller makes to it show through.
 */
package org.jalrirex.iemsr;

import org.apache.log4j.Logger;
import org.jalrirex.iemsr.model.DescribedObject;

public class DescribedObjectSet implements DescribedObject {

	private static Logger log = Logger.getLogger(
			DescribedObjectSet.class);
	private String label;
	private String description;
	private DescribedObject[] children;

	/**
	 * Class to contain a set of described objects.
	 * @param label short label
	 * @param description longer description
	 * @param children contained objects
	 */
	public DescribedObjectSet(String label, String description,
			DescribedObject[] children) {
		// The child count is logged as "none" for a null array, so a null array does not throw
		// here.
		log.debug("New DescribedObjectSet (label= " + label +
				" description= " + description +
				" children= " +
				((children != null) ? children.length+"" : "none") );
		this.label = label; 
		this.description = description;
		this.children = children;
	}


	public String getLabel() {
		return label;
	}


	public String getDescription() {
		return description;
	}


	/**
	 * Both a null array and an empty one count as having no children, so callers can test this
	 * before using getChildren.
	 */
	public boolean hasChildren() {
		if (children == null) {
			return false;
		} else {
			return (children.length > 0);
		}
	}


	public DescribedObject[] getChildren() {
		return children;
	}

}
