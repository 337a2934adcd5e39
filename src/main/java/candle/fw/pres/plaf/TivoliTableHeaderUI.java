package candle.fw.pres.plaf;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableHeaderUI;

public class TivoliTableHeaderUI extends BasicTableHeaderUI {

    public static ComponentUI createUI(JComponent c) {
        return new TivoliTableHeaderUI();
    }

    /**
     * The border of each header cell (TableHeader.cellBorder): a line in the table's grid colour
     * on its right and bottom sides parts the cells from each other and from the rows.
     */
    public static class TableHeaderBorder implements Border, UIResource {

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            g.setColor(UIManager.getColor("Table.gridColor"));
            g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
            g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
        }

        public Insets getBorderInsets(Component c) {
            return new Insets(2, 4, 3, 5);
        }

        public boolean isBorderOpaque() {
            return false;
        }
    }
}
