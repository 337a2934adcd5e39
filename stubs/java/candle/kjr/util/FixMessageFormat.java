/*
 * Stand-in for the maker's runtime utilities: fills {0}, {1}, ... of a pattern
 * with the arguments, taking every other character as it stands.
 */
package candle.kjr.util;

public class FixMessageFormat {
    public static String format(String pattern, Object[] args) {
        String result = pattern;
        for (int i = 0; i < args.length; i++) {
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return result;
    }
}
