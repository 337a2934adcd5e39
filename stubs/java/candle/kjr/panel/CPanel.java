/*
 * Stand-in for the maker's panel builder: a panel built from a plain-text
 * definition. The first line names the handler class ("handler CLASS"); each
 * further line one component: NAME CLASS PARENT [POSITION [TEXTKEY]]. PARENT is an
 * earlier NAME or "-" for this panel; POSITION is a BorderLayout side, "Y" or "X"
 * (stacked) or "-" (flow; the view of a scroll pane; a tab of a tabbed pane);
 * TEXTKEY names the bundle text of a label or button, a panel's titled border
 * or a tab's title.
 */
package candle.kjr.panel;

import candle.kjr.resource.Bundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class CPanel extends JPanel {
    private final Map<String, Component> components = new HashMap<>();
    private CPanelHandler handler;

    public Component getComponent(String name) {
        return components.get(name);
    }

    public CPanelHandler getClassHandler() {
        return handler;
    }

    public static CPanel build(BufferedReader in, Bundle bundle) throws IOException {
        CPanel panel = new CPanel();
        String handlerClass = null;
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\s+");
            if (f[0].equals("handler")) {
                handlerClass = f[1];
                continue;
            }
            Component c = (Component) newInstance(f[1].indexOf('.') < 0 ? "javax.swing." + f[1] : f[1]);
            c.setName(f[0]);
            String position = f.length > 3 ? f[3] : "-";
            String text = f.length > 4 && !f[4].equals("-") ? bundle.getString(f[4]) : null;
            if (c instanceof JLabel) {
                ((JLabel) c).setText(text);
            } else if (c instanceof AbstractButton) {
                ((AbstractButton) c).setText(text);
            }
            Container parent = f[2].equals("-") ? panel : (Container) panel.components.get(f[2]);
            if (parent instanceof JScrollPane) {
                ((JScrollPane) parent).setViewportView(c);
            } else if (parent instanceof JTabbedPane) {
                ((JTabbedPane) parent).addTab(text != null ? text : f[0], c);
            } else {
                if (text != null && c instanceof JPanel) {
                    ((JComponent) c).setBorder(BorderFactory.createTitledBorder(text));
                }
                add(parent, c, position);
            }
            panel.components.put(f[0], c);
        }
        panel.handler = (CPanelHandler) newInstance(handlerClass);
        if (panel.handler instanceof CPanelBaseHandler) {
            CPanelBaseHandler base = (CPanelBaseHandler) panel.handler;
            base.panel = panel;
            base.beforePanelBuilt(null);
            base.afterPanelBuilt();
        }
        return panel;
    }

    private static void add(Container parent, Component c, String position) {
        if (position.equals("X") || position.equals("Y")) {
            if (!(parent.getLayout() instanceof BoxLayout)) {
                parent.setLayout(new BoxLayout(parent, position.equals("X") ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
            }
            parent.add(c);
        } else if (!position.equals("-")) {
            if (!(parent.getLayout() instanceof BorderLayout)) {
                parent.setLayout(new BorderLayout());
            }
            parent.add(c, position);
        } else {
            parent.add(c);
        }
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("panel definition names " + className, e);
        }
    }
}
