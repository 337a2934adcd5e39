package candle.fw.model;

import java.util.EventObject;

/**
 * Tells a PBasedModel.Listener which property of its source changed: the
 * element "-15030" holds the property's name.
 */
public class PBasedEvent extends EventObject {
    public static final String PROPERTY_NAME = "-15030";

    private final PropertySet elements = new PropertySet();

    public PBasedEvent(PBased source, String property) {
        super(source);
        elements.putProperty(PROPERTY_NAME, property);
    }

    public PropertyElement getPropertyElement(String name) {
        Object value = elements.getProperty(name);
        return value == null ? null : new PropertyElement(name, value);
    }
}
