/*
 * Tests of Recalculate in the baseline dialog for alpha's DISK group. Checked functions and their
 * arguments are computed over the chosen timespan. The results appear in the function table and as
 * markers on the chart, and a result can be copied into the first predicate and the threshold. The
 * helpers check functions, set a custom start and end, and press the button, all on the event
 * thread. refused checks that a timespan that is not accepted leaves the results unchanged,
 * answering the message it brings up.
 */
package candle.fw.pres.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import candle.fw.pres.adapters.JCCalendarPopupAdapter;

import java.awt.Container;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Recalculate Baseline on Free_Percent of alpha, whose root disk is the key condition.
 */
public class BaselineRecalculateTest extends BaselineFixture {
    /**
     * Column 0 checks a function, column 2 holds its argument and column 3 its result. The tests
     * use rows 0 to 3.
     */
    EstablishBaselineFunctionTable functions;

    void openAlpha() throws Exception {
        open("alpha", "DISK", null);
        functions = find(dialog.panel, EstablishBaselineFunctionTable.class, null);
        // Selects the first attribute row, Free_Percent, whose values the functions are computed
        // over.
        select(0);
    }

    /** Checks the function of row and types its argument (none for null). */
    void check(int row, String argument) throws Exception {
        edt(() -> {
            functions.editCellAt(row, 0);
            ((AbstractButton) functions.getEditorComponent()).doClick();
            if (argument != null) {
                functions.editCellAt(row, 2);
                ((JTextField) functions.getEditorComponent()).setText(argument);
                ((JTextField) functions.getEditorComponent()).postActionEvent();
            }
        });
    }

    void recalculate() throws Exception {
        edt(dialog.recalculateButton::doClick);
    }

    /** The four function results. */
    String results() {
        // Joins the results of rows 0 to 3 with semicolons, leaving empty results for unchecked
        // functions, for example 54.44;55;;;.
        String results = "";
        for (int row = 0; row < 4; row++) {
            results += functions.getValueAt(row, 3) + ";";
        }
        return results;
    }

    void custom(int startHoursAgo, int endHoursAgo) throws Exception {
        long now = System.currentTimeMillis();
        // Tab index 1 of the timespan pane holds the start and end pickers. Both times count back
        // from now in whole hours.
        edt(() -> {
            ((JTabbedPane) dialog.panel.getComponent("TIMESPAN_TABBEDPANE")).setSelectedIndex(1);
            find((Container) dialog.panel.getComponent("START_PANEL"), JCCalendarPopupAdapter.class, null).setValue(new Date(now - startHoursAgo * 3600000L));
            find((Container) dialog.panel.getComponent("END_PANEL"), JCCalendarPopupAdapter.class, null).setValue(new Date(now - endHoursAgo * 3600000L));
        });
    }

    @Test
    public void recalculateShowsTheFunctionsOfTheLastHoursAsMarkersAndResults() throws Exception {
        openAlpha();
        check(0, "+1");
        check(1, "90");
        recalculate();
        // the root disk in the last 24 hours: 55 54 54 53 52 52, mean 53.33, deviation 1.11
        assertEquals("54.44;55;;;", results());
        // Average +1 is the mean plus one deviation: 53.33 + 1.11 = 54.44. The 90th percentile of
        // the six values is 55.
        assertTrue(chart().endsWith("JCMarker[Average +1 \u03c3=54.44] JCMarker[Percentile 90=55.0]"));
        // The button stays disabled until something changes after a recalculation.
        assertFalse(dialog.recalculateButton.isEnabled());
    }

    @Test
    public void aCustomStartAndEndSelectOnlyTheRowsBetween() throws Exception {
        openAlpha();
        check(2, null);
        check(3, null);
        // Keeps only the rows between 13 and 4 hours ago; the minutes listed below are 4.5, 8.5
        // and 12.5 hours.
        custom(13, 4);
        recalculate();
        // 270, 510 and 750 minutes ago
        assertEquals(";;53;54;", results());
    }

