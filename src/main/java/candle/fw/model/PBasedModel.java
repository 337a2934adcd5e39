/*
 * Keeps its properties in a private PropertySet and tells each registered listener of every change
 * after it is made. putProperty and removeProperty are the only mutators, and both notify; a null
 * put goes through removeProperty, so it fires propertyRemoved, or nothing when the key was
 * absent.
 */
package candle.fw.model;

import java.util.Enumeration;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A model object whose listeners hear of each change: a put of a new key fires
 * propertyAdded, a put of an existing key propertyChanged, a remove propertyRemoved.
 */
public class PBasedModel implements MutablePBased {

    /**
     * Hears of the changes of a PBasedModel.
     */
    public interface Listener {
        void propertyAdded(PBasedEvent event);

        void propertyRemoved(PBasedEvent event);

        void propertyChanged(PBasedEvent event);
    }

    private final PropertySet properties = new PropertySet();
    /**
     * Copy-on-write, so a listener may add or remove listeners while it is being notified; a loop
     * already running still visits the list as it stood when the loop began.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public PBasedModel() {
    }

    /** A model with its name (-1020), type (-1021) and display name (-1022). */
    public PBasedModel(String name, String type, String displayName) {
        // A null argument is not stored, since PropertySet drops null values, so that key stays
        // absent.
        properties.putProperty("-1020", name);
        properties.putProperty("-1021", type);
        properties.putProperty("-1022", displayName);
    }

    public void addPBasedListener(Listener listener) {
        // A listener added twice is held once, so it hears each change once.
        listeners.addIfAbsent(listener);
    }

    public void removePBasedListener(Listener listener) {
        listeners.remove(listener);
    }

    public Object getProperty(String key) {
        return properties.getProperty(key);
    }

    public Object getProperty(String key, Object dflt) {
        return properties.getProperty(key, dflt);
    }

    public boolean containsProperty(String key) {
        return properties.containsProperty(key);
    }

    public Enumeration propertyNames() {
        return properties.propertyNames();
    }

    public void putProperty(String key, Object value) {
        if (value == null) {
            removeProperty(key);
            return;
        }
        // Checked before the put, because afterwards the key always exists; putting an equal value
        // again still fires propertyChanged.
        boolean existed = properties.containsProperty(key);
        properties.putProperty(key, value);
        PBasedEvent event = new PBasedEvent(this, key);
        for (Listener listener : listeners) {
            if (existed) {
                listener.propertyChanged(event);
            } else {
                listener.propertyAdded(event);
            }
        }
    }

    public Object removeProperty(String key) {
        // An absent key returns null and fires no event.
        if (!properties.containsProperty(key)) {
            return null;
        }
        Object old = properties.removeProperty(key);
        PBasedEvent event = new PBasedEvent(this, key);
        for (Listener listener : listeners) {
            listener.propertyRemoved(event);
        }
        return old;
    }

    public String toString() {
        return "PBasedModel" + properties;
    }
}
