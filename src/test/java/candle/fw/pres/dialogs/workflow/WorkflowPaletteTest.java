/*
 * Opens one WorkflowEditorDialog on the sample data for the whole class and checks its palette:
 * the order and titles of the tabs, the nodes each tab's SDM model holds once the tab is chosen,
 * and which document view palette drops go to. The dialog and its palette are static and shared by
 * all tests, so documents opened by one test stay with the dialog for the others.
 */
package candle.fw.pres.dialogs.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.gui.IlvSDMDocument;
import ilog.views.sdm.model.IlvSDMNode;
import ilog.views.swing.IlvJScrollManagerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The palette of the editor window, on the rules of stubs/data/workflow_rules.csv. */
public class WorkflowPaletteTest {
    private static WorkflowEditorDialog dialog;
    private static WorkflowPalette palette;

    @BeforeClass
    public static void open() throws Exception {
        server.Server.start("stubs/data");
        dialog = new WorkflowEditorDialog();
        palette = dialog.getPalette();
    }

    private static IlvSDMView view(int tab) {
        // Each palette tab is an IlvJScrollManagerView around the SDM view that holds the tab's
        // nodes.
        return ((IlvJScrollManagerView)palette.getComponentAt(tab)).getView();
    }

    @Test
    public void tabsInOrderHoldTheirRulesLaidOutWhenChosen() {
        // Equal orders go by name, a missing order last; DatabaseEvents' application has no bundle.
        String[] titles = {"Alert Filters", "Automated Actions", "Flow Control", "System Events", "DatabaseEvents"};
        // IDs lose what precedes the first '.'.
        String[][] nodes = {{"Situation Situation event", "Threshold Threshold crossed"},
                            {"Command Run command", "Mail Send mail"},
                            {"Wait Wait", "Join Join", "Timer.Start Start timer"},
                            {"DiskFull Disk full"}, {"DatabaseDown Database down"}};
        assertEquals(titles.length, palette.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], palette.getTitleAt(i));
            // Tabs are laid out when chosen, so each one is selected before its model is read.
            palette.setSelectedIndex(i);
            List<String> ids = new ArrayList<>();
            HashSet<Object> positions = new HashSet<>();
            for (Object o : view(i).getSDMEngine().getModel().getObjects()) {
                IlvSDMNode node = (IlvSDMNode)o;
                ids.add(node.getID() + " " + node.getLabel());
                positions.add(node.getPosition());
            }
            assertEquals(Arrays.asList(nodes[i]), ids);
            // As many distinct positions as nodes means no two nodes were laid out at the same
            // point.
            assertEquals(ids.size(), positions.size());
        }
        // Choosing a tab again adds nothing.
        palette.setSelectedIndex(0);
        // Still the two nodes of the first tab's rules.
        assertEquals(2, view(0).getSDMEngine().getModel().getObjects().size());
    }

    @Test
    public void aSecondEditorFillsAndRetargetsItsOwnTabs() throws Exception {
        WorkflowEditorDialog second = new WorkflowEditorDialog();
        WorkflowPalette other = second.getPalette();
        IlvSDMView otherView = ((IlvJScrollManagerView)other.getComponentAt(0)).getView();
        // The second palette's first tab already holds its two nodes without being chosen.
        assertEquals(2, otherView.getSDMEngine().getModel().getObjects().size());
        IlvSDMDocument editable = second.openDocument(true);
        IlvSDMDocument first = dialog.openDocument(true);
        // Each palette targets the editable document of its own dialog, not the one opened last.
        assertSame(editable.getView(), otherView.getTargetView());
        assertSame(first.getView(), view(0).getTargetView());
        // Disposed so only the shared dialog stays for the other tests.
        second.dispose();
    }

    @Test
    public void onlyAnEditableActiveDocumentTakesDrops() throws Exception {
        IlvSDMDocument editable = dialog.openDocument(true);
        for (int i = 0; i < palette.getTabCount(); i++) {
            // An editable active document becomes the drop target of every tab.
            assertSame(editable.getView(), view(i).getTargetView());
            // The signed-in user may modify workflows.
            assertTrue(view(i).isDragEnabled());
        }
        // A non-editable active document leaves no tab with a target.
        dialog.openDocument(false);
        for (int i = 0; i < palette.getTabCount(); i++) {
            assertNull(view(i).getTargetView());
        }
    }
}
