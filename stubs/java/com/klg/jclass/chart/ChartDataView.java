/*
 * Stand-in for a data view of the outside chart renderer: a data source with one
 * series per source series, its axes, chart type and format, markers and thresholds.
 */
package com.klg.jclass.chart;

import java.util.ArrayList;

public class ChartDataView {
    private final JCChart chart;
    private final JCAxis xAxis = new JCAxis(this, false);
    private final JCAxis yAxis = new JCAxis(this, true);
    private ChartDataModel dataSource;
    final ArrayList<ChartDataViewSeries> series = new ArrayList<>();
    final ArrayList<JCMarker> markers = new ArrayList<>();
    final ArrayList<JCThreshold> thresholds = new ArrayList<>();
    private int chartType = JCChart.PLOT;
    private Object chartFormat;

    ChartDataView(JCChart chart) {
        this.chart = chart;
    }

    public JCAxis getXAxis() {
        return xAxis;
    }

    public JCAxis getYAxis() {
        return yAxis;
    }

    public ChartDataModel getDataSource() {
        return dataSource;
    }

    /** Sets the data and makes one series for each of its series. */
    public void setDataSource(ChartDataModel dataSource) {
        this.dataSource = dataSource;
        series.clear();
        String[] labels = (dataSource != null ? dataSource.getSeriesLabels() : new String[0]);
        for (String label : labels) {
            series.add(new ChartDataViewSeries(label));
        }
        chart.repaint();
    }

    public int getChartType() {
        return chartType;
    }

    /** A bar chart gets a JCBarChartFormat, the other types none. */
    public void setChartType(int chartType) {
        this.chartType = chartType;
        if (chartType != JCChart.BAR) {
            chartFormat = null;
        } else if (chartFormat == null) {
            chartFormat = new JCBarChartFormat();
        }
        chart.repaint();
    }

    public Object getChartFormat() {
        return chartFormat;
    }

    public int getNumSeries() {
        return series.size();
    }

    public ChartDataViewSeries getSeries(int index) {
        return series.get(index);
    }

    public int getNumMarkers() {
        return markers.size();
    }

    public JCMarker getMarker(int index) {
        return markers.get(index);
    }

    public void addMarker(JCMarker marker) {
        markers.add(marker);
        chart.repaint();
    }

    public void removeMarker(int index) {
        markers.remove(index);
        chart.repaint();
    }

    public int getNumThresholds() {
        return thresholds.size();
    }

    public JCThreshold getThreshold(int index) {
        return thresholds.get(index);
    }

    public void addThreshold(JCThreshold threshold) {
        thresholds.add(threshold);
        chart.repaint();
    }

    public void removeThreshold(int index) {
        thresholds.remove(index);
        chart.repaint();
    }

    /** {min, max} of the included series' y (or x) values; y ranges start at 0 or below. */
    double[] dataRange(boolean y) {
        double lo = Double.MAX_VALUE;
        double hi = -Double.MAX_VALUE;
        for (int s = 0; s < series.size(); s++) {
            if (series.get(s).included) {
                for (double v : (y ? dataSource.getYSeries(s) : dataSource.getXSeries(s))) {
                    if (!Double.isNaN(v)) {
                        lo = Math.min(lo, v);
                        hi = Math.max(hi, v);
                    }
                }
            }
        }
        if (lo > hi) {
            lo = 0;
            hi = 1;
        }
        lo = (y ? Math.min(lo, 0) : lo);
        return new double[] { lo, (hi > lo ? hi : lo + 1) };
    }
}
