package candle.fw.pres.dialogs;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.resources.KfwBundle;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.FixMessageFormat;

import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Changes a predicate value by a percent (panels/EstablishBaselinePercent.ser). The value (pool
 * "-15040") grows ("-17018" "+") or shrinks ("-") by the percent typed; as it is typed, the Draw
 * button's action command becomes "&lt;new value&gt;.VALUE_PERCENT_CHANGE", which the Establish
 * Baseline handler draws, e.g. 80 + 10 % gives "88.VALUE_PERCENT_CHANGE".
 */
public class EstablishBaselinePercentPanelHandler extends CPanelBaseHandler implements DocumentListener {

    private static Unit unit = new Unit("EstablishBaselinePercentPanelHandler", "candle.fw.pres.dialogs", "1.0");

    private static Bundle bundle = KfwBundle.getBundle();

    private JTextField percentField = null;
    private JLabel attributeLabel = null;
    private JLabel resultLabel = null;
    private JButton drawButton = null;
    private Number value = null;
    private String sign = "+";

    public EstablishBaselinePercentPanelHandler() {
    }

    public void afterPanelBuilt() {
        Function f = unit.entry(entryOf.Public, "afterPanelBuilt()");

        super.afterPanelBuilt();
        CPanel panel = tPanel();
        attributeLabel = (JLabel)panel.getComponent("ATTRIBUTE_LABEL");
        resultLabel = (JLabel)panel.getComponent("RESULT_LABEL");
        percentField = (JTextField)panel.getComponent("PERCENT_TEXTFIELD");
        percentField.setColumns(5);
        percentField.addKeyListener(new EstablishBaselineHelper.TimeSpanKeyListener());
        percentField.getDocument().addDocumentListener(this);

        f.exit();
    }

    /** The button whose action command carries the new value. */
    public void setDrawButton(JButton drawButton) {
        Function f = unit.entry(entryOf.Public, "setDrawButton(JButton)");

        this.drawButton = drawButton;

        f.exit();
    }

    /** Shows the attribute whose predicate value changes. */
    public void setActionCommand(String attributeDescription) {
        Function f = unit.entry(entryOf.Public, "setActionCommand(String)");

        attributeLabel.setText(attributeDescription);

        f.exit();
    }

    /** Takes the value ("-15040", null when the predicate holds no number) and the sign ("-17018") from the pool. */
    public void setData(Object data) {
        Function f = unit.entry(entryOf.Public, "setData(Object)");

        PBasedPanelDataPool pool = (PBasedPanelDataPool)data;
        value = (Number)pool.getInitialValue("-15040");
        sign = (String)pool.getInitialValue("-17018");
        percentField.setText("0");
        setResult();

        f.exit();
    }

    /** Sets the Draw button's command (empty when there is no new value) and shows the new value. */
    public void setResult() {
        Function f = unit.entry(entryOf.Public, "setResult()");

        String result = changeByPercent(value, sign, percentField.getText());
        drawButton.setActionCommand(result != null ? result + ".VALUE_PERCENT_CHANGE" : "");
        resultLabel.setText(FixMessageFormat.format(bundle.getString("EB_PERCENT_RESULT"), new Object[] { (result != null ? result : "") }));

        f.exit();
    }

    /**
     * value * (1 + percent / 100) for sign "+", value * (1 - percent / 100) otherwise, computed in
     * decimal, without trailing zeros: 80 and "+" 10 give "88", 33 and "+" 10 give "36.3".
     * @return the new value, or null when value is null or percent is no number
     */
    static String changeByPercent(Number value, String sign, String percent) {
        if (value == null) {
            return null;
        }
        try {
            BigDecimal change = new BigDecimal(percent.trim());
            BigDecimal factor = new BigDecimal(100).add("+".equals(sign) ? change : change.negate());
            return new BigDecimal(value.toString()).multiply(factor).movePointLeft(2).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void insertUpdate(DocumentEvent e) {
        setResult();
    }

    public void removeUpdate(DocumentEvent e) {
        setResult();
    }

    public void changedUpdate(DocumentEvent e) {
        setResult();
    }
}
