package candle.fw.pres.adapters;

import candle.fw.model.Attribute;
import candle.fw.util.ExpressionPredicate;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows the predicate of one attribute, with its value in red when it does not fit the
 * attribute's type.
 */
public class PredicateCellRenderer extends PredicateCellComposite implements TableCellRenderer {

    public PredicateCellRenderer(Attribute attribute) {
        super(attribute);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setExpressionPredicate((ExpressionPredicate)value);
        return this;
    }

    /** True when the predicate shown does not fit the attribute's type. */
    public boolean areCellsInError() {
        return isInError();
    }
}
