package candle.fw.pres;

import candle.fw.model.Analytics;
import candle.fw.model.Attribute;
import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestFactory;
import candle.fw.model.SituationHelper;
import candle.fw.pres.adapters.HistConfigEditAdapter;
import candle.fw.pres.dialogs.EstablishBaselineDialog;
import candle.fw.pres.dialogs.HistConfigHelper;
import candle.fw.pres.dialogs.workflow.WorkflowEditorDialog;
import candle.fw.pres.plaf.TivoliLookAndFeel;
import candle.fw.resources.KfwBundle;
import candle.fw.util.SituationFormula;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.util.FixMessageFormat;

import com.objectspace.jgl.Array;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.beans.PropertyVetoException;
import java.util.Hashtable;
import java.util.Vector;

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
        case "baseline":
            baseline(args[1], args[2], args.length > 3 ? args[3] : null);
            break;
        case "histconfig":
            histConfig(args[1]);
            break;
        case "workflow":
            workflow();
            break;
        default:
            System.err.println("usage: Main lookandfeel | baseline NODE GROUP [SITUATION] | histconfig COLLECTION | workflow");
            System.exit(2);
        }
    }

    /**
     * The Establish Baseline dialog over a hidden owner frame; the start ends when it closes.
     */
    private static void baseline(String node, String group, String situation) throws Exception {
        server.Server.start(System.getProperty("server.data", "stubs/data"));
        SwingUtilities.invokeLater(() -> {
            EstablishBaselineDialog dialog = baselineDialog(new JFrame(), node, group, situation);
            dialog.run();
            dialog.cleanup();
            System.exit(0);
        });
    }

    /**
     * The Establish Baseline dialog for the newest row of group on node (the source), or with
     * situation for that situation's formula, in the context that its init() reads: the
     * group's attributes, the node, the affinity (the group's product), the current sample as
     * the model, and a workspace whose navigator has the node selected.
     */
    public static EstablishBaselineDialog baselineDialog(Frame owner, String node, String group, String situation) {
        Array inGroup = Attribute.getAttributesInGroup(null, null, group, "-16000");
        Vector<Attribute> attributes = new Vector<>();
        Array columns = new Array();
        for (int i = 0; i < inGroup.size(); i++) {
            attributes.add((Attribute) inGroup.at(i));
            columns.add(attributes.get(i).getProperty("-1020"));
        }
        PBasedTable sample = (PBasedTable) Analytics.executeRequest(node, columns, null, null, null, null);
        Object source = sample.getRowCount() > 0 ? sample.getRow(0) : null;
        if (situation != null) {
            PropertySet where = new PropertySet();
            where.putProperty("-1020", node);
            source = new SituationFormula(situation, (String) SituationHelper.GetSituationDefinition(situation, where).getProperty("-17007a"));
        }
        Navigator navigator = new Navigator();
        navigator.setSelectedModel(new PBasedModel(node, "MANAGED_SYSTEM", node));
        Context context = new Context();
        context.putProperty("ATTRIBUTE_TYPE", attributes);
        context.putProperty("NODE", node);
        context.putProperty("-1032", attributes.get(0).getProperty("-16004"));
        context.putProperty("-1000", sample);
        context.putProperty("WORKSPACE", new Workspace(navigator));
        return EstablishBaselineDialog.make(owner, context, source);
    }

    /**
     * The workflow editor window: the palette beside one editable workflow document.
     */
    private static void workflow() throws Exception {
        server.Server.start(System.getProperty("server.data", "stubs/data"));
        SwingUtilities.invokeLater(() -> {
            try {
                WorkflowEditorDialog dialog = new WorkflowEditorDialog();
                dialog.openDocument(true);
                dialog.setVisible(true);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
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

    /**
     * The distribution panel of a historical collection in a CPanelDialog; on OK prints the
     * assigned list and the mode that the panel wrote into its pool.
     */
    private static void histConfig(String collection) throws Exception {
        server.Server.start(System.getProperty("server.data", "stubs/data"));
        PBasedPanelDataPool pool = histConfigPool(collection);
        SwingUtilities.invokeAndWait(() -> {
            CPanel panel = KfwBundle.getBundle().getPanel("panels/HistConfigDistribution.ser", false);
            // The handler leaves the lists' heights to the layout.
            panel.setPreferredSize(new Dimension(760, 320));
            String title = FixMessageFormat.format(KfwBundle.getBundle().getString("HISTCONFIG_TITLE"),
                                                   new Object[] {pool.getProperty("-1022")});
            if (new CPanelDialog(null, title, panel, pool).run()) {
                System.out.println("assigned: " + pool.getCurrentValue("ASSIGNED_LIST"));
                System.out.println("mode: " + pool.getCurrentValue("-16840"));
            }
        });
        System.exit(0);
    }

    /**
     * The data pool of the distribution panel for a historical collection, from the server.
     */
    public static PBasedPanelDataPool histConfigPool(String collection) throws Exception {
        PBasedModel node = (PBasedModel) RequestFactory.makeRequest("HISTORICAL_CONFIG", 0, "", collection).execute();
        if (node == null) {
            throw new IllegalArgumentException("no historical collection " + collection);
        }
        Array tables = (Array) RequestFactory.makeRequest("HISTORICAL_CONFIG", 0, "", "").execute();
        // The server names the products by their codes.
        Hashtable appToProd = new Hashtable();
        for (int i = 0; i < tables.size(); i++) {
            Object product = ((PBased) tables.at(i)).getProperty("-1077");
            appToProd.put(product, product);
        }
        String product = (String) node.getProperty("-1077");
        PBasedPanelDataPool pool = new PBasedPanelDataPool();
        pool.setInitialValue("ConfigTables_Table", tables);
        pool.putProperty("-1022", HistConfigHelper.getDisplayName(node, product, appToProd));
        pool.putProperty("-1077", product);
        pool.putProperty("-4007", node);
        pool.putProperty("APP_TO_PROD", appToProd);
        pool.putProperty("NODE", node);
        pool.putProperty("-17050", new HistConfigEditAdapter());
        return pool;
    }
}
