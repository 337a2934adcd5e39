package candle.fw.pres.dialogs;

import static org.junit.Assert.*;

import candle.fw.model.PBasedModel;
import candle.fw.pres.UIFeedbackMgr;

import java.awt.Component;
import java.awt.Cursor;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class HistConfigRulesTest {

    @Test
    public void displayNameIsQualifiedOnlyForAnotherProduct() {
        PBasedModel table = new PBasedModel("DISK_Daily", "HISTORICAL_CONFIG", "Disk daily");
        table.putProperty("-1077", "OS");
        assertEquals("Disk daily", HistConfigHelper.getDisplayName(table, "OS", null));
        Hashtable appToProd = new Hashtable();
        appToProd.put("OS", "Operating system");
        assertEquals("Disk daily", HistConfigHelper.getDisplayName(table, "Operating system", appToProd));
        assertEquals("Disk daily (Operating system)", HistConfigHelper.getDisplayName(table, "DB", appToProd));
        assertEquals("Disk daily (OS)", HistConfigHelper.getDisplayName(table, "DB", null));
        table.putProperty("-1022", null);
        assertEquals("DISK_Daily", HistConfigHelper.getDisplayName(table, "OS", null));
    }

    @Test
    public void busyLocksTheWindowUntilReleased() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            JButton button = new JButton("b");
            frame.add(button);
            frame.pack();
            frame.setVisible(true);
            Component glass = frame.getGlassPane();
            UIFeedbackMgr.setForegroundBusy(button, true, true, false);
            Component lock = frame.getGlassPane();
            assertTrue(lock.isVisible());
            assertEquals(Cursor.WAIT_CURSOR, lock.getCursor().getType());
            UIFeedbackMgr.setForegroundBusy(button, false, true, false);
            assertSame(glass, frame.getGlassPane());
            assertFalse(glass.isVisible());
            frame.dispose();
        });
    }
}
