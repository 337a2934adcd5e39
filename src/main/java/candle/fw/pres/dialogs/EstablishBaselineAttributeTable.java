package candle.fw.pres.dialogs;

import candle.fw.model.Attribute;
import candle.fw.model.ExpressionGraphNode;
import candle.fw.model.PBased;
import candle.fw.pres.adapters.PredicateCellEditor;
import candle.fw.pres.adapters.PredicateCellRenderer;
import candle.fw.resources.KfwBundle;
import candle.fw.util.ExpressionPredicate;
import candle.fw.util.SituationFormula;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * The attributes of the Establish Baseline dialog, one per row: the attribute, for history the
 * Monitor check box that makes the row's predicate a key condition of the request, the
 * predicate, the value modifier ("+ %", "- %": opens the percent dialog) and the options button.
 * Only numeric attributes have a value modifier and an options button. The handler listens to
 * the model, the selection, the options buttons, the value modifiers and the predicate editors.
 */
public class EstablishBaselineAttributeTable extends EstablishBaselineTable {

    private static Unit unit = new Unit("EstablishBaselineAttributeTable", "candle.fw.pres.dialogs", "1.0");

    private static Bundle bundle = KfwBundle.getBundle();

    private Attribute[] attributes = new Attribute[0];

    private boolean isHistorical = false;

    public EstablishBaselineAttributeTable(EstablishBaselinePanelHandler handler) {
        super(handler);
        getSelectionModel().addListSelectionListener(handler);
    }

    /**
     * Fills the table with attributes, in their order. A predicate starts as the source formula's
     * predicate of the attribute (first AND group); otherwise it is EQ with an empty value, except
     * that a key (atomize) attribute takes its value in a source row. For history, a key attribute
     * whose predicate has a value starts checked in Monitor, as the request's default conditions.
     */
    public void createTableModel(Vector<Attribute> attributes, Object source, boolean isHistorical) {
        Function f = unit.entry(entryOf.Public, "createTableModel(Vector,Object,boolean)");

        this.attributes = attributes.toArray(new Attribute[attributes.size()]);
        this.isHistorical = isHistorical;
        int rows = this.attributes.length;
        int columns = getOptionsButtonIndex() + 1;
        Object[][] values = new Object[rows][columns];
        Object[][] renderers = new Object[rows][columns];
        Object[][] editors = new Object[rows][columns];
        String[] items = { bundle.getString("EB_MODIFIER_REST"), bundle.getString("EB_MODIFIER_PLUS"), bundle.getString("EB_MODIFIER_MINUS") };

        for (int row = 0; row < rows; row++) {
            Attribute attribute = this.attributes[row];
            String name = (String)attribute.getProperty("-1020");
            String displayName = EstablishBaselineHelper.getDisplayName(attribute);
            boolean isNumeric = attribute.isSupportedType(EstablishBaselineHelper.NUMERIC_TYPES);
            ExpressionPredicate predicate = findPredicate(source, name);

            if (predicate == null) {
                Object value = (attribute.hasAtomize() && source instanceof PBased ? ((PBased)source).getProperty(name) : null);
                boolean fits = (value != null && (!isNumeric || value instanceof Number));
                predicate = new ExpressionPredicate("VALUE", name, "EQ", (fits ? value.toString() : ""), "AND");
            }

            values[row][0] = displayName;
            values[row][getPredicateIndex()] = predicate;
            PredicateCellEditor editor = new PredicateCellEditor(attribute);
            editor.getComposite().addComponentChangeListener(handler);
            editors[row][getPredicateIndex()] = editor;
            renderers[row][getPredicateIndex()] = new PredicateCellRenderer(attribute);

            if (isHistorical) {
                values[row][getKeyConditionIndex()] = Boolean.valueOf(attribute.hasAtomize() && predicate.value() != null && predicate.value().length() > 0);
                renderers[row][getKeyConditionIndex()] = editors[row][getKeyConditionIndex()] = new CheckBoxEditorRenderer();
            }

            if (isNumeric) {
                values[row][getValueModifierIndex()] = items[0];
                renderers[row][getValueModifierIndex()] = editors[row][getValueModifierIndex()] = new ValueModifierEditorRenderer(items, displayName);
                renderers[row][getOptionsButtonIndex()] = editors[row][getOptionsButtonIndex()] = new ChartOptionsButtonEditorRenderer(bundle.getString("EB_OPTIONS_BUTTON"), displayName, handler);
            }
        }

        String[] columnNames = new String[columns];
        columnNames[0] = bundle.getString("EB_COL_ATTRIBUTE");
        columnNames[getPredicateIndex()] = bundle.getString("EB_COL_PREDICATE");
        columnNames[getValueModifierIndex()] = bundle.getString("EB_COL_MODIFIER");
        columnNames[getOptionsButtonIndex()] = bundle.getString("EB_COL_OPTIONS");
        if (isHistorical) {
            columnNames[getKeyConditionIndex()] = bundle.getString("EB_COL_MONITOR");
        }
        setCells(columnNames, values, renderers, editors);
        getColumnModel().getColumn(0).setPreferredWidth(130);
        getColumnModel().getColumn(getPredicateIndex()).setPreferredWidth(200);

        f.exit();
    }

