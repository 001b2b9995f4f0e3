/*
 * Represents a document resource whose RDF type selects which fields it carries, since schema
 * documents, text documents and binding schemas each use a different subset. updateFlags turns the
 * type string into three flags. The model-reading constructor, serialise and getPropertySet all
 * branch on those flags, so they read, write and expose the same fields. A new document takes an
 * auto identifier and a publisher from an Agency, while a loaded one takes its identifier and
 * fields from a Jena model. updateFromPropertySet copies edited values back, and change events
 * received are passed on through fireChanged.
 */
package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class Document
        extends ModelItem
        implements DisplayProperties {

    private static Logger log = Logger.getLogger(Document.class);
    private ResourceToObject userModel;

    /**
     * This is the RDF type URI as a string; updateFlags derives the three flags from it, so it
     * must be set before that call. These public fields can be assigned directly, which skips the
     * checkChanged call that setIdentifier makes.
     */
    public String type;
    public String identifier;
    public String title;
    public String description;
    public String language;
    public String dateModified;
    public String publisherResource;
    public String schemaType;
    public String version;

    /**
     * These are read, written and exposed only for binding schemas.
     */
    private String status;
    private String specification;

    /**
     * updateFlags sets these by comparing type with the three IEMSR type URIs; if none match, all
     * stay false.
     */
    boolean isSchemaDocument = false;
    boolean isTextDocument = false;
    boolean isBindingSchema = false;


    public Document(ResourceToObject userModel, Agency agency, Resource thisType) {
        this.userModel = userModel;
        String agencyResource = agency.identifier();
        // The publisher is the agency's identifier, and serialise writes it as dc:publisher for
        // schema documents and binding schemas.
        identifier = createAutoIdentifier(agencyResource, "document");
        publisherResource = agencyResource;
        type = thisType.toString();
        updateFlags();
        hasChanged();
    }

    public Document(ResourceToObject userModel, Model model,
      Resource thisObject, Resource thisType) {
        this.userModel = userModel;
        identifier = thisObject.toString();
        type = thisType.toString();
        log.debug("New Document with URI " + identifier + " and type " +
            type);

        // Flags are computed before reading so the property reads below can branch on the type.
        updateFlags();

        title = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.dcTitle);
        description = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.dcDescription);

        // Language is read only for schema and text documents, date and publisher for schema
        // documents and binding schemas, and the last four fields for binding schemas alone.
        if (isSchemaDocument || isTextDocument)
            language = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.dcLanguage);
        if (isSchemaDocument || isBindingSchema) {
            dateModified = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.dcModified);
            publisherResource = Utility.getObjectOfProperty(model, thisObject, IEMSR.dcPublisher);
        }

        if (isBindingSchema) {
            schemaType = Utility.getObjectOfProperty(model, thisObject, IEMSR.dcType);
            version = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.version);
            status = Utility.getObjectOfProperty(model, thisObject, IEMSR.status);
            specification = Utility.getObjectOfProperty(model, thisObject, RDFS.seeAlso);
        }
        hasChanged();
    }

    public void setIdentifier(String identifier) {
        checkChanged(this.identifier, identifier);
        this.identifier = identifier;
    }

    public String identifier() {
        return identifier;
    }

    private void updateFlags() {
        isSchemaDocument = type.equals(IEMSR.SchemaDocument.toString());
        isTextDocument = type.equals(IEMSR.TextDocument.toString());
        isBindingSchema = type.equals(IEMSR.BindingSchema.toString());
    }

    public List children() {
        return null;
    }

    public String toString() {
        if (title != null && !title.trim().equals(""))
            return "Document(" + title + ")";
        else
            return "Document(no name)";
    }

    public void serialise(Model model, boolean toFile) {
        Resource thisObject = model.createResource(identifier);
        log.debug("Writing Document " + this);

        // The type triple is always written; title and language get an English tag, while
        // description, date and version are plain literals.
        model.add(thisObject, RDF.type, model.createResource(type));
        if (title != null)
            model.add(thisObject, IEMSR.dcTitle, title, "en");
        if (description != null)
            model.add(thisObject, IEMSR.dcDescription, description);
        if (isSchemaDocument || isTextDocument) {
            if (language != null)
                model.add(thisObject, IEMSR.dcLanguage, language, "en");
        }

        if (isSchemaDocument || isBindingSchema) {
            if (dateModified != null)
                model.add(thisObject, IEMSR.dcModified, dateModified);
            if (publisherResource != null)
                model.add(thisObject, IEMSR.dcPublisher, model.createResource(publisherResource));
        }

        if (isBindingSchema) {
            if (schemaType != null)
                model.add(thisObject, IEMSR.dcType, model.createResource(schemaType));
            if (version != null)
                model.add(thisObject, IEMSR.version, version);
            if (status != null)
                model.add(thisObject, IEMSR.status, model.createResource(status));
            if (specification != null) {
                model.add(thisObject, RDFS.seeAlso, model.createResource(specification));
                // If userModel knows the specification as a Document, that document is written
                // into the same model.
                Document doc = userModel.getDocumentByResource(specification);
                if (doc != null)
                    doc.serialise(model, toFile);
            }
        }
    }

    public void changed(ChangeEvent event) {
        log.debug("Received change event " + event);
        // The received event is logged and then passed on through fireChanged.
        fireChanged(event);
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        // With no title, toString supplies the rest, giving "Untitled Document Document(no name)".
        if (title == null)
            return "Untitled Document " + this;
        else
            return title;
    }

    public DescribedObject[] getChildren() {
        // Documents have no children: children() and getChildren return null and hasChildren
        // returns false.
        return null;
    }

    public boolean hasChildren() {
        return false;
    }

    public PropertySet getPropertySet() {
        Resource typeResource = null;
        // The property set's type URI follows the flags; a type matching none of them is logged
        // and shown as a text document.
        if (isSchemaDocument)
            typeResource = IEMSR.SchemaDocument;
        else if (isTextDocument)
            typeResource = IEMSR.TextDocument;
        else if (isBindingSchema)
            typeResource = IEMSR.BindingSchema;
        else {
            log.error("Unknown type of this Document - guessing TextDocument");
            typeResource = IEMSR.TextDocument;
        }
        PropertySet pt = new PropertySet(typeResource.getURI(), identifier);
        pt.add(IEMSR.dcTitle, "Title", PropertySet.LITERAL, title);
        pt.add(IEMSR.dcDescription, "Description", PropertySet.LONGLITERAL, description);
        // The fields offered mirror the flag branches in the constructor and serialise.
        if (isSchemaDocument || isTextDocument)
            pt.add(IEMSR.dcLanguage, "Language", PropertySet.LITERAL, language);
        if (isSchemaDocument || isBindingSchema)
            pt.add(IEMSR.dcModified, "Date Modified", PropertySet.LITERAL, dateModified);
        if (isBindingSchema) {
            pt.add(IEMSR.dcType, "Schema Type", PropertySet.URI, schemaType);
            pt.add(IEMSR.version, "Version", PropertySet.LITERAL, version);
            pt.add(IEMSR.status, "Status", PropertySet.URI, status, IEMSR.VocabStatus);
            pt.add(RDFS.seeAlso, "Specification/Guidelines", PropertySet.URI, specification, IEMSR.TextDocument);
        }
        return pt;
    }

    public boolean updateFromPropertySet(PropertySet set) {
        boolean modified = false;
        Set properties = set.getProperties();
        properties.size();
        // Each non-null value sets modified and is assigned straight to its field; type and the
        // flags are never changed here.
        for (Iterator iter = set.getPropertiesDisplayOrder().iterator();
             iter.hasNext();) {
                Property property = (Property)iter.next();
                String value = set.getPropertyValue(property);
                if (value == null)
                    continue;
                modified = true;

                if (property == IEMSR.dcTitle)
                    title = value;
                else if (property == IEMSR.dcDescription)
                    description = value;
                else if (property == IEMSR.dcLanguage)
                    language = value;
                else if (property == IEMSR.dcModified)
                    dateModified = value;
                else if (property == IEMSR.dcType) {
                    // An empty schema type, status or specification becomes null so serialise
                    // leaves it out, while other fields keep an empty string.
                    if (value != null && value.length() == 0)
                        value = null;
                    schemaType = value;
                } else if (property == IEMSR.version)
                    version = value;
                else if (property == IEMSR.status) {
                    if (value != null && value.length() == 0)
                        value = null;
                    status = value;
                } else if (property == RDFS.seeAlso) {
                    if (value != null && value.length() == 0)
                        value = null;
                    specification = value;
                } else
                    log.debug("Unknown property " + property);
        }
        return modified;
    }
}
