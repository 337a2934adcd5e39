package candle.fw.pres;

import java.awt.Component;
import java.awt.Frame;

/**
 * Finds the windows that hold components.
 */
public class WindowAdapter {

    /** The Frame holding c (through the owners of its windows), or null. */
    public static Frame getFrame(Component c) {
        while (c != null && !(c instanceof Frame)) {
            c = c.getParent();
        }
        return (Frame)c;
    }
}
