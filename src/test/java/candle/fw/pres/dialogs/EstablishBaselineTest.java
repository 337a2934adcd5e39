/*
 * Drives the Establish Baseline dialog through helpers inherited from BaselineFixture and checks
 * what each user action leaves behind: the chart's description string, which panels are visible,
 * the Create and Edit Situation buttons, and properties on the chart-state markers and thresholds.
 * Each test opens the dialog for a system and an attribute group, with or without a situation,
 * then acts on the attribute table, its percent or options dialogs, or the toolbar. The permission
 * case restarts the server on a temporary copy of the sample data whose permissions file grants
 * only VIEW.
 */
package candle.fw.pres.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import candle.fw.model.PBased;
import candle.fw.pres.Main;
import candle.fw.pres.adapters.ChartUtility;
import candle.kjr.help.HelpManager;

import java.awt.Component;
import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.junit.Test;

/**
 * The Establish Baseline dialog as the start opens it.
 */
public class EstablishBaselineTest extends BaselineFixture {

    /**
     * Looks the component up by name on the dialog's panel; the tests use it for FUNCTION_PANEL
     * and TIMESPAN_PANEL.
     */
    boolean shown(String name) {
        return dialog.panel.getComponent(name).isVisible();
    }

    /** Create and Edit Situation, visible and enabled. */
    String situationButtons() {
        // Joins four booleans in a fixed order, so "truetruefalsetrue" reads as Create visible and
        // enabled, Edit hidden but enabled.
        return "" + dialog.createSituationButton.isVisible() + dialog.createSituationButton.isEnabled()
            + dialog.editSituationButton.isVisible() + dialog.editSituationButton.isEnabled();
    }

    @Test
    public void opensOnHistoryOrTheCurrentSampleWithTheButtonsThePermissionAllows() throws Exception {
        // With no situation, DISK opens on history: a type 4 chart of all three attributes, the
        // function and timespan panels, key condition column 1, and Edit hidden.
        open("alpha", "DISK", null);
        assertEquals("type 4 series Free_Percent Free_MB Read_Rate", chart());
        assertTrue(shown("FUNCTION_PANEL") && shown("TIMESPAN_PANEL") && table.getKeyConditionIndex() == 1);
        assertEquals("truetruefalsetrue", situationButtons());
        close();
        // SYSTEM opens on the current sample: chart type 0 with a single y series, and neither the
        // history panels nor Recalculate are shown.
        open("alpha", "SYSTEM", null);
        assertEquals("type 0 series CPU_Busy Load_Average Process_Count", chart());
        assertEquals(1, view().getDataSource().getYSeries(0).length);
        assertFalse(shown("FUNCTION_PANEL") || shown("TIMESPAN_PANEL") || dialog.recalculateButton.isVisible());
        close();
        // With a situation named, Edit becomes visible as well.
        open("beta", "DISK", "Disk_Low_Space");
        assertEquals("truetruetruetrue", situationButtons());
        close();
        // A fresh temporary directory keeps the sample data itself untouched, and Files.copy never
        // meets an existing target there.
        Path data = Files.createTempDirectory("data");
        for (File file : new File("stubs/data").listFiles()) {
            Files.copy(file.toPath(), data.resolve(file.getName()));
        }
        // Guest gets only VIEW on situations, so both situation buttons are expected to be hidden.
        Files.writeString(data.resolve("permissions.csv"), "user,permission\nguest,KFW/SITUATION/*/VIEW\n");
        server.Server.start(data.toString());
        // After the restart the dialog is built directly through Main on a new frame.
        edt(() -> dialog = Main.baselineDialog(new JFrame(), "beta", "DISK", "Disk_Low_Space"));
        assertEquals("falsetruefalsetrue", situationButtons());
    }

