package candle.fw.pres.adapters;

import com.klg.jclass.chart.ChartDataModel;

/**
 * The chart data of a model: one series per plotted attribute, one data point per row.
 */
public interface JCIChartDataModel extends ChartDataModel {
    /** The number of rows charted. */
    int getNumDataPoints();
}
