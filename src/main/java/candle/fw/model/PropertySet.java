/*
 * Stores properties in a synchronized LinkedHashMap, so names come back in first-put order, and
 * putting an existing key again keeps its position. Null values are never stored: putting null
 * removes the key, so a null from getProperty means the key is absent.
 */
package candle.fw.model;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A plain, ordered property map.
 */
public class PropertySet implements MutablePBased {
    private final Map<String, Object> properties = Collections.synchronizedMap(new LinkedHashMap<>());

    public PropertySet() {
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public Object getProperty(String key, Object dflt) {
        Object value = properties.get(key);
        return value == null ? dflt : value;
    }

    public boolean containsProperty(String key) {
        return properties.containsKey(key);
    }

    public Enumeration propertyNames() {
        // The keys are copied under the map's lock, so callers may put or remove keys while they
        // enumerate, for example when clearing every key in the loop.
        synchronized (properties) {
            return Collections.enumeration(new java.util.ArrayList<>(properties.keySet()));
        }
    }

    public void putProperty(String key, Object value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    public Object removeProperty(String key) {
        return properties.remove(key);
    }

    public String toString() {
        return properties.toString();
    }
}
