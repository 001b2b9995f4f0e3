/*
 * Holds an ordered, editable set of labelled property values for display. Each add wraps a Jena
 * Property with its label, value kind and optional value class in a ModelProperty, stores it in a
 * HashMap keyed by the property, and appends the property to a separate display-order list.
 * Lookups by property return null, false or INVALID when nothing was added for it.
 * setPropertyValue lets an editor change a stored value in place. The map key view and the order
 * list are handed out directly, so callers see and can alter the live state.
 */
package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class PropertySet {
	private static Logger log = Logger.getLogger(PropertySet.class);

	/**
	 * Value kinds stored in ModelProperty.valueType; INVALID is only returned by
	 * getPropertyValueType for a property that was never added.
	 */
	public static final int INVALID = -1;
	public static final int LITERAL = 0;
	public static final int LONGLITERAL = 1;
	public static final int URI = 2;

	private URI identifier;
	private URI type = null;
	private HashMap set;
	/**
	 * Properties in the order they were added. Adding the same property twice lists it twice,
	 * while the map keeps only the second entry; a null property is mapped but never listed.
	 */
	private List displayOrder;

	private class ModelProperty {
		public Property property;
		public String label;
		public int valueType;
		public String value;
		public Resource valueClass;

		public ModelProperty(Property property, String label, int valueType, String value) {
			this(property, label, valueType, value, (Resource) null);
		}

		public ModelProperty(Property property, String label, int valueType,
										String value, Resource valueClass) {
			this.property = property;
			this.label = label;
			this.valueType = valueType;
			this.value = value;
			this.valueClass = valueClass;
			// A value class implies a resource value, so any other kind is overridden: add(p,
			// "Status", LITERAL, v, cls) stores valueType URI.
			if(this.valueClass != null && this.valueType != URI) {
				this.valueType = URI;
				log.debug("Set valueType to URI automatically for " + toString());
			}
		}

		public String toString() {
			if(valueType == URI) {
				if(valueClass != null) {
					return "ModelProperty(property " + property + " label '" +
						label + "' URI value '" + value +
						"' of class " + valueClass + ")";
				} else {
					return "ModelProperty(property " + property + " label '" +
						label + "' URI value '" + value + "')";
				}
			} else {
				return "ModelProperty(property " + property + " label '" +
					label + "' literal value '" + value + "')";
			}
		}
	}

	public PropertySet(String type, String uri) {
		// A malformed type or identifier string is only logged and leaves that field null, so
		// getType and getIdentifier can return null.
		try {
			this.type = new URI(type);
		} catch (java.net.URISyntaxException e) {
			log.debug("Type URI was bad " + e );
		}
		
	    this.identifier = null;
	    try {
		if(uri != null) {
			this.identifier = new URI(uri);
		}
	    } catch (java.net.URISyntaxException e) {
	        log.debug("Identifier URI was bad " + e );
	    }

		set = new HashMap(10);
		displayOrder = new ArrayList(10);
	}

	public void add(Property property, String label, int valueType, String value) {

		ModelProperty mp = new ModelProperty(property, label, valueType, value);
		log.debug("Adding new ModelProperty");
		// HashMap accepts a null key, so a null property is still stored and can be looked up, but
		// it is left out of the display order below.
		set.put(property, mp);
		if(property != null) {
			displayOrder.add(property);
		}
	}

	public void add(Property property, String label, int valueType, String value,
					Resource type) {

		ModelProperty mp = new ModelProperty(property, label, valueType, value, type);
		log.debug("Adding new ModelProperty with a typed value " + this.type);
		set.put(property, mp);
		if(property != null) {
			displayOrder.add(property);
		}
	}

	public Set getProperties() {
		// This is the map's live key view, not a copy.
		return set.keySet();
	}

	public List getPropertiesDisplayOrder() {
		return displayOrder;
	}

	public String getLabelForProperty(Property uri) {
		ModelProperty mp = (ModelProperty) set.get(uri);
		if(mp != null) {
			return mp.label;
		} else {
			return null;
		}
	}

	public String getDescriptionForProperty(Property uri) {
		// Delegates to IEMSR with the property's string form; unlike the other lookups it does not
		// consult this set at all.
		return IEMSR.getPropertyDescription(uri.toString());
	}

	public boolean propertyValueIsURI(Property uri) {
		ModelProperty mp = (ModelProperty) set.get(uri);
		if(mp != null) {
			return mp.valueType == URI;
		} else {
			return false;
		}
	}

	public Resource getPropertyValueClass(Property uri) {
		ModelProperty mp = (ModelProperty) set.get(uri);
		if(mp != null) {
			return mp.valueClass;
		} else {
			return null;
		}
	}

	public String getPropertyValue(Property uri) {
		ModelProperty mp = (ModelProperty) set.get(uri);
		if(mp != null) {
			return mp.value;
		} else {
			return null;
		}
	}

	public int getPropertyValueType(Property uri) {
		ModelProperty mp = (ModelProperty) set.get(uri);
		if(mp != null) {
			return mp.valueType;
		} else {
			return INVALID;
		}
	}

	public void setPropertyValue(Property uri, String value) {
		// Only properties already added can be changed, and their label, kind and value class stay
		// as they were; an unknown property is logged and ignored.
		ModelProperty mp = (ModelProperty) set.get(uri);
		if(mp != null) {
			mp.value = value;
		} else {
			log.debug("No such property " + uri + " to set value" );
		}
	}

	public URI getType() {
		return this.type;
	}

	public String toString() {
		// Walks the display order rather than the map, so an entry with a null property is left
		// out, and a property added twice is printed twice with its latest value.
		Iterator iter = getPropertiesDisplayOrder().iterator();
		String result = "PropertySet(identifier " + identifier +
			" type " + type +
			" properties ";
		int i = 0;
		while(iter.hasNext()) {
			Property property = (Property) iter.next();
			ModelProperty mp = (ModelProperty) set.get(property);
			result = result + mp.toString() + ",\n  ";
			i++;
		}
		result = result + ")";
		return result;
	}

	public URI getIdentifier() {
		return this.identifier;
	}

}
