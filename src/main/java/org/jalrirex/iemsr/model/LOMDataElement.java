/*
 * Models one data element of a LOM application profile and moves it between Java fields and RDF
 * triples in a Jena Model. There are three constructors: one gives the element a generated
 * identifier, one reads an existing RDF resource and one takes explicit values. Each looks up the
 * owning LOMApplicationProfile through the ResourceToObject (the third only when given a non-null
 * resource), and when it finds one it stores that profile's identifier and adds itself to the
 * profile. serialise writes the fields back as triples, while getPropertySet and
 * updateFromPropertySet expose five of them for editing. The static getAllLOMDataElements builds a
 * fixed catalogue of LOM elements in nine numbered categories through the explicit-value
 * constructor.
 */
package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Contains details of a particular LOM application profile data element.
 */
public class LOMDataElement extends Element {

    /**
     * Shared by all instances and used only at debug level, for construction traces, failed
     * profile lookups and unrecognised properties. None of these messages changes control flow.
     */
    private static Logger log = Logger.getLogger(LOMDataElement.class);

    /**
     * number holds the dotted reference number, such as "2.3.1". size and order are kept exactly
     * as read from RDF or applied from a PropertySet, with no parsing. isChildOfResource is a URI
     * string that serialise turns back into a resource. Each stays null until assigned.
     */
    private String number, size, order, isChildOfResource, schemaDocument;
    private int[] numberArray;
    /**
     * Both default to false as Java boolean fields, so an element built by the
     * generated-identifier constructor is neither simple nor root. Nothing in this class stops
     * both being true at once, and serialise would then write both extra types.
     */
    private boolean isSimple, isRoot;

    /**
     * Holds the identifier returned by the profile's identifier(), not the string handed to the
     * constructor. It stays null when the lookup fails, and serialise then writes no
     * rdfs:isDefinedBy link.
     */
    String lomApplicationProfileResource;

    /**
     * Builds an element that has only a generated identifier. Number, size, order and both flags
     * stay unset, so number() returns null and getLabel starts with "null".
     */
    public LOMDataElement(ResourceToObject userModel, 
            String lomApplicationProfileResource) {
        // The second argument to the superclass is null here. The identifier is filled in
        // afterwards by createAutoIdentifier, which is given the profile resource and the fixed
        // string "LOMDataElement".
        super(userModel, null);
        identifier = createAutoIdentifier(lomApplicationProfileResource, 
            "LOMDataElement");
        // The lookup uses the resource string as given. The field below keeps the profile's own
        // identifier instead.
        LOMApplicationProfile o =
            userModel.getLOMApplicationProfileByResource(
            lomApplicationProfileResource);
        // When the profile is found, its identifier is stored before addLOMDataElement runs, so
        // the profile receives an element whose profile link is already set. Unlike the other two
        // constructors, this one does not call hasChanged afterwards.
        if (o != null) {
            this.lomApplicationProfileResource = o.identifier();
            o.addLOMDataElement(this);
        } else
            log.debug("LOMDataElement "+this+
                        " failed to find owner LOMApplicationProfile");

    }

