/*
 * Represents one use of an element inside an application profile, with its label, status,
 * definition link, comment, obligation, condition, maximum occurrence and the encoding schemes
 * allowed for it. A usage is created blank, created from an element, or read from a Jena resource
 * through the resource-to-object map that Model fills in earlier passes. The link to a profile is
 * kept on both sides: moving a usage takes it out of the old profile's usages and adds it to the
 * new one's. Each setter passes the old and new value to checkChanged before overwriting, and
 * serialise writes the usage back as an ElementUsage resource.
 */
package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.NodeIterator;
import com.hp.hpl.jena.rdf.model.RDFException;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 
 * Class to represent usage of element / property
 */

public class TermUsage extends ModelItem {

        static int number = 1;

        /**
         * URI of the usage's resource; auto-created for new usages and taken from the resource on
         * load.
         */
        String identifier;

        String name;

        /**
         * Read from and written to rdfs:seeAlso, not a separate definition property.
         */
        String definition;

        String comment;

        String status;
        
        String obligation;
        
        String condition;
        
        /**
         * Kept as the string that was read or set; nothing here parses it as a number.
         */
        String maxOccurance;

        /**
         * Encoding schemes allowed for this usage; children() returns this same list.
         */
        ArrayList dataTypes;

        /**
         * Profile this usage belongs to; setApplicationProfile keeps the profile's own list of
         * usages in step with it.
         */
        ApplicationProfile applicationProfile;

        Element element;

        /**
         * Create element usage, and autoset identifier
         */

        public TermUsage(ApplicationProfile applicationProfile) {
                // The profile must be non-null, because its agency is read for the auto identifier
                // before setApplicationProfile runs.
                dataTypes = new ArrayList();
                identifier = createAutoIdentifier(applicationProfile.agency(),
                                "elementUsage");
                // this.applicationProfile is still null at this point, so no removal happens and
                // the profile gains this usage.
                setApplicationProfile(applicationProfile);
        }

        /**
         * Create element usage from element and set application profile
         * 
         */

        public TermUsage(ApplicationProfile applicationProfile,
                        Element element, String name, String definition,
                        ArrayList dataTypes) {
                // Shallow copy: adding to or removing from the caller's list later does not affect
                // this usage, though both lists share the same DataType objects.
                this.dataTypes = (ArrayList) dataTypes.clone();
                this.name = name;
                this.element = element;
                this.definition = definition;
                this.identifier = createAutoIdentifier(
                                applicationProfile.agency(), "elementUsage");

                setApplicationProfile(applicationProfile);
        }

        /**
         * Create element usage from model resource
         * 
         * @param model
         *            Jena model from which we will read resource
         * @param resources
         *            List of resources and their associated object relationship
         * @param resource
         *            to read
         */
        public TermUsage(com.hp.hpl.jena.rdf.model.Model model, HashMap resources, Resource resource)
                        throws RDFException {
                dataTypes = new ArrayList();
                identifier = resource.toString();
                // The uses link is looked up in the map, which relies on Model mapping properties
                // before it reaches the usage pass.
                element = (Element) Utility.getObjectOfProperty(model,
                                resources, resource, IEMSR.uses);
                name = Utility.getLiteralObjectOfProperty(model, resource,
                                RDFS.label);
                status = Utility.getLiteralObjectOfProperty(model, resource,
                                IEMSR.status);
                comment = Utility.getLiteralObjectOfProperty(model, resource,
                                IEMSR.dcDescription);
                // definition comes from rdfs:seeAlso, matching what serialise writes.
                definition = Utility.getLiteralObjectOfProperty(model, resource,
                                RDFS.seeAlso);
                obligation = Utility.getLiteralObjectOfProperty(model, resource,
                                IEMSR.obligation);
                condition = Utility.getLiteralObjectOfProperty(model, resource,
                                IEMSR.condition);
                maxOccurance = Utility.getLiteralObjectOfProperty(model, resource,
                                IEMSR.maxOccurs);
                applicationProfile = (ApplicationProfile) Utility
                                .getObjectOfProperty(model, resources, resource,
                                                IEMSR.isMemberOf);
                // On load the usage adds itself to its profile directly, bypassing
                // setApplicationProfile and its checkChanged call.
                if (applicationProfile != null) {
                        applicationProfile.addTermUsage(this);
                }

                dataTypes = new ArrayList();

                NodeIterator nodeIterator = model.listObjectsOfProperty(resource,
                                IEMSR.associatedEncodingScheme);
                // Each associated scheme node is looked up in the map, and a node with no mapped
                // object adds nothing.
                while (nodeIterator.hasNext()) {
                        DataType dataType = (DataType) resources.get(nodeIterator
                                        .next());
                        if (dataType != null) {
                                dataTypes.add(dataType);
                        }
                }

                hasChanged();

        }

        /**
         * A usage has no agency of its own; it uses the profile's, or null without a profile, and
         * serialise then writes every referenced element and scheme in full.
         */
        public Agency agency() {
                if (applicationProfile != null)
                        return applicationProfile.agency();
                else
                        return null;

        }

