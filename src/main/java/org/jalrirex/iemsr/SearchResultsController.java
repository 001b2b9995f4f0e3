package org.jalrirex.iemsr;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Group;
import org.jalrirex.iemsr.model.ExampleSearchResults;
import org.jalrirex.iemsr.model.SearchResults;
import org.jalrirex.iemsr.model.TreeModelNode;

/**
 * Controller for the CheckBoxTreeViewer that displays the search results.
 * Check state changes are passed on to the client's selection here.
 *
 */
public class SearchResultsController {

    private SearchResults searchResults;
    private SearchResultsViewer searchResultsViewer;

    /**
     * Creates the search results controller
     * @param group The group box to create the viewer in
     * @param modelType the model type of the example results to show
     */
    public SearchResultsController(Group group, int modelType) {

        searchResults = ExampleSearchResults.getExample(modelType);

        searchResultsViewer = new SearchResultsViewer(group, SWT.BORDER);

        searchResultsViewer.setInput(searchResults);

        searchResultsViewer.addCheckStateListener(
                new ICheckStateListener() {
                    public void checkStateChanged(CheckStateChangedEvent event) {
                        TreeModelNode n = (TreeModelNode)event.getElement();
                        // Checking or unchecking a node applies to its whole subtree, so every
                        // descendant follows the parent's state.
                        searchResultsViewer.getCheckboxTreeViewer().setSubtreeChecked(n, event.getChecked());
                        // update the selection
                        Selection selection =
                                Client.getClient().getSelection();
                        // The entry pairs this exact SearchResults object with the node.
                        // updateSelectedItems matches entries to this tree by reference, so
                        // entries made before a setSearchResults call no longer match.
                        selection.setSelection(new SelectionItem(searchResults, n), event.getChecked());
                        // Re-applies the client's full selection after the change. Any node of
                        // this tree still listed there gets its subtree checked again, even if the
                        // uncheck above cleared it.
                        updateSelectedItems(selection.getSelection());
                    }
                }
        );

        searchResultsViewer.addSelectionChangedListener(
                new ISelectionChangedListener() {
                    public void selectionChanged(SelectionChangedEvent event) {
                        // Tree highlight changes are only logged to stdout. Check state is handled
                        // by the listener above.
                        System.out.println("SearchResultsController: got selection changed event " + event);
                    }
                }
        );
    }

    /**
     * Updates selection for the current viewer from a selection that could
     * include elements from multiple selection providers.
     * @param selectedItems the items from a selection provider for the current
     * viewer
     */
    public void updateSelectedItems(SelectionItem[] selectedItems) {

        CheckboxTreeViewer checkBoxTreeViewer =
                searchResultsViewer.getCheckboxTreeViewer();

        // A null selection means nothing is selected, so the whole tree is unchecked. A non-null
        // array only adds checks and never unchecks nodes missing from it.
        if (selectedItems == null) {
            checkBoxTreeViewer.setSubtreeChecked(searchResults.getRootNode(), false);
        } else {
            for (int i = 0; i < selectedItems.length; i++) {
                SelectionItem item = selectedItems[i];
                // The comparison is by identity. Items whose tree is another provider's are
                // skipped.
                if (item.getTree() == searchResults) {
                    TreeModelNode node = item.getItem();
                    checkBoxTreeViewer.setSubtreeChecked(node, true);
                }
            }
        }
    }

    public SearchResults getSearchResults() {
        return searchResults;
    }

    /**
     * Only the field changes. The viewer keeps its current input until setInput is called on it.
     */
    public void setSearchResults(SearchResults searchResults) {
        this.searchResults = searchResults;
    }

    public SearchResultsViewer getSearchResultsViewer() {
        return searchResultsViewer;
    }

    public void setSearchResultsViewer(SearchResultsViewer searchResultsViewer) {
        this.searchResultsViewer = searchResultsViewer;
    }

    /**
     * Only the check marks change. The client's Selection is left as it is.
     */
    public void clearSelection() {
        searchResultsViewer.getCheckboxTreeViewer().
            setSubtreeChecked(searchResults.getRootNode(), false);
    }

    public void selectAll() {
        // Checks each top-level child rather than the root, because the viewer shows the root's
        // children as its top-level items and never the root itself.
        Object [] nodes = searchResults.getRootNode().getChildren();
        for (int i = 0; i < nodes.length; i++) {
            searchResultsViewer.getCheckboxTreeViewer().
            setSubtreeChecked(nodes[i], true);
        }
    }
}
