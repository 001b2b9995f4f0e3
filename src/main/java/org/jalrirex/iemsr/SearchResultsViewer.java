package org.jalrirex.iemsr;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Group;
import org.jalrirex.iemsr.model.SearchResults;
import org.jalrirex.iemsr.model.TreeModelNode;

/**
 * Very simple viewer for the search results. This is a wrapper around JFace's
 * CheckboxTreeViewer class, created inside an SWT Group.
 *
 */
public class SearchResultsViewer {

    private CheckboxTreeViewer checkboxTreeViewer;
    private Selection selection;

    /**
     * The content provider class is responsible for providing the nodes of
     * the current search results to the view.
     */
    private class SearchNodeTreeContentProvider implements IStructuredContentProvider, ITreeContentProvider {

        private SearchResults searchResults = null;

        /**
         * The input is cached here and read by getElements. A null input is allowed by the cast
         * and leaves the tree empty.
         */
        public void inputChanged(Viewer v, Object oldInput, Object newInput) {
            // the input is always a SearchResults, so just cast it
            searchResults = (SearchResults)newInput;
        }

        public void dispose() {
        }

        public Object[] getElements(Object inputElement) {
            // Inherit from IStructuredContentProvider
            if (searchResults != null) {
                // Top-level items are the root's children, so the root node itself is never
                // displayed.
                return searchResults.getRootNode().getChildren();
            } else {
                // Null is returned only when no input has been set.
                return null;
            }
        }

        public Object[] getChildren(Object parentElement) {
            // Every element the viewer passes in comes from this provider, so each one is a
            // TreeModelNode.
            TreeModelNode n = (TreeModelNode)parentElement;
            if (n == null) {
                return null;
            } else {
                return n.getChildren();
            }
        }

        public Object getParent(Object element) {
            TreeModelNode n = (TreeModelNode)element;
            if (n == null) {
                return null;
            } else {
                 return n.getParent();
            }
        }

        public boolean hasChildren(Object element) {
            TreeModelNode n = (TreeModelNode)element;
            if (n == null) {
                return false;
            } else {
                 // Any non-null children array counts, including an empty one. A node with an
                 // empty array is still shown as expandable.
                 return (n.getChildren() != null) ? true : false;
            }
        }
    }

    /**
     * Label Provider is responsible for converting each object in the structure
     * provided by the content provider into an image and/or string for display.
     *
     */
    private static class SearchNodeTreeLabelProvider extends LabelProvider {

        private final SearchResultsViewer searchResultsViewer;

        private SearchNodeTreeLabelProvider(SearchResultsViewer searchResultsViewer) {
            this.searchResultsViewer = searchResultsViewer;
        }

        public String getText(Object element) {
            TreeModelNode n = (TreeModelNode)element;
            if (n == null) {
                return "";
            } else {
                return n.getLabel();
            }
        }

        public Image getImage(Object element) {
            // No icons are shown, only label text.
            return null;
        }
    }

    /**
     * Sorts the nodes of the viewer by their labels.
     */
    private static class SearchNodeSorter extends ViewerSorter {

        private final SearchResultsViewer searchResultsViewer;

        private SearchNodeSorter(SearchResultsViewer searchResultsViewer) {
            this.searchResultsViewer = searchResultsViewer;
        }

        public int compare(Viewer viewer, Object e1, Object e2) {
            TreeModelNode item1 = (TreeModelNode)e1;
            TreeModelNode item2 = (TreeModelNode)e2;
            // Labels are compared with String.compareTo, which is case-sensitive, so uppercase
            // labels sort before lowercase ones. A null label throws NullPointerException here.
            return item1.getLabel().compareTo(item2.getLabel());
        }
    }

    /**
     * Creates a viewer in the supplied SWT Group in which the search results
     * will be displayed.
     *
     */
    public SearchResultsViewer(Group group, int flags) {

        // The flags go straight to CheckboxTreeViewer. The controller passes SWT.BORDER.
        checkboxTreeViewer = new CheckboxTreeViewer(group,flags);

        checkboxTreeViewer.setSorter(
                new SearchNodeSorter(this)
        );

        checkboxTreeViewer.setLabelProvider(
                new SearchNodeTreeLabelProvider(this)
        );

        // JFace requires a content provider before setInput, so callers must construct this viewer
        // fully before setting input. The controller does this.
        checkboxTreeViewer.setContentProvider(
                new SearchNodeTreeContentProvider()
        );

    }

    public CheckboxTreeViewer getCheckboxTreeViewer() {
        return checkboxTreeViewer;
    }

    /**
     * @see CheckboxTreeViewer#addCheckStateListener
     * @param listener
     */
    public void addCheckStateListener(ICheckStateListener listener) {
        checkboxTreeViewer.addCheckStateListener(listener);
    }

    /**
     * @see Viewer#addSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
     * @param listener
     */
    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        checkboxTreeViewer.addSelectionChangedListener(listener);
    }

    /**
     * @see Viewer#removeSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
     * @param listener
     */
    public void removeSelectionChangedListener(ISelectionChangedListener listener)
    {
        checkboxTreeViewer.removeSelectionChangedListener(listener);
    }

    /**
     * @see Viewer#setInput(Object)
     * @param input
     */
    public void setInput(SearchResults input) {
        // JFace calls inputChanged on the content provider and then refreshes the tree from the
        // new input.
        checkboxTreeViewer.setInput(input);
    }
    
}
