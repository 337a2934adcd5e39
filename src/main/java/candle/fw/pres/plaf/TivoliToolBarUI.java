/*
 * Gives each tool bar a fresh Basic tool bar UI, adding no behaviour of its own.
 */
package candle.fw.pres.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarUI;

public class TivoliToolBarUI extends BasicToolBarUI {

    public static ComponentUI createUI(JComponent c) {
        return new TivoliToolBarUI();
    }
}
