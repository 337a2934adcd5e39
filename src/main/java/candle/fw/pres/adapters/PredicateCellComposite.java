package candle.fw.pres.adapters;

import candle.fw.model.Attribute;
import candle.fw.pres.dialogs.EstablishBaselineHelper;
import candle.fw.util.ExpressionPredicate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The predicate of one attribute: an operator combo (EQ NE LT LE GT GE) beside a value field.
 * A change that the user makes to either is told to the ComponentChangeListeners.
 */
public class PredicateCellComposite extends JPanel implements ActionListener, DocumentListener {

    /**
     * Hears of the changes of a composite's predicate.
     */
    public interface ComponentChangeListener {
        void componentChanged(PredicateCellComposite composite);
    }

    private static final String[] OPERATORS = { "EQ", "NE", "LT", "LE", "GT", "GE" };

    private final Attribute attribute;
    private final JComboBox<String> operatorBox = new JComboBox<String>(OPERATORS);
    private final JTextField valueField = new JTextField();
    private final CopyOnWriteArrayList<ComponentChangeListener> listeners = new CopyOnWriteArrayList<ComponentChangeListener>();
    private ExpressionPredicate predicate;
    // true while the controls are set from a predicate, which is no user change
    private boolean setting = false;

    public PredicateCellComposite(Attribute attribute) {
        super(new BorderLayout());
        this.attribute = attribute;
        operatorBox.setPrototypeDisplayValue("WWW");
        add(operatorBox, BorderLayout.WEST);
        add(valueField, BorderLayout.CENTER);
        operatorBox.addActionListener(this);
        valueField.getDocument().addDocumentListener(this);
    }

    public Attribute getAttribute() {
        return attribute;
    }

    /** The value field; Enter in it fires its action. */
    public JTextField getValueField() {
        return valueField;
    }

    /** Shows the operator and value of predicate. */
    public void setExpressionPredicate(ExpressionPredicate predicate) {
        this.predicate = predicate;
        setting = true;
        operatorBox.setSelectedItem(predicate.visualOperator());
        String value = (predicate.value() != null ? predicate.value() : "");
        if (!value.equals(valueField.getText())) {
            valueField.setText(value);
        }
        setting = false;
        showError();
    }

    /** The predicate as shown: the one set, with the operator and value of the controls. */
    public ExpressionPredicate getExpressionPredicate() {
        return new ExpressionPredicate(predicate.function(), predicate.attribute(), (String)operatorBox.getSelectedItem(), valueField.getText(), predicate.connector());
    }

    /**
     * True when the value does not fit the attribute's type: a numeric attribute takes only a
     * number, such as "80", "-2" or "7.5". An empty value fits.
     */
    public boolean isInError() {
        String value = valueField.getText().trim();
        if (value.length() == 0 || attribute == null || !attribute.isSupportedType(EstablishBaselineHelper.NUMERIC_TYPES)) {
            return false;
        }
        try {
            new BigDecimal(value);
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public void addComponentChangeListener(ComponentChangeListener listener) {
        listeners.addIfAbsent(listener);
    }

    /** Shows a value in error in red. */
    private void showError() {
        valueField.setForeground(isInError() ? Color.red : UIManager.getColor("TextField.foreground"));
    }

    private void changed() {
        if (!setting) {
            showError();
            for (ComponentChangeListener listener : listeners) {
                listener.componentChanged(this);
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        changed();
    }

    public void insertUpdate(DocumentEvent e) {
        changed();
    }

    public void removeUpdate(DocumentEvent e) {
        changed();
    }

    public void changedUpdate(DocumentEvent e) {
        changed();
    }
}
