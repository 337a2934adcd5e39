/*
 * Stand-in for one series of a data view of the outside chart renderer: its label
 * and whether it is drawn, listed in the legend and included in the axis ranges.
 */
package com.klg.jclass.chart;

public class ChartDataViewSeries {
    final String label;
    boolean visible = true;
    boolean visibleInLegend = true;
    boolean included = true;

    public ChartDataViewSeries(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisibleInLegend(boolean visibleInLegend) {
        this.visibleInLegend = visibleInLegend;
    }

    public void setIncluded(boolean included) {
        this.included = included;
    }
}
