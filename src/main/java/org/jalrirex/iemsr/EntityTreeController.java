/*
 * Builds entity tree models from described objects and keeps a tree viewer in step with a shared
 * Selection. The constructor adds two listeners to the viewer. When a node is ticked or unticked,
 * the change is copied into the Selection, subtree included, as SelectionItems that pair the
 * current model with each node. When a row is selected, the Selection is either replaced (plain
 * mode) or an item is only focused (checked mode). The checked flag, fixed at construction,
 * chooses between these two behaviours in every method. The static buildTree and buildLOMTree
 * methods turn objects into EntityTreeModelNode trees, and the LOM form nests elements by dotted
 * reference number, so "1.2.3" goes under "1.2", which goes under "1".
 */
package org.jalrirex.iemsr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.jalrirex.iemsr.model.DescribedObject;
import org.jalrirex.iemsr.model.EntityTreeModel;
import org.jalrirex.iemsr.model.EntityTreeModelNode;
import org.jalrirex.iemsr.model.IEntityTreeModelNode;
import org.jalrirex.iemsr.model.LOMApplicationProfile;
import org.jalrirex.iemsr.model.LOMDataElement;
import org.jalrirex.iemsr.model.LOMDataElementUsage;
import org.jalrirex.iemsr.registry.Search;

public class EntityTreeController {

	private static Logger log =
	   Logger.getLogger(EntityTreeController.class);
	/**
	 * Null until setEntityTreeModel is called. Each SelectionItem made here pairs this model with
	 * a node, which is how updateSelectedItems tells this tree's items from those of other trees.
	 */
	private EntityTreeModel entityTreeModel = null;
	private EntityTreeViewer entityTreeViewer;
	private Selection selection;
	/**
	 * True means ticks drive the Selection and a row selection only focuses an item; false means
	 * selecting a row replaces the Selection.
	 */
	private boolean checked;

