/*
 * Stand-in for the maker's runtime trace library: the trace classes.
 */
package candle.kjr.trace;

public class classOf {
    public static final int Error = 1;
    public static final int Detail = 2;
}
