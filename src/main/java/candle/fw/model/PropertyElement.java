package candle.fw.model;

/**
 * One named value: a property, or an element of an enumeration of them.
 */
public class PropertyElement {
    private final String name;
    private final Object value;

    public PropertyElement(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
