package org.jalrirex.iemsr.model;

/**
 * 
 * Class to hold the results of a search
 */

public class SearchResults
{

	/** Metadata vocabulary type */
	public static final int MODELTYPE_DC = 0;
	/** Metadata vocabulary type */
	public static final int MODELTYPE_LOM = 1;

	/**
	 * Expected to be MODELTYPE_DC or MODELTYPE_LOM, but stored without a range check.
	 */
	private int modelType;
	private TreeModelNode rootNode;

	/**
	 * Creates search results node
	 * @param modelType - who we are searching within
	 * @param rootNode - root note of results
	 */
	public SearchResults(int modelType, SearchNode rootNode)
	{
		this.modelType = modelType;	
		// May be null.
		this.rootNode = rootNode;

	}

	/**
	 * SearchResults with no root node
	 * @param modelType who we are searching within
	 */
	public SearchResults(int modelType)
	{
		this(modelType, null);
	}

	/**
	 * Returns root node of search results
	 * @return root node
	 */
	public TreeModelNode getRootNode()
	{
		return rootNode;
	}

}
