/*
 * Edits one attribute's predicate cell. A single composite is reused for every edit:
 * getTableCellEditorComponent loads the cell's ExpressionPredicate into it, Enter in the value
 * field stops editing, and the table then reads getCellEditorValue, which builds a fresh predicate
 * from the controls.
 */
package candle.fw.pres.adapters;

import candle.fw.model.Attribute;
import candle.fw.util.ExpressionPredicate;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits the predicate of one attribute in a PredicateCellComposite; Enter in the value field
 * stops editing. The value is an ExpressionPredicate.
 */
public class PredicateCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

    private final PredicateCellComposite composite;

    public PredicateCellEditor(Attribute attribute) {
        composite = new PredicateCellComposite(attribute);
        composite.getValueField().addActionListener(this);
    }

    public PredicateCellComposite getComposite() {
        return composite;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The cast needs the cell value to be an ExpressionPredicate; the composite loads it
        // without telling its change listeners.
        composite.setExpressionPredicate((ExpressionPredicate)value);
        return composite;
    }

    public Object getCellEditorValue() {
        return composite.getExpressionPredicate();
    }

    /**
     * stopCellEditing tells the table that editing stopped, so the table commits the composite's
     * predicate.
     */
    public void actionPerformed(ActionEvent e) {
        stopCellEditing();
    }
}
