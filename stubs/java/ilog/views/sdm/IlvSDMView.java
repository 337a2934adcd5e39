/*
 * Plain stand-in for the diagram renderer: a view drawing its engine's nodes as labelled boxes.
 * It holds the drag and zoom flags and the view that drags from it drop onto.
 */
package ilog.views.sdm;

import ilog.views.sdm.model.IlvSDMNode;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public class IlvSDMView extends JComponent {
    private final IlvSDMEngine engine;
    private boolean dragEnabled;
    private boolean wheelZoomingEnabled;
    private IlvSDMView targetView;

    public IlvSDMView(IlvSDMEngine engine) {
        this.engine = engine;
    }

    public IlvSDMEngine getSDMEngine() {
        return engine;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setWheelZoomingEnabled(boolean wheelZoomingEnabled) {
        this.wheelZoomingEnabled = wheelZoomingEnabled;
    }

    /** The view that nodes dragged from this one drop onto; null for none. */
    public void setTargetView(IlvSDMView targetView) {
        this.targetView = targetView;
    }

    public IlvSDMView getTargetView() {
        return targetView;
    }

    private Rectangle bounds(IlvSDMNode node) {
        return new Rectangle(node.getPosition(), engine.getGrapher().getNodeSize());
    }

    protected void paintComponent(Graphics g) {
        g.setFont(g.getFont().deriveFont(11f));
        for (Object o : engine.getModel().getObjects()) {
            IlvSDMNode node = (IlvSDMNode)o;
            Rectangle r = bounds(node);
            g.drawRect(r.x, r.y, r.width, r.height);
            g.drawString(node.getLabel(), r.x + 3, r.y + r.height / 2 + 4);
        }
    }

    /** The ID of the node under the pointer. */
    public String getToolTipText(MouseEvent e) {
        for (Object o : engine.getModel().getObjects()) {
            if (bounds((IlvSDMNode)o).contains(e.getPoint())) {
                return ((IlvSDMNode)o).getID();
            }
        }
        return null;
    }
}
