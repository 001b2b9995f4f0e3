/*
 * Extends LOMDataElement with four optional values: a value space, a data type and an element it
 * maps to, each held as a resource URI string, and an example held as text. They are set one by
 * one through setters that call checkChanged first, or read from an RDF resource after the parent
 * constructor has read its own part. serialise lets the parent write first and then adds one
 * triple for each of these values that is not null.
 */
package org.jalrirex.iemsr.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;

import org.apache.log4j.Logger;

public class SimpleLOMDataElement extends LOMDataElement
{
    private static Logger log = Logger.getLogger(LOMDataElement.class);

	private String valueSpaceResource;
	private String datatypeResource;
	private String example;
	private String elementResource;

	public SimpleLOMDataElement(UserModel userModel, String metadataVocabularyResource)
	{
		super(userModel, metadataVocabularyResource);

		// identifier is inherited; here it is derived from the metadata vocabulary URI.
		identifier = createAutoIdentifier(metadataVocabularyResource, "SimpleLOMDataElement");
	}

	/*
	 * We need to read these things from the model.
	 */
	public SimpleLOMDataElement(UserModel userModel, Model model, Resource thisObject, String lomApplicationProfileResource)
	{
		super(userModel, model, thisObject, lomApplicationProfileResource);

		log.debug("New SimpleLOMDataElement with URI " + thisObject.getURI() );

		valueSpaceResource = Utility.getObjectOfProperty(model, thisObject, IEMSR.valueSpace);
		datatypeResource = Utility.getObjectOfProperty(model, thisObject, IEMSR.datatype);
		example = Utility.getLiteralObjectOfProperty(model, thisObject, IEMSR.example);
		elementResource = Utility.getObjectOfProperty(model, thisObject, IEMSR.mapsTo);

		hasChanged();
	}

	public void setValueSpace(String valueSpace)
	{
		checkChanged(this.valueSpaceResource, valueSpace);

		valueSpaceResource = valueSpace;
	}

	public String valueSpace()
	{
		return valueSpaceResource;
	}

	public void setDatatype(String datatypeResource)
	{
		checkChanged(this.datatypeResource, datatypeResource);

		this.datatypeResource = datatypeResource;
	}

	public String datatype()
	{
		return datatypeResource;
	}

	public void setExample(String example)
	{
		checkChanged(this.example, example);

		this.example = example;
	}

	public String example()
	{
		return example;
	}

	public void setElement(String elementResource)
	{
		checkChanged(this.elementResource, elementResource);

		this.elementResource = elementResource;
	}

	public String element()
	{
		return elementResource;
	}

	public void serialise(Model model, boolean toFile)
	{
		super.serialise(model, toFile);

		// createResource with a type returns the resource for the same identifier and adds an
		// rdf:type SimpleLOMDataElement triple alongside whatever the parent wrote.
		Resource thisObject = model.createResource(identifier, IEMSR.SimpleLOMDataElement);

		if(valueSpaceResource != null)
		{
			model.add(thisObject, IEMSR.valueSpace, model.createResource(valueSpaceResource));
		}

		if(datatypeResource != null)
		{
			model.add(thisObject, IEMSR.datatype, model.createResource(datatypeResource));
		}

		if(example != null)
		{
			// The example is added as a plain literal, while the other three values are added as
			// resources.
			model.add(thisObject, IEMSR.example, example);
		}

		if(elementResource != null)
		{
			model.add(thisObject, IEMSR.mapsTo, model.createResource(elementResource));
		}
	}
}
