/*
 * Builds the HistConfigDistribution panel from its serialized definition, gives it the data pool
 * Main.histConfigPool makes for a collection, and works its lists and buttons on the Swing event
 * thread. Every action is followed by settle, which waits for the panel's busy glass pane to clear
 * before the list models are read. Assigned items, available managed systems and available managed
 * system lists are compared by their names, and getData is called to write the panel's choices
 * back into the pool, which the tests then read. The server is restarted on the sample data around
 * each test, so a permissions change made by one test does not reach the next.
 */
package candle.fw.pres.dialogs;

import static org.junit.Assert.*;

import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.pres.Main;
import candle.fw.resources.KfwBundle;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;

import com.objectspace.jgl.Array;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The distribution panel as the start joins it: built from its definition, given Main's pool. */
public class HistConfigDistributionTest {
    /**
     * Frame, panel and pool are set by open and read by every helper; the frame is disposed after
     * each test.
     */
    private JFrame frame;
    private CPanel panel;
    private PBasedPanelDataPool pool;

    /** Each test starts on the sample data and leaves it so. */
    @Before
    @After
    public void startServer() throws Exception {
        // Annotated both before and after, so a test that restarts the server on other data still
        // leaves the sample data running.
        server.Server.start("stubs/data");
    }

    @After
    public void close() throws Exception {
        edt(() -> frame.dispose());
    }

    @Test
    public void opensWithAssignedAvailableAndModeGroupedCannotSwitch() throws Exception {
        open("DISK_Daily");
        // case-insensitive name order; beta and OS_All come from the collection's group
        assertEquals(Arrays.asList("beta", "gamma", "OS_All"), names("ASSIGNED_LIST"));
        // beta and OS_All are flagged indirect because they reach the collection only through its
        // group; gamma is assigned directly.
        assertEquals(Arrays.asList(true, false, true), indirect());
        // a name assigned only through the group stays available
        assertEquals(Arrays.asList("alpha", "beta"), names("MS_LIST"));
        // Group-assigned lists stay available in the same way as the group-assigned names.
        assertEquals(Arrays.asList("OS_All", "OS_Servers"), names("MSL_LIST"));
        // An assigned distribution fixes agent mode, so the TEMS choice is disabled.
        assertTrue(button("TO_AGENT_RB").isSelected());
        assertFalse(button("TO_TEMS_RB").isEnabled());
        select("ASSIGNED_LIST", "beta");
        // An item assigned only through the group cannot be removed.
        assertFalse(button("REMOVE_BUTTON").isEnabled());
        // adding a group-contributed item marks it direct, it is not listed twice
        select("MS_LIST", "beta");
        click("ADD_BUTTON");
        assertEquals(Arrays.asList("beta", "gamma", "OS_All"), names("ASSIGNED_LIST"));
        // removing it again leaves it assigned through the group
        select("ASSIGNED_LIST", "beta");
        // After the add it is direct, so Remove is enabled for it.
        assertTrue(button("REMOVE_BUTTON").isEnabled());
        click("REMOVE_BUTTON");
        assertEquals(Arrays.asList("beta", "gamma", "OS_All"), names("ASSIGNED_LIST"));
        assertEquals(Arrays.asList("alpha", "beta"), names("MS_LIST"));
    }

    @Test
    public void addRemoveFollowSelectionAndOkWritesCancelLeaves() throws Exception {
        open("DISK_Hourly");
        // Add stays disabled until something is selected in an available list.
        assertFalse(button("ADD_BUTTON").isEnabled());
        select("MS_LIST", "beta");
        // Selections in both available lists are added by a single click.
        select("MSL_LIST", "OS_All");
        assertTrue(button("ADD_BUTTON").isEnabled());
        click("ADD_BUTTON");
        // The assigned list is the hourly collection's alpha and OS_Servers merged with the added
        // items in name order.
        assertEquals(Arrays.asList("alpha", "beta", "OS_All", "OS_Servers"), names("ASSIGNED_LIST"));
        assertEquals(Arrays.asList("gamma"), names("MS_LIST"));
        assertFalse(button("ADD_BUTTON").isEnabled());
        // Cancel hands the pool back: nothing is written, the lists return to the distribution
        edt(() -> handler().setData(pool));
        settle();
        assertEquals(Arrays.asList("alpha", "OS_Servers"), names("ASSIGNED_LIST"));
        // Nothing reaches the pool's assigned entry until getData is called.
        assertNull(pool.getCurrentValue("ASSIGNED_LIST"));
        select("MS_LIST", "beta");
        click("ADD_BUTTON");
        select("ASSIGNED_LIST", "alpha");
        click("REMOVE_BUTTON");
        assertEquals(Arrays.asList("alpha", "gamma"), names("MS_LIST"));
        // Written after adding beta and removing alpha, so the pool holds beta and OS_Servers.
        edt(() -> handler().getData());
        assertEquals("[beta, OS_Servers]", pool.getCurrentValue("ASSIGNED_LIST").toString());
        // In agent mode the mode entry is written as "MSL"; the TEMS case below writes "TEMS".
        assertEquals("MSL", pool.getCurrentValue("-16840"));
    }

