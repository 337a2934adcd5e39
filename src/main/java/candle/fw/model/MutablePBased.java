package candle.fw.model;

/**
 * A PBased whose properties can be changed.
 */
public interface MutablePBased extends PBased {
    /** Puts value under key; a null value removes the key. */
    void putProperty(String key, Object value);
}
