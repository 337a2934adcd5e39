package candle.fw.model;

import com.objectspace.jgl.Array;

/**
 * An attribute (column) of an attribute group, from the server's catalogue. Keys: -1020 name
 * GROUP.ATTRIBUTE, -1022 attribute name, -16000 group name, -16002 group id, -16004 product
 * code, -16028 table, -16013/-16014 minimum/maximum (Double), -16016 scale (decimal places),
 * TYPE the value type (a Java class name, or TIMESTAMP for a history time column), ATOMIZE
 * Boolean.TRUE for a key attribute.
 */
public class Attribute extends PropertySet {
    public static final String TYPE = "-16006";
    public static final String ATOMIZE = "-16008";

    public boolean isSupportedType(String[] types) {
        for (String type : types) {
            if (type.equals(getProperty(TYPE))) {
                return true;
            }
        }
        return false;
    }

    public boolean hasAtomize() {
        return Boolean.TRUE.equals(getProperty(ATOMIZE));
    }

    /**
     * The value in display units: value / 10^scale, or value * 10^scale when inverse; the
     * value itself without a scale.
     */
    public Number applyScale(Number value, boolean inverse) {
        Number scale = (Number) getProperty("-16016");
        if (value == null || scale == null || scale.intValue() == 0) {
            return value;
        }
        double factor = Math.pow(10, scale.intValue());
        return Double.valueOf(inverse ? value.doubleValue() * factor : value.doubleValue() / factor);
    }

    /** The attributes whose property key (e.g. -16002 or -16028) names group, from the server. */
    public static Array getAttributesInGroup(String context, String product, String group, String key) {
        return (Array) RequestFactory.ask("ATTRIBUTE", group, key);
    }

    public String toString() {
        return "Attribute" + super.toString();
    }
}