    /** Recalculates, answering the message titled title (none for null); no request goes out. */
    void refused(String title) throws Exception {
        // Equal results before and after show that no recalculation took place.
        String before = results();
        // With no title, the click must finish without bringing up any modal message.
        answering(dialog.recalculateButton::doClick, title == null ? new Object[0] : new Object[] {title, click("OK")});
        assertEquals(before, results());
    }

    @Test
    public void intervalsOutsideTheLimitsOrAnEndBeforeTheStartSendNothingAndNoMonitorRowClearsTheChart() throws Exception {
        openAlpha();
        check(3, null);
        JTextField last = (JTextField) dialog.panel.getComponent("LAST_AGGREGATE_TEXTFIELD");
        edt(() -> ((JComboBox<?>) dialog.panel.getComponent("LAST_AGGREGATE_COMBOBOX")).setSelectedIndex(2));
        // An empty field is refused with no message. 0, 1665 and larger counts, including one
        // beyond the int range, bring up Invalid Timespan. 1664 is then accepted.
        for (String weeks : new String[] {"", "0", "1665", "7102", "9999999999"}) {
            edt(() -> last.setText(weeks));
            refused(weeks.isEmpty() ? null : "Invalid Timespan");
        }
        edt(() -> last.setText("1664"));
        recalculate();
        assertEquals(";;;55;", results());
        custom(1, 2);
        // A start one hour ago and an end two hours ago puts the end before the start.
        refused("Invalid Start Time");
        custom(2, 1);
        // With row 4 no longer the key condition, the recalculation leaves the chart without a
        // data source. Restoring it brings back Free_Percent, with the threshold and marker at 55.
        edt(() -> table.setValueAt(Boolean.FALSE, 4, table.getKeyConditionIndex()));
        recalculate();
        assertNull(view().getDataSource());
        edt(() -> table.setValueAt(Boolean.TRUE, 4, table.getKeyConditionIndex()));
        recalculate();
        assertEquals("type 4 series Free_Percent JCThreshold[Threshold 55.0..MAX] JCMarker[__EstablishBaselineThreshold__=55.0]", chart());
    }

    @Test
    public void aWholeResultIsCopiedIntoThePredicateAndTheThreshold() throws Exception {
        openAlpha();
        check(0, "+1");
        check(2, null);
        recalculate();
        // Rows 0 and 2 only. Clicking each rendered result button copies that result, and row 2,
        // clicked last, leaves 52 in predicate 0 and in the threshold.
        for (int row = 0; row < 3; row += 2) {
            // An effectively final copy of the loop variable, for use in the lambda.
            int result = row;
            edt(() -> ((AbstractButton) functions.prepareRenderer(functions.getCellRenderer(result, 3), result, 3)).doClick());
        }
        assertEquals("VALUE DISK.Free_Percent EQ 52", predicate(0));
        assertTrue(chart().contains("JCThreshold[Threshold 52.0..MAX] JCMarker[__EstablishBaselineThreshold__=52.0]"));
        // Moving the selection away and back redraws the chart from the state, which must still
        // hold the copied 52.
        select(1);
        select(0);
        assertTrue(chart().endsWith("JCThreshold[Threshold 52.0..MAX] JCMarker[__EstablishBaselineThreshold__=52.0]"));
    }

    @Test
    public void aChangeOfTimespanFunctionOrKeyConditionEnablesRecalculate() throws Exception {
        openAlpha();
        check(0, "+1");
        recalculate();
        // Each change must enable the button again: the timespan text, the check of function 0, or
        // the key-condition predicate of row 4. Recalculating disables it once more.
        Action[] changes = {() -> ((JTextField) dialog.panel.getComponent("LAST_AGGREGATE_TEXTFIELD")).setText("12"),
                            () -> check(0, "+1"), () -> type(4, "EQ", "data")};
        for (Action change : changes) {
            change.run();
            assertTrue(dialog.recalculateButton.isEnabled());
            recalculate();
            assertFalse(dialog.recalculateButton.isEnabled());
        }
    }
}
