/*
 * Plain stand-in for the diagram renderer: one node of a model, with its ID, label and position.
 */
package ilog.views.sdm.model;

import java.awt.Point;

public class IlvSDMNode {
    String id;
    private final String label;
    private final Point position = new Point();

    public IlvSDMNode(String label) {
        this.label = label;
    }

    /** Given by the model when the node is added. */
    public String getID() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public Point getPosition() {
        return position;
    }
}
