package candle.fw.model;

/**
 * The data a panel works on: plain properties, plus for each key an initial
 * value (as loaded) and a current value (as edited, written on OK).
 */
public class PBasedPanelDataPool extends PropertySet {
    private final PropertySet initialValues = new PropertySet();
    private final PropertySet currentValues = new PropertySet();

    public PBasedPanelDataPool() {
    }

    public void setInitialValue(String key, Object value) {
        initialValues.putProperty(key, value);
    }

    public Object getInitialValue(String key) {
        return initialValues.getProperty(key);
    }

    public void setCurrentValue(String key, Object value) {
        currentValues.putProperty(key, value);
    }

    public Object getCurrentValue(String key) {
        return currentValues.getProperty(key);
    }

    /** Makes every initial value the current value. */
    public void setCurrentValuesFromInitial() {
        for (java.util.Enumeration e = initialValues.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            currentValues.putProperty(key, initialValues.getProperty(key));
        }
    }
}