    /** A copy of the predicate of attribute name in the first AND group of a source formula, or null. */
    private static ExpressionPredicate findPredicate(Object source, String name) {
        Array logicAnd = (source instanceof SituationFormula ? ((SituationFormula)source).formLogicArray() : null);
        Array predicates = (logicAnd != null && logicAnd.size() > 0 && logicAnd.at(0) instanceof Array ? (Array)logicAnd.at(0) : null);
        int count = (predicates != null ? predicates.size() : 0);

        for (int i = 0; i < count; i++) {
            ExpressionGraphNode node = (ExpressionGraphNode)predicates.at(i);
            if (node.isPredicateNode()) {
                ExpressionPredicate predicate = (ExpressionPredicate)node.target();
                String server = predicate.attribute();
                if (server.startsWith("#")) {
                    server = server.substring(1);
                }
                if (server.startsWith("'") && server.endsWith("'")) {
                    server = server.substring(1, server.length() - 1);
                }
                if (server.equals(name)) {
                    return new ExpressionPredicate(predicate);
                }
            }
        }
        return null;
    }

    public Attribute getAttribute(int row) {
        return attributes[row];
    }

    /** The display name of the row's attribute: the name of its marker and threshold. */
    public String getAttributeName(int row) {
        return EstablishBaselineHelper.getDisplayName(attributes[row]);
    }

    /** The Monitor column, or -1 when the table has none (no history). */
    public int getKeyConditionIndex() {
        return (isHistorical ? 1 : -1);
    }

    public int getPredicateIndex() {
        return (isHistorical ? 2 : 1);
    }

    public int getValueModifierIndex() {
        return getPredicateIndex() + 1;
    }

    public int getOptionsButtonIndex() {
        return getPredicateIndex() + 2;
    }

    public void cleanup() {
        Function f = unit.entry(entryOf.Public, "cleanup()");

        getSelectionModel().removeListSelectionListener(handler);
        super.cleanup();
        attributes = new Attribute[0];

        f.exit();
    }

    /**
     * The value modifier of a numeric row: a combo at rest on its first entry. Choosing another
     * entry tells the handler (an ItemListener); the combo's action command is the attribute's
     * display name. It is enabled while its row is selected.
     */
    class ValueModifierEditorRenderer extends DefaultCellEditor implements TableCellRenderer {

        ValueModifierEditorRenderer(String[] items, String displayName) {
            super(new JComboBox<String>(items));
            JComboBox box = (JComboBox)getComponent();
            box.setActionCommand(displayName);
            box.setEnabled(false);
            box.addItemListener(handler);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            return getComponent();
        }
    }
}
