/*
 * Stand-in for the maker's runtime utilities: an object that has a type.
 */
package candle.kjr.util;

public interface Typed {
    String getType();
}
