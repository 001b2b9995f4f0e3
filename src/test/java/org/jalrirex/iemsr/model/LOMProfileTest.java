/*
 * Exercises LOM application profiles on the shared client, with the model reset by resetModel(1)
 * before each test and no registry server running; LOM data elements are looked up by reference
 * number in the model itself. The tests add data elements and check that their ancestors are added
 * with them, save and reopen a profile through a temporary file, and delete a usage with
 * DeleteAction. They also drive the search results tree's check boxes with hand-made SWT events
 * and write data types and value spaces into fresh RDF models.
 */
package org.jalrirex.iemsr.model;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import junit.framework.TestCase;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.ClientFixture;
import org.jalrirex.iemsr.SelectionItem;
import org.jalrirex.iemsr.actions.DeleteAction;

import com.hp.hpl.jena.mem.ModelMem;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;

/**
 * A LOM profile: new, add data elements with their parents, edit, delete, save and open.
 */
public class LOMProfileTest extends TestCase {
    private Client client;
    private UserModel model;

    protected void setUp() throws IOException {
        client = ClientFixture.client();
        client.resetModel(1);
        model = client.getModel();
    }

    /**
     * The title goes in through the profile's property set under dcTitle and is applied by
     * updateFromPropertySet.
     */
    private LOMApplicationProfile newProfile(String title) {
        LOMApplicationProfile lomap = client.newLOMApplicationProfile();
        PropertySet edit = lomap.getPropertySet();
        edit.setPropertyValue(IEMSR.dcTitle, title);
        lomap.updateFromPropertySet(edit);
        return lomap;
    }

    /**
     * Usages are matched by the label prefix refNumber plus a space, so "1" finds the usage
     * labelled "1 …" but not "1.2 …", where a dot follows. It returns null if no label has that
     * prefix.
     */
    private LOMDataElementUsage usageOf(LOMApplicationProfile lomap, String refNumber) {
        List usages = lomap.LOMDataElementUsages();
        for (int i = 0; i < usages.size(); i++) {
            LOMDataElementUsage u = (LOMDataElementUsage) usages.get(i);
            if (u.getLabel().startsWith(refNumber + " "))
                return u;
        }
        return null;
    }

    public void testNewProfileAddEditSaveAndOpen() throws Exception {
        // Add is disabled first, so the check below shows that setting the profile is what enables
        // it.
        client.getButton_add().setEnabled(false);
        LOMApplicationProfile lomap = newProfile("Course Materials");
        client.setUserLOMApplicationProfile(lomap);
        assertSame(lomap, client.getUserApplicationProfile());
        assertTrue("Add is enabled once there is a profile", client.getButton_add().getEnabled());

        // Each element brings its parent: 1.2 adds 1 and 5.11 adds 5, giving 2 + 2 = 4 usages.
        client.addLOMDataElementUsage(lomap, model.getLOMDataElementByRefNumber("1.2"));
        client.addLOMDataElementUsage(lomap, model.getLOMDataElementByRefNumber("5.11"));
        assertEquals("each element comes with its parent", 4, lomap.LOMDataElementUsages().size());
        assertNotNull(usageOf(lomap, "5"));

        LOMDataElementUsage title = usageOf(lomap, "1.2");
        PropertySet edit = title.getPropertySet();
        edit.setPropertyValue(IEMSR.dcDescription, "Use the title on the cover.");
        model.updateModelItem(title, edit);

        File file = new File(Files.createTempDirectory("iemsr-lom").toFile(), "course.rdf");
        model.saveAs(file);
        // The reset discards the in-memory profile, so the reloaded count of 4 and the description
        // must come from the file. modelIsLOMAP confirms that the loaded file is treated as a LOM
        // profile.
        client.resetModel(0);
        assertTrue(client.load(file));
        assertTrue(client.modelIsLOMAP());
        LOMApplicationProfile opened = (LOMApplicationProfile) client.getUserApplicationProfile();
        assertEquals(4, opened.LOMDataElementUsages().size());
        assertEquals("Use the title on the cover.",
            usageOf(opened, "1.2").getPropertySet().getPropertyValue(IEMSR.dcDescription));
    }

    /**
     * Two profiles are held and the usage lives in the second, so Delete must find the profile
     * that holds it, not simply the first. Parent 1, added along with 1.2, must remain.
     */
    public void testDeleteRemovesTheUsageFromTheProfileThatHoldsIt() {
        client.addLOMApplicationProfile(newProfile("First"));
        LOMApplicationProfile second = newProfile("Second");
        client.addLOMApplicationProfile(second);
        client.addLOMDataElementUsage(second, model.getLOMDataElementByRefNumber("1.2"));
        LOMDataElementUsage title = usageOf(second, "1.2");

        client.getApplicationProfileSelection().setSelection(
            new SelectionItem(null, new EntityTreeModelNode(title, null)));
        new DeleteAction().run();
        assertNull(usageOf(second, "1.2"));
        assertNotNull(usageOf(second, "1"));
    }

