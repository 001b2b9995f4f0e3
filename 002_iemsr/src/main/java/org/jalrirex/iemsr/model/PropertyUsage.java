/*
 * Represents one use of an element within an application profile. Its fields hold resource URIs
 * and literal text, which are resolved through the shared ResourceToObject model only when needed.
 * It is built either from arguments or by reading one RDF resource; when read, it registers itself
 * with its profile and resolves its encoding-scheme data types from the user model. serialise
 * writes the fields back as triples and also writes linked elements, documents and data types,
 * depending on agency and the toFile flag. For editing, getPropertySet exports the editable fields
 * and updateFromPropertySet copies the edited values back.
 */
package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.NodeIterator;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class PropertyUsage extends ModelItem implements DescribedObject, DisplayProperties {
        private static Logger log = Logger.getLogger(PropertyUsage.class);

	private static int number = 1;

	// our friends who know us
	private ResourceToObject userModel;

	// attributes - the text properties of this object
	private String identifier;
	private String elementResource;
	private String subjectType;
	private String name;
	private String status;
	private String definition;
	private String comment;
	private String specification;
	private String obligation;
	private String condition;
	/**
	 * Kept as literal text; nothing here parses it as a number.
	 */
	private String maxOccurs;

	// localised form of encoding scheme relationships
	private java.util.List dataTypes;

	// localised form of fulfils relationship
	private String applicationProfileResource;

	public PropertyUsage(ResourceToObject userModel,
			ApplicationProfile applicationProfile,
			Element element, String name, String definition, java.util.List dataTypes) {
		super();

		log.debug("New PropertyUsage applicationProfile " + applicationProfile +
			" element " + element +
			" name " + name +
			" definition " + definition +
			" dataTypes " + dataTypes );

		this.userModel = userModel;

		// The identifier is derived from the profile's agency identifier, so the profile must
		// already have an agency; the element is kept only as its identifier string.
		this.identifier = createAutoIdentifier(applicationProfile.agency().identifier(),
											   "propertyUsage");
		this.name = name;
		this.definition = definition;
		// A null list starts empty; otherwise the caller's list is copied, so later changes to it
		// do not reach this usage.
		if(dataTypes == null) {
			this.dataTypes = new java.util.ArrayList();
		} else {
			this.dataTypes = new java.util.ArrayList(dataTypes);
		}

		this.elementResource = element.identifier();

		// Goes through setApplicationProfile so the profile, if the user model knows it, also
		// records this usage; the field is still null here, so no earlier profile is detached.
		setApplicationProfile(applicationProfile.identifier());
	}

	public PropertyUsage(ResourceToObject userModel,
						 Model model, Resource thisObject) {
		super();

		log.debug("New PropertyUsage with URI " + thisObject.getURI() );

		this.userModel = userModel;

		this.identifier = thisObject.toString();
		// Resource-valued properties are read with getObjectOfProperty and text-valued ones with
		// getLiteralObjectOfProperty.
		this.elementResource = Utility.getObjectOfProperty(model, thisObject, IEMSR.uses);
		this.subjectType = Utility.getObjectOfProperty(model, thisObject, IEMSR.subjectType);
		this.name = Utility.getLiteralObjectOfProperty(model, thisObject, RDFS.label);
		this.status = Utility.getObjectOfProperty(model, thisObject, IEMSR.status);
		this.definition = Utility.getLiteralObjectOfProperty(model, thisObject, RDFS.comment);
		this.comment = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.dcDescription);
		this.specification = Utility.getObjectOfProperty(model, thisObject, RDFS.seeAlso);
		this.obligation = Utility.getObjectOfProperty(model, thisObject, IEMSR.obligation);
		this.condition = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.condition);
		this.maxOccurs = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.maxOccurs);
		this.dataTypes = new java.util.ArrayList();

		this.applicationProfileResource = Utility.getObjectOfProperty(model, thisObject,
			IEMSR.isMemberOf);

		// Registration happens before the data types below are read, so the profile receives this
		// usage while its data type list is still empty.
		if(this.applicationProfileResource != null) {
			ApplicationProfile ap = userModel.getApplicationProfileByResource(applicationProfileResource);
			if(ap != null) {
				ap.addPropertyUsage(this);
			} else {
				log.debug("Instance " + this + " has no application profile");
			}
		} else {
			log.debug("Instance " + this + " has no application profile");
		}
		
		this.dataTypes = new java.util.ArrayList();
		// Data types are resolved through the user model at load time, so they must be loaded
		// before this usage; any it does not know are logged and dropped, not kept as URIs.
		NodeIterator nodeIt = model.listObjectsOfProperty( thisObject, IEMSR.encodingScheme);
		while(nodeIt.hasNext()) {
			Resource dataTypeResource = (Resource) nodeIt.next();
			DataType dt = userModel.getDataTypeByResource(dataTypeResource.toString());
			if(dt != null) {
				dataTypes.add(dt);
			} else {
				log.debug("Could not find datatype with identifier " + dataTypeResource);
			}
		}
		hasChanged();
	}

	// accessing -------------------------------------------------------------
	
	public Agency agency() {
		// A profile that the user model does not know gives no agency.
		if(this.applicationProfileResource != null) {
			ApplicationProfile ap = userModel.getApplicationProfileByResource(applicationProfileResource);
			return (ap == null) ? null : ap.agency();
		} else {
			return null;
		}
	}

	public void setIdentifier(String identifier) {
		// Each setter passes the old and new values to checkChanged before assigning;
		// updateFromPropertySet assigns the fields directly instead.
		checkChanged(this.identifier, identifier);
		this.identifier = identifier;
		log.debug("set identifier to " + identifier() );
	}

	public String identifier() {
		return this.identifier;
	}

	public void setName(String name) {
		checkChanged(this.name, name);
		this.name = name;
	}

	public String name() {
		return this.name;
	}

	public void setDefinition(String definition) {
		checkChanged(this.definition, definition);
		this.definition = definition;
	}

	public String definition() {
		return this.definition;
	}
	
	public void setComment(String comment) {
		checkChanged(this.comment, comment);
		this.comment = comment;
	}

	public String comment() {
		return this.comment;
	}
	
	public void setSpecification(String specification) {
		checkChanged(this.specification, specification);
		this.specification = specification;
	}

	public String specification() {
		return this.specification;
	}

	public void setObligation(String obligation) {
		checkChanged(this.obligation, obligation);
		this.obligation = obligation;
	}

	public String obligation() {
		return this.obligation;
	}

	public void setCondition(String condition)
	{
		checkChanged(this.condition, condition);
		this.condition = condition;
	}

	public String condition() {
		return this.condition;
	}

	public void setMaxOccurance(String maxOccurance)
	{
		checkChanged(this.maxOccurs, maxOccurance);
		this.maxOccurs = maxOccurance;
	}

	public String maxOccurance() {
		return this.maxOccurs;
	}

	public void setStatus(String status) {
		checkChanged(this.status, status);
		this.status = status;
	}

	public String status() {
		return this.status;
	}
	
	/* 
	 * We hold the resource identifier to the Element here.
	 */
	public void setElement(String elementResource) {
	    checkChanged(this.elementResource,elementResource);
	    this.elementResource = elementResource;
	}

	public String element() {
		return elementResource;
	}

	public Element getElement() {
	    if (elementResource != null) {
	        return this.userModel.getElementByResource(elementResource);
	    } else {
	        return null;
	    }
	}

	public void setApplicationProfile(String applicationProfileResource) {
	    checkChanged(this.applicationProfileResource, applicationProfileResource);
	    // Identity comparison: only the very same String instance returns early, and an equal but
	    // distinct string still runs the detach and re-attach steps. checkChanged has already been
	    // called either way.
	    if(applicationProfileResource == this.applicationProfileResource) return;
		// Order matters: leave the old profile first, then change the field, then join the new
		// one, so each lookup uses the right URI.
		if(this.applicationProfileResource != null) {
			ApplicationProfile ap = userModel.getApplicationProfileByResource(this.applicationProfileResource);
			if(ap != null) ap.removePropertyUsage(this);
		}
	    this.applicationProfileResource = applicationProfileResource;
		ApplicationProfile ap = userModel.getApplicationProfileByResource(this.applicationProfileResource);
		if(ap != null) ap.addPropertyUsage(this);
	}

	public String applicationProfile() {
		return applicationProfileResource;
	}

	public ApplicationProfile getApplicationProfile() {
		if(this.applicationProfileResource != null) {
			return userModel.getApplicationProfileByResource(this.applicationProfileResource);
		} else {
			return null;
		}
	}

	public void remove() {
	    // Only detaches this usage from its profile; the profile URI field is left as it was, so
	    // getApplicationProfile still finds that profile afterwards.
	    if(applicationProfileResource != null) {
			ApplicationProfile ap = userModel.getApplicationProfileByResource(applicationProfileResource);
			if (ap != null)
				ap.removePropertyUsage(this);
		}
	}

	// doing encoding scheme stuff
	
	public void addEncodingScheme(DataType dataType) {
		dataTypes.add(dataType);
		hasChanged();
	}

	public void removeEncodingScheme(DataType dataType) {
		dataTypes.remove(dataType);
		hasChanged();
	}

	public java.util.List dataTypes() {
		return dataTypes;
	}
	
        /**
         * Returns the same list as dataTypes(), so callers editing it change this usage's encoding
         * schemes.
         */
        public java.util.List children() {
            return dataTypes;
        }
        public void removeChild(ModelItem item) {
            dataTypes.remove(item);
            hasChanged();
        }
        
	public void setEncodingSchemes(java.util.List dataTypes)
	{
		// Keeps the caller's list itself, unlike the first constructor, so later changes to that
		// list show up here.
		this.dataTypes = dataTypes;
		hasChanged();
	}

	// goodies ---------------------------------------------------------------

	public String toString() {
			if(name != null && !name.trim().equals("")) {
			    return "PropertyUsage(" + name + ")";
			} else {
				return "PropertyUsage(no name)";
			}
	}

	public void serialise(Model model, boolean toFile) {
		Resource thisObject = model.createResource(identifier, IEMSR.PropertyUsage);
		log.debug("Writing PropertyUsage " + this );

			Element e = null;

				if(elementResource != null) {
					model.add(thisObject, IEMSR.uses, model.createResource(elementResource));
					e = userModel.getElementByResource(elementResource);
				}
		// The element is also written when this usage has no agency, or when its agency differs
		// from the element's and output goes to a file. With agency A and element agency B, it is
		// written only if toFile is true.
		if(e != null) {
		    if((agency() == null) || (!agency().equals(e.agency()) &&
                                      toFile)) {
                                e.serialise(model, toFile);
                    }
		}

		if(subjectType != null) {
			model.add(thisObject, IEMSR.subjectType, model.createResource(subjectType));
		}
		if(name != null) {
			model.add(thisObject, RDFS.label, name);
		}
		if(status != null) {
			model.add(thisObject, IEMSR.status, model.createResource(status));
		}
		if(definition != null) {
			model.add(thisObject, RDFS.comment, definition);
		}
		if(comment != null) {
			model.add(thisObject, IEMSR.dcDescription, comment);
		}
		if(specification != null) {
			model.add(thisObject, RDFS.seeAlso, model.createResource(specification));

			// A linked document known to the user model is written whenever a specification is
			// set, with no agency test.
			Document d = userModel.getDocumentByResource(specification);
			if(d != null) d.serialise(model, toFile);
		}
		if(obligation != null) {
			model.add(thisObject, IEMSR.obligation, model.createResource(obligation));
		}
		if(condition != null) {
			model.add(thisObject, IEMSR.condition, condition);
		}
		if(maxOccurs != null) {
			model.add(thisObject, IEMSR.maxOccurs, maxOccurs );
		}

		Iterator i = dataTypes.iterator();
		while(i.hasNext()) {
			DataType es = (DataType) i.next();
			model.add(thisObject, IEMSR.encodingScheme, model.createResource(es.identifier()));
			// Same rule as for the element: a data type of this usage's own agency is not written
			// here, and any other one is written when this usage has no agency or toFile is true.
			if(!((agency() != null) && agency().equals(es.agency()))) {
			    if(agency() == null || toFile) es.serialise(model,toFile);
			}
		}
	
		if(applicationProfileResource != null) {
			model.add(thisObject, IEMSR.isMemberOf, model.createResource(applicationProfileResource));
		}
	}

	// DescribedObject methods -----------------------------------------------

	public String getDescription() {
		return definition;
	}

	public String getLabel() {
	    // Without a name, falls back to the used element's label; the two fixed strings mark an
	    // element URI the user model does not know, or no element URI at all.
	    if (name == null) {
		if (elementResource != null) {
			Element e = userModel.getElementByResource(elementResource);
			if(e != null) {
				return e.getLabel();
			} else {
				return "Usage of an element with no name";
			}
		} else {
			return "Usage of no element";
		}
	    } else {
		return name;
	    }
	}

	public DescribedObject[] getChildren() {

		// Returns null, not an empty array, when there are no data types, so callers should test
		// hasChildren first.
		if(dataTypes.size() == 0) {
			return null;
		}

		DescribedObject[] objects = new DescribedObject[dataTypes.size()];
		dataTypes.toArray(objects);

		return objects;
	}

	public boolean hasChildren() {
		return dataTypes.size() > 0;
	}

	// DisplayProperties methods ---------------------------------------------

	public PropertySet getPropertySet() {
		// Display order follows these calls, from Label to Max Occurrence, and values may be null.
		// Status, specification and obligation carry value classes, which marks them as URI
		// values.
		PropertySet pt = new PropertySet(IEMSR.PropertyUsage.getURI(), identifier);
		pt.add(RDFS.label,             "Label", PropertySet.LITERAL, name);
		pt.add(IEMSR.subjectType,
			   "Subject Type",        PropertySet.URI,     subjectType);
		pt.add(IEMSR.status,
			   "Status",              PropertySet.URI,     status,  IEMSR.TermStatus);
		pt.add(RDFS.comment,
			   "Definition",          PropertySet.LONGLITERAL, definition);
		pt.add(IEMSR.dcDescription,
			   "Comment / Usage Note",       PropertySet.LONGLITERAL,comment);
		pt.add(RDFS.seeAlso,
			   "Specification / Guidelines", PropertySet.URI,      specification,
			   IEMSR.TextDocument);
		pt.add(IEMSR.obligation,
			   "Obligation",          PropertySet.URI, obligation,  IEMSR.Obligation);
		pt.add(IEMSR.condition,
			   "Condition",            PropertySet.LITERAL, condition);
		pt.add(IEMSR.maxOccurs,
			   "Max Occurrence",       PropertySet.LITERAL, maxOccurs);

		return pt;

	}

	public boolean updateFromPropertySet(PropertySet set) {
                boolean modified = false;

		Set properties = set.getProperties();
		int size = properties.size();
		// keep track of where in order list we are
		Iterator iter = set.getPropertiesDisplayOrder().iterator();
		int i = 0;


		while(iter.hasNext()) {
			Property property = (Property) iter.next();
			String value = set.getPropertyValue(property);

			if(value != null) {
                                // Becomes true for any non-null value, even one equal to the
                                // current field or one for an unknown property.
                                modified = true;

	// Properties are matched by reference, so the set must use the same IEMSR and RDFS constants
	// that getPropertySet puts in.
	if (property == IEMSR.subjectType) {
		subjectType = value;
	} else if (property == RDFS.label) {
		name = value;
	} else if (property == IEMSR.status) {
		if(value != null && value.length() == 0) value = null;
		this.status = value;
	} else if (property == RDFS.comment) {
		definition = value;
	} else if (property == IEMSR.dcDescription) {
		comment = value;
	} else if (property == RDFS.seeAlso) {
		if(value != null && value.length() == 0) value = null;
		specification = value;
	} else if (property == IEMSR.obligation) {
		if(value != null && value.length() == 0) value = null;
		obligation = value;
 	} else if (property == IEMSR.condition) {
		 if(value != null && value.length() == 0) value = null;
		 condition = value;
	} else if (property == IEMSR.maxOccurs) {
		maxOccurs = value;
	} else {
		log.debug("Unknown property " + property);
	}
        }
			i++;
		}

                return modified;
	}

}