    @Test
    public void selectingAnAttributeShowsItsSeriesThresholdAndMarkerAndEnablesTheFunctions() throws Exception {
        open("alpha", "DISK", null);
        // The function table's first column is edited by a check box; its enabled state follows
        // whether an attribute row is selected.
        Component check = ((DefaultCellEditor) find(dialog.panel, EstablishBaselineFunctionTable.class, null).getCellRenderer(0, 0)).getComponent();
        select(0);
        // Selecting row 0 narrows the chart to that attribute and adds its threshold band from 55
        // upward and a marker at 55.
        assertEquals("type 4 series Free_Percent JCThreshold[Threshold 55.0..MAX] JCMarker[__EstablishBaselineThreshold__=55.0]", chart());
        assertTrue(check.isEnabled());
        // Clearing the selection brings back all three series and disables the function check box.
        edt(table::clearSelection);
        assertEquals("type 4 series Free_Percent Free_MB Read_Rate", chart());
        assertFalse(check.isEnabled());
    }

    @Test
    public void aTypedPredicateMovesTheThresholdByItsOperatorAndAWrongOneDisablesTheSituationButtons() throws Exception {
        open("beta", "DISK", "Disk_Low_Space");
        // from LT 15, drawn dashed: each operator gives the band and the marker's line pattern
        for (String[] drawn : new String[][] {{"EQ", "50.0..50.0", ""}, {"GT", "50.0..MAX", " pattern 2"}, {"LT", "-MAX..50.0", " pattern 2"}}) {
            // Types the operator and the value 50 into row 0; the loop starts from the situation's
            // own LT 15.
            type(0, drawn[0], "50");
            assertEquals("type 4 series Free_Percent JCThreshold[Threshold " + drawn[1]
                         + "] JCMarker[__EstablishBaselineThreshold__=50.0" + drawn[2] + "]", chart());
            // The marker's line-pattern property must match the pattern ChartUtility maps to the
            // typed operator.
            PBased marker = (PBased) handler.chartMarkers.at(0);
            assertEquals(ChartUtility.operatorLinePatterns.get(drawn[0]), marker.getProperty("-4653"));
        }
        // A non-numeric value in row 1 leaves both situation buttons visible but disables them.
        type(1, "GT", "lots");
        assertEquals("truefalsetruefalse", situationButtons());
        // A numeric value in the same row enables them again.
        type(1, "GT", "5");
        assertEquals("truetruetruetrue", situationButtons());
    }

    /** Chooses modifier item of row 0; in the percent dialog types percent, draws the value drawn, then ends with button. */
    void percent(int item, String percent, String drawn, String button) throws Exception {
        // The value-modifier column of row 0 is edited by a combo box, found through its cell
        // editor.
        JComboBox<?> modifier = (JComboBox<?>) ((DefaultCellEditor) table.getCellRenderer(0, table.getValueModifierIndex())).getComponent();
        // Item 1 is answered as the "+" dialog, any other item as "-"; the dialog callback types
        // the percent, draws, checks, and ends the dialog.
        answering(() -> modifier.setSelectedIndex(item), item == 1 ? "+" : "-", (Consumer<Dialog>) d -> {
            find(d, JTextField.class, "PERCENT_TEXTFIELD").setText(percent);
            click("Draw").accept(d);
            // Drawing already rewrites the predicate and the threshold band before OK or Cancel is
            // pressed.
            assertEquals("VALUE DISK.Free_Percent GT " + drawn, predicate(0));
            assertTrue(chart().contains("Threshold " + drawn + ".0..MAX"));
            click(button).accept(d);
        });
    }

