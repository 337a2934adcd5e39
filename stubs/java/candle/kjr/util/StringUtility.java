/*
 * Stand-in for the maker's runtime utilities: string constants.
 */
package candle.kjr.util;

public class StringUtility {
    public static final String NEWLINE = System.lineSeparator();
}
