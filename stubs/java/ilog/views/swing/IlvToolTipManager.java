/*
 * Plain stand-in for the diagram renderer: turns on the tooltips of a view.
 */
package ilog.views.swing;

import ilog.views.sdm.IlvSDMView;

import javax.swing.ToolTipManager;

public class IlvToolTipManager {

    public static void registerView(IlvSDMView view) {
        ToolTipManager.sharedInstance().registerComponent(view);
    }
}