    /** Ticks or unticks a node of the search results tree as a click on its check box does. */
    private void tick(Tree tree, TreeItem item, boolean checked) {
        // setChecked alone sends no event, so a Selection event with detail CHECK is sent by hand
        // to reach the tree's listeners, as a click on the box would.
        tree.setSelection(item);
        item.setChecked(checked);
        Event click = new Event();
        click.item = item;
        click.detail = SWT.CHECK;
        tree.notifyListeners(SWT.Selection, click);
    }

    public void testTickAndUntickOfAParentCarryItsElements() {
        // The fixture runs no event loop, so pending events are dispatched by hand until
        // readAndDispatch reports none left and the tree has its items.
        client.refreshView();
        Tree tree = client.getSearchResultsController().getViewer().getTreeViewer().getTree();
        while (tree.getDisplay().readAndDispatch()) {
            // the tree is filled
        }
        // Only second-level items are searched, for the label starting "1.1 ". If none is found,
        // identifier stays null and tick fails.
        TreeItem identifier = null;
        for (int i = 0; i < tree.getItemCount(); i++) {
            TreeItem[] items = tree.getItem(i).getItems();
            for (int j = 0; j < items.length; j++) {
                if (items[j].getText().startsWith("1.1 "))
                    identifier = items[j];
            }
        }
        // 2.1 and 2.2 are selected beforehand to show that ticking adds to the selection and
        // unticking removes only what the tick added: 2 + 3 = 5, then back to 2.
        client.getSearchSelection().setSelection(new SelectionItem[] {
            new SelectionItem(null, new EntityTreeModelNode(model.getLOMDataElementByRefNumber("2.1"), null)),
            new SelectionItem(null, new EntityTreeModelNode(model.getLOMDataElementByRefNumber("2.2"), null)) });
        tick(tree, identifier, true);
        assertEquals("1.1 with 1.1.1 and 1.1.2 beside the two held", 5,
            client.getSearchSelection().getSelection().length);
        tick(tree, identifier, false);
        assertEquals(2, client.getSearchSelection().getSelection().length);
    }

    /**
     * Status literals read from the source RDF must be written out unchanged, and the value space
     * must also be typed StandardValueSpace in the output.
     */
    public void testStatusOfDataTypesAndValueSpacesIsWritten() {
        Model rdf = new ModelMem();
        Resource type = rdf.createResource("http://lom.test/type");
        Resource space = rdf.createResource("http://lom.test/space");
        rdf.add(type, IEMSR.status, "stable");
        rdf.add(space, IEMSR.status, "draft");
        Model out = new ModelMem();
        new LOMDataType(model, rdf, type).serialise(out, true);
        new LOMValueSpace(model, rdf, space).serialise(out, true);
        assertEquals("stable", Utility.getLiteralObjectOfProperty(out, out.getResource(type.getURI()), IEMSR.status));
        assertEquals("draft", Utility.getLiteralObjectOfProperty(out, out.getResource(space.getURI()), IEMSR.status));
        assertTrue(out.contains(out.getResource(space.getURI()), RDF.type, IEMSR.StandardValueSpace));
    }

    /**
     * getAllLOMDataElements with null must list as many elements as the model holds. An unknown
     * reference number gives null. Adding 1.1.1 brings 1.1 and 1 with it, so there are 3 usages.
     */
    public void testReferenceNumbersAndParents() {
        List all = LOMDataElement.getAllLOMDataElements(model, null);
        assertEquals(all.size(), model.lomDataElements().size());
        LOMDataElement catalog = model.getLOMDataElementByRefNumber("1.1.1");
        assertEquals("1.1.1 Catalog", catalog.getLabel());
        assertNull(model.getLOMDataElementByRefNumber("1.1.9"));

        LOMApplicationProfile lomap = newProfile("Catalogue");
        client.setUserLOMApplicationProfile(lomap);
        client.addLOMDataElementUsage(lomap, catalog);
        assertNotNull(usageOf(lomap, "1.1.1"));
        assertNotNull(usageOf(lomap, "1.1"));
        assertNotNull(usageOf(lomap, "1"));
        assertEquals(3, lomap.LOMDataElementUsages().size());
    }
}
