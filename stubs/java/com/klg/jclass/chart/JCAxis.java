/*
 * Stand-in for an axis of the outside chart renderer. An unset minimum or maximum is
 * the default: the range of the included data of its view.
 */
package com.klg.jclass.chart;

public class JCAxis {
    private final ChartDataView view;
    private final boolean vertical;
    private Double min;
    private Double max;
    boolean gridVisible;

    JCAxis(ChartDataView view, boolean vertical) {
        this.view = view;
        this.vertical = vertical;
    }

    public void setGridVisible(boolean gridVisible) {
        this.gridVisible = gridVisible;
    }

    public boolean getMaxIsDefault() {
        return max == null;
    }

    /** Back to the default range. */
    public void setDefaults() {
        min = null;
        max = null;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMin() {
        return (min != null ? min : view.dataRange(vertical)[0]);
    }

    public double getMax() {
        return (max != null ? max : view.dataRange(vertical)[1]);
    }
}
