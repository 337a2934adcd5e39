package candle.fw.resources;

/**
 * The client's identifiers, for the classes that implement it.
 */
public interface KfwIds {
}