	public EntityTreeController(Composite composite, int style,
          final Selection selection, boolean checked) {
	    this.selection = selection;
	    this.checked = checked;
		this.entityTreeViewer = new EntityTreeViewer(composite, style, this.checked);
		// Both listeners write to this object, which is the same Selection stored in the field.
		final Selection thisSelection = selection;
		entityTreeViewer.addCheckStateListener(new ICheckStateListener()  {
			public void checkStateChanged(
					CheckStateChangedEvent event) {
			    log.debug("got check changed event " + event +
			            " for selection " + thisSelection);
			    IEntityTreeModelNode n =
				    (IEntityTreeModelNode) event.getElement();
				// A tick on an unselectable node is undone together with its whole subtree, and
				// nothing is added to the Selection.
				if (event.getChecked() && !n.getSelectable()) {
				    // A node that is not selectable cannot be ticked.
				    entityTreeViewer.setSubtreeChecked(n, false);
				} else if (event.getChecked()) {
				    log.debug("adding selection item: " + n);
				    // The clicked node is added before its subtree is ticked, so it is already in
				    // the snapshot compared against below.
				    thisSelection.addSelectionItem(
						    new SelectionItem(entityTreeModel, n));
					// Handle subtrees. Select entire
					// subtree if parent is checked.
					entityTreeViewer.setSubtreeChecked( n,
							true );
					// After the subtree is ticked, each checked element with no equal item in the
					// Selection is added, which picks up the newly ticked descendants. For
					// example, ticking A with children B and C when only A is in the Selection
					// adds B and C. The cost is the number of checked elements times the Selection
					// size.
					Object[] checkedElements = entityTreeViewer.getCheckedElements();
					SelectionItem[] selectionItems = thisSelection.getSelection();
					for (int i = 0; i < checkedElements.length; i++) {
						boolean notFound = true;
						for (int j = 0; j < selectionItems.length; j++) {
							if (new SelectionItem(entityTreeModel, 
										(IEntityTreeModelNode) checkedElements[i]).
										equals(selectionItems[j])) {
								notFound=false;
							} 
						}
						if (notFound) {
							thisSelection.addSelectionItem(
									new SelectionItem(entityTreeModel, 
											(IEntityTreeModelNode) checkedElements[i]));
						}
					}
				} else {
	                log.debug("removing selection item: " + n);
					// The clicked node's item is removed here, and the items of the descendants
					// that the viewer unchecks below.
					Object[] checkedElements = entityTreeViewer.getCheckedElements();
					thisSelection.removeSelectionItem(
							new SelectionItem(entityTreeModel, n));
					// Handle subtrees. Remove entire
					// subtree if parent is unchecked.
					entityTreeViewer.setSubtreeChecked( n, false);
					// An element that was checked in the snapshot taken before unticking but is
					// not checked now was cleared by this click, so its item is removed. For
					// example, unticking A with ticked children B and C removes B and C here, A
					// having been removed above.
					List stillChecked = Arrays.asList(entityTreeViewer.getCheckedElements());
					for (int i = 0; i < checkedElements.length; i++) {
						if (!stillChecked.contains(checkedElements[i])) {
							thisSelection.removeSelectionItem(new SelectionItem(entityTreeModel,
									(IEntityTreeModelNode) checkedElements[i]));
						}
					}
				}
			}
		});
		entityTreeViewer.addSelectionChangedListener (new ISelectionChangedListener() {
		    public void selectionChanged(SelectionChangedEvent event) {
                log.debug("got selection changed event " + event +
                        " for selection " + thisSelection);
		        // The current selection is read from the tree viewer, not from the event.
		        IStructuredSelection isel =
	                (IStructuredSelection)
	                entityTreeViewer.getTreeViewer().
	                getSelection();
                log.debug("got selection change structured list: " + isel);
		        // An empty selection clears the shared Selection in both modes. Otherwise only the
		        // first selected element is used, even when several rows are selected.
		        if (isel.isEmpty()) {
                    thisSelection.clearSelection();
		        } else {
		            IEntityTreeModelNode n =
		                (IEntityTreeModelNode) isel.getFirstElement();
		            // In plain mode the row selection is the Selection, so it is replaced. In
		            // checked mode the ticks hold the Selection, and the row is only focused.
		            if (!getChecked()) {
		                log.debug("setting selection to first item: " + n);
		                thisSelection.setSelection(
		                        new SelectionItem(entityTreeModel, n));
		                updateSelectedItems();
		            } else {
		                log.debug("focusing first item: " + n);
		                thisSelection.focusItem(
                                new SelectionItem(entityTreeModel, n));
		            }
		        }
		    }
		});
	}
	
	public boolean getChecked() {
	    return this.checked;
	}
		
	/**
	 * In checked mode, ticks the node and subtree of each item in the application-wide Selection
	 * from Client whose tree is this model. It only ever adds ticks, except when the Selection
	 * array is null, in which case everything from the root down is unticked.
	 */
	public void updateSelectedItems() {
	    Selection selection = Client.getClient().getSelection();
        SelectionItem[] selectedItems = selection.getSelection();
        if (this.checked) {
	    	CheckboxTreeViewer checkBoxTreeViewer =
	    			(CheckboxTreeViewer) 
	    			this.entityTreeViewer.getTreeViewer();
	    	if (selectedItems == null) {
	    	    checkBoxTreeViewer.setSubtreeChecked(
	    	        this.entityTreeModel.getRootNode(), false);
	    	} else {
	        	for (int i = 0; i < selectedItems.length; i++) {
	                SelectionItem item = selectedItems[i];
	        		// This is a reference comparison, so only items built with this very model
	        		// instance match.
	        		if (item.getTree() == entityTreeModel) {
		        		IEntityTreeModelNode node =
		        			item.getItem();
		        		checkBoxTreeViewer.setSubtreeChecked(node, true);
	        		}
	        	}
	    	}
        }
    }

	public EntityTreeModel getEntityTreeModel() {
		return this.entityTreeModel;
	}
	
