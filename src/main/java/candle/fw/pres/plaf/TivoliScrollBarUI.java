/*
 * Gives each scroll bar a fresh Basic scroll bar UI, adding no behaviour of its own.
 */
package candle.fw.pres.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class TivoliScrollBarUI extends BasicScrollBarUI {

    public static ComponentUI createUI(JComponent c) {
        return new TivoliScrollBarUI();
    }
}
