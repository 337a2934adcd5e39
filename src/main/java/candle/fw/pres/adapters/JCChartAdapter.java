package candle.fw.pres.adapters;

import candle.fw.FW_Utility;
import candle.fw.model.Attribute;
import candle.fw.model.MutablePBased;
import candle.fw.model.PBased;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;
import candle.fw.pres.Context;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCMarker;
import com.klg.jclass.chart.JCThreshold;
import com.objectspace.jgl.Sequence;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Shows a PBasedTable in a chart. The chart state (getState) holds the data model settings
 * (-4050: the attributes to plot -4057, the atomized attribute -4052), the visible markers
 * (-4626) and the visible thresholds (-4625); the adapter maps them onto the chart's first
 * data view. Subclasses give the chart type.
 */
public abstract class JCChartAdapter {
    /** The -4627 label of the markers that belong to the threshold. */
    private static final String THRESHOLD_MARKER = "__EstablishBaselineThreshold__";

    private final MutablePBased state = new PropertySet();
    private final JCChartWrapper chart = new JCChartWrapper();
    private final int defaultChartType;
    private Context context;
    private PBasedTable model;

    /**
     * The chart of an adapter. Interaction 2 drags the threshold: the active threshold marker of
     * the state takes the value under the mouse (-4651) and the chart's threshold follows.
     */
    public class JCChartWrapper extends JCChart {
        private final HashSet<Integer> interactions = new HashSet<>();

        JCChartWrapper() {
            MouseAdapter drag = new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    mouseDragged(e);
                }

