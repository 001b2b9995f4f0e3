/*
 * Builds one of two fixed metadata element trees, picked by an integer model type, and wraps it in
 * an EntityTreeModel. getExample is the only entry point. It switches on the type and builds every
 * StaticTreeModelNode from string literals, then passes the root and the unchanged type to the
 * EntityTreeModel constructor. Each parent node takes an array of nodes that already exist, so a
 * tree can only be built from the leaves upward. The class has no fields, so no state is kept
 * between calls and the result depends only on the argument. The case labels are the two constants
 * in Client; Java requires them to be distinct compile-time constants.
 */
package org.jalrirex.iemsr.model;

import org.jalrirex.iemsr.Client;

/**
 * Supplies fixed, hand-built trees of metadata terms so an EntityTreeModel can be filled without
 * running a real search. Every node is created here with literal text, so nothing in this class
 * reads outside data.
 */
public class ExampleSearchResults {
	
	/**
	 * Maps modelType to a canned tree. 0 gives a small two-namespace example and 1 gives the full
	 * LOM element tree. Any other value, including negatives, still returns a model, but its root
	 * is null. The modelType passed in is stored unchanged in the result, whether or not it
	 * matched a case.
	 */
	public static EntityTreeModel getExample(int modelType) {
		
		// Declared without a value and assigned once, after the switch. This is legal because Java
		// sees it definitely assigned before the return on every path through the method.
		EntityTreeModel results;
		
		// Starts as null on purpose, so the default branch can fall through to the constructor
		// below without assigning it. Typed as the interface so any node implementation could
		// serve as the root.
		IEntityTreeModelNode rootNode = null;
		
		// Locals declared in one case of an unbraced switch stay in scope for the rest of the
		// switch block. A name reused from case 0 (item0, item1 and so on) in case 1 would not
		// compile. New cases need fresh names or their own braces.
		switch (modelType) {
		
		// The result has three levels: an unnamed root, one group per namespace, and one term
		// under each group.
		case Client.MODELTYPE_DC:
			
			// A null third argument makes the node a leaf. A non-null array lists its children in
			// display-independent array order.
			StaticTreeModelNode item0 = new StaticTreeModelNode("Alternative", "Any form of the title used as a substitute or alternative to the formal title of the resource.", null ); 
			
			// Each of the two namespace groups in this case holds exactly one leaf. This leaf
			// belongs to item3, so it must exist before item3 is built.
			StaticTreeModelNode item1 = new StaticTreeModelNode("Title", "A name given to the resource.", null ); 
			
			// Group nodes pass null as the description and carry only a label. Leaf nodes carry
			// both a label and a description.
			StaticTreeModelNode item2 = new StaticTreeModelNode("Dublin Core Terms Namespace", null,
					new StaticTreeModelNode[] {item0} );
			
			// Swapping item2 and item3 in the root's array below would reverse the order of the
			// two groups. Renaming a variable would change nothing, because only the arrays link
			// the nodes.
			StaticTreeModelNode item3 = new StaticTreeModelNode("The Dublin Core Metadata Element Set v1.1", null,
					new StaticTreeModelNode[] {item1} );
			
			
			// This root has both label and description set to null, unlike the "LOM" root in case
			// 1. Code that shows or searches the root label must cope with null here.
			rootNode = new StaticTreeModelNode(null, null, new StaticTreeModelNode[] {item2, item3} );
			
			// Without this break, control would fall through into the MODELTYPE_LOM case and
			// replace rootNode with the LOM tree. This case builds five nodes in all: two leaves,
			// two groups and the root.
			break;
		
		// The builder works bottom-up. Leaves are created first, then their parents, then the
		// categories, then the root. Each constructor takes its finished children array, so a
		// parent cannot be created before the nodes it lists. The deepest path has four levels
		// below the root: 4 → 4.4 → 4.4.1 → 4.4.1.1.
		case Client.MODELTYPE_LOM:
			
			// This block builds all eighteen nodes that sit below a second-level element and have
			// no children of their own. Eight are at the fourth level (4.4.1.x, 7.2.1.x, 9.2.2.x)
			// and ten at the third (1.1.x, 2.3.x, 3.1.x, 3.2.x). The element numbers in the
			// variable names are only for the reader. Which parent each node ends up under is
			// decided solely by the arrays passed further down.
			StaticTreeModelNode lomitem4_4_1_1 = new StaticTreeModelNode("4.4.1.1 Type", "The technology required to use this learning object, e. g., hardware, software, network, etc.", null ); 
			// This is one of the four requirement fields that are later grouped under 4.4.1 in the
			// order Type, Name, Minimum Version, Maximum Version.
			StaticTreeModelNode lomitem4_4_1_2 = new StaticTreeModelNode("4.4.1.2 Name", "Name of the required technology to use this learning object. NOTE 1:--The value for this data element may be derived from 4.1: Technical. Format automatically, e. g., \"video/ mpeg\" implies \"multi-os\". NOTE 2:-This vocabulary includes most values in common use at the time that this Standard was approved.", null ); 
			StaticTreeModelNode lomitem4_4_1_3 = new StaticTreeModelNode("4.4.1.3 Minimum Version", "Lowest possible version of the required technology to use this learning object.", null ); 
			StaticTreeModelNode lomitem4_4_1_4 = new StaticTreeModelNode("4.4.1.4 Maximum Version", "Highest possible version of the required technology to use this learning object.", null ); 
			StaticTreeModelNode lomitem7_2_1_1 = new StaticTreeModelNode("7.2.1.1 Catalog", "The name or designator of the identification or cataloging scheme for this entry. A namespace scheme.", null ); 
			StaticTreeModelNode lomitem7_2_1_2 = new StaticTreeModelNode("7.2.1.2 Entry", "The value of the identifier within the identification or cataloging scheme that designates or identifies the target learning object. A namespace specific string.", null ); 
			// These two leaves, Id and Entry, become the only children of the 9.2.2 Taxon group
			// built below.
			StaticTreeModelNode lomitem9_2_2_1 = new StaticTreeModelNode("9.2.2.1 Id", "The identifier of the taxon, such as a number or letter combination provided by the source of the taxonomy.", null ); 
			StaticTreeModelNode lomitem9_2_2_2 = new StaticTreeModelNode("9.2.2.2 Entry", "The textual label of the taxon.", null ); 
			// Paired with 1.1.2 under 1.1 Identifier. 3.1.x and 7.2.1.x repeat the same
			// Catalog/Entry pair under their own identifiers.
			StaticTreeModelNode lomitem1_1_1 = new StaticTreeModelNode("1.1.1 Catalog", "The name or designator of the identification or cataloging scheme for this entry. A namespace scheme.", null ); 
			StaticTreeModelNode lomitem1_1_2 = new StaticTreeModelNode("1.1.2 Entry", "The value of the identifier within the identification or cataloging scheme that designates or identifies this learning object. A namespace specific string.", null ); 
			// The Role, Entity, Date trio under 2.3 Contribute is repeated as 3.2.1 to 3.2.3 under
			// 3.2 Contribute, with slightly different description text.
			StaticTreeModelNode lomitem2_3_1 = new StaticTreeModelNode("2.3.1 Role", "Kind of contribution. NOTE 1:--Minimally, the Author( s) of the learning object should be described.", null ); 
			StaticTreeModelNode lomitem2_3_2 = new StaticTreeModelNode("2.3.2 Entity", "The identification of and information about entities (i. e., people, organizations) contributing to this learning object. The entities shall be ordered as most relevant first.", null ); 
			// Labels in this tree stay unique only because of their numeric prefix. Without it,
			// "Date" would appear three times (2.3.3, 3.2.3 and 8.2) and "Description" in several
			// categories.
			StaticTreeModelNode lomitem2_3_3 = new StaticTreeModelNode("2.3.3 Date", "The date of the contribution.", null ); 
			StaticTreeModelNode lomitem3_1_1 = new StaticTreeModelNode("3.1.1 Catalog", "The name or designator of the identification or cataloging scheme for this entry. A namespace scheme.", null ); 
			StaticTreeModelNode lomitem3_1_2 = new StaticTreeModelNode("3.1.2 Entry", "The value of the identifier within the identification or cataloging scheme that designates or identifies this metadata record. A namespace specific string.", null ); 
			StaticTreeModelNode lomitem3_2_1 = new StaticTreeModelNode("3.2.1 Role", "Kind of contribution. Exactly one instance of this data element with value \"creator\" should exist.", null ); 
			StaticTreeModelNode lomitem3_2_2 = new StaticTreeModelNode("3.2.2 Entity", "The identification of and information about entities (i. e., people, organizations) contributing to this metadata instance. The entities shall be ordered as most relevant first.", null ); 
			// This is the last leaf that has to exist before the third-level groups that list
			// these leaves are built.
			StaticTreeModelNode lomitem3_2_3 = new StaticTreeModelNode("3.2.3 Date", "The date of the contribution.", null ); 
			
			// 4.4.1 is the only element with its own children inside 4.4, so it must be built
			// before lomitem4_4. Likewise 7.2.1 before 7.2, and 9.2.2 before 9.2.
			StaticTreeModelNode lomitem4_4_1 = new StaticTreeModelNode("4.4.1 OrComposite", "Grouping of multiple requirements. The composite requirement is satisfied when one of the component requirements is satisfied, i. e., the logical connector is OR.",
					new StaticTreeModelNode[] {lomitem4_4_1_1, lomitem4_4_1_2, lomitem4_4_1_3, lomitem4_4_1_4} ); 
			// 7.2.1 is one of three third-level nodes with children of their own; the others are
			// 4.4.1 and 9.2.2. It takes the Catalog and Entry leaves built above.
			StaticTreeModelNode lomitem7_2_1 = new StaticTreeModelNode("7.2.1 Identifier", "A globally unique label that identifies the target learning object.",
					new StaticTreeModelNode[] {lomitem7_2_1_1, lomitem7_2_1_2} ); 
			// A leaf placed beside the 7.2.1 group under 7.2, so 7.2 mixes a branch and a leaf
			// among its children.
			StaticTreeModelNode lomitem7_2_2 = new StaticTreeModelNode("7.2.2 Description", "Description of the target learning object.", null ); 
			// Like 7.2.2, this leaf sits beside a group: it and 9.2.2 become the two children of
			// 9.2.
			StaticTreeModelNode lomitem9_2_1 = new StaticTreeModelNode("9.2.1 Source", "The name of the classification system. This data element may use any recognized \"official\" taxonomy or any user-defined taxonomy. NOTE:-An indexation, cataloging or query tool may provide the top-level entries of a well-established classification, such as the Library of Congress Classification (LOC), Universal Decimal Classification (UDC), Dewey Decimal Classification (DDC), etc. ", null ); 
			StaticTreeModelNode lomitem9_2_2 = new StaticTreeModelNode("9.2.2 Taxon", "A particular term within a taxonomy. A taxon is a node that has a defined label or term. A taxon may also have an alphanumeric designation or identifier for standardized reference. Either or both the label and the entry may be used to designate a particular taxon. An ordered list of taxons creates a taxonomic path, i. e., \"taxonomic stairway\": this is a path from a more general to more specific entry in a classification. ",
					new StaticTreeModelNode[] {lomitem9_2_2_1, lomitem9_2_2_2} ); 
			// 5.10 and 5.11 are declared ahead of 5.1 to 5.9. Declaration order does not affect
			// the tree; the only rule is that each variable is declared before any array uses it.
			StaticTreeModelNode lomitem5_10 = new StaticTreeModelNode("5.10 Description", "Comments on how this learning object is to be used.", null ); 
			StaticTreeModelNode lomitem5_11 = new StaticTreeModelNode("5.11 Language", "The human language used by the typical intended user of this learning object.", null ); 
			// Double quotes inside these descriptions are escaped with a backslash. Any text
			// copied in from elsewhere needs the same escaping to compile.
			StaticTreeModelNode lomitem1_1 = new StaticTreeModelNode("1.1 Identifier", "A globally unique label that identifies this learning object.",
					new StaticTreeModelNode[] {lomitem1_1_1, lomitem1_1_2} ); 	
			// 1.2 through 1.8 are leaves. Together with 1.1 Identifier they form the eight
			// children of category 1.
			StaticTreeModelNode lomitem1_2 = new StaticTreeModelNode("1.2 Title", "Name given to this learning object.", null ); 
			// The escaped quotes around none are part of the stored text, so the description holds
			// the quote characters themselves.
			StaticTreeModelNode lomitem1_3 = new StaticTreeModelNode("1.3 Language", "The primary human language or languages used within this learning object to communicate to the intended user. NOTE 1:--An indexation or cataloging tool may provide a useful default. NOTE 2:-If the learning object had no lingual content (as in the case of a picture of the Mona Lisa, for example), then the appropriate value for this data element would be \"none\". NOTE 3:-This data element concerns the language of the learning object. Data element 3.4: Meta-Metadata. Language concerns the language of the metadata instance.", null ); 
			StaticTreeModelNode lomitem1_4 = new StaticTreeModelNode("1.4 Description", "A textual description of the content of this learning object. NOTE:-This description need not be in language and terms appropriate for the users of the learning object being described. The description should be in language and terms appropriate for those that decide whether or not the learning object being described is appropriate and relevant for the users.", null ); 
			StaticTreeModelNode lomitem1_5 = new StaticTreeModelNode("1.5 Keyword", "A keyword or phrase describing the topic of this learning object. This data element should not be used for characteristics that can be described by other data elements.", null ); 
			StaticTreeModelNode lomitem1_6 = new StaticTreeModelNode("1.6 Coverage", "The time, culture, geography or region to which this learning object applies. The extent or scope of the content of the learning object. Coverage will typically include spatial location (a place name or geographic coordinates), temporal period (a period label, date, or date range) or jurisdiction (such as a named administrative entity). Recommended best practice is to select a value from a controlled vocabulary (for example, the Thesaurus of Geographic Names [TGN]) and that, where appropriate, named places or time periods be used in preference to numeric identifiers such as sets of coordinates or date ranges. NOTE 1:--This is the definition from the Dublin Core Metadata Element Set, version 1.1 4 . ", null ); 
			StaticTreeModelNode lomitem1_7 = new StaticTreeModelNode("1.7 Structure", "Underlying organizational structure of this learning object.", null ); 
			StaticTreeModelNode lomitem1_8 = new StaticTreeModelNode("1.8 Aggregation Level", "The functional granularity of this learning object.", null ); 
			// 2.1 and 2.2 are leaves. Among category 2's three children, only 2.3 has children.
			StaticTreeModelNode lomitem2_1 = new StaticTreeModelNode("2.1 Version", "The edition of this learning object.", null ); 
			StaticTreeModelNode lomitem2_2 = new StaticTreeModelNode("2.2 Status", "The completion status or condition of this learning object.", null ); 
			// The three 2.3.x leaves must already be declared when this line runs. Moving it above
			// them would not compile, because Java does not allow a local variable to be used
			// before its declaration.
			StaticTreeModelNode lomitem2_3 = new StaticTreeModelNode("2.3 Contribute", "Those entities (i. e., people, organizations) that have contributed to the state of this learning object during its life cycle (e. g., creation, edits, publication). NOTE 1:--This data element is different from 3.3: Meta-Metadata. Contribute. NOTE 2:-Contributions should be considered in a very broad sense here, as all actions that affect the state of the learning object.",
					new StaticTreeModelNode[] {lomitem2_3_1, lomitem2_3_2, lomitem2_3_3} ); 
			// This has the same two-child Catalog/Entry shape as 1.1 Identifier, built from the
			// separate 3.1.1 and 3.1.2 nodes.
			StaticTreeModelNode lomitem3_1 = new StaticTreeModelNode("3.1 Identifier", "A globally unique label that identifies this metadata record.",
					new StaticTreeModelNode[] {lomitem3_1_1, lomitem3_1_2} ); 
			// This has the same three-child shape as 2.3, with its own Role, Entity and Date
			// nodes. The same node object is never listed under two parents in this tree.
			StaticTreeModelNode lomitem3_2 = new StaticTreeModelNode("3.2 Contribute", "Those entities (i. e., people or organizations) that have affected the state of this metadata instance during its life cycle (e. g., creation, validation). NOTE:-This data element is concerned with contributions to the metadata. Data element 2.3: Lifecycle. Contribute is concerned with contributions to the learning object.",
					new StaticTreeModelNode[] {lomitem3_2_1, lomitem3_2_2, lomitem3_2_3} ); 
			// 3.3 and 3.4 are leaves that complete the four children of category 3, after the two
			// groups 3.1 and 3.2.
			StaticTreeModelNode lomitem3_3 = new StaticTreeModelNode("3.3 Metadata Schema", "The name and version of the authoritative specification used to create this metadata instance. NOTE:-This data element may be user selectable or system generated. If multiple values are provided, then the metadata instance shall conform to multiple metadata schemas.", null ); 
			StaticTreeModelNode lomitem3_4 = new StaticTreeModelNode("3.4 Language", "Language of this metadata instance. This is the default language for all LangString values in this metadata instance. If a value for this data element is not present in a metadata instance, then there is no default language for LangString values. NOTE 1:--This data element concerns the language of the metadata instance. Data element 1.3: General. Language concerns the language of the learning object.", null ); 
			// 4.1 to 4.3 are leaves. They come before 4.4 in category 4's array, so the
			// requirement branch is the fourth child.
			StaticTreeModelNode lomitem4_1 = new StaticTreeModelNode("4.1 Format", "Technical datatype( s) of (all the components of) this learning object. This data element shall be used to identify the software needed to access the learning object.", null ); 
			StaticTreeModelNode lomitem4_2 = new StaticTreeModelNode("4.2 Size", "The size of the digital learning object in bytes (octets). The size is represented as a decimal value (radix 10). Consequently, only the digits \"0\" through \"9\" should be used. the unit is bytes, not Mbytes, GB, etc. This data element shall refer to the actual size of this learning object. If the learning object is compressed, then this data element shall refer to the uncompressed size. ", null ); 
			StaticTreeModelNode lomitem4_3 = new StaticTreeModelNode("4.3 Location", "A string that is used to access this learning object. It may be a location (e. g., Universal Resource Locator), or a method that resolves to a location (e. g., Universal Resource Identifier). The first element of this list shall be the preferable location. NOTE:-This is where the learning object described by this metadata instance is physically located.", null ); 
			// 4.4 is given a single child, the OrComposite group. The four requirement fields sit
			// one level further down, not directly under 4.4.
			StaticTreeModelNode lomitem4_4 = new StaticTreeModelNode("4.4 Requirement", "The technical capabilities necessary for using this learning object. If there are multiple requirements, then all are required, i. e., the logical connector is AND.",
					new StaticTreeModelNode[] {lomitem4_4_1} ); 
			// 4.5 to 4.7 are leaves. Category 4 ends up with seven children, and only 4.4 has
			// descendants.
			StaticTreeModelNode lomitem4_5 = new StaticTreeModelNode("4.5 Installation Remarks", "Description of how to install this learning object.", null ); 
			StaticTreeModelNode lomitem4_6 = new StaticTreeModelNode("4.6 Other Platform Requirements", "Information about other software and hardware requirements. NOTE:-This element is intended for descriptions of requirements that cannot be expressed by data element 4.4: Technical. Requirement.", null ); 
			StaticTreeModelNode lomitem4_7 = new StaticTreeModelNode("4.7 Duration", "Time a continuous learning object takes when played at intended speed. NOTE:-This data element is especially useful for sounds, movies or animations.", null ); 
			// 5.1 through 5.11 are all leaves, so the whole category 5 subtree is only two levels
			// below the root, even though it is the largest category.
			StaticTreeModelNode lomitem5_1 = new StaticTreeModelNode("5.1 Interactivity Type", "Predominant mode of learning supported by this learning object. \"Active\" learning (e. g., learning by doing) is supported by content that directly induces productive action by the learner. An active learning object prompts the learner for semantically meaningful input or for some other kind of productive action or decision, not necessarily performed within the learning object's framework. Active documents include simulations, questionnaires, and exercises. \"Expositive\" learning (e. g., passive learning) occurs when the learner's job mainly consists of absorbing the content exposed to him (generally through text, images or sound). An expositive learning object displays information but does not prompt the learner for any semantically meaningful input. Expositive documents include essays, video clips, all kinds of graphical material, and hypertext documents. When a learning object blends the active and expositive interactivity types, then its interactivity valueClass is \"mixed\". NOTE:-Activating links to navigate in hypertext documents is not considered to be a productive action.", null ); 
			StaticTreeModelNode lomitem5_2 = new StaticTreeModelNode("5.2 Learning Resource Type", "Specific kind of learning object. The most dominant kind shall be first. NOTE:-The vocabulary terms are defined as in the OED: 1989 and as used by educational communities of practice.", null ); 
			StaticTreeModelNode lomitem5_3 = new StaticTreeModelNode("5.3 Interactivity Level", "The degree of interactivity characterizing this learning object. Interactivity in this context refers to the degree to which the learner can influence the aspect or behavior of the learning object . NOTE 1:--Inherently, this scale is meaningful within the context of a community of practice. ", null ); 
			StaticTreeModelNode lomitem5_4 = new StaticTreeModelNode("5.4 Semantic Density", "The degree of conciseness of a learning object. The semantic density of a learning object may be estimated in terms of its size, span, or --in the case of self-timed resources such as audio or video--duration. The semantic density of a learning object is independent of its difficulty. It is best illustrated with examples of expositive material, although it can be used with active resources as well. NOTE 1:--Inherently, this scale is meaningful within the context of a community of practice. ", null ); 
			StaticTreeModelNode lomitem5_5 = new StaticTreeModelNode("5.5 Intended End User Role", "Principal user( s) for which this learning object was designed, most dominant first. NOTE 1:--A learner works with a learning object in order to learn something. An author creates or publishes a learning object. A manager manages the delivery of this learning object, e. g., a university or college. The document for a manager is typically a curriculum. NOTE 2:-In order to describe the intended end user role through the skills the user is intended to master, or the tasks he or she is intended to be able to accomplish, the category 9: Classification can be used.", null ); 
			// This description contains tt tags as literal characters. The string goes to the node
			// unchanged, so whether they show as markup or as plain text depends on whatever
			// renders descriptions.
			StaticTreeModelNode lomitem5_6 = new StaticTreeModelNode("5.6 Context", "The principal environment within which the learning and use of this learning object is intended to take place. NOTE:-Suggested good practice is to use one of the values of the value space and to use an additional instance of this data element for further refinement, as in (\" <tt>LOMv1.0</tt> \",\" <tt>higher education</tt> \") and (\"http://www.ond.vlaanderen.be/onderwijsinvlaanderen/Default.htm\" , \" <tt>kandidatuursonderwijs</tt> \")", null ); 
			StaticTreeModelNode lomitem5_7 = new StaticTreeModelNode("5.7 Typical Age Range", "Age of the typical intended user. This data element shall refer to developmental age, if that would be different from chronological age. NOTE 1:--The age of the learner is important for finding learning objects, especially for school age learners and their teachers. When applicable, the string should be formatted as minimum age-maximum age or minimum age-. (NOTE:-This is a compromise between adding three component elements (minimum age, maximum age, and description) and having just a free text field.) NOTE 2:-Alternative schemes for what this data element tries to cover (such as various reading age or reading level schemes, IQ's or developmental age measures) should be represented through the 9: Classification category.", null ); 
			StaticTreeModelNode lomitem5_8 = new StaticTreeModelNode("5.8 Difficulty", "How hard it is to work with or through this learning object for the typical intended target audience. NOTE:-The \" typical target audience\" can be characterized by data elements 5.6: Educational. Context and 5.7: Educational. TypicalAgeRange. ", null ); 
			StaticTreeModelNode lomitem5_9 = new StaticTreeModelNode("5.9 Typical Learning Time", "Approximate or typical time it takes to work with or through this learning object for the typical intended target audience. NOTE:-The \" typical target audience\" can be characterized by data elements 5.6: Educational. Context and 5.7: Educational. TypicalAgeRange. ", null ); 
			// Category 6 is built only from the leaves 6.1 to 6.3 and has no nested elements.
			StaticTreeModelNode lomitem6_1 = new StaticTreeModelNode("6.1 Cost", "Whether use of this learning object requires payment.", null ); 
			StaticTreeModelNode lomitem6_2 = new StaticTreeModelNode("6.2 Copyright and Other Restrictions", "Whether copyright or other restrictions apply to the use of this learning object.", null ); 
			StaticTreeModelNode lomitem6_3 = new StaticTreeModelNode("6.3 Description", "Comments on the conditions of use of this learning object.", null ); 
			// This leaf and the 7.2 group below are the two children of category 7, the smallest
			// category in the tree.
			StaticTreeModelNode lomitem7_1 = new StaticTreeModelNode("7.1 Kind", "Nature of the relationship between this learning object and the target learning object, identified by 7. 2: Relation. Resource.", null ); 
			// This must follow lomitem7_2_1 and lomitem7_2_2 because its array reads both. The
			// array puts the group first and the leaf second.
			StaticTreeModelNode lomitem7_2 = new StaticTreeModelNode("7.2 Resource", "The target learning object that this relationship references.",
					new StaticTreeModelNode[] {lomitem7_2_1, lomitem7_2_2} ); 
			// Category 8's three children are all leaves, so nothing else has to be built before
			// these lines.
			StaticTreeModelNode lomitem8_1 = new StaticTreeModelNode("8.1 Entity", "Entity (i. e., people, organization) that created this annotation.", null ); 
			StaticTreeModelNode lomitem8_2 = new StaticTreeModelNode("8.2 Date", "Date that this annotation was created.", null ); 
			StaticTreeModelNode lomitem8_3 = new StaticTreeModelNode("8.3 Description", "The content of this annotation.", null ); 
			// The only child of category 9 that is built this late, after its sibling branches
			// 9.2.1 and 9.2.2.
			StaticTreeModelNode lomitem9_1 = new StaticTreeModelNode("9.1 Purpose", "The purpose of classifying this learning object.", null ); 			
			// This takes the leaf 9.2.1 and the group 9.2.2, making category 9 one of three
			// categories, with 4 and 7, that reach four levels below the root.
			StaticTreeModelNode lomitem9_2 = new StaticTreeModelNode("9.2 Taxon Path", "A taxonomic path in a specific classification system. Each succeeding level is a refinement in the definition of the preceding level. There may be different paths, in the same or different classifications, which describe the same characteristic. ",
					new StaticTreeModelNode[] {lomitem9_2_1, lomitem9_2_2} ); 
			// 9.3 and 9.4 are the last second-level leaves. After this line every node that a
			// category array refers to exists.
			StaticTreeModelNode lomitem9_3 = new StaticTreeModelNode("9.3 Description", "Description of the learning object relative to the stated 9.1: Classification. Purpose of this specific classification, such as discipline, idea, skill level, educational objective, etc.", null ); 
			StaticTreeModelNode lomitem9_4 = new StaticTreeModelNode("9.4 Keyword", "Keywords and phrases descriptive of the learning object relative to the stated 9. 1: Classification. Purpose of this specific classification, such as accessibility, security level, etc., most relevant first. ", null ); 
			
			// The category arrays set the order of each group's children. For categories 1 to 4
			// and 6 to 9 that order is numeric.
			StaticTreeModelNode lomitem1 = new StaticTreeModelNode("1 General", "This category groups the general information that describes this learning object as a whole.", 
					new StaticTreeModelNode[] {lomitem1_1, lomitem1_2, lomitem1_3, lomitem1_4, lomitem1_5, lomitem1_6, lomitem1_7, lomitem1_8} ); 
			// Three children. Only the last, 2.3 Contribute, has children of its own.
			StaticTreeModelNode lomitem2 = new StaticTreeModelNode("2 Life Cycle", "This category describes the history and current state of this learning object and those entities that have affected this learning object during its evolution.", 
					new StaticTreeModelNode[] {lomitem2_1, lomitem2_2, lomitem2_3} ); 
			// Four children: two groups, 3.1 and 3.2, followed by two leaves, 3.3 and 3.4.
			StaticTreeModelNode lomitem3 = new StaticTreeModelNode("3 MetaMetadata", "This category describes this metadata record itself (rather than the learning object that this record describes). This category describes how the metadata instance can be identified, who created this metadata instance, how, when, and with what references. NOTE:-This is not the information that describes the learning object itself.", 
					new StaticTreeModelNode[] {lomitem3_1, lomitem3_2, lomitem3_3, lomitem3_4} ); 
			// Seven children. The single nested branch, 4.4, is at index 3 in this array.
			StaticTreeModelNode lomitem4 = new StaticTreeModelNode("4 Technical", "This category describes the technical requirements and characteristics of this learning object.", 
					new StaticTreeModelNode[] {lomitem4_1, lomitem4_2, lomitem4_3, lomitem4_4, lomitem4_5, lomitem4_6, lomitem4_7} ); 
			// This array follows the string order of the labels, so "5.10" and "5.11" sit between
			// "5.1" and "5.2". Eleven children in total. Anything that relies on position within
			// this group sees 5.10 at index 1, not index 9.
			StaticTreeModelNode lomitem5 = new StaticTreeModelNode("5 Educational", "This category describes the key educational or pedagogic characteristics of this learning object. NOTE:-This is the pedagogical information essential to those involved in achieving a quality learning experience. The audience for this metadata includes teachers, managers, authors, and learners. ", 
					new StaticTreeModelNode[] {lomitem5_1, lomitem5_10, lomitem5_11, lomitem5_2, lomitem5_3, lomitem5_4, lomitem5_5, lomitem5_6, lomitem5_7, lomitem5_8, lomitem5_9} ); 
			// Three children, all leaves.
			StaticTreeModelNode lomitem6 = new StaticTreeModelNode("6 Rights", "This category describes the intellectual property rights and conditions of use for this learning object. NOTE:-The intent is to reuse results of ongoing work in the Intellectual Property Rights and e-commerce communities. This category currently provides the absolute minimum level of detail only.", 
					new StaticTreeModelNode[] {lomitem6_1, lomitem6_2, lomitem6_3} ); 
			// Two children: the leaf 7.1 at index 0 and the branch 7.2 at index 1.
			StaticTreeModelNode lomitem7 = new StaticTreeModelNode("7 Relation", "This category defines the relationship between this learning object and other learning objects, if any.  To define multiple relationships, there may be multiple instances of this category. If there is more than one target learning object, then each target shall have a new relationship instance. ", 
					new StaticTreeModelNode[] {lomitem7_1, lomitem7_2} ); 
			// Three children, all leaves.
			StaticTreeModelNode lomitem8 = new StaticTreeModelNode("8 Annotation", "This category provides comments on the educational use of this learning object, and information on when and by whom the comments were created. This category enables educators to share their assessments of learning objects, suggestions for use, etc.", 
					new StaticTreeModelNode[] {lomitem8_1, lomitem8_2, lomitem8_3} ); 
			// Four children. The branch 9.2 is at index 1, between the leaves 9.1, 9.3 and 9.4.
			StaticTreeModelNode lomitem9 = new StaticTreeModelNode("9 Classification", "This category describes where this learning object falls within a particular classification system. To define multiple classifications, there may be multiple instances of this category. ", 
					new StaticTreeModelNode[] {lomitem9_1, lomitem9_2, lomitem9_3, lomitem9_4} ); 
			
			// The root is the only node here whose label has no element number. Its nine children
			// are the categories 1 to 9, in numeric order.
			rootNode = new StaticTreeModelNode("LOM", null, 
					new StaticTreeModelNode[] {lomitem1, lomitem2, lomitem3, lomitem4, lomitem5, lomitem6, lomitem7, lomitem8, lomitem9} ); 
			
			// By this point the LOM case has created 78 nodes: the root, 9 categories, 45
			// second-level elements, 15 at the third level and 8 at the fourth. The break keeps
			// control from reaching the default label, which would do nothing more anyway.
			break;
			
		// Unrecognised model types leave rootNode as null rather than failing here. The caller
		// receives a model whose root is null and has to handle that case itself.
		default:
			// A new tree type needs its own case above this label that assigns rootNode and ends
			// in break. Anything added here would run for every unmatched type.
			break;
			
		}
		
		// Built on every path, including the default one. Each call creates a new set of nodes, so
		// changes to one returned tree do not reach trees returned by earlier or later calls.
		results = new EntityTreeModel(modelType, rootNode);
		
		// The class has no fields, so getExample keeps no reference to the model it returns.
		return results;
	
	}

}
