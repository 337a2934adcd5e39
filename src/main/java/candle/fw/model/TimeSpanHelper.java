package candle.fw.model;

import candle.fw.FW_Utility;
import candle.fw.resources.KfwBundle;
import candle.fw.util.ExpressionDefinition;
import candle.fw.util.ExpressionList;
import candle.fw.util.ExpressionPredicate;

import com.objectspace.jgl.Sequence;

import java.util.Date;

/**
 * Builds the TIMESPAN predicate of history requests. Its value is
 * "start,end,deltaSeconds,0,unitIndex,0,0,0": start and end are CT time stamps, or 0 for the
 * last deltaSeconds before now.
 */
public class TimeSpanHelper {
    public static final String[] UNIT_LABELS = {KfwBundle.getBundle().getString("TIME_UNIT_HOURS"),
        KfwBundle.getBundle().getString("TIME_UNIT_DAYS"), KfwBundle.getBundle().getString("TIME_UNIT_WEEKS")};

    /** Seconds per unit of UNIT_LABELS. */
    public static final int[] UNITS = {3600, 86400, 604800};

    /** The last count units before now. */
    public static Sequence getTimespan(int count, int unitIndex, String timeColumn) {
        return timespan("0,0," + count * UNITS[unitIndex] + ",0," + unitIndex + ",0,0,0", timeColumn);
    }

    /** From start to end. */
    public static Sequence getTimespan(Date start, Date end, String timeColumn) {
        return timespan(FW_Utility.ctTimeStampFromDate(start) + "," + FW_Utility.ctTimeStampFromDate(end) + ","
            + (end.getTime() - start.getTime()) / 1000 + ",0,0,0,0,0", timeColumn);
    }

    public static Sequence getLast24HourTimespan() {
        return getTimespan(24, 0, getDefaultColumnAttribute());
    }

    /** The attribute name of the history time column. */
    public static String getDefaultColumnAttribute() {
        return "WRITETIME";
    }

    private static Sequence timespan(String value, String timeColumn) {
        ExpressionList list = new ExpressionList();
        list.addPredicate(new ExpressionPredicate("TIMESPAN", timeColumn, "EQ", value, "AND"));
        ExpressionDefinition definition = new ExpressionDefinition();
        definition.addExpression(list, "AND");
        return ExpressionHelper.createExpressionSet(definition, true, true);
    }
}