                public void mouseDragged(MouseEvent e) {
                    dragThreshold(valueAt(e.getY()));
                }
            };
            addMouseListener(drag);
            addMouseMotionListener(drag);
        }

        public void enableInteraction(int interaction, boolean enable) {
            if (enable) {
                interactions.add(interaction);
            } else {
                interactions.remove(interaction);
            }
        }

        /**
         * Moves the threshold and the threshold markers to value; an operator also gives the
         * markers its line pattern (ChartUtility.operatorLinePatterns). Without an operator (the
         * percent, copy and drag actions) the state's active threshold markers (-4651) and
         * thresholds (-4633, -4634) follow, so that a redraw from the state keeps the value; with
         * one, a predicate edit is under way and its handler writes the state itself, as a write
         * of -4651 here would end the edit.
         */
        public void setThresholdValue(Number value, String operator) {
            ChartDataView view = getDataView(0);
            double v = value.doubleValue();
            Integer pattern = (operator != null ? ChartUtility.operatorLinePatterns.get(operator) : null);
            for (int i = 0; i < view.getNumMarkers(); i++) {
                if (THRESHOLD_MARKER.equals(view.getMarker(i).getLabel())) {
                    view.getMarker(i).setValue(v);
                    if (pattern != null) {
                        view.getMarker(i).setPattern(pattern.intValue());
                    }
                }
            }
            for (int i = 0; i < view.getNumThresholds(); i++) {
                JCThreshold threshold = view.getThreshold(i);
                double[] ends = band(threshold.getStartValue(), threshold.getEndValue(), v, operator);
                threshold.setStartValue(ends[0]);
                threshold.setEndValue(ends[1]);
            }
            if (operator == null) {
                for (MutablePBased marker : active("-4626", "-4649")) {
                    if (THRESHOLD_MARKER.equals(marker.getProperty("-4627"))) {
                        marker.putProperty("-4651", text(v));
                    }
                }
                for (MutablePBased threshold : active("-4625", "-4631")) {
                    double[] ends = band(value(threshold.getProperty("-4633")), value(threshold.getProperty("-4634")), v, null);
                    threshold.putProperty("-4633", text(ends[0]));
                    threshold.putProperty("-4634", text(ends[1]));
                }
            }
            repaint();
        }

        /**
         * The band of a threshold from start to end moved to value. The operator gives it:
         * EQ/NE value..value, LT/LE -MAX..value, GT/GE value..MAX; without one the band keeps its
         * open ends and moves its closed ones.
         */
        private double[] band(double start, double end, double value, String operator) {
            boolean below = ("LT".equals(operator) || "LE".equals(operator));
            boolean above = ("GT".equals(operator) || "GE".equals(operator));
            if (operator == null) {
                below = (start == -Double.MAX_VALUE && end != Double.MAX_VALUE);
                above = (end == Double.MAX_VALUE);
            }
            return new double[] { (below ? -Double.MAX_VALUE : value), (above ? Double.MAX_VALUE : value) };
        }

        private void dragThreshold(double value) {
            for (MutablePBased marker : active("-4626", "-4649")) {
                if (interactions.contains(2) && THRESHOLD_MARKER.equals(marker.getProperty("-4627"))) {
                    setThresholdValue(Math.round(value), null);
                }
            }
        }
    }

    protected JCChartAdapter(int defaultChartType) {
        this.defaultChartType = defaultChartType;
        setUpView(0);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public JCChartWrapper getChart() {
        return chart;
    }

    public MutablePBased getState() {
        return state;
    }

    /** A 3D chart of the given depth; elevation and rotation are not drawn. */
    public void set3D(boolean is3D, int depth, int elevation, int rotation) {
        chart.setDepth(is3D ? depth : 0);
    }

    /** Gives a data view the adapter's chart type and default axes. */
    public void setUpView(int index) {
        ChartDataView view = chart.getDataView(index);
        view.setChartType(defaultChartType);
        view.getXAxis().setDefaults();
        view.getYAxis().setDefaults();
    }

    public void setModel(PBasedTable model) {
        this.model = model;
    }

    /**
     * The chart data of a table: one series per attribute to plot (-4057), in that order, with
     * the rows' values in display units (NaN where a row has no number); x is the history time
     * of a row in milliseconds, or the row index when the table holds no history. The points are
     * labelled by the atomized attribute (-4052), else by their number.
     */
    public JCIChartDataModel filterModel(PBasedTable table) {
        PBased settings = (PBased)state.getProperty("-4050");
        String[] names = (settings != null ? (String[])settings.getProperty("-4057", new String[0]) : new String[0]);
        String atomize = (settings != null ? (String)settings.getProperty("-4052") : null);
        Attribute time = RequestHelper.getAttributeForHistoryQuery(null, table);
        int rows = table.getRowCount();
        String[] labels = new String[names.length];
        double[] x = new double[rows];
        double[][] y = new double[names.length][rows];
        String[] points = new String[rows];
        for (int i = 0; i < rows; i++) {
            PBased row = table.getRow(i);
            Object t = (time != null ? row.getProperty((String)time.getProperty("-1020")) : null);
            x[i] = (t instanceof Number ? ((Number)t).doubleValue()
                    : t != null ? FW_Utility.calendarFromCTTimeStamp(t.toString(), false).getTimeInMillis() : i);
            points[i] = (atomize != null ? String.valueOf(row.getProperty(atomize)) : Integer.toString(i + 1));
        }
        for (int s = 0; s < names.length; s++) {
            Attribute column = column(table, names[s]);
            labels[s] = (column != null ? (String)column.getProperty("-1022", names[s]) : names[s]);
            for (int i = 0; i < rows; i++) {
                Object value = table.getRow(i).getProperty(names[s]);
                y[s][i] = (!(value instanceof Number) ? Double.NaN
                        : column != null ? column.applyScale((Number)value, false).doubleValue() : ((Number)value).doubleValue());
            }
        }
        return new TableDataModel(labels, x, y, points);
    }

    private static Attribute column(PBasedTable table, String name) {
        Sequence columns = table.getColumns();
        for (int i = 0; columns != null && i < columns.size(); i++) {
            if (columns.at(i) instanceof Attribute && name.equals(((Attribute)columns.at(i)).getProperty("-1020"))) {
                return (Attribute)columns.at(i);
            }
        }
        return null;
    }

    public void updateComponentFromModel(JCIChartDataModel data) {
        chart.getDataView(0).setDataSource(data);
    }

    /** Lets the y axis span the data again: the defaults replace any range set before. */
    public void setYAxis100Percent() {
        chart.getDataView(0).getYAxis().setDefaults();
    }

    public int getChartType() {
        return chart.getDataView(0).getChartType();
    }

    /** 0 bar, 4 plot, 5 area. */
    public void setChartType(int chartType) {
        chart.getDataView(0).setChartType(chartType);
    }

    /**
     * Shows the active (-4649) markers of the state's list -4626 on the chart, each once. The
     * label -4627 names a marker, the text -4658 is painted beside it when shown (-4657).
     */
    public void setMarkersFromState() {
        ChartDataView view = chart.getDataView(0);
        removeMarkers(view);
        for (PBased m : active("-4626", "-4649")) {
            view.addMarker(new JCMarker((String)m.getProperty("-4627"), (String)m.getProperty("-4658"), value(m.getProperty("-4651")), color(m.getProperty("-4655")),
                    ((Number)m.getProperty("-4654", 0)).intValue(), ((Number)m.getProperty("-4653", 0)).intValue(),
                    Boolean.TRUE.equals(m.getProperty("-4657")), Boolean.TRUE.equals(m.getProperty("-4647"))));
        }
    }

    /** Shows the active (-4631) thresholds of the state's list -4625 on the chart. */
    public void setThresholdsFromState() {
        ChartDataView view = chart.getDataView(0);
        removeThresholds(view);
        for (PBased t : active("-4625", "-4631")) {
            view.addThreshold(new JCThreshold((String)t.getProperty("-4627"), value(t.getProperty("-4633")), value(t.getProperty("-4634")),
                    color(t.getProperty("-4638")), ((Number)t.getProperty("-4637", 0)).intValue(), Boolean.TRUE.equals(t.getProperty("-4629"))));
        }
    }

    /** The entries of the state's list whose flag is set, each once. */
    private ArrayList<MutablePBased> active(String list, String flag) {
        Object entries = state.getProperty(list);
        ArrayList<MutablePBased> active = new ArrayList<>();
        HashSet<Object> seen = new HashSet<>();
        for (int i = 0; entries instanceof Sequence && i < ((Sequence)entries).size(); i++) {
            MutablePBased entry = (MutablePBased)((Sequence)entries).at(i);
            if (Boolean.TRUE.equals(entry.getProperty(flag)) && seen.add(entry)) {
                active.add(entry);
            }
        }
        return active;
    }

    /** A number string of the state; "-MAX" and "MAX" are the open ends. */
    static double value(Object text) {
        return ("-MAX".equals(text) ? -Double.MAX_VALUE : "MAX".equals(text) ? Double.MAX_VALUE : Double.parseDouble((String)text));
    }

    /** The state's string of a number: "-MAX" and "MAX" for the open ends, else without trailing zeros. */
    static String text(double value) {
        return (value == -Double.MAX_VALUE ? "-MAX" : value == Double.MAX_VALUE ? "MAX" : BigDecimal.valueOf(value).stripTrailingZeros().toPlainString());
    }

    /** A color string of the state: a java.awt.Color name such as "red", or "#RRGGBB". */
    static Color color(Object text) {
        try {
            return (String.valueOf(text).startsWith("#") ? Color.decode((String)text) : (Color)Color.class.getField(String.valueOf(text)).get(null));
        } catch (Exception e) {
            return Color.gray;
        }
    }

    /**
     * Empties the chart of its data and the function markers. The thresholds and the threshold
     * markers stay, as a recalculation keeps them.
     */
    public void clearChart() {
        ChartDataView view = chart.getDataView(0);
        view.setDataSource(null);
        for (int i = view.getNumMarkers() - 1; i >= 0; i--) {
            if (!THRESHOLD_MARKER.equals(view.getMarker(i).getLabel())) {
                view.removeMarker(i);
            }
        }
    }

    private static void removeMarkers(ChartDataView view) {
        while (view.getNumMarkers() > 0) {
            view.removeMarker(0);
        }
    }

    private static void removeThresholds(ChartDataView view) {
        while (view.getNumThresholds() > 0) {
            view.removeThreshold(0);
        }
    }

    public void cleanup() {
        clearChart();
        model = null;
        context = null;
        if (chart.getParent() != null) {
            chart.getParent().remove(chart);
        }
    }

    private static class TableDataModel implements JCIChartDataModel {
        private final String[] labels;
        private final double[] x;
        private final double[][] y;
        private final String[] points;

        TableDataModel(String[] labels, double[] x, double[][] y, String[] points) {
            this.labels = labels;
            this.x = x;
            this.y = y;
            this.points = points;
        }

        public double[] getXSeries(int index) {
            return x;
        }

        public double[] getYSeries(int index) {
            return y[index];
        }

        public String[] getSeriesLabels() {
            return labels;
        }

        public String[] getPointLabels() {
            return points;
        }

        public int getNumDataPoints() {
            return x.length;
        }
    }
}
