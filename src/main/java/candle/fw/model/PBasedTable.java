package candle.fw.model;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Sequence;

import java.util.Enumeration;

/**
 * A table of rows; its columns are Attributes and each row (a PBasedArray) holds its
 * values by the attribute name (-1020).
 */
public class PBasedTable {

    /**
     * One row of a table, read as a PBased by attribute name.
     */
    public static class Row implements PBased {
        private final PBasedArray row;

        public Row(PBasedArray row) {
            this.row = row;
        }

        /** The underlying PBasedArray. */
        public Object getObject() {
            return row;
        }

        public Object getProperty(String key) {
            return row.getProperty(key);
        }

        public Object getProperty(String key, Object dflt) {
            return row.getProperty(key, dflt);
        }

        public Enumeration propertyNames() {
            return row.propertyNames();
        }

        public String toString() {
            return "Row" + row;
        }
    }

    private final Sequence columns;
    private final Array rows = new Array();

    public PBasedTable(Sequence columns) {
        this.columns = columns;
    }

    public Sequence getColumns() {
        return columns;
    }

    public void addRow(PBasedArray row) {
        rows.add(row);
    }

    public int getRowCount() {
        return rows.size();
    }

    public Row getRow(int index) {
        return new Row((PBasedArray) rows.at(index));
    }

    /** Removes the rows; the columns stay. */
    public void clear() {
        rows.clear();
    }

    public String toString() {
        return "PBasedTable" + columns + rows;
    }
}
