package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jalrirex.iemsr.settings.Trans;

/**
 * The Agency class represents a dcagency described by IEMSR. It has an identifier, a name,
 * description and URL to its website.
 *
 * A new Agency object can either be created via the programmer API or by reading an existing set
 * of data.
 */
public class Agency extends ModelItem implements DisplayProperties {

    /**
     * Equality rests on the identifier alone; name, description and home page are ignored. The
     * result is false when obj is null or has a null identifier.
     */
    private static Logger log = Logger.getLogger(Agency.class);

    private UserModel userModel;

    private String identifier;

    private String name;

    private String description;

    private String homePage;

    /**
     * Constructs a new Agency with the given identifier.
     *
     * @param identifier Unique identifier for this agency.
     */
    public Agency(String identifier) {
        this.identifier = identifier;
        hasChanged();
    }

    /**
     * Constructs a new Agency by reading in a set of RDF data.
     *
     * @param model  RDFModel containing statements defining the agency.
     * @param thisObject Resource representing the agency.
     */
    public Agency(Model model, Resource thisObject) {
        log.debug("New Agency with URI " + thisObject.getURI());
        // For a URI resource the string form is its URI, and serialise passes it back to
        // createResource, so a loaded agency is written under the URI it was read from.
        identifier = thisObject.toString();
        name = Utility.getLiteralObjectOfProperty(model, thisObject, RDFS.label);
        description = Utility.getLiteralObjectOfProperty(model, thisObject, RDFS.comment);
        // The home page is read as a resource rather than a literal, because serialise writes
        // rdfs:seeAlso as a resource.
        homePage = Utility.getObjectOfProperty(model, thisObject, RDFS.seeAlso);
        hasChanged();
    }

    /**
     * Use the identifier property to consider two agencies equal.
     *
     * @param obj Other agency for comparison.
     * @return Whether the agencies are considered equal.
     */
    public boolean equals(Object obj) {
        // Equality rests on the identifier alone; name, description and home page are ignored. The
        // result is false when obj is no agency or has a null identifier.
        if (!(obj instanceof Agency)) {
            return false;
        }
        Agency otherAgency = (Agency) obj;
        if (otherAgency.identifier() != null) {
            return identifier().equals(otherAgency.identifier());
        }
        return false;
    }

    /**
     * When an agency is loaded it needs to be associated with the model from which the
     * agency was loaded so that resources can be followed to other resources in the same model.
     *
     * @param model The model to which this agency belongs.
     */
    public void setModel(UserModel model) {
        userModel = model;
    }

    /**
     * When an agency is loaded it needs to be associated with the model from which the
     * agency was loaded so that resources can be followed to other resources in the same model.
     *
     * @return The model to which this agency belongs.
     */
    public UserModel model() {
        return userModel;
    }

    /**
     * Returns a reference to this.
     * @return This.
     */
    public Agency agency() {
        return this;
    }

    /**
     * Sets the identifier for this agency.
     *
     * @param identifier  An identifier which identifies this Agency. This will be used as the
     *                    URI of the implicit RDF resource.
     */
    public void setIdentifier(String identifier) {
        // An empty identifier is stored as null, so "" and null reach checkChanged as the same
        // value.
        if ((identifier != null) && (identifier.length() == 0)) {
            identifier = null;
        }
        checkChanged(this.identifier, identifier);
        this.identifier = identifier;
    }

    /**
     * Gets the identifier for this Agency.
     *
     * @return String containing the identifier for the agency.
     */
    public String identifier() {
        return identifier;
    }

    /**
     * Sets the friendly name of the Agency e.g. "RALTENIX".
     *
     * @param name The friendly name of the agency.
     */
    public void setName(String name) {
        checkChanged(this.name, name);
        this.name = name;
    }

    /**
     * Gets the name of the Agency e.g. "RALTENIX".
     *
     * @return The friendly name of the agency.
     */
    public String name() {
        return name;
    }

    /**
     * Sets a string describing the agency in more detail.
     *
     * @param description Description of the Agency.
     */
    public void setDescription(String description) {
        checkChanged(this.description, description);
        this.description = description;
    }

    /**
     * Gets a string describing the agency in more detail.
     *
     * @return Description of the Agency.
     */
    public String description() {
        return description;
    }

