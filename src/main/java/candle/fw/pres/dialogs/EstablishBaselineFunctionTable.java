package candle.fw.pres.dialogs;

import candle.fw.model.Analytics;
import candle.fw.resources.KfwBundle;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The statistical functions of the Establish Baseline dialog, one row per analytics function:
 * the check box that selects it (0), its name (1), its argument (2), its result (3) and its
 * options button (4). The check box, the argument field and the options button tell the handler
 * with the function name as action command; a result tells it "&lt;result&gt;.COPY_FUNCTION_RESULT_ACTION".
 */
public class EstablishBaselineFunctionTable extends AbstractAnalyticFunctionTable {

    private static Unit unit = new Unit("EstablishBaselineFunctionTable", "candle.fw.pres.dialogs", "1.0");

    private static Bundle bundle = KfwBundle.getBundle();

    public EstablishBaselineFunctionTable(EstablishBaselinePanelHandler handler) {
        super(handler);

        Analytics.Function[] functions = getFunctions();
        Object[][] values = new Object[functions.length][5];
        Object[][] renderers = new Object[functions.length][5];
        Object[][] editors = new Object[functions.length][5];

        for (int row = 0; row < functions.length; row++) {
            String name = functions[row].getName();
            CheckBoxEditorRenderer check = new CheckBoxEditorRenderer();
            ((JCheckBox)check.getComponent()).setActionCommand(name);
            ((JCheckBox)check.getComponent()).addActionListener(handler);

            values[row] = new Object[] { Boolean.FALSE, name, "", "", null };
            renderers[row][0] = editors[row][0] = check;
            // the handler enables and disables each cell's renderer, so no two cells share one
            renderers[row][1] = new DefaultTableCellRenderer();
            if (functions[row].getArgument() != null) {
                renderers[row][2] = editors[row][2] = new ArgumentEditorRenderer(name, handler);
            } else {
                renderers[row][2] = new DefaultTableCellRenderer();
            }
            renderers[row][3] = editors[row][3] = new ResultEditorRenderer(handler);
            renderers[row][4] = editors[row][4] = new ChartOptionsButtonEditorRenderer(bundle.getString("EB_OPTIONS_BUTTON"), name, handler);
        }
        setCells(new String[] { "", bundle.getString("EB_COL_FUNCTION"), bundle.getString("EB_COL_ARGUMENT"),
                bundle.getString("EB_COL_RESULT"), bundle.getString("EB_COL_OPTIONS") }, values, renderers, editors);
        getColumnModel().getColumn(0).setPreferredWidth(30);
    }

    /** The analytics functions, row i showing function i: Average, Percentile, Minimum, Maximum. */
    public static Analytics.Function[] getFunctions() {
        return Analytics.FUNCTIONS;
    }

    /** The row of the function named name, or -1. */
    public static int indexOf(String name) {
        Analytics.Function[] functions = getFunctions();
        for (int i = 0; i < functions.length; i++) {
            if (functions[i].getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isFunctionName(String name) {
        return indexOf(name) >= 0;
    }

    /** The function named name, or null. */
    public static Analytics.Function getFunction(String name) {
        int i = indexOf(name);
        return (i >= 0 ? getFunctions()[i] : null);
    }

    /** The server names of the functions, in row order. */
    public static List<String> getFunctionServerNames() {
        List<String> names = new ArrayList<String>();
        for (Analytics.Function function : getFunctions()) {
            names.add(function.getServerName());
        }
        return names;
    }

    /** The name of the function the server knows as serverName, or null. */
    public static String getFunctionName(String serverName) {
        for (Analytics.Function function : getFunctions()) {
            if (function.getServerName().equals(serverName)) {
                return function.getName();
            }
        }
        return null;
    }

    /**
     * Unchecks every function and empties its argument and result.
     */
    public void defaultValues() {
        Function f = unit.entry(entryOf.Public, "defaultValues()");

        if (isEditing()) {
            getCellEditor().cancelCellEditing();
        }
        for (int row = 0; row < getRowCount(); row++) {
            setValueAt(Boolean.FALSE, row, 0);
            setValueAt("", row, 2);
            setValueAt("", row, 3);
        }

        f.exit();
    }

    /**
     * The result of a function: a button showing the result, enabled by the handler once a
     * result is shown. Pressing it copies the result into the selected attribute's predicate.
     */
    public static class ResultEditorRenderer extends ButtonEditorRenderer {

        ResultEditorRenderer(ActionListener listener) {
            super("", "", listener);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            String result = (value != null ? value.toString() : "");
            setText(result);
            setActionCommand(result + ".COPY_FUNCTION_RESULT_ACTION");
            if (result.length() == 0) {
                setEnabled(false);
            }
            return this;
        }
    }
}
