package candle.fw.pres.adapters;

import candle.fw.pres.AdapterInputEvent;
import candle.kjr.panel.CPanel;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The edit adapter of the historical collection being edited. The distribution panel finds it
 * in its pool under "-17050" and hands it the user's popup requests.
 */
public class HistConfigEditAdapter {

    private static Unit unit = new Unit("HistConfigEditAdapter", "candle.fw.pres.adapters", "1.0");

    // the panel's list actions, named as their buttons
    private static final String[] ACTIONS = {"ADD_BUTTON", "REMOVE_BUTTON", "EDIT_MSL_BUTT"};

    public HistConfigEditAdapter() {
    }

    /**
     * Shows, at the mouse point on the clicked list, a popup menu with the panel's list actions.
     * Each item is enabled as its button is and clicks that button.
     */
    public void popupRequested(AdapterInputEvent e) {
        Function f = unit.entry(entryOf.Public, "popupRequested(AdapterInputEvent)");
        MouseEvent me = e.getInputEvent();
        Component list = me.getComponent();
        CPanel panel = (CPanel) SwingUtilities.getAncestorOfClass(CPanel.class, list);
        JPopupMenu menu = new JPopupMenu();
        for (int i = 0; i < ACTIONS.length; i++) {
            final AbstractButton button = (AbstractButton) panel.getComponent(ACTIONS[i]);
            JMenuItem item = new JMenuItem(button.getText());
            item.setName(ACTIONS[i]);
            item.setEnabled(button.isEnabled());
            item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        button.doClick();
                    }
                });
            menu.add(item);
        }
        menu.show(list, me.getX(), me.getY());
        f.exit();
    }
}