	/**
	 * The field is set before the viewer gets the new input, because the listeners and
	 * updateSelectedItems read the field.
	 */
	public void setEntityTreeModel(EntityTreeModel entityTree) {
	    log.debug("got new entityTree " + entityTree);
	    this.entityTreeModel  = entityTree;
	    this.entityTreeViewer.setInput(entityTreeModel);
	}
	
	public EntityTreeViewer getViewer() {
		return this.entityTreeViewer;
	}
  
	/**
	 * Only the field changes. The listeners added in the constructor stay registered on the viewer
	 * created there, although their bodies read this field.
	 */
	public void setViewer(EntityTreeViewer entityTreeViewer) {
	  this.entityTreeViewer = entityTreeViewer;
	}

	/**
	 * Checked mode unticks each top-level subtree and then the root's subtree, but only when a
	 * model is set. Plain mode clears the viewer's selection instead. In both modes the shared
	 * Selection is cleared last, even when no model is set.
	 */
	public void clearSelection() {
	    if (this.checked) {
	        if (this.entityTreeModel != null) {
		        Object[] nodes =
		            this.entityTreeModel.getRootNode().getChildren();
		        if (nodes != null) {
			        for (int i = 0; i < nodes.length; i++) {
			            this.entityTreeViewer.setSubtreeChecked(nodes[i], false);
			        }
		        }
			    this.entityTreeViewer.setSubtreeChecked(
			    		this.entityTreeModel.getRootNode(), false);
	        }
	    } else {
	        this.entityTreeViewer.clearSelection();
	    }
	    this.selection.clearSelection();
	}

	
	/**
	 * Does nothing in plain mode. In checked mode it ticks every top-level subtree and then
	 * replaces the Selection with one item per checked element.
	 */
	public void selectAll() {
	    if (checked) {
	        if (this.entityTreeModel != null) {
		        Object[] nodes =
		            this.entityTreeModel.getRootNode().getChildren();
		        for (int i = 0; i < nodes.length; i++) {
		            this.entityTreeViewer.setSubtreeChecked(nodes[i], true);
		        }
	        }
            // The items come from whatever the viewer now has checked, and this part runs even
            // when no model is set.
            Object[] nodes = this.entityTreeViewer.getCheckedElements();
            if (nodes != null) {
                SelectionItem[]  items = new SelectionItem[nodes.length];
                for (int i = 0; i < nodes.length; i++) {
                    IEntityTreeModelNode node = (IEntityTreeModelNode) nodes[i];
                    items[i] = new SelectionItem(this.entityTreeModel, node);
                }
                this.selection.setSelection(items);
            }
	    }
	}
	
	/**
	 * Build an itree model for a describedObject.
	 * @param item describedObject to construct tree for.
	 * @return EntityTreeModelNode containing item
	 * and its children.
	 */
	public static EntityTreeModelNode buildTree(DescribedObject item) {
		// A childless item gets a null children array rather than an empty one. A child that is an
		// LOMApplicationProfile is built by buildLOMTree, which nests its elements by reference
		// number; any other child is built by recursing into this method.
		IEntityTreeModelNode[] childrenTreeNodes=null;
		if (item == null) {
			return null;
		}
		if (item.hasChildren()) {
			DescribedObject[] children = item.getChildren();
			childrenTreeNodes =
				new IEntityTreeModelNode[children.length];
			for (int i = 0; i < children.length; i++) {
				DescribedObject child=children[i];
				IEntityTreeModelNode node;
				if (child instanceof LOMApplicationProfile) {
					node = buildLOMTree(child);
				} else {
					node = buildTree(child);
				}
				childrenTreeNodes[i] = node;
			}
		}
		return new EntityTreeModelNode(item, childrenTreeNodes);
	}

