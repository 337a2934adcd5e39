/*
 * Stand-in for the legend of the outside chart renderer: holds its anchor and
 * visibility; the chart paints its entries in getNumColumns() columns.
 */
package com.klg.jclass.util.legend;

public class JCLegend {
    private int anchor;
    private boolean visible = true;

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getNumColumns() {
        return 1;
    }
}
