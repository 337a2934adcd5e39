/*
 * Stand-in for a chart marker of the outside chart renderer: a labelled line at a
 * y value, drawn with a color, width index and line pattern index.
 */
package com.klg.jclass.chart;

import java.awt.Color;

public class JCMarker {
    final String label;
    double value;
    final Color color;
    final int width;
    final int pattern;
    final boolean showLabel;
    final boolean visibleInLegend;

    public JCMarker(String label, double value, Color color, int width, int pattern, boolean showLabel, boolean visibleInLegend) {
        this.label = label;
        this.value = value;
        this.color = color;
        this.width = width;
        this.pattern = pattern;
        this.showLabel = showLabel;
        this.visibleInLegend = visibleInLegend;
    }

    public String getLabel() {
        return label;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String toString() {
        return "JCMarker[" + label + "=" + value + "]";
    }
}
