/*
 * Stand-in for a threshold of the outside chart renderer: a filled band of y values
 * from start to end (+/-Double.MAX_VALUE for an open end).
 */
package com.klg.jclass.chart;

import java.awt.Color;

public class JCThreshold {
    final String label;
    double startValue;
    double endValue;
    final Color color;
    final int fillPattern;
    final boolean visibleInLegend;

    public JCThreshold(String label, double startValue, double endValue, Color color, int fillPattern, boolean visibleInLegend) {
        this.label = label;
        this.startValue = startValue;
        this.endValue = endValue;
        this.color = color;
        this.fillPattern = fillPattern;
        this.visibleInLegend = visibleInLegend;
    }

    public double getStartValue() {
        return startValue;
    }

    public void setStartValue(double startValue) {
        this.startValue = startValue;
    }

    public double getEndValue() {
        return endValue;
    }

    public void setEndValue(double endValue) {
        this.endValue = endValue;
    }

    public String toString() {
        return "JCThreshold[" + label + " " + startValue + ".." + endValue + "]";
    }
}
