package candle.fw.pres;

import candle.fw.pres.plaf.TivoliLookAndFeel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.beans.PropertyVetoException;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The start: installs the look and feel, starts the server stand-in on its data
 * folder and opens the screen that the first argument names.
 */
public class Main {

    public static void main(String[] args) throws Exception {
        // Sets up the default look and feel first: TivoliLookAndFeel calls
        // BasicBorders.getTextFieldBorder, which reads the current one's defaults.
        UIManager.getLookAndFeel();
        UIManager.setLookAndFeel(new TivoliLookAndFeel());
        String screen = args.length > 0 ? args[0] : "";
        switch (screen) {
        case "lookandfeel":
            lookAndFeel();
            break;
        default:
            System.err.println("usage: Main lookandfeel | baseline NODE GROUP [SITUATION] | histconfig COLLECTION | workflow");
            System.exit(2);
        }
    }

    /**
     * The look and feel's example: one window with each component type that it maps.
     */
    private static void lookAndFeel() {
        SwingUtilities.invokeLater(() -> {
            JMenu menu = new JMenu("Menu");
            menu.add(new JMenuItem("Item"));
            menu.add(new JCheckBoxMenuItem("Check", true));
            menu.add(new JRadioButtonMenuItem("Radio", true));
            JMenuBar bar = new JMenuBar();
            bar.add(menu);
            JToolBar tools = new JToolBar();
            tools.add(new JButton("Button"));
            tools.add(new JToggleButton("Toggle", true));
            tools.add(new JComboBox<>(new String[] {"One", "Two"}));
            JTable table = new JTable(new Object[][] {{"a", 1}, {"b", 2}, {"c", 3}, {"d", 4}},
                                      new Object[] {"Name", "Value"});
            // The popup menu opens on the table's popup trigger (right click).
            JPopupMenu popup = new JPopupMenu();
            popup.add("Copy");
            popup.addSeparator();
            popup.add("Paste");
            table.setComponentPopupMenu(popup);
            JTabbedPane tabs = new JTabbedPane();
            tabs.addTab("Table", new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                                 JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
            tabs.addTab("Empty", new JPanel());
            JDesktopPane desktop = new JDesktopPane();
            JInternalFrame inner = null;
            for (int i = 0; i < 2; i++) {
                inner = new JInternalFrame("Frame " + (i + 1), true, true, true, true);
                inner.setBounds(10 + 40 * i, 10 + 80 * i, 240, 140);
                desktop.add(inner);
                inner.setVisible(true);
            }
            JPanel center = new JPanel(new GridLayout(1, 2));
            center.add(tabs);
            center.add(desktop);
            JFrame frame = new JFrame("lookandfeel");
            frame.setJMenuBar(bar);
            frame.add(tools, BorderLayout.NORTH);
            frame.add(center);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(640, 400);
            frame.setVisible(true);
            // Only a showing frame can be selected; the other one shows the unselected title.
            try {
                inner.setSelected(true);
            } catch (PropertyVetoException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
