/*
 * Stand-in for the maker's runtime trace library: the kinds of traced entry.
 */
package candle.kjr.trace;

public class entryOf {
    public static final int Public = 1;
    public static final int Private = 2;
    public static final int NoTrace = 3;
}
