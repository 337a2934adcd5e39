/*
 * Backs the line-options panel of one function marker. The order of calls matters: afterPanelBuilt
 * finds the controls and fills the pattern, width and colour combos; setActionCommand then stores
 * the function name; setData shows the marker's current options and only then registers the
 * Establish Baseline handler. That handler receives every later change, told apart by the
 * "<function>.<ACTION>" action command.
 */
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
 * The line options of one function marker (panels/EstablishBaselineFunctionOptions.ser): legend,
 * label, line pattern, width and colour. The controls start from the marker, and each change
 * goes to the Establish Baseline handler as "&lt;function&gt;.&lt;ACTION&gt;".
 */
public class EstablishBaselineFuncOptsPanelHandler extends CPanelBaseHandler {

    private static Unit unit = new Unit("EstablishBaselineFuncOptsPanelHandler", "candle.fw.pres.dialogs", "1.0");

    private static Bundle bundle = KfwBundle.getBundle();

    /**
     * The panel's controls, null until afterPanelBuilt looks them up by component name.
     */
    JCheckBox visibleInLegendCheckBox = null;
    JCheckBox showLabelCheckBox = null;
    JComboBox patternComboBox = null;
    JComboBox widthComboBox = null;
    JComboBox colorComboBox = null;

    // the function name: the name of its marker
    private String title = null;

    public EstablishBaselineFuncOptsPanelHandler() {
    }

    public void afterPanelBuilt() {
        Function f = unit.entry(entryOf.Public, "afterPanelBuilt()");

        super.afterPanelBuilt();
        CPanel panel = tPanel();
        visibleInLegendCheckBox = (JCheckBox)panel.getComponent("VISIBLE_IN_LEGEND_CHECKBOX");
        showLabelCheckBox = (JCheckBox)panel.getComponent("SHOW_LABEL_CHECKBOX");
        patternComboBox = (JComboBox)panel.getComponent("PATTERN_COMBOBOX");
        widthComboBox = (JComboBox)panel.getComponent("WIDTH_COMBOBOX");
        colorComboBox = (JComboBox)panel.getComponent("COLOR_COMBOBOX");
        // The position of each entry is the index that the marker's pattern property holds, so
        // index 0 is the EB_LINE_SOLID entry; reordering these keys changes what stored indexes
        // mean.
        for (String key : new String[] { "EB_LINE_SOLID", "EB_LINE_DASH", "EB_LINE_SHORT_DASH", "EB_LINE_DOT", "EB_LINE_DASH_DOT" }) {
            patternComboBox.addItem(bundle.getString(key));
        }
        // Same as for patterns: a stored width index selects the entry at that position among
        // these four.
        for (String key : new String[] { "EB_WIDTH_THIN", "EB_WIDTH_MEDIUM", "EB_WIDTH_THICK", "EB_WIDTH_HEAVY" }) {
            widthComboBox.addItem(bundle.getString(key));
        }
        for (String color : EstablishBaselineHelper.COLORS) {
            colorComboBox.addItem(color);
        }

        f.exit();
    }

    /** Sets the function name, which prefixes the action commands. */
    public void setActionCommand(String title) {
        Function f = unit.entry(entryOf.Public, "setActionCommand(String)");

        this.title = title;

        f.exit();
    }

    /**
     * Shows the options of the function's marker in the Establish Baseline handler (data), then
     * sends it each change.
     */
    public void setData(Object data) {
        Function f = unit.entry(entryOf.Public, "setData(Object)");

        EstablishBaselinePanelHandler handler = (EstablishBaselinePanelHandler)data;
        // A function with no marker yet gets an empty PropertySet, so each control falls to its
        // default.
        int i = EstablishBaselineHelper.find(title, handler.chartMarkers);
        PBased marker = (i >= 0 ? (PBased)handler.chartMarkers.at(i) : new PropertySet());

        // Boolean.TRUE.equals leaves the box unchecked when the property is absent, as in the
        // empty PropertySet.
        visibleInLegendCheckBox.setSelected(Boolean.TRUE.equals(marker.getProperty("-4647")));
        showLabelCheckBox.setSelected(Boolean.TRUE.equals(marker.getProperty("-4657")));
        // The pattern is stored as an index, defaulting to 0 (solid). For a marker holding 2, the
        // third entry, EB_LINE_SHORT_DASH, is selected.
        patternComboBox.setSelectedIndex(((Integer)marker.getProperty("-4653", Integer.valueOf(0))).intValue());
        widthComboBox.setSelectedIndex(((Integer)marker.getProperty("-4654", Integer.valueOf(EstablishBaselineHelper.DEFAULT_LINE_WIDTH))).intValue());
        colorComboBox.setSelectedItem(marker.getProperty("-4655", EstablishBaselineHelper.DEFAULT_THRESHOLD_COLOR_STR));

        // The controls are set above before the handler listens, so showing the marker's values
        // sends no action to the handler; only the user's later changes reach it.
        visibleInLegendCheckBox.setActionCommand(title + ".VISIBLE_IN_LEGEND_ACTION");
        showLabelCheckBox.setActionCommand(title + ".SHOW_LABEL_ACTION");
        patternComboBox.setActionCommand(title + ".LINE_PATTERN_ACTION");
        widthComboBox.setActionCommand(title + ".LINE_WIDTH_ACTION");
        colorComboBox.setActionCommand(title + ".LINE_COLOR_ACTION");
        visibleInLegendCheckBox.addActionListener(handler);
        showLabelCheckBox.addActionListener(handler);
        patternComboBox.addActionListener(handler);
        widthComboBox.addActionListener(handler);
        colorComboBox.addActionListener(handler);

        f.exit();
    }
}
