/*
 * Plain stand-in for the diagram renderer: the graphic side of an engine. Its nodes are the
 * engine's model objects, all drawn at the node size that the engine's stylesheet gives.
 */
package ilog.views;

import ilog.views.sdm.IlvSDMEngine;

import java.awt.Dimension;
import java.util.List;
import java.util.Properties;

public class IlvGrapher {
    private final IlvSDMEngine engine;

    public IlvGrapher(IlvSDMEngine engine) {
        this.engine = engine;
    }

    public List getNodes() {
        return engine.getModel().getObjects();
    }

    public Dimension getNodeSize() {
        Properties style = engine.getStyle();
        return new Dimension(Integer.parseInt(style.getProperty("width")), Integer.parseInt(style.getProperty("height")));
    }
}
