package candle.fw.pres.adapters;

/**
 * Constants of the chart adapters and their marker and threshold objects.
 */
public class ChartConstants {
    /** The axis that markers and thresholds belong to by default (-4632): the y axis. */
    public static final String DEFAULT_ASSOCIATED_WITH_AXIS = "Y";

    /** The line color (-4655) of each statistical function's marker, by function position. */
    public static final String[] StatisticalFunctionColors = { "blue", "green", "magenta", "orange" };
}