    @Test
    public void temsModeListsServersAndFirstItemDecides() throws Exception {
        // with nothing assigned the user's choice holds
        open("DISK_Hourly", new Array());
        // With nothing assigned, both modes can be chosen and the list editor is enabled.
        assertTrue(button("EDIT_MSL_BUTT").isEnabled());
        click("TO_TEMS_RB");
        assertTrue(button("TO_TEMS_RB").isSelected());
        // In TEMS mode the available list shows servers, there are no lists, and the list editor
        // is disabled.
        assertEquals(Arrays.asList("HUB_MAIN", "REMOTE_1"), names("MS_LIST"));
        assertEquals(0, names("MSL_LIST").size());
        assertFalse(button("EDIT_MSL_BUTT").isEnabled());
        // Disposed here because open builds a new frame and this test opens a second time.
        edt(() -> frame.dispose());
        // A distribution whose first item is a direct, not indirect, server.
        PBasedModel server = new PBasedModel("HUB_MAIN", "MANAGED_SYSTEM", "HUB_MAIN");
        server.putProperty("IS_DIRECT", Boolean.TRUE);
        server.putProperty("IS_INDIRECT", Boolean.FALSE);
        // That first item puts the panel in TEMS mode and removes HUB_MAIN from the available
        // servers.
        open("DISK_Hourly", new Array(new Object[] {server}));
        assertTrue(button("TO_TEMS_RB").isSelected());
        assertEquals(Arrays.asList("REMOTE_1"), names("MS_LIST"));
        // switching rebuilds from the distribution, whose first item decides again
        click("TO_AGENT_RB");
        // Asking for agent mode is overridden by the first item, which keeps TEMS selected.
        assertTrue(button("TO_TEMS_RB").isSelected());
        edt(() -> handler().getData());
        assertEquals("TEMS", pool.getCurrentValue("-16840"));
    }

    @Test
    public void editListsNeedsViewPermissionAndRefetchesAfterChange() throws Exception {
        open("DISK_Hourly");
        select("MSL_LIST", "OS_All");
        // Clicked with invokeLater so this thread can go on to poll for the editor while the click
        // is still being handled; invokeAndWait would wait for the click to return.
        SwingUtilities.invokeLater(() -> button("EDIT_MSL_BUTT").doClick());
        Window editor = null;
        // Polls every 50 milliseconds for up to 10 seconds until a showing ObjectGroupDialog is
        // found; editor stays null if none appears.
        for (long end = System.currentTimeMillis() + 10000; editor == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            for (Window w : Window.getWindows()) {
                editor = (w instanceof ObjectGroupDialog && w.isShowing()) ? w : editor;
            }
        }
        // Copied into a final local so the lambda below can use it.
        Window dialog = editor;
        // Deletes the selected list and closes the editor in one event-thread task.
        edt(() -> {
            ((AbstractButton) find(dialog, c -> "MSL_EDIT_DELETE".equals(c.getName()))).doClick();
            ((AbstractButton) find(dialog, c -> "MSL_EDIT_CLOSE".equals(c.getName()))).doClick();
        });
        settle();
        // The panel fetches the lists again, and OS_All was the only one still available.
        assertEquals(0, names("MSL_LIST").size());
        edt(() -> frame.dispose());

        Path data = Files.createTempDirectory("hist");
        for (Path p : Files.newDirectoryStream(Paths.get("stubs/data"))) {
            Files.copy(p, data.resolve(p.getFileName()));
        }
        // Guest keeps only VIEW on situations, which must disable the list editor.
        Files.write(data.resolve("permissions.csv"), "user,permission\nguest,KFW/SITUATION/*/VIEW\n".getBytes());
        server.Server.start(data.toString());
        open("DISK_Hourly");
        assertFalse(button("EDIT_MSL_BUTT").isEnabled());
    }

