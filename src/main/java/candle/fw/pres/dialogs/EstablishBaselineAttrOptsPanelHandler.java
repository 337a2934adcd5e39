package candle.fw.pres.dialogs;

import candle.fw.model.PBased;
import candle.fw.model.PropertySet;
import candle.fw.resources.KfwBundle;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * The threshold options of one attribute (panels/EstablishBaselineAttributeOptions.ser): legend,
 * label, fill pattern and fill colour. The controls start from the attribute's threshold and
 * marker, and each change goes to the Establish Baseline handler as "&lt;attribute&gt;.&lt;ACTION&gt;".
 */
public class EstablishBaselineAttrOptsPanelHandler extends CPanelBaseHandler {

    private static Unit unit = new Unit("EstablishBaselineAttrOptsPanelHandler", "candle.fw.pres.dialogs", "1.0");

    private static Bundle bundle = KfwBundle.getBundle();

    JCheckBox visibleInLegendCheckBox = null;
    JCheckBox showLabelCheckBox = null;
    JComboBox patternComboBox = null;
    JComboBox colorComboBox = null;

    // the attribute's display name: the name of its threshold and marker
    private String title = null;

    public EstablishBaselineAttrOptsPanelHandler() {
    }

    public void afterPanelBuilt() {
        Function f = unit.entry(entryOf.Public, "afterPanelBuilt()");

        super.afterPanelBuilt();
        CPanel panel = tPanel();
        visibleInLegendCheckBox = (JCheckBox)panel.getComponent("VISIBLE_IN_LEGEND_CHECKBOX");
        showLabelCheckBox = (JCheckBox)panel.getComponent("SHOW_LABEL_CHECKBOX");
        patternComboBox = (JComboBox)panel.getComponent("PATTERN_COMBOBOX");
        colorComboBox = (JComboBox)panel.getComponent("COLOR_COMBOBOX");
        for (String key : new String[] { "EB_FILL_NONE", "EB_FILL_SOLID", "EB_FILL_DENSE", "EB_FILL_MEDIUM", "EB_FILL_LIGHT" }) {
            patternComboBox.addItem(bundle.getString(key));
        }
        for (String color : EstablishBaselineHelper.COLORS) {
            colorComboBox.addItem(color);
        }

        f.exit();
    }

    /** Sets the attribute's display name, which prefixes the action commands. */
    public void setActionCommand(String title) {
        Function f = unit.entry(entryOf.Public, "setActionCommand(String)");

        this.title = title;

        f.exit();
    }

    /**
     * Shows the options of the attribute's threshold and marker in the Establish Baseline handler
     * (data), then sends it each change.
     */
    public void setData(Object data) {
        Function f = unit.entry(entryOf.Public, "setData(Object)");

        EstablishBaselinePanelHandler handler = (EstablishBaselinePanelHandler)data;
        int i = EstablishBaselineHelper.find(title, handler.chartThresholds);
        PBased threshold = (i >= 0 ? (PBased)handler.chartThresholds.at(i) : new PropertySet());
        i = EstablishBaselineHelper.find(title, handler.chartMarkers);
        PBased marker = (i >= 0 ? (PBased)handler.chartMarkers.at(i) : new PropertySet());

        visibleInLegendCheckBox.setSelected(Boolean.TRUE.equals(threshold.getProperty("-4629")));
        showLabelCheckBox.setSelected(Boolean.TRUE.equals(marker.getProperty("-4657")));
        patternComboBox.setSelectedIndex(((Integer)threshold.getProperty("-4637", Integer.valueOf(2))).intValue());
        colorComboBox.setSelectedItem(threshold.getProperty("-4638", EstablishBaselineHelper.DEFAULT_THRESHOLD_COLOR_STR));

        visibleInLegendCheckBox.setActionCommand(title + ".VISIBLE_IN_LEGEND_ACTION");
        showLabelCheckBox.setActionCommand(title + ".SHOW_LABEL_ACTION");
        patternComboBox.setActionCommand(title + ".FILL_PATTERN_ACTION");
        colorComboBox.setActionCommand(title + ".FILL_COLOR_ACTION");
        visibleInLegendCheckBox.addActionListener(handler);
        showLabelCheckBox.addActionListener(handler);
        patternComboBox.addActionListener(handler);
        colorComboBox.addActionListener(handler);

        f.exit();
    }
}
