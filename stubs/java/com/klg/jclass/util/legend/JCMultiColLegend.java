/*
 * Stand-in for the multi-column legend of the outside chart renderer.
 */
package com.klg.jclass.util.legend;

public class JCMultiColLegend extends JCLegend {
    private int numColumns = 1;

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public int getNumColumns() {
        return numColumns;
    }
}
