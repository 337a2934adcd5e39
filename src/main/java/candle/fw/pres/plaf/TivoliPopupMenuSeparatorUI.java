package candle.fw.pres.plaf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuSeparatorUI;

public class TivoliPopupMenuSeparatorUI extends BasicPopupMenuSeparatorUI {

    public static ComponentUI createUI(JComponent c) {
        return new TivoliPopupMenuSeparatorUI();
    }

    public void paint(Graphics g, JComponent c) {
        // One line across the middle, so the menu's background image shows above and below it.
        int y = c.getHeight() / 2;
        g.setColor(UIManager.getColor("MenuSeparator.foreground"));
        g.drawLine(0, y, c.getWidth(), y);
    }
}
