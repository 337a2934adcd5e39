package candle.fw.pres.adapters;

import com.klg.jclass.chart.JCChart;

/**
 * A chart adapter that plots the rows as lines (chart type 4), e.g. a history over time.
 */
public class JCLineChartAdapter extends JCChartAdapter {
    public JCLineChartAdapter() {
        super(JCChart.PLOT);
    }
}
