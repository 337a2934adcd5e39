package candle.fw.pres.adapters;

import com.klg.jclass.chart.JCChart;

/**
 * A chart adapter that shows the rows as bars (chart type 0), e.g. the current sample.
 */
public class JCBarChartAdapter extends JCChartAdapter {
    public JCBarChartAdapter() {
        super(JCChart.BAR);
    }
}
