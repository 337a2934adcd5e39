package candle.fw.pres.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * Serves plain, check box and radio button menu items alike, so all three read the "MenuItem"
 * defaults, MenuItem.checkIcon included.
 */
public class TivoliMenuItemUI extends BasicMenuItemUI {

    public static ComponentUI createUI(JComponent c) {
        return new TivoliMenuItemUI();
    }
}
