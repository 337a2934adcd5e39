package candle.fw.pres;

import candle.fw.pres.plaf.TivoliLookAndFeel;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The start: installs the look and feel, starts the server stand-in on its data
 * folder and opens the screen that the first argument names.
 */
public class Main {

    public static void main(String[] args) throws Exception {
        UIManager.setLookAndFeel(new TivoliLookAndFeel());
        String screen = args.length > 0 ? args[0] : "";
        switch (screen) {
        default:
            System.err.println("usage: Main lookandfeel | baseline NODE GROUP [SITUATION] | histconfig COLLECTION | workflow");
            System.exit(2);
        }
    }
}
