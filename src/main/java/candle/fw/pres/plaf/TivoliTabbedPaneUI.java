package candle.fw.pres.plaf;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class TivoliTabbedPaneUI extends BasicTabbedPaneUI {

    public static ComponentUI createUI(JComponent c) {
        return new TivoliTabbedPaneUI();
    }

    protected void installDefaults() {
        super.installDefaults();
        // Tab and content borders are all drawn in the one border colour.
        highlight = lightHighlight = shadow = darkShadow = UIManager.getColor("TabbedPane.borderColor");
    }

    protected void setRolloverTab(int index) {
        // Basic only records the tab; its "Over" images need a repaint.
        if (index != getRolloverTab()) {
            super.setRolloverTab(index);
            tabPane.repaint();
        }
    }

    protected void paintTabBackground(Graphics g, int placement, int index,
                                      int x, int y, int w, int h, boolean selected) {
        // The left image fills the tab up to the right one, which closes it at its own width.
        // Tabs placed at the bottom use the bottom images, all others the top ones.
        String key = "TabbedPane." + (placement == BOTTOM ? "bottom" : "top");
        String state = selected ? "Selected" : index == getRolloverTab() ? "Over" : "";
        ImageIcon left = (ImageIcon) UIManager.get(key + "Left" + state + "TabImage");
        ImageIcon right = (ImageIcon) UIManager.get(key + "Right" + state + "TabImage");
        int rw = right.getIconWidth();
        g.drawImage(left.getImage(), x, y, w - rw, h, tabPane);
        g.drawImage(right.getImage(), x + w - rw, y, rw, h, tabPane);
    }
}