    @Test
    public void thePercentDialogDrawsOkSetsAndCancelRestoresThePredicate() throws Exception {
        open("alpha", "DISK", null);
        // Sets the base predicate GT 80 on row 0.
        type(0, "GT", "80");
        // Plus 10 percent of 80 draws 88, and OK keeps it.
        percent(1, "10", "88", "OK");
        // Minus 50 percent of 88 draws 44, and Cancel must bring back 88.
        percent(2, "50", "44", "Cancel");
        assertEquals("VALUE DISK.Free_Percent GT 88", predicate(0));
        // the chart state holds the drawn value: selecting the row again draws it
        select(1);
        select(0);
        assertTrue(chart().endsWith("JCThreshold[Threshold 88.0..MAX] JCMarker[__EstablishBaselineThreshold__=88.0 pattern 2]"));
    }

    @Test
    public void theOptionsDialogsShowEachChangeOnTheChartStateAndCancelRevertsIt() throws Exception {
        open("alpha", "DISK", null);
        select(0);
        // Kept before the options dialog opens so its properties can be compared during and after
        // it.
        PBased threshold = (PBased) handler.chartThresholds.at(0);
        // Clicks row 0's options button; the dialog is identified by the attribute name.
        answering(((AbstractButton) table.getCellRenderer(0, table.getOptionsButtonIndex()))::doClick, "Free_Percent", (Consumer<Dialog>) d -> {
            find(d, JCheckBox.class, "VISIBLE_IN_LEGEND_CHECKBOX").doClick();
            find(d, JCheckBox.class, "SHOW_LABEL_CHECKBOX").doClick();
            // Showing the label puts the quoted label text into the marker's description.
            assertTrue(chart().endsWith("JCMarker[__EstablishBaselineThreshold__=55.0 \"Threshold of Free_Percent\"]"));
            find(d, JComboBox.class, "PATTERN_COMBOBOX").setSelectedIndex(0);
            // Choosing pattern index 0 changes the threshold's properties immediately, while the
            // dialog is still open.
            assertEquals("true 0", threshold.getProperty("-4629") + " " + threshold.getProperty("-4637"));
            click("Cancel").accept(d);
        });
        // Cancel brings back the values held before the dialog opened.
        assertEquals("false 2", threshold.getProperty("-4629") + " " + threshold.getProperty("-4637"));
        // The Average marker is located in the chart markers by name with
        // EstablishBaselineHelper.find.
        PBased average = (PBased) handler.chartMarkers.at(EstablishBaselineHelper.find("Average", handler.chartMarkers));
        EstablishBaselineTable functions = find(dialog.panel, EstablishBaselineFunctionTable.class, null);
        // Checks the first function row before opening its options in column 4.
        edt(((AbstractButton) ((DefaultCellEditor) functions.getCellRenderer(0, 0)).getComponent())::doClick);
        answering(((AbstractButton) functions.getCellRenderer(0, 4))::doClick, "Average", (Consumer<Dialog>) d -> {
            // Width index 3 shows as 3 on the marker at once; after Cancel it is back to 1.
            find(d, JComboBox.class, "WIDTH_COMBOBOX").setSelectedIndex(3);
            assertEquals(3, average.getProperty("-4654"));
            click("Cancel").accept(d);
        });
        assertEquals(1, average.getProperty("-4654"));
    }

    @Test
    public void theToolBarSwitchesTheChartTypeHelpLoadsItsTopicAndCloseCloses() throws Exception {
        open("alpha", "DISK", null);
        // The first three toolbar buttons, clicked in order, give chart types 0, 4 and 5.
        String types = "";
        for (int i = 0; i < 3; i++) {
            edt(((AbstractButton) find(dialog.panel, JToolBar.class, null).getComponent(i))::doClick);
            types += view().getChartType();
        }
        assertEquals("045", types);
        // Help reports its topic to HelpManager, which keeps the last topic asked for.
        edt(() -> click("Help").accept((Dialog) dialog.getWindow()));
        assertEquals("kfw.dialog.establishbaseline", HelpManager.getLastTopic());
        // Close must dispose the window, so it is no longer displayable.
        edt(() -> click("Close").accept((Dialog) dialog.getWindow()));
        assertFalse(dialog.getWindow().isDisplayable());
    }
}
