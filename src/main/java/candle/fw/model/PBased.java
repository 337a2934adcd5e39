package candle.fw.model;

import java.util.Enumeration;

/**
 * A model object that holds named properties.
 */
public interface PBased {
    Object getProperty(String key);

    /** The value of key, or dflt when the key is absent. */
    Object getProperty(String key, Object dflt);

    /** The property names, in the order they were first put. */
    Enumeration propertyNames();
}
