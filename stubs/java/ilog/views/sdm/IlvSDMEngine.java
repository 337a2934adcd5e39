/*
 * Plain stand-in for the diagram renderer: the engine that renders a model with a stylesheet.
 */
package ilog.views.sdm;

import ilog.views.IlvGrapher;
import ilog.views.sdm.model.IlvDefaultSDMModel;

import java.util.Properties;

public class IlvSDMEngine {
    private IlvDefaultSDMModel model;
    private final Properties style = new Properties();
    private final IlvGrapher grapher = new IlvGrapher(this);

    public void setModel(IlvDefaultSDMModel model) {
        this.model = model;
    }

    public IlvDefaultSDMModel getModel() {
        return model;
    }

    /** The stylesheet's declarations, filled by IlvSDMUtils.openCSS. */
    public Properties getStyle() {
        return style;
    }

    public IlvGrapher getGrapher() {
        return grapher;
    }
}
