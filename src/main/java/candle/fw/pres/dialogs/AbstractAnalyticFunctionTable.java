package candle.fw.pres.dialogs;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

/**
 * The base of the tables that list analytics functions, one per row, with their arguments.
 */
public abstract class AbstractAnalyticFunctionTable extends EstablishBaselineTable {

    protected AbstractAnalyticFunctionTable(EstablishBaselinePanelHandler handler) {
        super(handler);
    }

    /**
     * The argument field of a function row. The same text field edits and renders the cell, so
     * its text and enabled state are the row's own; it is enabled only for a checked function.
     * Enter commits the text: the field's action command is the function name.
     */
    public static class ArgumentEditorRenderer extends DefaultCellEditor implements TableCellRenderer {

        /** The row's text field. */
        JTextField renderer;

        public ArgumentEditorRenderer(String functionName, ActionListener listener) {
            super(new JTextField());
            renderer = (JTextField)getComponent();
            renderer.setActionCommand(functionName);
            renderer.addActionListener(listener);
            setClickCountToStart(1);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            String text = (value != null ? value.toString() : "");
            if (!text.equals(renderer.getText())) {
                renderer.setText(text);
            }
            return renderer;
        }
    }
}
