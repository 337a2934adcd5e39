package candle.fw.pres.adapters;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * Helpers shared by the tables of the client.
 */
public class TableHelper {
    /** The standard font of tables, also used for panel titles. */
    public static Font getStdFont() {
        return UIManager.getFont("Table.font");
    }
}
