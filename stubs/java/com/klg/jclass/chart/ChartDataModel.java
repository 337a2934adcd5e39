/*
 * Stand-in for the data source interface of the outside chart renderer: the x and
 * y values of each series, with series and point labels.
 */
package com.klg.jclass.chart;

public interface ChartDataModel {
    double[] getXSeries(int index);

    double[] getYSeries(int index);

    String[] getSeriesLabels();

    String[] getPointLabels();
}
