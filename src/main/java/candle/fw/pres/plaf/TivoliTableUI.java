package candle.fw.pres.plaf;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

public class TivoliTableUI extends BasicTableUI {

    public static ComponentUI createUI(JComponent c) {
        return new TivoliTableUI();
    }

    protected void installDefaults() {
        super.installDefaults();
        // Basic reads no row height; installProperty keeps one that the application set.
        LookAndFeel.installProperty(table, "rowHeight", UIManager.get("Table.rowHeight"));
        // The JDK's default cell renderer paints odd rows in Table.alternateRowColor.
        UIManager.getLookAndFeelDefaults().put("Table.alternateRowColor",
                                               UIManager.getColor("Table.alternateBackground"));
    }
}
