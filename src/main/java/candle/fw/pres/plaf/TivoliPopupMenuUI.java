package candle.fw.pres.plaf;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

public class TivoliPopupMenuUI extends BasicPopupMenuUI {

    public static ComponentUI createUI(JComponent c) {
        return new TivoliPopupMenuUI();
    }

    public void paint(Graphics g, JComponent c) {
        // Stretched over the whole menu; the items are not opaque, so it shows through them.
        ImageIcon image = (ImageIcon) UIManager.get("PopupMenu.backgroundImage");
        g.drawImage(image.getImage(), 0, 0, c.getWidth(), c.getHeight(), c);
    }
}
