/*
 * Gives each menu a fresh Basic menu UI, adding no behaviour of its own.
 */
package candle.fw.pres.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

public class TivoliMenuUI extends BasicMenuUI {

    public static ComponentUI createUI(JComponent c) {
        return new TivoliMenuUI();
    }
}
