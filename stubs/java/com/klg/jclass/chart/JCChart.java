/*
 * Stand-in for the chart component of the outside chart renderer. It holds its data
 * views and legend and paints a plain picture of the first view: threshold bands,
 * the visible series as bars, lines or areas, the markers and the legend entries.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.legend.JCLegend;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * Paints only the first data view, and draws every chart type other than BAR and AREA as plain
 * lines, unlike the library's JCChart, which draws all of its data views and renders each chart
 * type in its own way.
 */
public class JCChart extends JComponent {
    public static final int BAR = 0;
    public static final int PLOT = 4;
    public static final int AREA = 5;

    private static final Color[] COLORS = { Color.blue, Color.red, new Color(0, 128, 0), Color.orange,
            Color.magenta, Color.cyan, Color.gray, Color.pink };
    private static final float[][] DASHES = { null, { 12, 6 }, { 4, 4 }, { 1, 3 }, { 8, 3, 1, 3 } };

    private final ArrayList<ChartDataView> views = new ArrayList<>();
    private JCLegend legend = new JCLegend();
    private int depth;

    public JCChart() {
        views.add(new ChartDataView(this));
        setPreferredSize(new Dimension(400, 200));
    }

    public int getNumData() {
        return views.size();
    }

    public ChartDataView getDataView(int index) {
        return views.get(index);
    }

    public JCLegend getLegend() {
        return legend;
    }

    public void setLegend(JCLegend legend) {
        this.legend = legend;
        repaint();
    }

    /** The depth of a 3D chart, 0 when flat. */
    public void setDepth(int depth) {
        this.depth = depth;
    }

    /** The y value that the y pixel shows in the first view. */
    public double valueAt(int y) {
        Rectangle r = plotArea();
        JCAxis axis = views.get(0).getYAxis();
        return axis.getMin() + (r.y + r.height - y) * (axis.getMax() - axis.getMin()) / r.height;
    }

    /** The legend's columns, fewer when the chart is too narrow for them. */
    private int legendColumns() {
        return Math.max(1, Math.min(legend.getNumColumns(), getWidth() / 120));
    }

    private Rectangle plotArea() {
        int rows = (legend.isVisible() ? (legendEntries().size() + legendColumns() - 1) / legendColumns() : 0);
        return new Rectangle(50, 10, Math.max(1, getWidth() - 60), Math.max(1, getHeight() - 30 - 14 * rows));
    }

    private ArrayList<Object[]> legendEntries() {
        ArrayList<Object[]> entries = new ArrayList<>();
        ChartDataView v = views.get(0);
        for (int s = 0; s < v.series.size(); s++) {
            if (v.series.get(s).visibleInLegend) {
                entries.add(new Object[] { v.series.get(s).label, COLORS[s % COLORS.length] });
            }
        }
        for (JCThreshold t : v.thresholds) {
            if (t.visibleInLegend) {
                entries.add(new Object[] { t.label, t.color });
            }
        }
        for (JCMarker m : v.markers) {
            if (m.visibleInLegend) {
                entries.add(new Object[] { m.label, m.color });
            }
        }
        return entries;
    }

    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D)graphics;
        ChartDataView v = views.get(0);
        Rectangle r = plotArea();
        double x0 = v.getXAxis().getMin(), x1 = v.getXAxis().getMax();
        double y0 = v.getYAxis().getMin(), y1 = v.getYAxis().getMax();
        g.setColor(Color.white);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.lightGray);
        for (int i = 0; i <= 4 && v.getYAxis().gridVisible; i++) {
            g.drawLine(r.x, r.y + i * r.height / 4, r.x + r.width, r.y + i * r.height / 4);
        }
        g.setColor(Color.black);
        g.drawRect(r.x, r.y, r.width, r.height);
        g.drawString(String.valueOf((float)y1), 2, r.y + 10);
        g.drawString(String.valueOf((float)y0), 2, r.y + r.height);
        for (JCThreshold t : v.thresholds) {
            int top = py(r, Math.min(t.endValue, y1), y0, y1), bottom = py(r, Math.max(t.startValue, y0), y0, y1);
            g.setColor(new Color(t.color.getRed(), t.color.getGreen(), t.color.getBlue(), (t.fillPattern == 0 ? 0 : 255 >> (t.fillPattern - 1))));
            g.fillRect(r.x, top, r.width, Math.max(1, bottom - top));
        }
        ChartDataModel data = v.getDataSource();
        int shown = 0;
        for (ChartDataViewSeries s : v.series) {
            shown += (s.visible ? 1 : 0);
        }
        for (int s = 0, k = 0; s < v.series.size(); s++) {
            if (!v.series.get(s).visible) {
                continue;
            }
            double[] xs = data.getXSeries(s), ys = data.getYSeries(s);
            g.setColor(COLORS[s % COLORS.length]);
            g.setStroke(new BasicStroke(2));
            Polygon line = new Polygon();
            for (int i = 0; i < ys.length; i++) {
                if (v.getChartType() == BAR) {
                    int cell = r.width / ys.length, width = cell * ((JCBarChartFormat)v.getChartFormat()).getClusterWidth() / 100 / shown;
                    int x = r.x + i * cell + (cell - width * shown) / 2 + k * width, top = py(r, ys[i], y0, y1), base = py(r, Math.max(0, y0), y0, y1);
                    g.fillRect(x, Math.min(top, base), Math.max(1, width), Math.abs(base - top));
                } else if (!Double.isNaN(ys[i])) {
                    line.addPoint(r.x + (int)((xs[i] - x0) * r.width / (x1 - x0)), py(r, ys[i], y0, y1));
                }
            }
            k++;
            if (v.getChartType() == AREA && line.npoints > 0) {
                line.addPoint(line.xpoints[line.npoints - 1], r.y + r.height);
                line.addPoint(line.xpoints[0], r.y + r.height);
                g.fillPolygon(line);
            } else {
                g.drawPolyline(line.xpoints, line.ypoints, line.npoints);
            }
        }
        String[] points = (data != null && v.getChartType() == BAR ? data.getPointLabels() : null);
        for (int i = 0; points != null && i < points.length; i++) {
            g.setColor(Color.black);
            g.drawString(points[i], r.x + i * r.width / points.length + 2, r.y + r.height + 12);
        }
        for (JCMarker m : v.markers) {
            int y = py(r, m.value, y0, y1);
            g.setColor(m.color);
            g.setStroke(new BasicStroke(m.width + 1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, DASHES[m.pattern % DASHES.length], 0));
            g.drawLine(r.x, y, r.x + r.width, y);
            if (m.showLabel) {
                g.drawString(m.text, r.x + 4, y - 3);
            }
        }
        g.setStroke(new BasicStroke(1));
        ArrayList<Object[]> entries = (legend.isVisible() ? legendEntries() : new ArrayList<>());
        int columns = legendColumns(), cell = getWidth() / columns;
        for (int i = 0; i < entries.size(); i++) {
            int x = 4 + (i % columns) * cell, y = r.y + r.height + 26 + (i / columns) * 14;
            g.setColor((Color)entries.get(i)[1]);
            g.fillRect(x, y - 9, 10, 10);
            g.setColor(Color.black);
            g.drawString(String.valueOf(entries.get(i)[0]), x + 14, y);
        }
    }

    private static int py(Rectangle r, double y, double y0, double y1) {
        return r.y + r.height - (int)((Math.max(y0, Math.min(y1, y)) - y0) * r.height / (y1 - y0));
    }
}
