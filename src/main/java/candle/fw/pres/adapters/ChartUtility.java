package candle.fw.pres.adapters;

import candle.fw.model.Attribute;
import candle.fw.model.PBasedTable;
import candle.fw.pres.dialogs.TimeSpanTimeColumn;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Sequence;

import java.util.HashMap;

/**
 * Helpers of the chart adapters.
 */
public class ChartUtility {
    /**
     * The marker line pattern (-4653) of each visual operator. Line patterns: 0 solid, 1 long
     * dash, 2 short dash, 3 dotted, 4 dash dot. A bound the value belongs to (EQ, GE, LE) is
     * solid, an excluded one (GT, LT) dashed, NE dotted.
     */
    public static final HashMap<String, Integer> operatorLinePatterns = new HashMap<>();

    static {
        operatorLinePatterns.put("EQ", 0);
        operatorLinePatterns.put("GE", 0);
        operatorLinePatterns.put("LE", 0);
        operatorLinePatterns.put("GT", 2);
        operatorLinePatterns.put("LT", 2);
        operatorLinePatterns.put("NE", 3);
    }

    /** The time columns a timespan of the table's history can be selected on. */
    public static Sequence getTimeSpanTimeColumns(PBasedTable table) {
        Sequence columns = table.getColumns();
        Array timeColumns = new Array();
        for (int i = 0; columns != null && i < columns.size(); i++) {
            Attribute column = (Attribute)columns.at(i);
            if ("TIMESTAMP".equals(column.getProperty(Attribute.TYPE))) {
                timeColumns.add(new TimeSpanTimeColumn(column));
            }
        }
        return timeColumns;
    }
}