	/**
	 * Build an itree model for list of describedObjects.
	 * @param items List of describedObjects to construct tree for.
	 * @return EntityTreeModelNode containing children.
	 */
	public static EntityTreeModelNode buildTree(List items) {
		// Returns a root with a null object whose children are the trees of the list entries, in
		// list order. Each entry must be a DescribedObject or the cast throws ClassCastException.
		// A null entry leaves a null child slot, because buildTree returns null for it, and an
		// empty list gives a zero-length children array.
		IEntityTreeModelNode[] childrenTreeNodes=null;
		if (items == null) {
			return null;
		}
		childrenTreeNodes =
			new IEntityTreeModelNode[items.size()];
		for (int i = 0; i < items.size(); i++) {
			DescribedObject child=(DescribedObject) items.get(i);
			IEntityTreeModelNode node = buildTree(child);
			childrenTreeNodes[i] = node;
		}
		return new EntityTreeModelNode(null, childrenTreeNodes);
	}

	/**
	 * Builds the subtree for one reference number from the maps filled by the public buildLOMTree.
	 * The node's object is the element stored under that number, or null for a prefix number that
	 * has no element of its own, as "1.2" would be if only "1.2.3" was present. Children are built
	 * recursively in the HashSet's iteration order, which is not sorted.
	 */
	private static EntityTreeModelNode buildLOMTree(String refNumber,
			Map refNumbertoElement,
			Map elementToChildren) {
		IEntityTreeModelNode[] childrenTreeNodes=null;
		log.debug("Building for refNumber " + refNumber);
		DescribedObject item =
			(DescribedObject) refNumbertoElement.get(refNumber);
		Set childrenRefNumbers =
			(Set) elementToChildren.get(refNumber);
		// A number with no entry in elementToChildren is a leaf and gets a null children array.
		if (childrenRefNumbers != null) {
			int size = childrenRefNumbers.size();
			log.debug("Item " + item + " refNumber " + refNumber+
			        " has " + size + " children");
			childrenTreeNodes =
				new IEntityTreeModelNode[size];
			Iterator iter = childrenRefNumbers.iterator();
			int i = 0;
			while (iter.hasNext()) {
				String childRefNumber=(String) iter.next();
				DescribedObject child=(DescribedObject)
					refNumbertoElement.get(refNumber);
				IEntityTreeModelNode node = 
					buildLOMTree(childRefNumber, refNumbertoElement, 
							elementToChildren);
				childrenTreeNodes[i] = node;
				i++;
			}
		}
		return new EntityTreeModelNode(item, childrenTreeNodes);
	}

    /**
     * Build the tree from a describedObject.
     * @param item DescribedObject to construct tree from.
     * @return Tree for a described object.
     */
	public static EntityTreeModelNode buildLOMTree(DescribedObject item) {
	    // Passing no element list means the children of item itself are arranged, without a
	    // Search.
	    return buildLOMTree(item, null);
	}
	
