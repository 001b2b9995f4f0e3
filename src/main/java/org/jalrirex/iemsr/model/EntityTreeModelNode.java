/*
 * Wraps a DescribedObject as a tree node, passing its label and description through and holding
 * the node's children, its parent and two display flags. The constructor links the tree both ways
 * by making itself the parent of every child, so a tree is built bottom-up: children first, then
 * the node that takes them. Nodes compare equal when their wrapped items are equal.
 */
package org.jalrirex.iemsr.model;

import org.apache.log4j.Logger;

/**
 * <p>This object represents a node in the tree view of an EntityTreeModel and which represents a DescribedObject
 * instance</p>
 *
 */
 public class EntityTreeModelNode implements IEntityTreeModelNode
{
   private static Logger log = Logger.getLogger(EntityTreeModelNode.class);


  public EntityTreeModelNode(DescribedObject item,IEntityTreeModelNode[] children,boolean selectable, boolean initiallyOpen)
  {
    // The message is only assembled when debug logging is on.
    if(log.isDebugEnabled())
    {
      String message="";
      if(selectable) message=message+" selectable";
      if(initiallyOpen) message=message+" initiallyOpen";
      if(children!=null)
        log.debug("New EntityTreeModelNode(item "+item+" with "+children.length+" children nodes"+message+")");
      else
        log.debug("New EntityTreeModelNode(item "+item+" with no children nodes"+message+")");
    }

    this.item=item;
    // The array is stored as given, so later changes to it show in getChildren; a null entry would
    // throw at setParent below.
    this.children=children;
    
    // the parent/child relationship goes both ways: inform each child about its parent
    if (children!=null){
        for (int i=0; i< children.length; i++){
            IEntityTreeModelNode n= children[i];
            n.setParent(this);
        }
    }
    
    // These assignments override the field defaults; the two-argument constructor passes true and
    // false, the same values as the defaults.
    this.selectable=selectable;
    this.initiallyOpen=initiallyOpen;
  }

  public EntityTreeModelNode(DescribedObject item,IEntityTreeModelNode[] children)
  {
    this(item,children,true,false);
  }

   public void setParent(IEntityTreeModelNode parent){
        this.parent = parent;
    }
    
    public IEntityTreeModelNode getParent() {
        return parent;
    }
    
  public IEntityTreeModelNode[] getChildren()
  {
    return children;
  }

  public String getLabel()
  {
    if(item!=null)
      return item.getLabel();
    else
      return null;
  }

  public String getDescription()
  {
    if(item!=null)
      return item.getDescription();
    else
      return null;
  }

  public DescribedObject getObject()
  {
    return item;
  }

  public String getSortKey()
  {
    String key=getLabel();
    if(key!=null) return key;
    // Gives every node a non-null key, e.g. "Unlabeled node over null item" when there is no item.
    return "Unlabeled node over "+(item!=null?"item "+item:"null item");
  }

  public void setSelectable(boolean selectable)
  {
    this.selectable = selectable;
  }

  public boolean getSelectable()
  {
    return selectable;
  }

  public void setInitiallyOpen(boolean initiallyOpen)
  {
    this.initiallyOpen = initiallyOpen;
  }

  public boolean getInitiallyOpen()
  {
    return initiallyOpen;
  }

  public String toString()
  {
    return "EntityTreeModelNode("+getSortKey()+" over item "+item+")";
  }

  public boolean equals(Object obj)
  {
  	if(!(obj instanceof EntityTreeModelNode))
        return false;
    EntityTreeModelNode otherObj = (EntityTreeModelNode)obj;
    // A node with a null item equals no node, not even itself; otherwise the items decide, so two
    // nodes over the same Element are equal even with different children.
    if(this.item!=null && otherObj.item!=null)
      return this.item.equals(otherObj.item);
    else
      return false;
  }

  private DescribedObject item;
  private IEntityTreeModelNode[] children;
    private IEntityTreeModelNode parent;
  private boolean selectable=true;
  private boolean initiallyOpen=false;
  
}
