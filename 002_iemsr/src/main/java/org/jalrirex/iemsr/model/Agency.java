/*
 * Holds an agency's identifier, name, description and home page, read from or written to a Jena
 * RDF model and edited through a PropertySet. The RDF constructor reads rdfs:label, rdfs:comment
 * and rdfs:seeAlso from the agency's resource. serialise writes the same statements back under a
 * resource typed IEMSR.Agency, and also serialises the home page Document when the attached
 * UserModel finds one. getPropertySet and updateFromPropertySet map the same four values, with
 * RDF.value carrying the identifier. setModel has to be called before serialise whenever a home
 * page is set, because serialise uses the model for the lookup.
 */
package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * A DC Agency is an organization which manages DC  Application Profiles
 * or Metadata Vocabularies
 *
 */
public class Agency extends ModelItem implements DisplayProperties  {

    private static Logger log = Logger.getLogger(Agency.class);

    private UserModel userModel;
    private String identifier;
    private String name;
    private String description;
    private String homePage;

    /**
     * create an agency
     *
     *
     * @param identifier the resource which this agency uses to identify itself
     */
    public Agency(String identifier) {
        // The identifier is stored exactly as given; unlike setIdentifier, an empty string is kept
        // and not turned into null.
        this.identifier = identifier;
        hasChanged();
    }

    public Agency(Model model, Resource thisObject) {

        log.debug("New Agency with URI " + thisObject.getURI());

        // The resource's string form becomes the identifier, which serialise later hands back to
        // createResource.
        identifier = thisObject.toString();
        name = Utility.getLiteralObjectOfProperty(model,
                                                  thisObject,
                                                  RDFS.label);

        description = Utility.getLiteralObjectOfProperty(model,
                                                         thisObject,
                                                         RDFS.comment);

        // The home page is read with getObjectOfProperty rather than the literal variant, matching
        // serialise, which writes rdfs:seeAlso as a resource.
        homePage = Utility.getObjectOfProperty(model,
                                               thisObject,
                                               RDFS.seeAlso);

        hasChanged();

    }

    /**
     * Equality is decided by identifier alone. An argument that is no agency, or that has no
     * identifier, is never equal.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Agency))
            return false;
        Agency otherAgency = (Agency) obj;

        if (otherAgency.identifier() != null) {
            return this.identifier().equals(otherAgency.identifier());
        }
        else {
            return false;
        }
    }


    public void setModel(UserModel m) {
        this.userModel = m;
    }

    public UserModel model() {
        return this.userModel;
    }

    public Agency agency() {
        return this;
    }

    public void setIdentifier(String identifier) {
        // An empty identifier is stored as null, so equals called from another agency with this
        // one as argument returns false.
        if (identifier != null && identifier.length() == 0) {
            identifier = null;
        }
        // checkChanged receives the old and new values before the field is overwritten, so it can
        // compare the two.
        checkChanged(this.identifier, identifier);
        this.identifier = identifier;
    }

    public String identifier() {
        return identifier;
    }

    public void setName(String name) {
        checkChanged(this.name, name);
        this.name = name;
    }

    public String name() {
        return name;
    }

    public void setDescription(String description) {
        checkChanged(this.description, description);
        this.description = description;
    }

    public String description() {
        return description;
    }

    public void setHomePage(String url) {
        // An empty home page becomes null, so serialise writes no rdfs:seeAlso statement and does
        // no Document lookup.
        if (url != null && url.length() == 0) {
            url = null;
        }
        checkChanged(this.homePage, url);
        this.homePage = url;
    }

    public String homePage() {
        return homePage;
    }

    public String toString() {
        // Blank or whitespace-only names fall back to showing the identifier alone; for example a
        // name of "  " with identifier x gives "Agency(no name Identifier x)".
        if (name == null || name.trim().equals("")) {
            return "Agency(no name Identifier "+ identifier + ")";
        }
        else {
            return "Agency("+ name + ", Identifier "+identifier+")";
        }
    }

    public void serialise(Model model, boolean toFile) {
        // The two-argument createResource also adds an rdf:type IEMSR.Agency statement for the
        // resource.
        Resource thisObject = model.createResource(identifier,
                                                   IEMSR.Agency);

        // Null fields add no statement, so the RDF constructor reading this output leaves them
        // null again.
        if (name != null) {
            model.add(thisObject,RDFS.label, name);
        }
        if (description != null) {
            model.add(thisObject,RDFS.comment, description);
        }
        if (homePage != null) {
            model.add(thisObject, RDFS.seeAlso, model.createResource(homePage));

            // The lookup uses the UserModel given to setModel. A home page that is not known as a
            // Document is still written as a link, only without its own description.
            Document doc = userModel.getDocumentByResource(homePage);
            if (doc != null ) {
                doc.serialise(model, toFile);
            }
        }
    }

    //=====================================================================
    // DisplayProperties API

    public PropertySet getPropertySet() {
        // Rows are added in the order the user sees them, and RDF.value carries the identifier so
        // it can be edited like any other row.
        PropertySet pt = new PropertySet(RDF.Property.getURI(), identifier);

        pt.add(RDF.value,
                "Identifier",
                PropertySet.URI,
                identifier);
        pt.add(RDFS.label,
                "Name",
                PropertySet.LITERAL,
                name);
        pt.add(RDFS.comment,
                "Description",
                PropertySet.LONGLITERAL,
                description);
        pt.add(RDFS.seeAlso,
                "Home Page",
                PropertySet.URI,
                homePage,
                IEMSR.TextDocument);
        return pt;

    }

    /**
     * Walks the properties in display order and copies each non-null value straight into its
     * field, bypassing the setters and checkChanged. Returns true as soon as any value is
     * non-null, even when it equals the current value. A null value leaves its field untouched.
     */
    public boolean updateFromPropertySet(PropertySet set) {
        boolean modified = false;
        String value;
        Set properties = set.getProperties();
        int n = properties.size();

        Iterator iter = set.getPropertiesDisplayOrder().iterator();
        int row = 0;
        while (iter.hasNext()) {
            Property property = (Property)iter.next();
            value = set.getPropertyValue(property);
            if (value != null) {
                modified = true;

                // Properties are matched by reference against the Jena and IEMSR vocabulary
                // constants, so the set has to hold those same objects.
                if (property == RDFS.label) {
                    name = value;

                } else if (property == RDFS.comment) {
                    description = value;

                } else if (property == RDFS.seeAlso) {
                    // Only the home page turns an empty string into null here; name, description
                    // and identifier keep an empty string as it is.
                    if (value != null && value.length() == 0)
                        value = null;
                    homePage = value;

                } else if (property == RDF.value){
                    identifier = value;

                } else {
                    log.debug("Unknown property " + property);
                }
            }
            row++;
        }
        return modified;
    }

}