	/**
	 * Build a tree from a DescribedObject's children, arranged by
	 * hierarchical reference number.
	 */
	public static EntityTreeModelNode buildLOMTree(DescribedObject item,
	        List lomDataElements) {
        IEntityTreeModelNode[] childrenTreeNodes=null;
        // Stays null when item is null or childless, which later means no filtering. Otherwise it
        // collects every child's number plus each dotted prefix of it, so "1.2.3" adds "1.2.3",
        // "1.2" and "1".
        Set refNumberNeeded = null;
        if (item != null) {
    		if (item.hasChildren() ) {
    		    // Get reference numbers and ancestors.
    	        refNumberNeeded = new HashSet();
        		DescribedObject[] hits =item.getChildren();
        		for (int i = 0; i < hits.length; i++) {
        			LOMDataElement lomElement;
        			// A usage is unwrapped to the element it refers to, so usages and plain
        			// elements are numbered the same way.
        			if (hits[i] instanceof LOMDataElementUsage) {
        				LOMDataElementUsage du =
        					(LOMDataElementUsage) hits[i];
        				lomElement = du.getLOMDataElement();
        			} else if (hits[i] instanceof LOMDataElement) {
        				lomElement = (LOMDataElement) hits[i];
        			} else {
        				log.error("Unknown object type " + hits[i]);
        				lomElement = null;
        			}
        			String n=lomElement.number();
        			if (n!= null) {
        			    while (true) {
        			        if (!refNumberNeeded.contains(n)) {
        			            log.debug("Need " + n);
        			            refNumberNeeded.add(n);
        			        }
        			        int lastIndex = n.lastIndexOf('.');
        			        // This stops on a number with no dot, and also on one whose only dot
        			        // is at index 0, so ".5" never yields an empty prefix.
        			        if (lastIndex < 1) {
        			            break;
        			        }
        			        n=n.substring(0, lastIndex);
        			    }
        			} else {
    			        log.debug("lom element " + lomElement +
    			                " has no number");
        			}
        		}
    		}
        }
        // When a list is given, the children of a Search built from that list are arranged
        // instead, filtered by the numbers gathered above. For example, if the original children
        // number only "2.1" and the Search's children are "1", "2", "2.1" and "2.2", only "2" and
        // "2.1" are kept.
        if (lomDataElements != null) {
            item = new Search(lomDataElements);
        }
		   
        // With nothing to arrange, the result is a single node with null children.
        if (item.hasChildren()) {
        	List topElements = new ArrayList();
        	Map refNumbertoElement = new HashMap();
        	Map elementToChildren = new HashMap();
        	DescribedObject[] children =
        		item.getChildren();
        	for (int i = 0; i < children.length; i++) {
        		LOMDataElement lomElement;
        		if (children[i] instanceof LOMDataElementUsage) {
        			LOMDataElementUsage du =
        				(LOMDataElementUsage) children[i];
        			lomElement = du.getLOMDataElement();
        		} else if (children[i] instanceof LOMDataElement) {
        			lomElement = (LOMDataElement) children[i];
        		} else {
        			log.error("Unknown object type " + children[i]);
        			lomElement = null;
        		}
        		String n=lomElement.number();
        		if (n == null) {
        		    log.debug("lom element " + lomElement +
        		            " has no number");
        		} else {
        		    // With no filter every numbered child is placed; with a filter, only those
        		    // whose number was gathered above. A later child with the same number replaces
        		    // the earlier one in refNumbertoElement.
        		    if (refNumberNeeded == null || refNumberNeeded.contains(n)) {
        		        refNumbertoElement.put(n, children[i]);
        		        // Walks up from the number through its prefixes, recording each number as
        		        // a child of its prefix, and makes the last prefix a top element. For
        		        // example, "1.2.3" is recorded under "1.2", "1.2" under "1", and "1" is
        		        // added to topElements.
        		        while (true) {
        		            String lastRefNumber = n;
        		            int lastIndex = n.lastIndexOf('.');
        		            if (lastIndex < 1) {
        		                // Each top number is listed once, in the order first reached, and
        		                // that order becomes the order of the root's children.
        		                if (!topElements.contains(n)) {
        		                    log.debug("Added top element " + n);
        		                    topElements.add(n);
        		                }
        		                break;
        		            } else {
        		                n=n.substring(0, lastIndex);
        		                if (!elementToChildren.containsKey(n)) {
        		                    elementToChildren.put(n,  new HashSet());
        		                }
        		                log.debug("Parent element " + n +
        		                                " has child " + lastRefNumber);
        		                // Add refNumber to set of children.
        		                Set childrenSet = (Set) elementToChildren.get(n);
        		                childrenSet.add(lastRefNumber);
        		            }
        		        }
        		    }
        		}
        	}
        	// Each top number is expanded recursively through elementToChildren.
        	IEntityTreeModelNode[] topTreeNodes =
        		new IEntityTreeModelNode[topElements.size()];
        	for (int i = 0; i < topElements.size(); i++) {
        		topTreeNodes[i] =
        			buildLOMTree((String) topElements.get(i),
        					refNumbertoElement, elementToChildren);
        	}
                
        	// The root wraps item, which is the Search whenever an element list was given.
        	IEntityTreeModelNode rootNode =
            new EntityTreeModelNode(
                item,
                topTreeNodes);
        	return (EntityTreeModelNode) rootNode;
        } else {
            return new EntityTreeModelNode( item, null );
        }
    }
}
