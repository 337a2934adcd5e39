package candle.fw.pres;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Tells the user that the client is working.
 */
public class UIFeedbackMgr {

    /**
     * While busy, the window holding c shows a wait cursor and takes no input: a glass pane
     * eats its mouse and key events. The release restores the window's own glass pane and
     * focus. The two trailing flags of the callers are not told apart: the whole window is
     * always locked.
     */
    public static void setForegroundBusy(Component c, boolean busy, boolean lockWindow, boolean allowCancel) {
        JRootPane root = SwingUtilities.getRootPane(c);
        if (busy) {
            new Lock(root);
        } else {
            ((Lock) root.getGlassPane()).release(root);
        }
    }

    /** The glass pane of a busy window and what it replaced. */
    private static class Lock extends JPanel {
        private final Component oldGlass;
        private final Component oldFocus;

        Lock(JRootPane root) {
            oldGlass = root.getGlassPane();
            oldFocus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            setOpaque(false);
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            MouseAdapter eater = new MouseAdapter() { };
            addMouseListener(eater);
            addMouseMotionListener(eater);
            addMouseWheelListener(eater);
            addKeyListener(new KeyAdapter() {
                    public void keyPressed(KeyEvent e) {
                        e.consume();
                    }

                    public void keyReleased(KeyEvent e) {
                        e.consume();
                    }

                    public void keyTyped(KeyEvent e) {
                        e.consume();
                    }
                });
            setFocusTraversalKeysEnabled(false);
            root.setGlassPane(this);
            setVisible(true);
            requestFocusInWindow();
        }

        void release(JRootPane root) {
            setVisible(false);
            root.setGlassPane(oldGlass);
            if (oldFocus != null) {
                oldFocus.requestFocusInWindow();
            }
        }
    }
}