        public void setIdentifier(String identifier) {
                // The change check runs before the assignment so that it compares against the old
                // value.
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

        public void setDefinition(String definition) {
                checkChanged(this.definition, definition);
                this.definition = definition;
        }

        public String definition() {
                return definition;
        }

        public void setComment(String comment) {
                checkChanged(this.comment, comment);
                this.comment = comment;
        }

        public String comment() {
                return comment;
        }
        
        public void setObligation(String obligation) {
                checkChanged(this.obligation, obligation);
                this.obligation = obligation;
        }

        public String obligation() {
                return obligation;
        }

        public void setCondition(String condition) {
                checkChanged(this.condition, condition);
                this.condition = condition;
        }

        public String condition() {
                return condition;
        }

        public void setMaxOccurance(String maxOccurance) {
                checkChanged(this.maxOccurance, maxOccurance);
                this.maxOccurance = maxOccurance;
        }

        public String maxOccurance() {
                return maxOccurance;
        }
        
        
        public void setStatus(String status) {
                checkChanged(this.status, status);
                this.status = status;
        }

        public String status() {
                return status;
        }

        public void setElement(Element element) {
                checkChanged(this.element, element);
                this.element = element;
        }

        public Element element() {
                return element;
        }

        public void setApplicationProfile(ApplicationProfile applicationProfile) {
                // checkChanged runs even when the profile is the same, before the early return.
                checkChanged(this.applicationProfile, applicationProfile);

                // Identity comparison: passing the current profile object is a no-op, so the usage
                // is not removed and added again.
                if (applicationProfile == this.applicationProfile) {
                        return;
                }

                if (this.applicationProfile != null) {
                        this.applicationProfile.removeTermUsage(this);
                }
                // The new profile must be non-null at this point, since addTermUsage is called on
                // it.
                this.applicationProfile = applicationProfile;
                this.applicationProfile.addTermUsage(this);
        }

        public ApplicationProfile applicationProfile() {
                return applicationProfile;
        }

        /**
         * Removes this usage from the profile's list only; the applicationProfile field still
         * points at that profile.
         */
        public void remove() {
                if (applicationProfile != null)
                        applicationProfile.removeTermUsage(this);
        }

        /**
         * Appends without a duplicate check, then marks a change and reports the scheme through
         * childAdded.
         */
        public void addEncodingScheme(DataType dataType) {
                dataTypes.add(dataType);
                hasChanged();

                childAdded(dataType);
        }

        public void removeEncodingScheme(DataType dataType) {
                // ArrayList.remove(Object) drops only the first equal entry and does nothing when
                // there is none.
                dataTypes.remove(dataType);
                hasChanged();
        }

        public ArrayList dataTypes() {
                return dataTypes;
        }

        /**
         * The tree children of a usage are its encoding schemes; this is the same list object, not
         * a copy.
         */
        public ArrayList children() {
                return dataTypes;
        }

        public void removeChild(ModelItem modelItem) {
                dataTypes.remove(modelItem);
                hasChanged();
        }

        /**
         * Stores the caller's list itself, unlike the copying constructor, so later edits to that
         * list show here.
         */
        public void setEncodingSchemes(ArrayList dataTypes) {
                this.dataTypes = dataTypes;
                hasChanged();
        }

        public String toString() {
                // A null or blank name, for example one holding only spaces, is shown as
                // <untitled>.
                if (name == null || name.trim().equals("")) {
                        return "<untitled>";
                }
                return name;
        }

        /**
         * Add component of resource to model
         * 
         * @param model
         *            model to add resource to
         * @throws RDFException
         *             if RDF output fails
         */
        public void serialise(com.hp.hpl.jena.rdf.model.Model model, boolean exporting)
                        throws RDFException {

                // Gets the resource with this identifier from the Jena model and types it as an
                // ElementUsage.
                Resource resource = model.createResource(identifier,
                                IEMSR.ElementUsage);

                if (element != null) {
                        model.add(resource, IEMSR.uses, model
                                        .createResource(element.identifier()));
                        // The full element is written when the usage has no agency, or when
                        // exporting and the element's agency differs; for example, with the usage
                        // under agency A, the element under agency B and exporting true, both the
                        // link and the element are written, while exporting false gives only the
                        // link.
                        if (agency() == null
                                        || (!agency().equals(element.agency()) && exporting)) {
                                element.serialise(model, exporting);
                        }
                }

                // Null fields are skipped, so a value that was cleared to null leaves no triple.
                if (name != null) {
                        model.add(resource, RDFS.label, name);
                }

                if (status != null) {
                        model.add(resource, IEMSR.status, status);
                }

                if (definition != null) {
                        model.add(resource, RDFS.seeAlso, definition);
                }

                if (comment != null) {
                        model.add(resource, IEMSR.dcDescription, comment);
                }
                
                if (obligation != null) {
                        model.add(resource, IEMSR.obligation, obligation);
                }

                if (condition != null) {
                        model.add(resource, IEMSR.condition, condition);
                }

                if (maxOccurance != null) {
                        model.add(resource, IEMSR.maxOccurs, maxOccurance);
                }


                // Each scheme gets a link, and the same agency rule as for the element decides
                // whether the scheme itself is written too.
                Iterator iterator = dataTypes.iterator();
                while (iterator.hasNext()) {
                        DataType dataType = (DataType) iterator.next();
                        model.add(resource, IEMSR.associatedEncodingScheme, model
                                        .createResource(dataType.identifier()));
                        if (agency() == null
                                        || (!agency().equals(dataType.agency()) && exporting))
                                dataType.serialise(model, exporting);
                }

                // Writes the isMemberOf link that the resource constructor reads on load to find
                // the profile.
                if (applicationProfile != null) {
                        model.add(resource, IEMSR.isMemberOf, model
                                        .createResource(applicationProfile.identifier()));
                }

        }

}
