/*
 * Tests of the chart adapter against its state. They check which thresholds and markers from the
 * state are drawn, and how a value set on the chart flows back into the bands, the marker and the
 * state's own property sets. They also check how a table's plotted attributes become data series,
 * with scaled Y values and a time or index X axis. Each test builds property sets and attribute
 * columns through the two helpers, puts them into the adapter's state or a table, then reads the
 * chart's data view or the filtered model.
 */
package candle.fw.pres.adapters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import candle.fw.FW_Utility;
import candle.fw.model.Attribute;
import candle.fw.model.PBasedArray;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;

import com.klg.jclass.chart.ChartDataView;
import com.objectspace.jgl.Array;

import java.util.Date;

import org.junit.Test;

public class JCChartAdapterTest {
    /**
     * Expects its arguments in key, value pairs, so the count must be even.
     */
    private static PropertySet item(String... keyValues) {
        PropertySet item = new PropertySet();
        for (int i = 0; i < keyValues.length; i += 2) {
            item.putProperty(keyValues[i], keyValues[i + 1]);
        }
        return item;
    }

    private static Attribute column(String name, String type) {
        // -1020 holds the qualified name G.<name>, which the rows below use as their key. -1022
        // holds the bare name, which the expected series labels match.
        Attribute column = new Attribute();
        column.putProperty("-1020", "G." + name);
        column.putProperty("-1022", name);
        column.putProperty(Attribute.TYPE, type);
        return column;
    }

    @Test
    public void activeThresholdsAndMarkersOfTheStateAreCharted() {
        JCChartAdapter adapter = new JCLineChartAdapter();
        // Two bands flagged active under -4631 meet at 50: one runs from -MAX up, the other up to
        // MAX. The third band has no -4631 flag and must not be drawn, so two thresholds are
        // expected.
        PropertySet below = item("-4627", "T", "-4633", "-MAX", "-4634", "50", "-4638", "red");
        PropertySet above = item("-4627", "T", "-4633", "50", "-4634", "MAX");
        PropertySet hidden = item("-4627", "T", "-4633", "1", "-4634", "2");
        below.putProperty("-4631", Boolean.TRUE);
        above.putProperty("-4631", Boolean.TRUE);
        adapter.getState().putProperty("-4625", new Array(new Object[] { below, above, hidden }));
        // Only a set whose -4649 flag is true becomes a marker. The same marker set listed twice
        // still yields one marker.
        PropertySet marker = item("-4627", "__EstablishBaselineThreshold__", "-4651", "42");
        PropertySet function = item("-4627", "Average", "-4651", "7");
        marker.putProperty("-4649", Boolean.TRUE);
        function.putProperty("-4649", Boolean.FALSE);
        adapter.getState().putProperty("-4626", new Array(new Object[] { marker, function, marker }));

        // Both calls read the state, so it must be filled first.
        adapter.setThresholdsFromState();
        adapter.setMarkersFromState();

        ChartDataView view = adapter.getChart().getDataView(0);
        assertEquals(2, view.getNumThresholds());
        // The state's -MAX and MAX become negative and positive Double.MAX_VALUE on the chart.
        assertEquals(-Double.MAX_VALUE, view.getThreshold(0).getStartValue(), 0);
        assertEquals(50, view.getThreshold(0).getEndValue(), 0);
        assertEquals(50, view.getThreshold(1).getStartValue(), 0);
        assertEquals(Double.MAX_VALUE, view.getThreshold(1).getEndValue(), 0);
        assertEquals(1, view.getNumMarkers());
        assertEquals("__EstablishBaselineThreshold__", view.getMarker(0).getLabel());
        assertEquals(42, view.getMarker(0).getValue(), 0);

        // without an operator (a drag) each band keeps its open end
        adapter.getChart().setThresholdValue(60, null);
        // Setting 60 moves the marker and the shared edge of both bands. Each band keeps its open
        // end.
        assertEquals(60, view.getMarker(0).getValue(), 0);
        assertEquals(-Double.MAX_VALUE, view.getThreshold(0).getStartValue(), 0);
        assertEquals(60, view.getThreshold(0).getEndValue(), 0);
        assertEquals(60, view.getThreshold(1).getStartValue(), 0);
        assertEquals(Double.MAX_VALUE, view.getThreshold(1).getEndValue(), 0);
        // and the state follows, so that a redraw keeps the value
        assertEquals("60 -MAX..60 60..MAX", marker.getProperty("-4651") + " " + below.getProperty("-4633") + ".." + below.getProperty("-4634")
                     + " " + above.getProperty("-4633") + ".." + above.getProperty("-4634"));
    }

    @Test
    public void plottedAttributesBecomeSeries() {
        // A scale of 1 makes B's raw values 0, 100 and 200 chart as 0, 10 and 20.
        Attribute scaled = column("B", "java.lang.Integer");
        scaled.putProperty("-16016", 1);
        Array columns = new Array(new Object[] { column("A", "java.lang.Integer"), scaled, column("WRITETIME", "TIMESTAMP") });
        PBasedTable table = new PBasedTable(columns);
        // Rounded down to a whole minute, so the expected X values below are exact minute steps
        // from this value.
        long now = System.currentTimeMillis() / 60000 * 60000;
        for (int i = 0; i < 3; i++) {
            PBasedArray row = new PBasedArray();
            row.putProperty("G.A", i + 1);
            row.putProperty("G.B", 100 * i);
            row.putProperty("G.WRITETIME", FW_Utility.ctTimeStampFromDate(new Date(now + i * 60000)));
            table.addRow(row);
        }
        JCChartAdapter adapter = new JCLineChartAdapter();
        PropertySet settings = new PropertySet();
        // The -4057 setting lists the attributes to plot, in order. B comes first, so series 0 is
        // B and series 1 is A.
        settings.putProperty("-4057", new String[] { "G.B", "G.A" });
        adapter.getState().putProperty("-4050", settings);

        // filterModel builds the chart data from the table, and updateComponentFromModel places it
        // on the chart as one series for each plotted attribute.
        JCIChartDataModel data = adapter.filterModel(table);
        adapter.updateComponentFromModel(data);

        assertEquals(3, data.getNumDataPoints());
        assertEquals(2, adapter.getChart().getDataView(0).getNumSeries());
        assertArrayEquals(new String[] { "B", "A" }, data.getSeriesLabels());
        assertArrayEquals(new double[] { 0, 10, 20 }, data.getYSeries(0), 0);
        assertArrayEquals(new double[] { 1, 2, 3 }, data.getYSeries(1), 0);
        // The X values are the WRITETIME timestamps read back as milliseconds, one minute apart.
        assertArrayEquals(new double[] { now, now + 60000, now + 120000 }, data.getXSeries(0), 0);

        // without a history time column the rows are charted by index
        columns.put(2, column("C", "java.lang.String"));
        // Once the timestamp column is replaced by C, there is no attribute for a history query,
        // so X falls back to the row indexes 0, 1 and 2.
        assertNull(RequestHelper.getAttributeForHistoryQuery(null, table));
        assertArrayEquals(new double[] { 0, 1, 2 }, adapter.filterModel(table).getXSeries(0), 0);
    }
}
