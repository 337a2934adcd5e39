/*
 * Stand-in for the maker's panel builder: the base of the panel handlers. Its
 * methods are the hooks of a panel's life: built, given data, OK, cleaned up.
 */
package candle.kjr.panel;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class CPanelBaseHandler implements CPanelHandler, FocusListener {
    CPanel panel;

    public void beforePanelBuilt(CPanelDialog dialog) {
    }

    public void afterPanelBuilt() {
    }

    public void setData(Object data) {
    }

    public void getData() {
    }

    public void cleanup() {
    }

    /** The panel this handler serves. */
    public CPanel tPanel() {
        return panel;
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
    }
}