    /**
     * Rebuilds an element from RDF. refNumber, size and order are read as literals and isChildOf
     * as a resource. The simple and root flags come from extra rdf:type triples, the same triples
     * serialise writes.
     */
    public LOMDataElement(ResourceToObject userModel, 
            Model model, Resource thisObject,
            String lomApplicationProfileResource) {
        // The superclass constructor is handed the model and resource. The steps below read only
        // refNumber, size, order, isChildOf and the two type flags, so this constructor body does
        // not assign name or definition.
        super(userModel, model, thisObject);
        log.debug("New LOMDataElement with URI "+thisObject.getURI());
        // For a literal such as "2.3.1", setNumber stores the string and the array {2, 3, 1}. A
        // literal with a non-numeric segment, such as "2.a", makes Integer.parseInt throw
        // NumberFormatException. That exception propagates out of this constructor before the
        // profile lookup, so no profile receives the element.
        String n = Utility.getLiteralObjectOfProperty(model, thisObject,
                IEMSR.refNumber);
        // setNumber cannot take null, so it runs only when a refNumber literal is present.
        // Otherwise number stays null.
        if (n!=null) setNumber(n);
        // Unlike the reference number, size and order are stored as read, with no null guard and
        // no parsing, so a non-numeric text such as "ten" is accepted unchanged.
        size = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.size);
        order = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.order);
        // Only this constructor sets isChildOfResource. Elements built the other ways keep it
        // null, so their serialised form has no isChildOf triple.
        isChildOfResource = Utility.getObjectOfProperty(model, thisObject,
                IEMSR.isChildOf);
        // Each flag is true only when the resource carries that exact type. A missing triple reads
        // as false.
        isSimple = thisObject.hasProperty(RDF.type, IEMSR.SimpleLOMDataElement);
        // The two flags are independent checks. A resource typed both Simple and Root yields two
        // true flags, and one with neither type yields two false flags.
        isRoot = thisObject.hasProperty(RDF.type, IEMSR.RootLOMDataElement);
        LOMApplicationProfile o =
            userModel.getLOMApplicationProfileByResource(
            lomApplicationProfileResource);
        // The lookup runs after every field has been read, so the profile is handed a fully
        // populated element. A profile resource that matches nothing is only logged at debug
        // level, and the element is still built, with a null profile link.
        if (o != null) {
            this.lomApplicationProfileResource = o.identifier();
            o.addLOMDataElement(this);
        } else
            log.debug("LOMDataElement "+this+
                        " failed to find owner LOMApplicationProfile");
        // hasChanged is the final step, after registration with the profile, both here and in the
        // explicit-value constructor.
        hasChanged();
    }

    /**
     * Builds a fully described element, as used by getAllLOMDataElements. refNumber must be
     * non-null because setNumber dereferences it.
     */
    public LOMDataElement(ResourceToObject userModel, 
                          String lomApplicationProfileResource, 
                          String identifier, String refNumber,
                          String name, String definition, 
                          boolean isSimple, boolean isRoot) {
        // No model or resource is involved and every field comes from the arguments. The
        // identifier is used verbatim, so two calls with the same identifier give two distinct
        // objects that share it.
        super(userModel, null);
        log.debug("New LOMDataElement with URI "+identifier);
        this.identifier = identifier;
        // setNumber runs while this.number is still null, so checkChanged sees null as the old
        // value. A refNumber such as "1.1.1" gives numberArray {1, 1, 1}.
        setNumber(refNumber);
        this.name = name;
        this.definition = definition;
        this.isSimple = isSimple;
        // size, order and isChildOfResource are not parameters of this constructor, so they stay
        // null. serialise then writes no size, order or isChildOf triple for such an element.
        this.isRoot = isRoot;
        // A null profile resource skips the lookup entirely. The element is then never registered
        // and lomApplicationProfileResource stays null.
        if (lomApplicationProfileResource != null) {
            LOMApplicationProfile o =
                userModel.getLOMApplicationProfileByResource(
                lomApplicationProfileResource);
            // A failed lookup leaves the element unregistered but otherwise complete, and
            // getAllLOMDataElements still adds it to its result list.
            if (o != null) {
                this.lomApplicationProfileResource = o.identifier();
                o.addLOMDataElement(this);
            } else
                log.debug("LOMDataElement "+this+
                            " failed to find owner LOMApplicationProfile");
        } else
            log.debug("No LOM ApplicationProfile given");
        // Reached on all three paths: registered, lookup failed, and no profile given.
        hasChanged();
    }

    /**
     * Replaces the reference number. The argument must be non-null because it is dereferenced
     * straight away, and every caller in this class either guards against null or passes a
     * literal.
     */
    private void setNumber(String number) {
        // checkChanged has to see the old value, so it runs before the field is overwritten.
        // Swapping these two lines would compare the new value with itself.
        checkChanged(this.number, number);
        this.number = number;
        // The dot is escaped because split takes a regular expression, in which an unescaped dot
        // matches any character. split drops trailing empty strings, so "1.2." gives ["1", "2"]. A
        // leading or doubled dot, as in ".1" or "1..2", leaves an empty segment that
        // Integer.parseInt rejects. An empty number gives one empty segment and is rejected too.
        String[] s = number.split("\\.");
        numberArray = new int[s.length];
        // Integer.parseInt accepts an optional leading sign, so "1.-2" is stored as {1, -2}. It
        // throws NumberFormatException for a segment beyond the int range or containing any other
        // non-digit character. If it throws, this.number already holds the new string and
        // numberArray is the new array with only the earlier segments filled.
        for (int i=0; i<s.length; i++)
            numberArray[i] = Integer.parseInt(s[i]);
    }

    /**
     * Returns the dotted string, not numberArray. It is null for an element built with a generated
     * identifier or read from RDF without a refNumber.
     */
    public String number() {
        return number;
    }

    /**
     * Reports the flag set by a constructor. updateFromPropertySet never changes it.
     */
    public boolean isSimple() {
        return isSimple;
    }

    /**
     * Writes this element as triples under its identifier, typed IEMSR.LOMDataElement. Fields that
     * are null are omitted rather than written as empty literals, so reading the triples back
     * leaves them null again.
     */
    public void serialise(Model model, boolean toFile) {
        // Jena's two-argument createResource adds an rdf:type triple with IEMSR.LOMDataElement, so
        // every serialised element carries that base type. The simple and root types below are
        // added beside it, not instead of it.
        Resource thisObject = model.createResource(identifier, 
            IEMSR.LOMDataElement);
        // The number is written in its dotted form, for example "1.2.1". The model constructor
        // reads that same literal back through setNumber.
        if (number != null) model.add(
            thisObject, IEMSR.refNumber, number);
        // Name and definition use the general RDFS label and comment properties, the same ones
        // that getPropertySet offers and updateFromPropertySet matches.
        if (name != null) model.add(
            thisObject, RDFS.label, name);
        if (definition != null) model.add(
            thisObject, RDFS.comment, definition);
        // Adding a String through Model.add creates a plain literal, so size and order are written
        // as text with no datatype, matching how they are held in memory.
        if (size != null) model.add(
            thisObject, IEMSR.size, size);
        if (order != null) model.add(
            thisObject, IEMSR.order, order);
        // The stored string is turned back into a resource, so it must be a usable URI. This
        // mirrors the resource the model constructor read.
        if (isChildOfResource != null) model.add(
            thisObject, IEMSR.isChildOf, model.createResource(isChildOfResource));
        // This links to the profile's identifier, as resolved in the constructor, and not to the
        // raw string the caller passed.
        if (lomApplicationProfileResource != null) model.add(
            thisObject, RDFS.isDefinedBy, model.createResource(lomApplicationProfileResource));
        // Simple and root are recorded only as additional rdf:type triples. A false flag leaves no
        // triple, which the model constructor reads back as false.
        if (isSimple) model.add(
            thisObject, RDF.type, IEMSR.SimpleLOMDataElement);
        // An element with both flags true ends up with three rdf:type triples: LOMDataElement,
        // SimpleLOMDataElement and RootLOMDataElement. The catalogue never sets both flags, so its
        // elements get at most two.
        if (isRoot) model.add(
            thisObject, RDF.type, IEMSR.RootLOMDataElement);
    }

    /**
     * For example, number "1.2" and name "Title" give "1.2 Title". A null number gives "null
     * Title", because string concatenation prints null that way.
     */
    public String getLabel() {
        return number+" "+name;
    }

    /**
     * Exposes the five editable fields. These are the same five that updateFromPropertySet
     * recognises, so isChildOf, the profile link and the two flags cannot be edited through a
     * PropertySet. Any of the values may be null.
     */
    public PropertySet getPropertySet() {
        // The set is keyed by the class type URI taken from IEMSR.LOMDataElement and by this
        // element's identifier, which is not itself one of the editable values.
        PropertySet pt = new PropertySet(IEMSR.LOMDataElement.getURI(), identifier);
        // These properties must be the same vocabulary constants that updateFromPropertySet
        // compares by reference. A different Property instance would not be matched there.
        pt.add(IEMSR.refNumber, "Reference Number", PropertySet.LITERAL, number);
        pt.add(RDFS.label, "Name", PropertySet.LITERAL, name);
        // Only the definition is marked LONGLITERAL. Catalogue definitions run to several
        // paragraphs with embedded newlines, as in Interactivity Type 5.1, while reference numbers
        // and names are short strings.
        pt.add(RDFS.comment, "Definition", PropertySet.LONGLITERAL, definition);

        // For catalogue elements and elements with generated identifiers these two values are
        // null, because neither of those constructors assigns size or order.
        pt.add(IEMSR.size, "Size", PropertySet.LITERAL, size);
        pt.add(IEMSR.order, "Order", PropertySet.LITERAL, order);


        // Each call builds a new set from the current field values, so a set obtained before
        // updateFromPropertySet still shows the old values.
        return pt;
    }

    /**
     * Applies each non-null value in display order and returns true as soon as any value was
     * non-null. That happens even when the value equals the current one or the property is
     * unrecognised. Null values are skipped, so a field cannot be cleared to null through a
     * PropertySet.
     */
    public boolean updateFromPropertySet(PropertySet set) {
        boolean modified = false;
        Set properties = set.getProperties();
        int count = properties.size();
        // Properties are applied in the set's display order. No two of the recognised properties
        // write the same field, so the order does not change the result.
        Iterator iter = set.getPropertiesDisplayOrder().iterator();
        Property property;
        int i=0;
        // Every entry in the display order is visited and nothing ends the loop early. A
        // NumberFormatException thrown by setNumber is the only way out before the end, and fields
        // applied earlier in the order stay changed.
        while (iter.hasNext()) {
            // The cast requires every item in the display-order collection to be a Jena Property.
            // Any other object raises ClassCastException here.
            property = (Property) iter.next();
            String value = set.getPropertyValue(property);
            if (value != null) {
                modified = true;
                // Properties are matched by reference against the vocabulary constants. The set
                // must hand back those same Property objects, or each one falls through to the
                // unknown-property branch and is only logged.
                if (property == IEMSR.refNumber) {
                    // Only the reference number goes through setNumber and therefore checkChanged.
                    // The other four fields are assigned directly, without change tracking.
                    setNumber(value);
                } else if (property == RDFS.label) {
                    // The name is taken as given, including an empty string. With number "1.2", an
                    // empty name labels as "1.2 " in getLabel.
                    name = value;
                } else if (property == RDFS.comment) {
                    definition = value;
                } else if (property == IEMSR.size) {
                    // Size is stored without any numeric check, unlike the reference number, which
                    // setNumber parses. A value such as "large" is accepted and later written as a
                    // literal by serialise.
                    size = value;
                } else if (property == IEMSR.order) {
                    order = value;
                } else
                    log.debug("Unknown property "+property);
            }
            i++;
        }
        // false is returned both for a set whose values are all null and for an empty display
        // order.
        return modified;
    }

    /**
     * Builds a fresh, fixed catalogue of LOM data elements, each described by an identifier, a
     * dotted reference number, a name, a definition and the two flags. Every call creates new
     * instances through the registering constructor. Each call therefore hands a whole new set to
     * the profile's addLOMDataElement again, or registers nothing when the profile resource is
     * null or not found.
     */
    public static List getAllLOMDataElements(ResourceToObject userModel, 
        String lomApplicationProfileResource) {
        // The list keeps insertion order, not reference-number order. For example, Catalog "1.1.1"
        // is added before its parent Identifier "1.1". Sort by number before relying on the order.
        List result = new ArrayList();
            // Only the top-level categories, numbered "1" to "9", have isRoot true, and each of
            // them has isSimple false. Every other entry has isRoot false.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/General", "1",
                "General", "This category groups the general information that describes this learning object as a whole.",
                false, true));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Catalog", "1.1.1",
                "Catalog", "The name or designator of the identification or cataloging scheme for this entry. A namespace scheme.\n", true, false));
            // Names repeat across categories, for example "Identifier", "Entry", "Description",
            // "Language", "Role", "Date" and "Catalog". Entries must be told apart by identifier
            // or number, never by name. getLabel keeps them distinct only because it prefixes the
            // number.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Identifier", "1.1",
                "Identifier", "A globally unique label that identifies this learning object.", false, false));
            // Entry 1.1.2 completes the pair under Identifier 1.1. Both children are marked simple
            // while Identifier itself is not.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Entry", "1.1.2",
                "Entry", "The value of the identifier within the identification or cataloging scheme that designates or identifies this learning object. A namespace specific string.\n", true, false));
            // From Title onward, the General category runs in number order from 1.2 to 1.8, with
            // each entry marked simple and not root.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Title", "1.2",
                "Title", "Name given to this learning object.", true, false));
            // The Language definition refers to data element 3.4, which in this list is
            // MetaMetadataLanguage. Such cross-references exist only in the definition text and
            // are not links between elements.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Language", "1.3",
                "Language", "The primary human language or languages used within this learning object to communicate to the intended user.\nNOTE 1:--An indexation or cataloging tool may provide a useful default.\nNOTE 2:-If the learning object had no lingual content (as in the case of a picture of the Mona\nLisa, for example), then the appropriate value for this data element would be \"none\".\nNOTE 3:-This data element concerns the language of the learning object. Data element\n3.4: Meta-Metadata. Language concerns the language of the metadata instance.\n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Description", "1.4",
                "Description", "A textual description of the content of this learning object.\nNOTE:-This description need not be in language and terms appropriate for the users of the learning object being described. The description should be in language and terms appropriate for those that decide whether or not the learning object being described is appropriate and relevant for the users.\n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Keyword", "1.5",
                "Keyword", "A keyword or phrase describing the topic of this learning object.\nThis data element should not be used for characteristics that can be described by other data elements.\n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Coverage", "1.6",
                "Coverage", "The time, culture, geography or region to which this learning object applies.\nThe extent or scope of the content of the learning object. Coverage will typically include spatial location (a place name or geographic coordinates), temporal period (a period label, date, or date range) or jurisdiction (such as a named administrative entity). Recommended best practice is to select a value from a controlled vocabulary (for example, the Thesaurus of Geographic Names [TGN]) and that, where appropriate, named places or time periods be used in preference to numeric identifiers such as sets of coordinates or date ranges.\nNOTE 1:--This is the definition from the Dublin Core Metadata Element Set, version 1.1 4 . \n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Structure", "1.7",
                "Structure", "Underlying organizational structure of this learning object.", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/AggregationLevel", "1.8",
                "Aggregation Level", "The functional granularity of this learning object.", true, false));
            // Life Cycle opens category 2 as a root. Its name contains a space while the
            // identifier's last segment is LifeCycle, so names and identifiers need not match in
            // spelling.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/LifeCycle", "2",
                "Life Cycle", "This category describes the history and current state of this learning object and those entities that have affected this learning object during its evolution.\n",
                false, true));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Version", "2.1",
                "Version", "The edition of this learning object.",
                true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Status", "2.2",
                "Status", "The completion status or condition of this learning object.", true, false));
            // Contribute, 2.3, is not simple. Its three children Role, Entity and Date follow it
            // as 2.3.1 to 2.3.3, all simple.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Contribute", "2.3",
                "Contribute", "Those entities (i. e., people, organizations) that have contributed to the state of this learning object during its life cycle (e. g., creation, edits, publication).\nNOTE 1:--This data element is different from 3.3: Meta-Metadata. Contribute.\nNOTE 2:-Contributions should be considered in a very broad sense here, as all actions that affect the state of the learning object.\n", false, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Role", "2.3.1",
                "Role", "Kind of contribution.\nNOTE 1:--Minimally, the Author( s) of the learning object should be described.\n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Entity", "2.3.2",
                "Entity", "The identification of and information about entities (i. e., people, organizations) contributing to this learning object. The entities shall be ordered as most relevant first.\n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Date", "2.3.3",
                "Date", "The date of the contribution.", true, false));
            // MetaMetadata, category 3, repeats the shape of categories 1 and 2 under
            // MetaMetadata-prefixed identifiers. It has Identifier with Catalog and Entry, then
            // Contribute with Role, Entity and Date.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/MetaMetadata", "3",
                "MetaMetadata", "This category describes this metadata record itself (rather than the learning object that this record describes).\nThis category describes how the metadata instance can be identified, who created this metadata instance, how, when, and with what references.\nNOTE:-This is not the information that describes the learning object itself.\n", false, true));
            // Where a name would clash, the identifier's last segment carries its category as a
            // prefix, as MetaMetadataIdentifier does here. This keeps every identifier in the
            // catalogue distinct.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/MetaMetadataIdentifier", "3.1",
                "Identifier", "A globally unique label that identifies this metadata record.", false, false));
            // This Catalog matches Catalog 1.1.1 in name and definition text and differs only in
            // identifier and number.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/MetaMetadataCatalog", "3.1.1",
                "Catalog", "The name or designator of the identification or cataloging scheme for this entry. A namespace scheme.\n", true, false));
            // Unlike Entry 1.1.2, MetaMetadataEntry 3.1.2 is created with isSimple false, so the
            // two Entry elements serialise with different sets of rdf:type triples.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/MetaMetadataEntry", "3.1.2",
                "Entry", "The value of the identifier within the identification or cataloging scheme that designates or identifies this metadata record. A namespace specific string.\n", false, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/MetaMetadataContribute", "3.2",
                "Contribute", "Those entities (i. e., people or organizations) that have affected the state of this metadata instance during its life cycle (e. g., creation, validation).\nNOTE:-This data element is concerned with contributions to the metadata. Data element 2.3: Lifecycle. Contribute is concerned with contributions to the learning object.\n", false, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/MetaMetadataRole", "3.2.1",
                "Role", "Kind of contribution.\nExactly one instance of this data element with value \"creator\" should exist.\n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/MetaMetadataEntity", "3.2.2",
                "Entity", "The identification of and information about entities (i. e., people, organizations)\ncontributing to this metadata instance. The entities shall be ordered as most relevant first.\n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/MetaMetadataDate", "3.2.3",
                "Date", "The date of the contribution.", true, false));
            // Metadata Schema, 3.3, sits between Contribute 3.2 and Language 3.4 and has no
            // children in this list.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/MetadataSchema", "3.3",
                "Metadata Schema", "The name and version of the authoritative specification used to create this metadata instance. NOTE:-This data element may be user selectable or system generated.\nIf multiple values are provided, then the metadata instance shall conform to multiple metadata schemas.\n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/MetaMetadataLanguage", "3.4",
                "Language", "Language of this metadata instance. This is the default language for all LangString values in this metadata instance. If a value for this data element is not present in a metadata instance, then there is no default language for\nLangString values.\nNOTE 1:--This data element concerns the language of the metadata instance. Data element\n1.3: General. Language concerns the language of the learning object.\n", true, false));
            // Technical opens category 4 as a root. Its children run from 4.1 to 4.7, with
            // Requirement 4.4 nested two levels further.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Technical", "4",
                "Technical", "This category describes the technical requirements and characteristics of this learning object.\n", false, true));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Format", "4.1",
                "Format", "Technical datatype( s) of (all the components of) this learning object.\nThis data element shall be used to identify the software needed to access the learning object.\n", true, false));
            // This catalogue element is named "Size" and numbered 4.2. It is unrelated to the size
            // field of this class, which the catalogue leaves null.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Size", "4.2",
                "Size", "The size of the digital learning object in bytes (octets). The size is represented as a decimal value (radix 10). Consequently, only the digits \"0\" through \"9\" should be used. the unit is bytes, not Mbytes, GB, etc.\nThis data element shall refer to the actual size of this learning object. If the learning object is compressed, then this data element shall refer to the uncompressed size. \n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Location", "4.3",
                "Location", "A string that is used to access this learning object. It may be a location (e. g., Universal\nResource Locator), or a method that resolves to a location (e. g., Universal Resource Identifier).\nThe first element of this list shall be the preferable location.\nNOTE:-This is where the learning object described by this metadata instance is physically located.\n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Requirement", "4.4",
                "Requirement", "The technical capabilities necessary for using this learning object.\nIf there are multiple requirements, then all are required, i. e., the logical connector is AND.\n", false, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/OrComposite", "4.4.1",
                "OrComposite", "Grouping of multiple requirements. The composite requirement is satisfied when one of the component requirements is satisfied, i. e., the logical connector is OR.\n", false, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Type", "4.4.1.1",
                "Type", "The technology required to use this learning object, e. g., hardware, software, network, etc.", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Name", "4.4.1.2",
                "Name", "Name of the required technology to use this learning object.\nNOTE 1:--The value for this data element may be derived from 4.1: Technical. Format automatically,\ne.g., \"video/mpeg\" implies \"multi-os\".\nNOTE 2:-This vocabulary includes most values in common use at the time that this Standard was approved.\n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/MinimumVersion", "4.4.1.3",
                "Minimum Version", "Lowest possible version of the required technology to use this learning object.", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/MaximumVersion", "4.4.1.4",
                "Maximum Version", "Highest possible version of the required technology to use this learning object.", true, false));
            // Installation Remarks, Other Platform Requirements and Duration, 4.5 to 4.7, are
            // created with isSimple false and have no entries numbered beneath them in this list.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/InstallationRemarks", "4.5",
                "Installation Remarks", "Description of how to install this learning object.", false, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/OtherPlatformRequirements", "4.6",
                "Other Platform Requirements", "Information about other software and hardware requirements.\nNOTE:-This element is intended for descriptions of requirements that cannot be expressed by data element 4.4: Technical. Requirement.\n", false, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Duration", "4.7",
                "Duration", "Time a continuous learning object takes when played at intended speed.\nNOTE:-This data element is especially useful for sounds, movies or animations.\n", false, false));
            // Educational, category 5, has eleven direct children, 5.1 to 5.11. All of them are
            // simple and none has children of its own.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Educational", "5",
                "Educational", "This category describes the key educational or pedagogic characteristics of this learning object.\nNOTE:-This is the pedagogical information essential to those involved in achieving a quality learning experience. The audience for this metadata includes teachers, managers, authors, and learners. \n", false, true));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/InteractivityType", "5.1",
                "Interactivity Type", "Predominant mode of learning supported by this learning object.\n\"Active\" learning (e. g., learning by doing) is supported by content that directly induces productive action by the learner. An active learning object prompts the learner for semantically meaningful input or for some other kind of productive action or decision, not necessarily performed within the learning object's framework. Active documents include simulations, questionnaires, and exercises.\n\"Expositive\" learning (e. g., passive learning) occurs when the learner's job mainly consists of absorbing the content exposed to him (generally through text, images or sound). An expositive learning object displays information but does not prompt the learner for any semantically meaningful input. Expositive documents include essays, video clips, all kinds of graphical material, and hypertext documents.\nWhen a learning object blends the active and expositive interactivity types, then its interactivity type is \"mixed\".\nNOTE:-Activating links to navigate in hypertext documents is not considered to be a productive action.\n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/LearningResourceType", "5.2",
                "Learning Resource Type", "Specific kind of learning object. The most dominant kind shall be first.\nNOTE:-The vocabulary terms are defined as in the OED: 1989 and as used by educational communities of practice.\n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/InteractivityLevel", "5.3",
                "Interactivity Level", "The degree of interactivity characterizing this learning object. Interactivity in this context refers to the degree to which the learner can influence the aspect or behavior of the learning object .\nNOTE 1:--Inherently, this scale is meaningful within the context of a community of practice. \n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/SemanticDensity", "5.4",
                "Semantic Density", "The degree of conciseness of a learning object. The semantic density of a learning object may be estimated in terms of its size, span, or --in the case of self-timed resources such as audio or video--duration.\nThe semantic density of a learning object is independent of its difficulty. It is best illustrated with examples of expositive material, although it can be used with active resources as well.\nNOTE 1:--Inherently, this scale is meaningful within the context of a community of practice. \n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/IntendedEndUserRole", "5.5",
                "Intended End User Role", "Principal user( s) for which this learning object was designed, most dominant first.\nNOTE 1:--A learner works with a learning object in order to learn something. An author creates or publishes a learning object. A manager manages the delivery of this learning object, e. g., a university or college. The document for a manager is typically a curriculum.\nNOTE 2:-In order to describe the intended end user role through the skills the user is intended to master, or the tasks he or she is intended to be able to accomplish, the category 9: Classification can be used.\n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Context", "5.6",
                "Context", "The principal environment within which the learning and use of this learning object is intended to take place.\nNOTE:-Suggested good practice is to use one of the values of the value space and to use an additional instance of this data element for further refinement, as in (\" LOMv1.0 \",\" higher education \") and (\"http://www.ond.vlaanderen.be/onderwijsinvlaanderen/Default.htm\" , \" kandidatuursonderwijs \")\n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/TypicalAgeRange", "5.7",
                "Typical Age Range", "Age of the typical intended user.\nThis data element shall refer to developmental age, if that would be different from chronological age.\nNOTE 1:--The age of the learner is important for finding learning objects, especially for school age learners and their teachers.\nWhen applicable, the string should be formatted as minimum age-maximum age or minimum age-. (NOTE:-This is a compromise between adding three component elements (minimum age, maximum age, and description) and having just a free text field.)\nNOTE 2:-Alternative schemes for what this data element tries to cover (such as various reading age or reading level schemes, IQ's or developmental age measures) should be represented through the 9: Classification category.\n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Difficulty", "5.8",
                "Difficulty", "How hard it is to work with or through this learning object for the typical intended target audience.\nNOTE:-The \"typical target audience\" can be characterized by data elements\n5.6: Educational. Context and 5.7: Educational. TypicalAgeRange. \n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/TypicalLearningTime", "5.9",
                "Typical Learning Time", "Approximate or typical time it takes to work with or through this learning object for the typical intended target audience.\nNOTE:-The \"typical target audience\" can be characterized by data elements\n5.6: Educational. Context and 5.7: Educational. TypicalAgeRange. \n", true, false));
            // Numbers compare as dotted integers, not as strings. "5.10" follows "5.9" even though
            // a plain string sort would put it after "5.1".
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/EducationalDescription", "5.10",
                "Description", "Comments on how this learning object is to be used.", true, false));
            // Language appears three times in the list, at 1.3, 3.4 and 5.11, with identifiers
            // ending Language, MetaMetadataLanguage and EducationalLanguage.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/EducationalLanguage", "5.11",
                "Language", "The human language used by the typical intended user of this learning object.", true, false));
            // Rights, category 6, has three simple children. Its Description uses the
            // RightsDescription identifier to stay distinct from the other Description entries.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Rights", "6",
                "Rights", "This category describes the intellectual property rights and conditions of use for this learning object.\nNOTE:-The intent is to reuse results of ongoing work in the Intellectual Property Rights and e-commerce communities. This category currently provides the absolute minimum level of detail only.\n", false, true));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Cost", "6.1",
                "Cost", "Whether use of this learning object requires payment.", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/CopyrightAndOtherRestrictions", "6.2",
                "Copyright and Other Restrictions", "Whether copyright or other restrictions apply to the use of this learning object.\n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/RightsDescription", "6.3",
                "Description", "Comments on the conditions of use of this learning object.", true, false));
            // Relation, category 7, has one simple child, Kind, and one nested group under
            // Resource.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Relation", "7",
                "Relation", "This category defines the relationship between this learning object and other learning objects, if any.\nTo define multiple relationships, there may be multiple instances of this category. If there is more than one target learning object, then each target shall have a new relationship instance. \n", false, true));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Kind", "7.1",
                "Kind", "Nature of the relationship between this learning object and the target learning object, identified by 7. 2: Relation. Resource.\n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Resource", "7.2",
                "Resource", "The target learning object that this relationship references.", false, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/ResourceIdentifier", "7.2.1",
                "Identifier", "A globally unique label that identifies the target learning object.", false, false));
            // ResourceCatalog's definition text is identical to that of Catalog 1.1.1 and
            // MetaMetadataCatalog 3.1.1.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/ResourceCatalog", "7.2.1.1",
                "Catalog", "The name or designator of the identification or cataloging scheme for this entry. A namespace scheme.\n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/ResourceEntry", "7.2.1.2",
                "Entry", "The value of the identifier within the identification or cataloging scheme that designates or identifies the target learning object. A namespace specific string.\n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/ResourceDescription", "7.2.2",
                "Description", "Description of the target learning object.", true, false));
            // Annotation, category 8, has three simple children whose identifiers carry the
            // Annotation prefix: AnnotationEntity, AnnotationDate and AnnotationDescription.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Annotation", "8",
                "Annotation", "This category provides comments on the educational use of this learning object, and information on when and by whom the comments were created.\nThis category enables educators to share their assessments of learning objects, suggestions for use, etc.\n", false, true));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/AnnotationEntity", "8.1",
                "Entity", "Entity (i. e., people, organization) that created this annotation.", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/AnnotationDate", "8.2",
                "Date", "Date that this annotation was created.", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/AnnotationDescription", "8.3",
                "Description", "The content of this annotation.", true, false));
            // Classification is the last category added. After it come Purpose 9.1, the Taxon Path
            // group, and then Description 9.3 and Keyword 9.4.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Classification", "9",
                "Classification", "This category describes where this learning object falls within a particular classification system.\nTo define multiple classifications, there may be multiple instances of this category. \n", false, true));
            // Purpose 9.1 is simple and has no children. Its identifier carries no prefix, and no
            // other element in the list is named Purpose.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Purpose", "9.1",
                "Purpose", "The purpose of classifying this learning object.", true, false));
            // Taxon Path, 9.2, is created with isSimple true, and Source 9.2.1 and Taxon 9.2.2 are
            // numbered beneath it.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/TaxonPath", "9.2",
                "Taxon Path", "A taxonomic path in a specific classification system. Each succeeding level is a refinement in the definition of the preceding level.\nThere may be different paths, in the same or different classifications, which describe the same characteristic. \n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Source", "9.2.1",
                "Source", "The name of the classification system.\nThis data element may use any recognized \"official\" taxonomy or any user-defined taxonomy.\nNOTE:-An indexation, cataloging or query tool may provide the top-level entries of a well-established classification, such as the Library of Congress Classification (LOC), Universal Decimal Classification (UDC), Dewey Decimal Classification (DDC), etc. \n", true, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/Taxon", "9.2.2",
                "Taxon", "A particular term within a taxonomy. A taxon is a node that has a defined label or term. A taxon may also have an alphanumeric designation or identifier for standardized reference. Either or both the label and the entry may be used to designate a particular taxon.\nAn ordered list of taxons creates a taxonomic path, i. e., \"taxonomic stairway\": this is a path from a more general to more specific entry in a classification. \n", false, false));
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/TaxonId", "9.2.2.1",
                "Id", "The identifier of the taxon, such as a number or letter combination provided by the source of the taxonomy.\n", true, false));
            // TaxonEntry is the fourth element named Entry, after 1.1.2, 3.1.2 and 7.2.1.2.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/TaxonEntry", "9.2.2.2",
                "Entry", "The textual label of the taxon.", true, false));
            // This is one of six elements named Description, at 1.4, 5.10, 6.3, 7.2.2, 8.3 and
            // 9.3.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/ClassificationDescription", "9.3",
                "Description", "Description of the learning object relative to the stated 9.1: Classification. Purpose of this specific classification, such as discipline, idea, skill level, educational objective, etc.\n", true, false));
            // Keyword 9.4 is the final entry. Its name repeats Keyword 1.5, and its identifier
            // ends in ClassificationKeyword.
            result.add(new LOMDataElement(userModel,
                lomApplicationProfileResource,
                "http://www.raltenix.ac.uk/projects/iemsr/terms/LOM/ClassificationKeyword", "9.4",
                "Keyword", "Keywords and phrases descriptive of the learning object relative to the stated 9. 1: Classification. Purpose of this specific classification, such as accessibility, security level, etc., most relevant first. \n", true, false));
        // The returned list is a new ArrayList of new instances, so changing it does not affect
        // any earlier call's result.
        return result;
    }

}
