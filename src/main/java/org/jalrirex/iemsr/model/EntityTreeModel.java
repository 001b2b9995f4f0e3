package org.jalrirex.iemsr.model;

import org.jalrirex.iemsr.Client;

/**
 * <p>This class provides a tree view of CandidateValues and the Elements and MetadataVocabularies with which they are
 * associated</p>
 *
 */
public class EntityTreeModel
{

  private int modelType;
    private IEntityTreeModelNode rootNode;

  /**
   * Only types 0 and 1 are kept; any other value, e.g. 5, becomes 0. rootNode may be null.
   */
  public EntityTreeModel(int modelType, IEntityTreeModelNode rootNode)
  {
    // unknown model types fall back to type 0
    if ((modelType != Client.MODELTYPE_DC) && (modelType != Client.MODELTYPE_LOM)) {
      modelType = Client.MODELTYPE_DC;
    }
    this.modelType = modelType;
      this.rootNode = rootNode;
  }

  public EntityTreeModel(int modelType)
  {
    this(modelType, null);
  }

  public IEntityTreeModelNode getRootNode()
  {
      return rootNode;
  }

  public int getModelType()
  {
    return modelType;
  }

  public String toString()
  {
    return "EntityTreeModel(valueClass "+UserModel.modelTypeToString(modelType)+")";
  }
 
  
}
