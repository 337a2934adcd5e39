package candle.fw.pres.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The base of the Establish Baseline tables. Each cell may have its own renderer and editor
 * (mostly one object for both), so that a row's components keep their state (checked, enabled,
 * text) whether or not they are painted. A value set into the model is shown at once by the
 * cell's own renderer, so the handler can read the renderer components right after a change.
 */
public class EstablishBaselineTable extends JTable {

    /** The handler that listens to the table and to its cell components. */
    protected EstablishBaselinePanelHandler handler;

    /** The per-cell renderers and editors, by row and column; null cells use the table's defaults. */
    protected Object[][] renderers = new Object[0][0];
    protected Object[][] editors = new Object[0][0];

    protected EstablishBaselineTable(EstablishBaselinePanelHandler handler) {
        this.handler = handler;
        getTableHeader().setReorderingAllowed(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setRowHeight(24);
    }

    /**
     * Sets the columns, values and per-cell renderers and editors, shows each value in its cell's
     * renderer, sizes the view to the rows, and adds the handler as listener of the new model.
     */
    protected void setCells(String[] columnNames, Object[][] values, Object[][] renderers, Object[][] editors) {
        this.renderers = renderers;
        this.editors = editors;
        getModel().removeTableModelListener(handler);
        setModel(new Model(columnNames, values));
        for (int row = 0; row < values.length; row++) {
            for (int column = 0; column < columnNames.length; column++) {
                if (renderers[row][column] instanceof TableCellRenderer) {
                    ((TableCellRenderer)renderers[row][column]).getTableCellRendererComponent(this, values[row][column], false, false, row, column);
                }
            }
        }
        getModel().addTableModelListener(handler);
        setPreferredScrollableViewportSize(new Dimension(500, Math.max(1, Math.min(values.length, 8)) * getRowHeight()));
    }

    private static Object cell(Object[][] cells, int row, int column) {
        return (cells != null && row >= 0 && row < cells.length && column >= 0 && column < cells[row].length ? cells[row][column] : null);
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        Object cell = cell(renderers, row, column);
        return (cell instanceof TableCellRenderer ? (TableCellRenderer)cell : super.getCellRenderer(row, column));
    }

    public TableCellEditor getCellEditor(int row, int column) {
        Object cell = cell(editors, row, column);
        return (cell instanceof TableCellEditor ? (TableCellEditor)cell : super.getCellEditor(row, column));
    }

    /**
     * Stops listening and forgets the cells.
     */
    public void cleanup() {
        if (isEditing()) {
            getCellEditor().cancelCellEditing();
        }
        getModel().removeTableModelListener(handler);
        renderers = editors = new Object[0][0];
        handler = null;
    }

    /**
     * The model: plain values; a cell is editable when it has an editor.
     */
    class Model extends AbstractTableModel {
        private final String[] columnNames;
        private final Object[][] values;

        Model(String[] columnNames, Object[][] values) {
            this.columnNames = columnNames;
            this.values = values;
        }

        public int getRowCount() {
            return values.length;
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public String getColumnName(int column) {
            return columnNames[column];
        }

        public Object getValueAt(int row, int column) {
            return values[row][column];
        }

        public boolean isCellEditable(int row, int column) {
            return (cell(editors, row, column) instanceof TableCellEditor);
        }

        public void setValueAt(Object value, int row, int column) {
            values[row][column] = value;
            Object cell = cell(renderers, row, column);
            if (cell instanceof TableCellRenderer) {
                ((TableCellRenderer)cell).getTableCellRendererComponent(EstablishBaselineTable.this, value, false, false, row, column);
            }
            fireTableCellUpdated(row, column);
        }
    }

    /**
     * A check box that renders and edits a Boolean cell.
     */
    static class CheckBoxEditorRenderer extends DefaultCellEditor implements TableCellRenderer {

        CheckBoxEditorRenderer() {
            super(new JCheckBox());
            ((JCheckBox)getComponent()).setHorizontalAlignment(JCheckBox.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            ((JCheckBox)getComponent()).setSelected(Boolean.TRUE.equals(value));
            return getComponent();
        }
    }

    /**
     * A button shown in a cell. Pressing it in the table starts editing, passes the press to the
     * button, and editing stops once the button has fired.
     */
    static class ButtonEditorRenderer extends JButton implements TableCellRenderer, TableCellEditor, ActionListener {

        ButtonEditorRenderer(String text, String command, ActionListener listener) {
            super(text);
            setActionCommand(command);
            setEnabled(false);
            addActionListener(this);
            addActionListener(listener);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            return this;
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            return this;
        }

        /** Added first, so it runs after the other listeners. */
        public void actionPerformed(ActionEvent e) {
            stopCellEditing();
        }

        public Object getCellEditorValue() {
            return getText();
        }

        public boolean isCellEditable(EventObject e) {
            return isEnabled();
        }

        public boolean shouldSelectCell(EventObject e) {
            return true;
        }

        public boolean stopCellEditing() {
            ChangeEvent event = new ChangeEvent(this);
            for (CellEditorListener l : listenerList.getListeners(CellEditorListener.class)) {
                l.editingStopped(event);
            }
            return true;
        }

        public void cancelCellEditing() {
            ChangeEvent event = new ChangeEvent(this);
            for (CellEditorListener l : listenerList.getListeners(CellEditorListener.class)) {
                l.editingCanceled(event);
            }
        }

        public void addCellEditorListener(CellEditorListener l) {
            listenerList.add(CellEditorListener.class, l);
        }

        public void removeCellEditorListener(CellEditorListener l) {
            listenerList.remove(CellEditorListener.class, l);
        }
    }

    /**
     * The options button of a row. Its action command is the row's name: the attribute display
     * name, or the function name.
     */
    public static class ChartOptionsButtonEditorRenderer extends ButtonEditorRenderer {

        public ChartOptionsButtonEditorRenderer(String text, String name, ActionListener listener) {
            super(text, name, listener);
        }
    }
}
