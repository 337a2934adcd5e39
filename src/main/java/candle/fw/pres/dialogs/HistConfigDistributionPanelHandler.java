/*
 * Runs the distribution page of a historical-configuration dialog. The page has an Assigned list,
 * two Available lists (single managed systems and managed system lists) and a pair of radio
 * buttons that choose agent or TEMS distribution. afterPanelBuilt must run before setData, because
 * it looks up the components and creates the three OrderedModels. setData then reads the current
 * distributions from the shared PBasedPanelDataPool, finds the matching table state and starts a
 * background fetch. The fetch results come back on the event dispatch thread and go to setLists,
 * which rebuilds all three models. Add and Remove change the models on worker threads, with the
 * listeners detached and the panel busy. getData writes the assigned items and the radio choice
 * back into the pool.
 */
package candle.fw.pres.dialogs;

import candle.fw.FW_Globals;
import candle.fw.model.Attribute;
import candle.fw.model.ManagedSystemListHelper;
import candle.fw.model.MutablePBased;
import candle.fw.model.ObjectGroupManager;
import candle.fw.model.PBased;
import candle.fw.model.PBasedList;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertySet;
import candle.fw.model.UserManager;
import candle.fw.pres.AdapterInputEvent;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.adapters.HistConfigEditAdapter;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.fw.resources.KfwImageBundle;
import candle.fw.util.AffinityHelper;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.swing.OrderedModel;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;
import candle.kjr.util.Typed;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.Pair;
import com.objectspace.jgl.Sequence;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HistConfigDistributionPanelHandler
    extends CPanelBaseHandler implements KfwIds, ActionListener, MouseListener, ListSelectionListener {

    private final static String IBMCopyright = FW_Globals.IBMCopyright;

    /**
     * Unit tracing object
     */
    private static Unit unit = null;

    // resources
    static final Bundle bundle;
    static final String textGroupContribution;
    static final Bundle imageBundle;
    static final ImageIcon iconGroupContribution;

    static {
        // Trace unit shared by every instance. It is created in the static initializer, before any
        // constructor or method opens a Function on it.
        unit = new Unit("HistConfigDistributionPanelHandler",
                        "candle.fw.pres.dialogs", "1.24");
        bundle = KfwBundle.getBundle();
        // The tooltip and icon are resolved once per class load. ListRenderer uses them for items
        // that are assigned indirectly.
        textGroupContribution = bundle.getString("CONTRIBUTED_BY_GROUP");
        imageBundle = KfwImageBundle.getBundle();
        iconGroupContribution = new ImageIcon(imageBundle.getImage("GROUP_SMALL"));
    }

    // handle to next level panel - the cPanel
    private CPanel cPanel = null;

    // swing components
    protected JPanel basePane;
    /**
     * One list each for assigned items, available managed systems and available managed system
     * lists. All three share one ListRenderer and are kept sorted by NamePredicate.
     */
    private JList assignedList;
    private JList availMSlist;
    private JList availMSLlist;
    private JScrollPane assignedListScrollPane;
    private JScrollPane availMSlistScrollPane;
    private JScrollPane availMSLlistScrollPane;
    private JButton addButton;
    private JButton removeButton;
    private JButton editMSL;
    private JRadioButton atCmsRb;
    private JRadioButton atAgentRb;

    // list models
    protected OrderedModel assignedNodes;
    protected OrderedModel availableNodes;
    protected OrderedModel availableNodeLists;

    // The datapool holding the panel values
    protected PBasedPanelDataPool thePool;

    // Thread that populates Available list
    private Thread populateThread = null;
    /**
     * Cleared and set to null in cleanup.
     */
    private ArrayList alreadyStartedList = new ArrayList();

    /**
     * Cached from the pool's APP_TO_PROD entry the first time setData finds a Hashtable there.
     * After that it is reused and never refreshed. HistConfigHelper.getDisplayName uses it to
     * match table display names.
     */
    private Hashtable appToProd = null;
    /**
     * The table entry chosen in setData. Both the background fetch and the Edit MSL action read
     * its "-16808" property to look up attributes.
     */
    private PBased tableState;
    /**
     * Result of the last agent-side managed system list fetch. setLists keeps it when it is given
     * null, so the radio buttons can redraw the lists without fetching again.
     */
    private PBased msData = null;
    /**
     * Result of the CMS-side fetch. Its "-1043" array supplies the nodes offered when TEMS
     * distribution is selected.
     */
    private PBased cmsData = null;
    /**
     * Product code of the last started fetch. getMSData skips fetching when the code is unchanged.
     * Setting this field to null forces a new fetch.
     */
    private String lastMSLfetchProd = null;
    private static final Affinity CMSAffinity = AffinityHelper.getCMSAffinity();

    // Members
    protected static final String ASSIGNED_LIST     = "ASSIGNED_LIST";
    /**
     * Values stored in each ListObject's MS_TYPE property: 0 for a single managed system, 1 for a
     * managed system list.
     */
    private   static final int MANAGED_SYSTEM       = 0;
    private   static final int MANAGED_SYSTEM_LIST  = 1;
    /**
     * Property keys that ListObject writes and that setData, setLists and nodesContains also read
     * from the pool's distribution entries.
     */
    private   static String    IS_INDIRECT = "IS_INDIRECT";
    private   static String    IS_DIRECT   = "IS_DIRECT";
    private   static String    IS_NODE     = "IS_NODE";
    private   static String    MS_TYPE     = "MS_TYPE";

    /**
     * Standard Constructor.
     */
    public HistConfigDistributionPanelHandler() {
        Function f = unit.entry(entryOf.Public, "HistConfigDistributionPanelHandler()");
        f.exit();
    }

    /**
     * Breathing place before panel is built.
     * @param iod CPanelDialog object.
     */
    public void beforePanelBuilt(CPanelDialog iod) {
        Function f = unit.entry(entryOf.Public, "beforePanelBuilt(CPanelDialog)");
        super.beforePanelBuilt(iod);
        f.exit();
    }

    /**
     * After panel builds set up things like JLists and
     * add listeners etc.
     */
    public void afterPanelBuilt() {

        // Resolves every component by its panel id and casts it, so the ids must match the panel
        // definition. It then configures the lists, buttons and models that later methods use
        // without null checks.
        Function f = unit.entry(entryOf.Public, "afterPanelBuilt");
        super.afterPanelBuilt();
        cPanel = tPanel();
        // A width of 240 and a height of 0, used as both the minimum and the preferred size of
        // every scroll pane. This keeps the three lists the same width while the layout still
        // sizes the height.
        Dimension listMinSize = new Dimension(240, 0);
        basePane               = ((JPanel)          cPanel.getComponent("BASE_PANE"));
        assignedList           = ((JList)           cPanel.getComponent("ASSIGNED_LIST"));
        availMSlist            = ((JList)           cPanel.getComponent("MS_LIST"));
        availMSLlist           = ((JList)           cPanel.getComponent("MSL_LIST"));

        // set list renderer
        ListRenderer lr = (new ListRenderer());
        assignedList.setCellRenderer(lr);
        availMSlist.setCellRenderer(lr);
        availMSLlist.setCellRenderer(lr);

        assignedListScrollPane = ((JScrollPane)     cPanel.getComponent("ASSIGNED_LIST_SCROLL_PANE"));
        availMSlistScrollPane  = ((JScrollPane)     cPanel.getComponent("MS_LIST_SCROLL_PANE"));
        availMSLlistScrollPane = ((JScrollPane)     cPanel.getComponent("MSL_LIST_SCROLL_PANE"));
        addButton              = ((JButton)         cPanel.getComponent("ADD_BUTTON"));
        removeButton           = ((JButton)         cPanel.getComponent("REMOVE_BUTTON"));
        atCmsRb                = ((JRadioButton)    cPanel.getComponent("TO_TEMS_RB"));
        atAgentRb              = ((JRadioButton)    cPanel.getComponent("TO_AGENT_RB"));
        editMSL = (JButton) cPanel.getComponent("EDIT_MSL_BUTT");

        // The Edit MSL listener is added only here, not in registerComponentListeners. It
        // therefore stays attached while the other listeners are detached during Add and Remove.
        editMSL.addActionListener(this);

        // The shared ButtonGroup keeps exactly one of the TEMS and agent buttons selected.
        ButtonGroup bg = new ButtonGroup();
        bg.add(atCmsRb);
        bg.add(atAgentRb);

        // this is the default setting before you set lists
        atAgentRb.setSelected(true);

        // Only enable edit button if allowed
        setEditMSLEnabled(true);

        // JList's prototype cell value fixes each cell's size from one string instead of measuring
        // every item, so long or refilled lists stay fast to lay out.
        assignedListScrollPane.setMinimumSize(listMinSize);
        assignedListScrollPane.setPreferredSize(listMinSize);
        availMSlistScrollPane.setMinimumSize(listMinSize);
        availMSlistScrollPane.setPreferredSize(listMinSize);
        availMSLlistScrollPane.setMinimumSize(listMinSize);
        availMSLlistScrollPane.setPreferredSize(listMinSize);
        // All three models sort with NamePredicate, so items show in case-insensitive name order
        // whatever order they are added in.
        assignedNodes   = new OrderedModel(new NamePredicate());
        availableNodes  = new OrderedModel(new NamePredicate());
        availableNodeLists  = new OrderedModel(new NamePredicate());
        assignedList.setModel(assignedNodes);
        availMSlist.setModel(availableNodes);
        availMSLlist.setModel(availableNodeLists);
        assignedList.setPrototypeCellValue("0123456789WWWWWWWWWWWWWWWWWWgjbf");
        availMSlist.setPrototypeCellValue("0123456789WWWWWWWWWWWWWWWWWWgjbf");
        availMSLlist.setPrototypeCellValue("0123456789WWWWWWWWWWWWWWWWWWgjbf");
        addButton.setEnabled(false);
        removeButton.setEnabled(false);

        f.exit();

    }

    /**
     * Register listeners for all components.
     */
    protected void registerComponentListeners() {
        // Removing the listeners first lets this method be called again (from setData and after
        // every Add or Remove) without attaching this handler twice. Attaching it twice would make
        // each event run twice.
        deregisterComponentListeners();
        assignedList.addListSelectionListener(this);
        availMSlist.addListSelectionListener(this);
        availMSLlist.addListSelectionListener(this);
        assignedList.addMouseListener(this);
        availMSlist.addMouseListener(this);
        availMSLlist.addMouseListener(this);
        atCmsRb.addActionListener(this);
        atAgentRb.addActionListener(this);
        addButton.addActionListener(this);
        removeButton.addActionListener(this);

    }

    /**
     * Deregister listeners for all components.
     */
    protected void deregisterComponentListeners() {
        // Removing a listener that is not attached does nothing, so this is also safe to call
        // before the first register.
        assignedList.removeListSelectionListener(this);
        availMSlist.removeListSelectionListener(this);
        availMSLlist.removeListSelectionListener(this);
        assignedList.removeMouseListener(this);
        availMSlist.removeMouseListener(this);
        availMSLlist.removeMouseListener(this);
        atCmsRb.removeActionListener(this);
        atAgentRb.removeActionListener(this);
        addButton.removeActionListener(this);
        removeButton.removeActionListener(this);
    }

    /**
     * Data container gets pushed during initialization
     * or on Cancel.
     *
     * @param o data container.
     */
    public void setData(Object o) {
        // The method does anything only when the pool is a PBasedPanelDataPool, and any other
        // object is ignored. It can run more than once, at initialization and on Cancel, so it
        // resets the selection state and the fetch cache each time.
        Function f = unit.entry(entryOf.Public, "setData(Object)");
        if (o instanceof PBasedPanelDataPool) {
            thePool = (PBasedPanelDataPool) o;
            super.setData(o);
            Sequence tables = (Sequence) thePool.getInitialValue("ConfigTables_Table");
            String configTableName = (String)thePool.getProperty("-1022");
            String prodName = (String) thePool.getProperty(("-1077"));

            // The distributions array comes from the "-4007" entry and defaults to an empty Array.
            // It is copied into the pool under DISTRIBUTIONS, where setLists reads it later. The
            // "-4007" entry itself must be present, or the cast and call fail.
            Array mgsl = (Array) ((PBased)thePool.getProperty("-4007")).getProperty("DISTRIBUTIONS", new Array());
            thePool.putProperty("DISTRIBUTIONS", mgsl);

            // first populate Assigned list
            boolean isMS = false;

            Enumeration e1 = mgsl.elements();
            // use Name predicate to sort
            OrderedModel orderedDistHack = new OrderedModel(new NamePredicate());
            while (e1.hasMoreElements()) {
                PBased assignedItem = (PBased)e1.nextElement();
                String name  = (String)assignedItem.getProperty("-1020");
                boolean isdirect = ((Boolean)assignedItem.getProperty(IS_DIRECT)).booleanValue();
                boolean isindirect = ((Boolean)assignedItem.getProperty(IS_INDIRECT)).booleanValue();
                String aType = (String)assignedItem.getProperty("-1021");
                // Only the exact type string MANAGED_SYSTEM counts as a node. Any other type, for
                // example OBJECT_GROUP, becomes a managed system list item.
                isMS = (aType.equals("MANAGED_SYSTEM") ? true : false);
                orderedDistHack.add(new ListObject(name, isMS, aType, isdirect, isindirect));
            }
            // get ordered elements from model
            Enumeration e2 = orderedDistHack.elements();
            Array assignedArray = new Array();
            while (e2.hasMoreElements()) {
                assignedArray.add(e2.nextElement());
            }
            thePool.setInitialValue(ASSIGNED_LIST, assignedArray);

            // now find this table's state; without a match the last table is kept
            tableState = null;

            if (tables != null) {
                if (appToProd == null) {
                    // The APP_TO_PROD entry is used only when it is a Hashtable. Otherwise
                    // appToProd stays null and is looked up again on the next setData.
                    Object pool = thePool.getProperty("APP_TO_PROD");
                    if (pool instanceof Hashtable) {
                        appToProd = (Hashtable) pool;
                    }
                }
                Enumeration tablesEnum = tables.elements();
                while (tablesEnum.hasMoreElements()) {

                    tableState = (PBased) tablesEnum.nextElement();
                    String disp = HistConfigHelper.getDisplayName(tableState, prodName, appToProd);

                    // The scan stops at the first table whose display name for this product equals
                    // the configured table name. tableState then holds that table.
                    if (disp.equals(configTableName)) {
                        break;
                    }

                }
            }
            // fire off thread to populate Available lists
            lastMSLfetchProd = null;
            // lastMSLfetchProd was cleared just above, so this call always starts a new background
            // fetch instead of reusing msData from an earlier setData.
            getMSData(); // spawns a thread and populates msData & cmsData

            // Init button state
            addButton.setEnabled(false);
            // Both buttons start disabled. Only a later selection change enables them, through
            // setListButtons.
            removeButton.setEnabled(false);

            //Register Listeners for this flow
            registerComponentListeners();

        }
        f.exit();
    }

    private void getMSData() {
        // Fetches on a worker thread, because both ManagedSystemListHelper lookups run there
        // instead of on the event dispatch thread. The panel is marked busy until the results are
        // applied.
        Function f = unit.entry(entryOf.Public, "getMSData()");
        String prodCode = (String) thePool.getProperty(("-1077"));
        // Same product as the last fetch: no thread is started. The lists are rebuilt at once from
        // the cached msData, and setBusy is not called.
        if ((lastMSLfetchProd != null) && (lastMSLfetchProd.equals(prodCode))) {
            // use existing MSdata
            setLists(msData);
            f.exit();
            return;
        }
        lastMSLfetchProd = prodCode;
        Thread t = new Thread() {
                public void run() {
                    // The product code comes from the first attribute in the table's group. If
                    // there is no attribute, or it has no "-16004" product, result stays null and
                    // only the CMS list is applied.
                    Array anArray = Attribute.getAttributesInGroup(null, null,
                                                                   (String) tableState.getProperty("-16808"), "-16028");
                    PBased result = null;
                    if (anArray != null) {
                        if (anArray.size() > 0) {
                            Attribute attr = (Attribute) anArray.at(0);
                            if (attr != null) {
                                String prod = (String) attr.getProperty("-16004");
                                if (prod != null) {
                                    result = ManagedSystemListHelper.GetManagedSystemLists("-16600", prod, false);
                                }
                            }
                        }
                    }
                    // get the CMS MS LIST
                    PBased cmsResult =
                    ManagedSystemListHelper.GetManagedSystemLists("-16601", CMSAffinity.toString());

                    final MutablePBased msResult = (MutablePBased) result;

                    // Results are applied on the event dispatch thread. cmsData is stored before
                    // setLists runs, because setLists reads it to fill the TEMS-side node list.
                    // setBusy(false) runs even when both results are null.
                    SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                if (cmsResult != null) {
                                    setCMSList(cmsResult);
                                }
                                if (msResult != null) {
                                    setLists(msResult);
                                }
                                setBusy(false);
                            }
                        });
                }
            };
        // The panel is marked busy before the thread starts, so the busy state is already set when
        // the posted Runnable clears it.
        setBusy(true);
        t.start();
        f.exit();
    }

    private void setCMSList(PBased p) {
        // Only stores the data. The lists show the new CMS nodes the next time setLists runs.
        cmsData = p;
    }

    private void setLists(PBased p) {
        // Rebuilds all three models from scratch. A null argument keeps the cached msData, which
        // lets the radio buttons redraw the lists. Nothing happens until a fetch has produced
        // msData.
        Function f = unit.entry(entryOf.Public, "setLists(PBased)");

        if (p != null) {
            msData = p;
        }
        if (msData != null) {
            Array mgsl  = (Array)  thePool.getProperty("DISTRIBUTIONS");
            // Selections are cleared before the models are emptied, so no list keeps a selection
            // on an index that no longer exists.
            assignedList.clearSelection();
            availMSlist.clearSelection();
            availMSLlist.clearSelection();
            assignedNodes.clear();
            availableNodes.clear();
            availableNodeLists.clear();
            Array entrysSelected = new Array();
            Array msEntries;
            PBased entry = null;
            // When no CMS data has arrived yet, an empty Array stands in, so the TEMS branch below
            // just lists nothing.
            Array msNodelist = (cmsData != null ? (Array) cmsData.getProperty("-1043") : new Array()); // these are MS nodes
            Array nodeList = (Array)msData.getProperty("NODELIST");
            Array msList = (Array)msData.getProperty("-1043");
            // first populate Assigned list
            if (mgsl != null) {
                atAgentRb.setEnabled(true);
                atCmsRb.setEnabled(true);
                Enumeration e = mgsl.elements();
                PBased assignedItem;
                while (e.hasMoreElements()) {
                    assignedItem = (PBased)e.nextElement();
                    String aName = (String)assignedItem.getProperty("-1020");
                    boolean isMS = assignedItem.getProperty("-1021").equals("MANAGED_SYSTEM");
                    boolean isdirect = ((Boolean)assignedItem.getProperty(IS_DIRECT)).booleanValue();
                    boolean isindirect = ((Boolean)assignedItem.getProperty(IS_INDIRECT)).booleanValue();
                    String aType = (String)assignedItem.getProperty("-1021");
                    // If any assigned item comes in indirectly, both radio buttons are disabled,
                    // and the mode can no longer be switched.
                    if (isindirect) { // then grey the radio buttons
                        atAgentRb.setEnabled(false);
                        atCmsRb.setEnabled(false);
                    }
                    ListObject listObject = new ListObject(aName, isMS, aType, isdirect, isindirect);
                    entrysSelected.add(assignedItem);
                    assignedNodes.add(listObject);
                }
            }
            // Only the first assigned item decides the mode. For example, if it is named "X" and
            // "X" appears in the CMS node list, TEMS is selected and Edit MSL is disabled;
            // otherwise agent is selected. The names are compared without checking IS_DIRECT.
            if (entrysSelected.size() > 0) {
                PBased item = (PBased) entrysSelected.at(0);
                boolean containsCMS = nodesContains(msNodelist, item, false);
                atCmsRb.setSelected(containsCMS);
                atAgentRb.setSelected(!containsCMS);
                setEditMSLEnabled(!containsCMS); // enable if agent selected
            } else {
                atCmsRb.setEnabled(true);
                atAgentRb.setEnabled(true);
            }
            // based on radiobutton selection populate the available list
            boolean fillAgents = atAgentRb.isSelected();
            // check managed system radio button to populate
            if (fillAgents) {
                msEntries = msList;
                Enumeration e = msEntries.elements();
                while (e.hasMoreElements()) {
                    entry = (PropertySet) e.nextElement();

                    String aName = (String)entry.getProperty("-1020");
                    // nodesContains is called with checkDirect true here, so a system that is
                    // assigned only indirectly is still offered as available and can be added
                    // directly.
                    if (!nodesContains(entrysSelected, entry, true)) {
                        availableNodes.add(new ListObject(aName, true, "MANAGED_SYSTEM"));
                    }
                }
                setEditMSLEnabled(true);
            } else {
                msEntries = msNodelist;
                Enumeration e = msEntries.elements();
                while (e.hasMoreElements()) {
                    entry = (PropertySet) e.nextElement();
                    String aName = (String)entry.getProperty("-1020");
                    if (!nodesContains(entrysSelected, entry, true)) {
                        availableNodes.add(new ListObject(aName, true, "MANAGED_SYSTEM"));
                    }
                }
                // In TEMS mode Edit MSL is always disabled, whatever the user's permission.
                setEditMSLEnabled(false);
            }
            // check managed system list radio button
            if (fillAgents) {
                msEntries = nodeList;
                Enumeration e = msEntries.elements();
                while (e.hasMoreElements()) {
                    entry = (PropertySet) e.nextElement();
                    String aName = (String)entry.getProperty("-1020");
                    boolean found = nodesContains(entrysSelected, entry, true);
                    if (!found) {
                        availableNodeLists.add(new ListObject(aName, false, "OBJECT_GROUP"));
                    }
                }
            }

            PBasedModel taskNode = (PBasedModel)thePool.getProperty("NODE", new PBasedModel());
            // A task flagged NEW_COLLECTION is not looked up in ObjectGroupManager. A missing NODE
            // entry defaults to an empty model, which counts as not new.
            boolean newTask = ((Boolean)taskNode.getProperty("NEW_COLLECTION", Boolean.valueOf(false))).booleanValue();
            String taskName = (String)taskNode.getProperty("-1020");

            // if the task is distributed through object groups, disallow distribution to the TEMS
            PBasedList results = null;
            if (!newTask) {
                results =
                ObjectGroupManager.getObjectGroupsForObject(taskName, "HISTORICAL_CONFIG", "HISTORICAL_CONFIG");
            }
            // If the task belongs to at least one object group, TEMS is disabled. The agent button
            // keeps whatever state the code above gave it.
            if (results != null) {
                if (results.size() > 0) {
                    atCmsRb.setEnabled(false);
                }
            }
            assignedList.repaint();
            availMSlist.repaint();
            availMSLlist.repaint();
            assignedList.revalidate();
            availMSlist.revalidate();
            availMSLlist.revalidate();
        }
        f.exit();
    }

    /**
     * Linear scan returning the first element whose "-1020" property equals name, or null when
     * nothing matches.
     */
    private PBased findElement(Array a, String name) {
        Enumeration e = a.elements();
        PBased result = null;
        while (e.hasMoreElements()) {
            PBased obj = (PBased)e.nextElement();
            String key = (String)obj.getProperty("-1020");
            if (key.equals(name)) {
                result = obj;
                break;
            }
        }
        return result;
    }

    /**
     * Linear scan that matches by the "-1020" property. With checkDirect false, any match returns
     * true. With checkDirect true, the match must also have IS_DIRECT true, and a missing
     * IS_DIRECT counts as false. For example, an entry "A" with IS_DIRECT false returns true for
     * checkDirect false but false for checkDirect true.
     */
    private boolean nodesContains(Array nodes, PBased node, boolean checkDirect) {
        boolean result = false;  // assume
        Enumeration e = nodes.elements();
        while (e.hasMoreElements()) {
            PBased p = (PBased)e.nextElement();
            if (p.getProperty("-1020").equals(node.getProperty("-1020"))) {
                if (!checkDirect) {
                    result = true;
                    break;
                } else {
                    // must be directly assigned
                    if ((Boolean) p.getProperty(IS_DIRECT, Boolean.FALSE)) {
                        result = true;
                        break;
                    }
                }

            }
        }
        return result;
    }

    /**
     * Form was ok. Send data back to parent panel
     */
    public void getData() {
        // Called when the form is accepted. It writes back the whole Assigned model, including
        // indirect items, and the chosen mode.
        Function f = unit.entry(entryOf.Public, "getData");
        super.getData();

        // set assigned nodes array
        Enumeration e = assignedNodes.elements();
        Array anArray = new Array();
        while (e.hasMoreElements()) {
            anArray.add(e.nextElement());
        }
        thePool.setCurrentValue(ASSIGNED_LIST, anArray); // internal name
        // The agent button maps to "MSL" and the TEMS button to "TEMS". Setting both the initial
        // and the current value for "-16840" leaves no pending change for that key in the pool.
        String value = "MSL";
        if (atCmsRb.isSelected()) {
            value = "TEMS";
        }
        thePool.setInitialValue("-16840", value);
        thePool.setCurrentValue("-16840", value);
        f.exit();
    }

    /**
     * Enable/disable list buttons
     */
    protected void setListButtons(ListSelectionEvent e) {
        // Derives both button states from the current selections, so the outcome does not depend
        // on which list fired the event.
        Function f = unit.entry(entryOf.Public, "setListButtons()");

        // get selection state of both available lists
        boolean availMSSelected = (availMSlist.isSelectionEmpty() ? false : true);
        boolean availMSLSelected = (availMSLlist.isSelectionEmpty() ? false : true);

        Object[] assigned = assignedList.getSelectedValues();
        // Remove starts enabled when anything in Assigned is selected. The loop then disables it
        // if any selected item is indirect only, so every selected item must be direct.
        boolean removeEnabled = (assigned.length > 0 ? true : false);

        // ensure all selected items are Directs, not Indirects

        for (int i = 0; i < assigned.length; i++) {
            ListObject item = (ListObject) assigned[i];
            if (!item.isDirect())  {
                removeEnabled = false;
                break;
            }
        }
        // only permit Direct nodes to be removed from this selection
        removeButton.setEnabled(removeEnabled);

        // if they have items selected from either list enable the Add button also
        addButton.setEnabled(!(availMSSelected == false && availMSLSelected == false));
        f.exit();
    }

    /**
     * Move selected items from available to assigned lists
     */
    protected void moveToAssigned() {
        // The move runs off the event dispatch thread. It is split into three steps: mark busy and
        // detach listeners, change the models on a worker thread, then finish on the event
        // dispatch thread.
        Function f = unit.entry(entryOf.Public, "moveToAssigned()");

        // for UI trickeration:
        // 1. lock out user
        // 2. start thread
        // 3. exit event dispatch thread so lock screen can pop up and gui updates before heavy addition of data
        setBusy(true);
        addButton.setEnabled(false);
        // Listeners are detached so that the selection and model changes made during the move do
        // not run setListButtons midway. They are attached again in the posted Runnable.
        deregisterComponentListeners(); // we're programmatically adjusting listselections

        Thread t = new Thread() {
                public void run() {
                    Object[] sels = availMSlist.getSelectedValues(); // just the nodes

                    Object[] selsList = availMSLlist.getSelectedValues();
                    ListObject item;
                    if (sels.length > 0) {
                        // The loop walks the selection from last to first. Each moved item is
                        // removed from its available model as it goes.
                        for (int i = sels.length - 1; i >= 0; i--) {
                            item = (ListObject) sels[i];
                            // assignedNodes.get looks the item up through ListObject.equals, which
                            // compares names only. An item already assigned indirectly is
                            // therefore marked direct in place instead of being added a second
                            // time.
                            ListObject msItem = (ListObject)assignedNodes.get(item);
                            if (item != null) {
                                if (msItem != null) {
                                    msItem.setDirect(true);
                                } else {
                                    item.setDirect(true);
                                    assignedNodes.add(item);
                                }
                                availableNodes.remove(item);
                            }
                        }
                    }
                    if (selsList.length > 0) {
                        for (int i = selsList.length - 1; i >= 0; i--) {
                            item = (ListObject) selsList[i];
                            ListObject msItem = (ListObject)assignedNodes.get(item);
                            if (item != null) {
                                if (msItem != null) {
                                    msItem.setDirect(true);
                                } else {
                                    item.setDirect(true);
                                    assignedNodes.add(item);
                                }
                                availableNodeLists.remove(item);
                            }
                        }
                    }  // NAME predicate should sort everything

                    // guard for GUI "collision": move code to event dispatch thread so button will be re-enabled after all list
                    // manipulations complete
                    SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                availMSlist.clearSelection();
                                availMSLlist.clearSelection();
                                // setChanged is called on each model after the worker's edits,
                                // presumably so the lists update once on the event dispatch
                                // thread. Only then are listeners attached again and the busy
                                // state cleared.
                                availableNodes.setChanged();
                                availableNodeLists.setChanged();
                                assignedNodes.setChanged();
                                registerComponentListeners();
                                setBusy(false);
                            }
                        });
                }
            };
        t.start();
        f.exit(); // exit event dispatch thread, so screen can be locked, and final processing completes
    }

    /**
     * Move selected items from assigned to available lists. Assigned items should either
     * represent one or more agent nodes, or MSLs.
     */
    protected void removeFromAssigned() {
        // Same three-step pattern as moveToAssigned: busy and detach, change models on a worker
        // thread, then finish on the event dispatch thread.
        Function f = unit.entry(entryOf.Public, "removeFromAssigned()");
        // for UI trickeration:
        setBusy(true);
        removeButton.setEnabled(false);
        deregisterComponentListeners();
        Thread t = new Thread() {
                public void run() {
                    Object[] sels = assignedList.getSelectedValues();
                    ListObject haveItem;
                    // return directly assigned items to the available lists

                    for (int i = sels.length - 1; i >= 0; i--) {
                        haveItem = (ListObject) sels[i];
                        if (haveItem != null) {
                            // Only direct items are handled, and indirect-only selections are
                            // skipped. A handled item goes back to the Available list that matches
                            // its kind: nodes to the systems list, anything else to the managed
                            // system lists.
                            if (haveItem.isDirect()) {
                                haveItem.setDirect(false);
                                if (haveItem.isNode()) {
                                    availableNodes.add(haveItem);
                                } else {
                                    availableNodeLists.add(haveItem);
                                }
                                // indirect items stay in the assigned list
                                if (!haveItem.isIndirect()) {
                                    assignedNodes.remove(haveItem);
                                }
                            }
                        }
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                assignedList.clearSelection();
                                availableNodes.setChanged();
                                availableNodeLists.setChanged();
                                assignedNodes.setChanged();
                                registerComponentListeners();
                                setBusy(false);
                            }
                        });
                }
            };
        t.start();
        f.exit();
    }

    public void actionPerformed(ActionEvent e) {

        Function f = unit.entry(entryOf.Public, "actionPerformed(ActionEvent)");
        // Every registered action source is a button, so the cast holds. An unrecognised source
        // falls through and does nothing.
        AbstractButton source = (AbstractButton)e.getSource();
        if (source == addButton) {
            moveToAssigned();
        } else if (source == removeButton) {
            removeFromAssigned();
        } else if (source == atCmsRb  || source == atAgentRb) {
            // Switching the radio buttons re-fills the lists from the cached msData without
            // fetching again.
            setLists(null);
        } else if  (source == editMSL) {
            // The model passed to editMSLs carries only the product code under "-1032", taken from
            // the table's first group attribute. If that attribute or its product is missing, the
            // model is empty.
            PBasedModel m = new PBasedModel();
            Array anArray = Attribute.getAttributesInGroup(null, null,
                                                           (String) tableState.getProperty("-16808"), "-16028");
            if (anArray != null) {
                if (anArray.size() > 0) {
                    Attribute attr = (Attribute) anArray.at(0);
                    if (attr != null) {
                        String prod = (String) attr.getProperty("-16004");
                        if (prod != null) {
                            m.putProperty("-1032", prod);
                        }
                    }
                }
            }
            Pair p = editMSLs(cPanel, m);
            // Only when the dialog reports changes are the managed system lists fetched again.
            // Clearing lastMSLfetchProd makes getMSData skip its cache.
            if ((Boolean) p.first) // if changes were made fetch again
            {
                lastMSLfetchProd = null; // null forces new fetch of MSL lists
                getMSData();
            }
        }
        f.exit();
    }

    public void valueChanged(javax.swing.event.ListSelectionEvent e) {

        Function f = unit.entry(entryOf.Public, "valueChanged(ListSelectionEvent)");
        // Intermediate events during a drag are ignored, so the buttons update once per finished
        // selection change.
        if (!e.getValueIsAdjusting()) {
            setListButtons(e);
        }
        f.exit();

    }

    /**
     * Stops the populate thread, removes the listeners and clears the list models.
     */
    public void cleanup() {
        Function f = unit.entry(entryOf.Public, "cleanup()");
        // Ends a running populate thread before the listeners and models are torn down.
        if (populateThread != null) {
            if (populateThread.isAlive()) {
                // force death to thread
                ((AvailableMSListsPanelHelper.PopulateThread)populateThread).end();
                populateThread = null;
            }
        }
        // Listeners are removed before the models are cleared and set to null, so this handler
        // receives no further list events during teardown.
        deregisterComponentListeners();

        super.cleanup();
        if (assignedNodes != null) {
            assignedNodes.clear();
            availableNodes.clear();
            availableNodeLists.clear();
            assignedNodes = null;
            availableNodes = null;
            availableNodeLists = null;
        }
        if (alreadyStartedList != null) {
            alreadyStartedList.clear();
            alreadyStartedList = null;
        }
        f.exit();
    }

    /**
     * Set GUI busy/not busy
     */
    protected void setBusy(boolean busy) {
        // Marks or unmarks basePane as busy through UIFeedbackMgr. Each busy(true) in this class
        // is paired with a busy(false) posted back to the event dispatch thread.
        UIFeedbackMgr.setForegroundBusy(basePane, busy, true, false);
    }

    /**
     * Edit MSLS
     */
    public Pair editMSLs(Container c, PBased attribute) {

        Function f = unit.entry(entryOf.Public, "editMSLSs(java.awt.Container, PBased)");
        // Opens an ObjectGroupDialog for managed systems and returns a Pair. The first element is
        // a Boolean that says whether changes were made, and the second is the dialog's removed
        // list.
        ManagedSystemListHelper.initializeCache();
        int selCount = availMSLlist.getSelectedIndices().length;
        int agentSelCount = 0;
        ListObject agentSel = null;

        // Assigned selections are counted only when at most one managed system list is selected in
        // Available. Only Assigned items that are not nodes are counted, and the last one is
        // remembered.
        if (selCount <= 1) {
            Object[] sels = assignedList.getSelectedValues();
            for (int i = 0; i < sels.length; i++) {
                ListObject haveItem = (ListObject) sels[i];
                if (!haveItem.isNode()) {
                    agentSelCount += 1;
                    agentSel = haveItem;
                }
            }
        }   // end if single item selected and its not an MS
        // if only an MS object group or node is selected, then ObjectGroupDlg should pre-populate
        ObjectGroupDialog dialog;
        // The dialog is pre-filled only when exactly one list is selected overall. For example,
        // one available list selected plus one assigned list gives a total of 2, so the dialog
        // opens without a pre-selection. When the single selection comes from Available, it
        // replaces agentSel.
        if ((selCount + agentSelCount) == 1) {
            if (selCount == 1) {
                agentSel = (ListObject) availMSLlist.getSelectedValue();
            }
            dialog = new ObjectGroupDialog(c, "MANAGED_SYSTEM",
                                           (agentSel == null ? null : agentSel.name()),
                                           ((agentSel == null ? null : !agentSel.isNode())).booleanValue(), null);
        } else {    // ensure initial selections are in scope
            // With no single selection, the dialog's scope comes from the product code in
            // attribute. If Affinity rejects that code, the exception is traced at Error level and
            // affinity stays null.
            String affinity = null;
            if (attribute != null) {
                String nm = (String) attribute.getProperty("-1032");
                try {
                    affinity = new Affinity(nm).systems().toString();
                } catch (Exception aff) {
                    if (f.isTracing(classOf.Error)) {
                        f.print(aff, true);
                    }
                }
            }
            dialog = new ObjectGroupDialog(c, "MANAGED_SYSTEM", affinity, false, null);
        }
        // changesWereMade is read as soon as the ObjectGroupDialog constructor returns.
        boolean changesMade = dialog.changesWereMade();
        if (f.isTracing(classOf.Detail)) {
            f.print("changesMade is " + changesMade);
        }
        Pair result = new Pair();
        result.first = new Boolean(changesMade);
        result.second = dialog.getRemovedList();

        return (Pair) f.exitFunction(result);
    }

    // ----------------------------------------------------------------
    //  MouseListener methods
    // ----------------------------------------------------------------

    public void mouseExited(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        Function f = unit.entry(entryOf.Public, "mousePressed(MouseEvent)");
        // A popup trigger hands the event to the edit adapter stored in the pool. The press and
        // release handlers share this routine.
        if (e.isPopupTrigger()) {
            showContextMenu(e);
        }
        f.exit();
    }

    /**
     * The press (as on X11) and the release (as on Windows) are both checked for the popup trigger.
     */
    public void mouseReleased(MouseEvent e) {
        Function f = unit.entry(entryOf.Public, "mouseReleased(MouseEvent)");
        // advise containing panel the new user request to adjust the distribution
        if (e.isPopupTrigger()) {
            showContextMenu(e);
        }
        f.exit();

    }

    private void showContextMenu(MouseEvent e) {
        Function f = unit.entry(entryOf.Public, "showContextMenu(MouseEvent)");
        // No menu is shown when the pool has no adapter under "-17050".
        HistConfigEditAdapter adapter = (HistConfigEditAdapter) thePool.getProperty("-17050");
        if (adapter != null) {
            adapter.popupRequested(new AdapterInputEvent(adapter, e));
        }
        f.exit();
    }

    private    void setEditMSLEnabled(boolean en) {
        // The permission is checked only when the caller asks to enable the button. Disabling
        // never needs the user lookup.
        boolean AllowMSLview = false;

        if (en) {
            AllowMSLview = UserManager.getCurrentUser().isPermitted("KFW/MANSYSTEM/*/VIEW");
        }
        // Edit MSL is enabled only if the caller allows it and the current user holds the
        // managed-system view permission.
        editMSL.setEnabled((en && AllowMSLview));

    }

    /**
     * Convenience object for use with PBasedModel
     */
    public final class ListObject extends PBasedModel implements Typed {

        /**
         * Builds an item with both assignment flags false, which is the form used for entries in
         * the Available lists.
         */
        ListObject(String name, boolean isMS, String aType) {

            this(name, isMS, aType, false, false);
        }

        /**
         * Stores all state as properties of the PBasedModel. MS_TYPE and IS_NODE both come from
         * isMS: true gives 0 and TRUE, false gives 1 and FALSE. Every item is tagged with the
         * HISTORICAL_CONFIG object group type.
         */
        ListObject(String name, boolean isMS, String aType, boolean isdirect, boolean isindirect) {
            super(name, aType, name);
            Integer mType = new Integer(MANAGED_SYSTEM);
            if (!isMS) {
                mType = new Integer(MANAGED_SYSTEM_LIST);
            }
            putProperty(MS_TYPE, mType);
            putProperty(IS_NODE, isMS ? Boolean.TRUE : Boolean.FALSE);
            putProperty(IS_DIRECT, isdirect ? Boolean.TRUE : Boolean.FALSE);
            putProperty(IS_INDIRECT, isindirect ? Boolean.TRUE : Boolean.FALSE);
            putProperty("OBJECT_GROUP_TYPE", "HISTORICAL_CONFIG");
        }

        public String getType() {
            return type();
        }

        /**
         * The name is returned here, so selections and prototype cells show the item's name.
         */
        public String toString() {
            return name();
        }

        public String dumpGuts(String note) {
            StringBuffer sb = new StringBuffer("ListObject: ");
            sb.append(note);
            sb.append(", name: ");
            sb.append(name());
            sb.append(", type: ");
            sb.append(type());
            sb.append(", isNode: ");
            sb.append(isNode());
            sb.append(", isDirect: ");
            sb.append(isDirect());
            return sb.toString();
        }

        /**
         * Two ListObjects are equal when their names are equal, whatever their type or flags.
         * OrderedModel lookups, adds and removes in this class rely on that to find an item across
         * lists.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof ListObject)) {
                return false;
            }
            // check name part of key
            boolean equals = ((ListObject) o).name().equals(name());
            boolean result = false;

            if (equals) {
                result = true;
            }

            return result;
        }

        public void setIsNode(boolean set) {
            // Updates MS_TYPE and IS_NODE together, keeping them consistent as the constructor
            // does.
            Integer mType = new Integer(MANAGED_SYSTEM);
            if (!set) {
                mType = new Integer(MANAGED_SYSTEM_LIST);
            }
            putProperty(MS_TYPE, mType);
            putProperty(IS_NODE, set ? Boolean.TRUE : Boolean.FALSE);
        }

        public String name() {
            return (String) getProperty("-1020");
        }

        public boolean isNode() {
            // isNode, isDirect and isIndirect unbox their properties directly. Both constructors
            // always set these properties, so every ListObject has them.
            return ((Boolean) getProperty(IS_NODE)).booleanValue();
        }

        public boolean isDirect() {
            return ((Boolean) getProperty(IS_DIRECT)).booleanValue();
        }

        public void setDirect(boolean set) {
            putProperty(IS_DIRECT, new Boolean(set));
        }

        public boolean isIndirect() {
            return ((Boolean) getProperty(IS_INDIRECT)).booleanValue();
        }

        public void setIndirect(boolean set) {
            putProperty(IS_INDIRECT, new Boolean(set));
        }

        public String type() {
            return (String) getProperty("-1021");
        }

    }

    //
    //  Binary predicate for comparing two pbased objects by name property
    //
    public final class NamePredicate implements BinaryPredicate {

        /**
         * Returns true only when obj1 sorts strictly before obj2, ignoring case. For example,
         * "alpha" and "Beta" give true, and equal names give false. PBasedModels are compared by
         * their "-1020" property, Pairs by toString, and any other or mixed pair of types returns
         * false.
         */
        public boolean execute(Object obj1, Object obj2) {
            if (obj1 instanceof PBasedModel && obj2 instanceof PBasedModel) {
                String name1 = (String)((PBasedModel)obj1).getProperty("-1020");
                String name2 = (String)((PBasedModel)obj2).getProperty("-1020");
                boolean result = name1.compareToIgnoreCase(name2) < 0;
                return result;
            } else if (obj1 instanceof Pair && obj2 instanceof Pair) { // label comparison
                String name1 = obj1.toString();
                String name2 = obj2.toString();
                boolean result = name1.compareToIgnoreCase(name2) < 0;
                return result;
            }

            return false;
        }
    }

    /**
     * Render group/non-group list items differently
     */
    class ListRenderer extends DefaultListCellRenderer {

        public Component getListCellRendererComponent(JList list,
                                                      Object value,  // value to display
                                                      int index,       // cell index
                                                      boolean isSelected,  // is the cell selected
                                                      boolean cellHasFocus) {       // the list and the cell have the focus

            Component renderer = super.getListCellRendererComponent(list,
                                                                    value,
                                                                    index,
                                                                    isSelected,
                                                                    cellHasFocus);

            // Only ListObjects are changed. Any other value keeps DefaultListCellRenderer's
            // rendering.
            if (value instanceof ListObject) {
                boolean isIndirect = (((ListObject) value).isIndirect());
                if (isIndirect) {
                    this.setHorizontalTextPosition(JLabel.TRAILING);
                    setIcon(iconGroupContribution);
                    this.setToolTipText(textGroupContribution);
                } else {
                    ((JLabel) renderer).setToolTipText("");
                }

                // set correct List icon
                String type = ((ListObject) value).type();
                // Each ListObject's icon is loaded from the image bundle under its type string,
                // and OBJECT_GROUP items use the OBJECT_GROUPS image.
                if (!type.equals("OBJECT_GROUP")) {
                    ((JLabel) renderer).setIcon(new ImageIcon(imageBundle.getImage(type)));
                } else {
                    ((JLabel) renderer).setIcon(new ImageIcon(imageBundle.getImage(
                                                                                   "OBJECT_GROUPS")));
                }

                // If we are rendering the Assigned List, color indirect items gray in case they're all
                // that's present
                //
                boolean forcedColor = (list == assignedList && isIndirect);
                // Indirect items in Assigned are drawn light gray and keep that color when
                // selected, because the selection colors below are then skipped. Indirect items in
                // the Available lists render normally.
                if (forcedColor) {
                    renderer.setForeground(Color.lightGray);
                }
                if (isSelected && !forcedColor) {
                    renderer.setForeground(list.getSelectionForeground());
                    renderer.setBackground(list.getSelectionBackground());
                }
                ((JLabel) renderer).setBorder(new EmptyBorder(0, 0, 0, 0));
            }
            return renderer;
        }
    }   // end inner class

}
