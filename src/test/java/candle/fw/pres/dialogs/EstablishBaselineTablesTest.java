package candle.fw.pres.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import candle.fw.model.Attribute;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertySet;
import candle.fw.pres.adapters.PredicateCellRenderer;
import candle.fw.resources.KfwBundle;
import candle.fw.util.ExpressionPredicate;
import candle.kjr.panel.CPanel;

import com.objectspace.jgl.Array;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The rules under the Establish Baseline tables and inner dialogs.
 */
public class EstablishBaselineTablesTest {

    @Test
    public void valueOfTakesWholeAndDecimalNumbersOnly() {
        assertEquals(Integer.valueOf(75), EstablishBaselineHelper.valueOf("75"));
        assertEquals(Double.valueOf(7.5), EstablishBaselineHelper.valueOf("7.5"));
        assertNull(EstablishBaselineHelper.valueOf("7.5.VALUE_PERCENT_CHANGE"));
    }

    @Test
    public void findMatchesTheName() {
        Array seq = new Array();
        for (String name : new String[] { "Free_MB", "Average" }) {
            PropertySet p = new PropertySet();
            p.putProperty("-1020", name);
            seq.add(p);
        }
        assertEquals(1, EstablishBaselineHelper.find("Average", seq));
        assertEquals(-1, EstablishBaselineHelper.find("Maximum", seq));
        assertEquals(-1, EstablishBaselineHelper.find("Average", null));
    }

    /** The percent panel keeps the Draw button's command at the new value as the percent is typed. */
    @Test
    public void percentChangesTheDrawCommand() {
        CPanel panel = KfwBundle.getBundle().getPanel("panels/EstablishBaselinePercent.ser", false);
        EstablishBaselinePercentPanelHandler handler = (EstablishBaselinePercentPanelHandler)panel.getClassHandler();
        JTextField percent = (JTextField)panel.getComponent("PERCENT_TEXTFIELD");
        JButton draw = new JButton();
        assertEquals("29.7.VALUE_PERCENT_CHANGE", open(handler, draw, 33, "-", percent, "10"));
        assertEquals("", open(handler, draw, null, "+", percent, "10"));
        percent.setText("");
        assertEquals("", draw.getActionCommand());
    }

    private static String open(EstablishBaselinePercentPanelHandler handler, JButton draw, Number value, String sign, JTextField percent, String text) {
        PBasedPanelDataPool pool = new PBasedPanelDataPool();
        pool.setInitialValue("-15040", value);
        pool.setInitialValue("-17018", sign);
        handler.setDrawButton(draw);
        handler.setActionCommand("Free_Percent");
        handler.setData(pool);
        percent.setText(text);
        return draw.getActionCommand();
    }

    @Test
    public void predicateIsInErrorWhenTheValueDoesNotFitTheType() {
        assertEquals(false, inError("java.lang.Long", "-7.5"));
        assertEquals(false, inError("java.lang.Integer", ""));
        assertEquals(true, inError("java.lang.Integer", "80x"));
        assertEquals(false, inError("java.lang.String", "two words"));
    }

    private static boolean inError(String type, String value) {
        Attribute attribute = new Attribute();
        attribute.putProperty(Attribute.TYPE, type);
        PredicateCellRenderer renderer = new PredicateCellRenderer(attribute);
        renderer.getTableCellRendererComponent(null, new ExpressionPredicate("VALUE", "G.A", "EQ", value, "AND"), false, false, 0, 0);
        return renderer.areCellsInError();
    }
}
