/*
 * Stand-in for a chart marker of the outside chart renderer: a line at a y value, drawn
 * with a color, width index and line pattern index; its label names it, its text is
 * painted beside the line when shown.
 */
package com.klg.jclass.chart;

import java.awt.Color;

public class JCMarker {
    final String label;
    final String text;
    double value;
    final Color color;
    final int width;
    int pattern;
    final boolean showLabel;
    final boolean visibleInLegend;

    public JCMarker(String label, String text, double value, Color color, int width, int pattern, boolean showLabel, boolean visibleInLegend) {
        this.label = label;
        this.text = text;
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

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    /** The label and value, then the pattern when not solid and the text when shown. */
    public String toString() {
        return "JCMarker[" + label + "=" + value + (pattern != 0 ? " pattern " + pattern : "") + (showLabel ? " \"" + text + "\"" : "") + "]";
    }
}
