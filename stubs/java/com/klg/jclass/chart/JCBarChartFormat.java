/*
 * Stand-in for the bar format of the outside chart renderer: the cluster width, the
 * percent of a category's space that its bars fill.
 */
package com.klg.jclass.chart;

public class JCBarChartFormat {
    private int clusterWidth = 80;

    public void setClusterWidth(int clusterWidth) {
        this.clusterWidth = clusterWidth;
    }

    public int getClusterWidth() {
        return clusterWidth;
    }
}