    /**
     * Sets the URL of the homepage for this agency.
     *
     * @param url String containing the URL of the agency's homepage.
     */
    public void setHomePage(String url) {
        // An empty URL is stored as null so that serialise skips rdfs:seeAlso instead of creating
        // a resource with an empty URI.
        if ((url != null) && (url.length() == 0)) {
            url = null;
        }
        checkChanged(homePage, url);
        homePage = url;
    }

    /**
     * Gets the URL of the homepage for this agency.
     *
     * @return String containing the URL of the agency's homepage.
     */
    public String homePage() {
        return homePage;
    }

    /**
     * Returns a string representation of this Agency, currently containing the name, followed by
     * the Identifier of the agency.
     *
     * @return String containing the name, followed by the Identifier of the agency.
     */
    public String toString() {
        // A name made only of whitespace counts as no name, e.g. "  " gives "Agency(no name
        // Identifier x)".
        if ((name == null) || (name.trim().equals(""))) {
            return "Agency(no name Identifier " + identifier + ")";
        } else {
            return "Agency(" + name + ", Identifier " + identifier + ")";
        }
    }

    /**
     * Serialise RDF data describing this object to an RDFModel.
     *
     * @param model  An RDFModel to serialise to.
     */
    public void serialise(Model model, boolean toFile) {
        // Label and comment are written as literals tagged "en". The home-page document is added
        // to the same model only when setModel has been called and that model holds a document for
        // the URL; otherwise only the link is written.
        Resource thisObject = model.createResource(identifier, IEMSR.Agency);
        if (name != null) {
            model.add(thisObject, RDFS.label, name, "en");
        }
        if (description != null) {
            model.add(thisObject, RDFS.comment, description, "en");
        }
        if (homePage != null) {
            model.add(thisObject, RDFS.seeAlso, model.createResource(homePage));
            if (userModel != null) {
                Document doc = userModel.getDocumentByResource(homePage);
                if (doc != null) {
                    doc.serialise(model, toFile);
                }
            }
        }
    }

    public PropertySet getPropertySet() {
        PropertySet pt = new PropertySet(RDF.Property.getURI(), identifier);
        String p = "Agency";
        pt.add(RDF.value, Trans.getString("AG.Dialog.Label.Id"), PropertySet.URI, identifier,
                p + "Identifier", Trans.getString("AG.Dialog.DefaultVal.Id"));
        pt.add(RDFS.label, Trans.getString("AG.Dialog.Label.Name"), PropertySet.LITERAL, name,
                p + "Name", Trans.getString("AG.Dialog.DefaultVal.Name"));
        pt.add(RDFS.comment, Trans.getString("AG.Dialog.Label.Desc"), PropertySet.LONGLITERAL, description,
                p + "Description", Trans.getString("AG.Dialog.DefaultVal.Desc"));
        pt.add(RDFS.seeAlso, Trans.getString("AG.Dialog.Label.Page"), PropertySet.URI, homePage, IEMSR.TextDocument,
                p + "HomePage", Trans.getString("AG.Dialog.DefaultVal.Page"));
        return pt;
    }

    /**
     * Copies edited values into the fields in display order. Fields are assigned directly,
     * bypassing checkChanged, and properties are matched by reference, so only the exact constants
     * used in getPropertySet are recognised. Returns true once any property has a non-null value,
     * even one equal to the current field.
     */
    public boolean updateFromPropertySet(PropertySet set) {
        boolean modified = false;
        Set properties = set.getProperties();
        int propertyCount = properties.size();
        Iterator iter = set.getPropertiesDisplayOrder().iterator();
        int i=0;
        while (iter.hasNext()) {
            Property property = (Property) iter.next();
            String value = set.getPropertyValue(property);
            if (value != null) {
                modified = true;
                if (property == RDFS.label) {
                    this.name = value;
                } else if (property == RDFS.comment) {
                    this.description = value;
                }  else if (property == RDFS.seeAlso) {
                    // Only the home page turns an empty string into null, matching setHomePage;
                    // name, description and identifier keep an empty string as given.
                    if ((value != null) && (value.length() == 0))  {
                        value = null;
                    }
                    this.homePage = value;
                } else if (property == RDF.value) {
                    this.identifier = value;
                } else {
                    log.debug("Unknown property " + property);
                }
            }
            i++;
        }
        return modified;
    }
}
