package candle.fw.pres.adapters;

import candle.fw.model.Attribute;
import candle.fw.model.PBasedTable;
import candle.fw.pres.dialogs.TimeSpanTimeColumn;

import com.objectspace.jgl.Sequence;

/**
 * Helpers for the requests of the adapters.
 */
public class RequestHelper {
    /**
     * The column of a table that history queries select their timespan on, or null when the
     * table has none, i.e. holds no history.
     */
    public static Attribute getAttributeForHistoryQuery(Object context, PBasedTable table) {
        Sequence timeColumns = ChartUtility.getTimeSpanTimeColumns(table);
        return (timeColumns.size() > 0 ? ((TimeSpanTimeColumn)timeColumns.at(0)).getAttribute() : null);
    }
}