    @Test
    public void popupTriggerShowsAdapterMenuWithPanelActions() throws Exception {
        open("DISK_Hourly");
        // Selecting an available item makes Add enabled, which the popup menu should mirror.
        select("MS_LIST", "gamma");
        edt(() -> {
            JList list = (JList) panel.getComponent("ASSIGNED_LIST");
            // as X11 sends a right click: the press is the trigger, the release is not
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
            // Dispatched directly on the list, outside any event queue, on the event thread.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3));
        });
        JPopupMenu menu = null;
        for (Window w : Window.getWindows()) {
            // Keeps the first showing popup menu found in any window; find descends into each
            // window's components.
            menu = menu != null ? menu : (JPopupMenu) find(w, c -> c instanceof JPopupMenu && c.isShowing());
        }
        List<String> items = new ArrayList<>();
        for (Component c : menu.getComponents()) {
            items.add(c.getName() + "=" + c.isEnabled());
        }
        // Each menu item carries the name of the panel button it stands for and that button's
        // enabled state.
        assertEquals(Arrays.asList("ADD_BUTTON=true", "REMOVE_BUTTON=false", "EDIT_MSL_BUTT=true"), items);
        JMenuItem add = (JMenuItem) menu.getComponent(0);
        edt(() -> add.doClick());
        settle();
        // The menu's Add moves the selected gamma into the assigned list, as the button would.
        assertEquals(Arrays.asList("alpha", "gamma", "OS_Servers"), names("ASSIGNED_LIST"));
    }

    /**
     * The optional distribution replaces the DISTRIBUTIONS property on the model the pool holds
     * under "-4007", before the panel sees the pool.
     */
    private void open(String collection, Array... distribution) throws Exception {
        pool = Main.histConfigPool(collection);
        if (distribution.length > 0) {
            ((PBasedModel) pool.getProperty("-4007")).putProperty("DISTRIBUTIONS", distribution[0]);
        }
        edt(() -> {
            // The panel is loaded and shown before setData, so the handler fills components that
            // are already in a visible frame.
            panel = KfwBundle.getBundle().getPanel("panels/HistConfigDistribution.ser", false);
            frame = new JFrame();
            frame.add(panel);
            frame.setSize(760, 360);
            frame.setVisible(true);
            panel.getClassHandler().setData(pool);
        });
        // Waits for the fill started by setData to finish.
        settle();
    }

    private CPanelBaseHandler handler() {
        return (CPanelBaseHandler) panel.getClassHandler();
    }

    private AbstractButton button(String name) {
        return (AbstractButton) panel.getComponent(name);
    }

    private void click(String name) throws Exception {
        edt(() -> button(name).doClick());
        settle();
    }

    private void select(String list, String item) throws Exception {
        edt(() -> {
            // Clears first so only the named item is selected; its index comes from the model's
            // current names.
            JList l = (JList) panel.getComponent(list);
            l.clearSelection();
            l.setSelectedIndex(names(list).indexOf(item));
        });
    }

    private List<String> names(String list) {
        ListModel m = ((JList) panel.getComponent(list)).getModel();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < m.getSize(); i++) {
            // Compares by toString, so any item is matched by the text it displays.
            names.add(m.getElementAt(i).toString());
        }
        return names;
    }

    private List<Boolean> indirect() {
        ListModel m = ((JList) panel.getComponent("ASSIGNED_LIST")).getModel();
        List<Boolean> flags = new ArrayList<>();
        for (int i = 0; i < m.getSize(); i++) {
            // Elements of the assigned list are PBasedModel items carrying the IS_INDIRECT flag.
            flags.add((Boolean) ((PBasedModel) m.getElementAt(i)).getProperty("IS_INDIRECT"));
        }
        return flags;
    }

    /** Waits until the panel's worker has released the busy window. */
    private void settle() throws Exception {
        // The first flush lets the action show its glass pane before the loop checks it.
        edt(() -> { });
        // Polls every 20 milliseconds and fails the test if the glass pane is still visible after
        // 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; frame.getRootPane().getGlassPane().isVisible(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
        }
        // A final flush runs the events posted as the worker finished.
        edt(() -> { });
    }

    /**
     * Depth-first search that returns the first component in child order passing the test, or null
     * if none does.
     */
    private static Component find(Container root, Predicate<Component> p) {
        for (Component c : root.getComponents()) {
            // A component that passes is returned without searching its own children.
            Component found = p.test(c) ? c : c instanceof Container ? find((Container) c, p) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void edt(Runnable r) throws Exception {
        // Runs r on the event thread and waits; anything r throws arrives wrapped in
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(r);
    }
}
