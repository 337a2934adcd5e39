/*
 * Plain stand-in for the diagram renderer: lays the nodes of one grapher out on a grid of
 * cells of the node size, row by row, as many columns as the visible width of the region holds.
 */
package ilog.views.graphlayout.grid;

import ilog.views.IlvGrapher;
import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.model.IlvSDMNode;

import java.awt.Dimension;
import java.util.List;

public class IlvGridLayout {
    private static final int MARGIN = 6;
    private IlvGrapher grapher;
    private IlvSDMView region;

    public void attach(IlvGrapher grapher) {
        this.grapher = grapher;
    }

    public void detach() {
        grapher = null;
    }

    public void setLayoutRegion(IlvSDMView region) {
        this.region = region;
    }

    public void performLayout() {
        Dimension cell = grapher.getNodeSize();
        int w = cell.width + MARGIN;
        int h = cell.height + MARGIN;
        // The visible width: that of the viewport showing the region.
        int columns = Math.max(1, (region.getParent().getWidth() - MARGIN) / w);
        List nodes = grapher.getNodes();
        for (int i = 0; i < nodes.size(); i++) {
            ((IlvSDMNode)nodes.get(i)).getPosition().setLocation(MARGIN + i % columns * w, MARGIN + i / columns * h);
        }
        region.setPreferredSize(new Dimension(MARGIN + columns * w, MARGIN + (nodes.size() + columns - 1) / columns * h));
        region.revalidate();
        region.repaint();
    }
}
