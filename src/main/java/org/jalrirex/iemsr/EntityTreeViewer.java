/*
 * Wraps a JFace tree viewer, or its checkbox variant when asked, to show an EntityTreeModel
 * through the inner content, label and sorter classes. setInput hands the model to the viewer,
 * which passes it to the content provider's inputChanged. getElements then returns the root's
 * children, so the root itself is never shown, and nodes flagged initially open are expanded
 * afterwards. The checkbox methods act only when the wrapper was built with checked true;
 * otherwise they do nothing or return null.
 */
package org.jalrirex.iemsr;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.jalrirex.iemsr.model.EntityTreeModel;
import org.jalrirex.iemsr.model.IEntityTreeModelNode;
import org.jalrirex.iemsr.model.StaticTreeModelNode;

public class EntityTreeViewer {
	private static Logger log = Logger.getLogger(EntityTreeViewer.class);
	// Tree viewer for the list.
	private TreeViewer treeViewer;
	private Selection selection;
	/**
	 * Chooses the viewer class in the constructor; the casts in the checkbox methods depend on it.
	 */
	private boolean checked;
	
	public EntityTreeViewer(Composite composite, int style, boolean checked) {
		super();	
			
		this.checked = checked;
		
		if (this.checked) {
			this.treeViewer = new CheckboxTreeViewer(composite, style);
		} else {
			this.treeViewer = new TreeViewer(composite, style);
		}
		
		// Set up tree viewer.
		this.treeViewer.setSorter(new EntityTreeModelNodeSorter());
		this.treeViewer.setLabelProvider(new SearchNodeTreeLabelProvider());
		this.treeViewer.setContentProvider(new SearchNodeTreeContentProvider());	
	}

	
	public TreeViewer getTreeViewer() {
		return this.treeViewer;
	}
	
	public void addCheckStateListener(ICheckStateListener listener) {
		if (this.checked) {
			// The cast holds because checked true means the constructor created a
			// CheckboxTreeViewer.
			CheckboxTreeViewer ctv = (CheckboxTreeViewer)this.treeViewer;
			ctv.addCheckStateListener(listener);
		}
	}
	
	
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		this.treeViewer.addSelectionChangedListener(listener);
	}
	
	
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		this.treeViewer.removeSelectionChangedListener(listener);
	}
	
	
	public void setInput(EntityTreeModel input) {
		// Set input for tree viewer

		// Substitute an empty model for null input
		log.debug("got new input " + input);
		// A null input becomes a placeholder model, so getRootNode below always has a root to
		// read.
		if (input == null) {
			IEntityTreeModelNode rootNode = new StaticTreeModelNode("empty",
					"empty", null);
			input = new EntityTreeModel(Client.MODELTYPE_DC, rootNode);
		}
		this.treeViewer.setInput(input);
		// Runs after setInput so the viewer already holds the new model's elements when their
		// expanded state is set.
		expandInitiallyOpen(input.getRootNode().getChildren());
	}
	
	
	/**
	 * Expands every node of the given list, and below it, that is marked initially open.
	 */
	private void expandInitiallyOpen(IEntityTreeModelNode[] nodes) {
		// A null children array marks a leaf and ends the recursion.
		for (int i = 0; nodes != null && i < nodes.length; i++) {
			if (nodes[i].getInitiallyOpen()) {
				this.treeViewer.setExpandedState(nodes[i], true);
			}
			// Descends whether or not this node opened, so an open node below a closed parent
			// still gets its expanded state set.
			expandInitiallyOpen(nodes[i].getChildren());
		}
	}
	
	
	public void clearSelection() {
		// The false argument asks the viewer not to scroll to reveal anything.
		this.treeViewer.setSelection(null, false);
	}
	
	
	public void setSorter(ViewerSorter sorter) {
		this.treeViewer.setSorter(sorter);
	}
	
	
	public void setSubtreeChecked(Object node, boolean checkedSubTree) {
		if (this.checked) {
			((CheckboxTreeViewer)this.treeViewer).setSubtreeChecked(node, checkedSubTree);
		}
	}
	
	
	public Object[] getCheckedElements() {
		if (this.checked) {
			return ((CheckboxTreeViewer)this.treeViewer).getCheckedElements();
		} else {
			// Callers get null, not an empty array, from a plain viewer and must check for it.
			return null;
		}
	}
	
	
	private class SearchNodeTreeLabelProvider extends LabelProvider {
		public String getText(Object element) {
			IEntityTreeModelNode n = (IEntityTreeModelNode) element;
			if (n == null) {
				return "";
			} else {
				String label = n.getLabel();
				if (label == null) {
					// A node without a label is shown by its toString text.
					return "Unabeled " + n;
				} else {
					return label;
				}
			}
		}
		
		public Image getImage(Object element) {
			return null;
		}
	}
	
	
	private class SearchNodeTreeContentProvider implements IStructuredContentProvider, ITreeContentProvider {
		private EntityTreeModel entityTree = null;
		
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// Stored here because getElements ignores its argument and reads this field.
			this.entityTree = (EntityTreeModel) newInput;
		}
		
		public void dispose() {
		}
		
		public Object[] getElements(Object inputElement) {
			Object[] result = null;
			if (this.entityTree != null) {
				result = this.entityTree.getRootNode().getChildren();
			}		
			// A root with no children shows as an empty tree instead of handing the viewer null.
			if (result == null) {
				result = new Object[0];
			}
			return result;
		}
		
		public Object[] getChildren(Object parentElement) {
			IEntityTreeModelNode n = (IEntityTreeModelNode) parentElement;
			if (n == null) {
				return null;
			} else {
				return n.getChildren();
			}
		}
		
		public Object getParent(Object element) {
			IEntityTreeModelNode n = (IEntityTreeModelNode) element;
			if (n == null) {
				return null;
			} else {
				return n.getParent();
			}
		}
		
		public boolean hasChildren(Object element) {
			IEntityTreeModelNode n = (IEntityTreeModelNode) element;
			if (n == null) {
				return false;
			} else {
				// Any non-null array counts, so a node with an empty children array still reports
				// children.
				return (n.getChildren() != null);
			}
		}
	}
		

	private class EntityTreeModelNodeSorter extends ViewerSorter {
		public int compare(Viewer viewer, Object e1, Object e2) {
			IEntityTreeModelNode item1 = (IEntityTreeModelNode)e1;
			IEntityTreeModelNode item2 = (IEntityTreeModelNode)e2;
			String key1 = item1.getSortKey();
			if (key1 == null) {
				key1 = "Unlabeled " + item1;
			}
			String key2 = item2.getSortKey();
			if (key2 == null) {
				key2 = "Unlabeled " + item2;
			}
			// String.compareTo is case-sensitive, so "Zeta" sorts before "alpha" because
			// upper-case letters have lower code points.
			return key1.compareTo(key2);
		}
	}
}
