package candle.fw.model;

import java.util.Enumeration;

/**
 * One row of a PBasedTable: its values by column, keyed by the column attribute's name (-1020).
 */
public class PBasedArray extends PropertySet {

    public PBasedArray() {
    }

    /** A copy of the row's values. */
    public PBasedArray(PBasedArray row) {
        for (Enumeration e = row.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            putProperty(key, row.getProperty(key));
        }
    }
}
