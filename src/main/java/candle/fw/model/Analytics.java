package candle.fw.model;

import candle.fw.resources.KfwBundle;
import candle.fw.util.FailedOperationException;
import candle.kjr.resource.Bundle;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Sequence;

/**
 * The statistical functions that the server computes over history, and the request that
 * asks for history, statistics or a current sample.
 */
public class Analytics {

    /**
     * The argument of a function: its symbol and units name it in labels; a signed argument has
     * operators, and its sign travels as -17018.
     */
    public static class Argument {
        private final String symbol;
        private final String units;
        private final String[] operators;

        Argument(String symbol, String units, String[] operators) {
            this.symbol = symbol;
            this.units = units;
            this.operators = operators;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getUnits() {
            return units;
        }

        public String[] getOperators() {
            return operators;
        }
    }

    /**
     * A statistical function: its display name, the name the server knows it by (-17016), and
     * its argument (null for none).
     */
    public static class Function {
        private final String name;
        private final String serverName;
        private final Argument argument;

        Function(String name, String serverName, Argument argument) {
            this.name = name;
            this.serverName = serverName;
            this.argument = argument;
        }

        public String getName() {
            return name;
        }

        public String getServerName() {
            return serverName;
        }

        public Argument getArgument() {
            return argument;
        }
    }

    private static final Bundle bundle = KfwBundle.getBundle();

    /**
     * Average (plus or minus a number of standard deviations), Percentile (the percentile:
     * nearest rank), Minimum and Maximum.
     */
    public static final Function[] FUNCTIONS = {
        new Function(bundle.getString("ANALYTICS_AVERAGE"), "AVG",
                     new Argument(bundle.getString("ANALYTICS_STDDEV_SYMBOL"), bundle.getString("ANALYTICS_STDDEV_UNITS"), new String[] {"+", "-"})),
        new Function(bundle.getString("ANALYTICS_PERCENTILE"), "PCTL", new Argument(null, null, null)),
        new Function(bundle.getString("ANALYTICS_MINIMUM"), "MIN", null),
        new Function(bundle.getString("ANALYTICS_MAXIMUM"), "MAX", null)
    };

    /**
     * Asks the server for the columns (attribute names of one group) on node: without a timespan
     * the current sample (a PBasedTable, the newest sample per node); with one the history of a
     * historical group (a PBasedTable with a history time column, or null for other groups),
     * filtered by the conditions; with functions a PropertySet holding the table under "-1000"
     * and each column's results under its name, "&lt;no calendar&gt;", the function's server name.
     */
    public static Object executeRequest(String node, Array columns, Sequence timespan, Sequence conditions, Sequence functions, Object unused) {
        try {
            PBasedRequest request = RequestFactory.makeRequest("ANALYTICS", 0, "", node);
            request.putConstraint("COLUMNS", columns);
            request.putConstraint("TIMESPAN", timespan);
            request.putConstraint("CONDITIONS", conditions);
            request.putConstraint("FUNCTIONS", functions);
            return request.execute();
        } catch (Exception e) {
            throw new FailedOperationException("ANALYTICS " + node + ": " + e);
        }
    }
}
