package candle.fw.pres.dialogs;

import candle.fw.model.Attribute;
import candle.fw.model.PBased;

import com.objectspace.jgl.Sequence;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

/**
 * Constants and small helpers of the Establish Baseline dialog.
 */
public class EstablishBaselineHelper {

    /** The colour of the panel titles. */
    public static final Color DEFAULT_TITLE_COLOR = new Color(0, 51, 153);

    /** The value types (Attribute TYPE) whose attributes are charted and get thresholds. */
    public static final String[] NUMERIC_TYPES = { "java.lang.Integer", "java.lang.Long", "java.lang.Double", "java.lang.Float" };

    /** The default line width: an index of the options dialog's width combo. */
    public static final int DEFAULT_LINE_WIDTH = 1;

    /** The default colour of thresholds and threshold markers: an item of the colour combos. */
    public static final String DEFAULT_THRESHOLD_COLOR_STR = "red";

    /**
     * The items of the options dialogs' colour combos: colour names of java.awt.Color. They hold
     * the default colour and the statistical function colours, the same String instances.
     */
    static final String[] COLORS = { "red", "blue", "green", "magenta", "orange", "cyan", "pink", "yellow", "gray", "black" };

    /**
     * The index of the element of seq (PBased) whose name (-1020) is name.
     * @return the index, or -1 when there is none
     */
    public static int find(String name, Sequence seq) {
        int count = (seq != null ? seq.size() : 0);
        for (int i = 0; i < count; i++) {
            Object element = seq.at(i);
            if (element instanceof PBased && name != null && name.equals(((PBased)element).getProperty("-1020"))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The number that text holds: an Integer for a whole number such as "75", a Double for a
     * decimal such as "7.5".
     * @return the number, or null when text is not a number
     */
    public static Number valueOf(String text) {
        if (text == null) {
            return null;
        }
        text = text.trim();
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            // not a whole int, try a decimal
        }
        try {
            return Double.valueOf(new BigDecimal(text).doubleValue());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The atomize (key) attribute among columns, or null. */
    public static Attribute hasAtomize(Sequence columns) {
        int count = (columns != null ? columns.size() : 0);
        for (int i = 0; i < count; i++) {
            Object column = columns.at(i);
            if (column instanceof Attribute && ((Attribute)column).hasAtomize()) {
                return (Attribute)column;
            }
        }
        return null;
    }

    /** The name that the dialog shows for attribute: its display name (-1022), else its name (-1020). */
    public static String getDisplayName(Attribute attribute) {
        return (String)attribute.getProperty("-1022", attribute.getProperty("-1020"));
    }

    /**
     * Lets only digits be typed into the "last N" count field.
     */
    public static class TimeSpanKeyListener extends KeyAdapter {

        public void keyTyped(KeyEvent e) {
            char c = e.getKeyChar();
            if (!Character.isDigit(c) && !Character.isISOControl(c)) {
                e.consume();
            }
        }
    }
}
