package candle.fw.pres.dialogs;

import candle.fw.model.Attribute;

/**
 * An item of the time column combo boxes of the timespan: a time attribute of the history.
 */
public class TimeSpanTimeColumn {
    private final Attribute attribute;

    public TimeSpanTimeColumn(Attribute attribute) {
        this.attribute = attribute;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    /** The time attribute that the timespan selects on (-1022, e.g. WRITETIME). */
    public String attributeName() {
        return (String)attribute.getProperty("-1022");
    }

    public String toString() {
        return attributeName();
    }
}
