/*
 * Builds a tabbed palette of workflow rules. The constructor reads the application's default
 * stylesheet. _groupRules then puts every rule whose value is a PropertySet into a TabRuleSet
 * keyed by tab name and sorts the sets, and init creates one engine, view and scrolling tab per
 * set in that sorted order. A change listener fills the selected tab on demand and moves one
 * shared grid layout onto that tab's grapher before laying it out. activeDocumentViewChanged
 * points every palette view at the active document view, or clears the target when the active
 * document is not editable.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;

import com.objectspace.jgl.Array;

import ilog.views.graphlayout.grid.IlvGridLayout;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.action.IlvSDMAction;
import ilog.views.sdm.gui.event.IlvSDMActiveDocumentViewListener;
import ilog.views.sdm.gui.util.IlvSDMUtils;
import ilog.views.sdm.model.IlvDefaultSDMModel;
import ilog.views.swing.IlvJScrollManagerView;
import ilog.views.swing.IlvToolTipManager;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Class displaying all workflow rules.
 */
public class WorkflowPalette extends JTabbedPane
                              implements IlvSDMActiveDocumentViewListener,
                                         KfwIds
{
  /**
   * Supplies both the active document view that palette views target and the application whose
   * default stylesheet is loaded.
   */
  private IlvSDMDocumentController _controller;
  private WorkflowEditorDialog     _theDialog;            //shortcut
  /**
   * This palette's own rule sets, grouped on construction; each holds this palette's view of its tab.
   * Entry i backs tab i, because init adds tabs in this order.
   */
  private Vector                   _tabRuleSets;
  /**
   * Base against which the stylesheet is resolved when each tab's engine opens it.
   */
  private URL                      _baseURL;
  /**
   * Static, so it holds the stylesheet read by the most recently constructed palette.
   */
  private static String            _workflowCSSFile;

  /**
   * One layout shared by all tabs and attached to only the selected tab's grapher at a time;
   * _gridLayoutAttached records whether a detach is owed before it moves.
   */
  private IlvGridLayout            _gridLayout        = new IlvGridLayout();
  private boolean                  _gridLayoutAttached = false;

  private static final Bundle _bundle = KfwBundle.getBundle();

  /**
   * Trace unit that _groupRules uses for entry, exit and error tracing; the static initializer
   * creates it.
   */
  static Unit unit = null;

  static
  {
    unit = new Unit("WorkflowPalette","candle.fw.pres.dialogs.workflow", "kcj/candle/fw/pres/dialogs/workflow/WorkflowPalette.java, teps, tms622mdv, d9215a 1.3 1/11/06 16:16:32");
    Function fp = unit.entry(entryOf.NoTrace,"static initializer");
    fp.print("kcj/candle/fw/pres/dialogs/workflow/WorkflowPalette.java, teps, tms622mdv, d9215a 1.3 1/11/06 16:16:32");
    fp.exit();
  }

  /**
   * Reads in the application's default stylesheet, groups the rules
   * according to their tab, and creates the palette views.
   */
  public WorkflowPalette(IlvSDMDocumentController controller,
                         URL baseURL, WorkflowEditorDialog theDialog) throws Exception
  {
    _controller = controller;
    _baseURL    = baseURL;
    _theDialog  = theDialog;

    _workflowCSSFile = _controller.getApplication().getDefaultStylesheet();

    // On a tab switch the layout is detached from the previous tab first, so it is never bound to
    // two graphers, and only then is the new tab filled and laid out.
    addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        if (_gridLayoutAttached)
        {
          _gridLayout.detach();
          _gridLayoutAttached = false;
        }

        // With no selection (index -1) the layout simply stays detached.
        if (getSelectedIndex() > -1)
        {
          // Index i of the tab pane matches element i of _tabRuleSets because init adds tabs in
          // that order.
          TabRuleSet trs = (TabRuleSet)_tabRuleSets.elementAt(getSelectedIndex());
          trs.populateTab();

          IlvJScrollManagerView view = (IlvJScrollManagerView)(getSelectedComponent());
          if (view != null)
          {
            _gridLayout.attach(((IlvSDMView)view.getView()).getSDMEngine().getGrapher());
            _gridLayout.setLayoutRegion(((IlvSDMView)view.getView()));
            _gridLayoutAttached = true;

            layoutTab();
          }
        }
      }
    });

    // Only the width is forced to 250; the height keeps what the tabbed pane prefers.
    Dimension prefSize = getPreferredSize();
    prefSize.width=250;
    setPreferredSize(prefSize);

    // Order matters: the first addTab in init selects tab 0 and fires the change listener, which
    // reads _tabRuleSets, so grouping must already be done.
    _groupRules();
    init();
  }

  /**
   * Adds the rules to a vector of TabRuleSets contained in _tabRuleSets.
   */
  private void _groupRules()
  {
    Function fp = unit.entry(entryOf.Public,"_groupRules()");
    Hashtable tabRuleSets = null;

    // Grouping runs once; when _tabRuleSets is already set the method only traces entry and exit.
    if (_tabRuleSets == null)
    {
      tabRuleSets = new Hashtable();

      Enumeration enumeration = WorkflowEditorDialog.getRulesEnumeration();

      while (enumeration.hasMoreElements())
      {
        PropertyElement pe = (PropertyElement)enumeration.nextElement();
        // Entries whose value is not a PropertySet are skipped and show up in no tab.
        if (!(pe.getValue() instanceof PropertySet))
          continue;

        PropertySet propSet = (PropertySet)pe.getValue();

        // Missing properties fall back to defaults: rules without a name share a tab named "Name
        // missing", a missing order becomes Short.MAX_VALUE and a missing colour "white".
        String name = (String)(propSet.getProperty("169701",
                                          "Name missing"));
        Short order = (Short)(propSet.getProperty("169702",
                                          new Short(Short.MAX_VALUE)));
        String colour = (String)(propSet.getProperty("169703",
                                            "white"));

        // Sets are keyed by the raw name, not the localized tab name, so all rules with the same
        // raw name share one tab.
        TabRuleSet trs = (TabRuleSet)tabRuleSets.get(name);

        if (trs != null)
        {
          // The first rule seen for a name fixes the tab's order and colour; a later rule with
          // different values still joins that tab and only produces a traced warning.
          if (!trs.getTabOrder().equals(order) ||
              !trs.getTabColourString().equals(colour))
          {
            if (fp.isTracing(classOf.Error))
              fp.print("Warning: tab order/colour conflict for <" +
                      name + ">");
          }
        }
        else
        {
          // "kib" is the default application id; for kind "Emitter" it is replaced by the
          // lowercased application id of the affinity taken from the first element of the rule's
          // affinity array.
          String appId = "kib";
          String paletteTabName = name;
          try
          {
            String kind = (String)(propSet.getProperty("16970"));
            if ((kind != null) && kind.equals("Emitter"))
            {
              Array affinities = (Array)(propSet.getProperty("16971"));
              PropertySet affinity = (PropertySet)(affinities.at(0));
              String key = (String)(affinity.getProperty("16977"));
              appId = new Affinity(key).getApplicationId().toLowerCase();

              if (appId == null)
              {
                if (fp.isTracing(classOf.Error))
                  fp.print("Unable to resolve bundle for appId: " + appId);
              }
            }

            if (appId != null)
            {
              BundleManager.loadApplicationBundle(appId);
              // Example: appId "kib" and name "X" give key
              // "dockib:ACTIVITY.CNP_CLIENT_PALETTE_TAB.X"; a null or empty lookup result keeps
              // the raw name as the tab title.
              String key = "doc" + appId + ":ACTIVITY.CNP_CLIENT_PALETTE_TAB." + name;
              String bundleTabName = BundleManager.getString(key);
              if ((bundleTabName != null) && (bundleTabName.length() > 0))
              {
                paletteTabName = bundleTabName;
              }
              else
              {
                if (fp.isTracing(classOf.Error))
                  fp.print("Unable to resolve palette tab name from bundle.  appId: " + appId + " tabName: " + name);
              }
            }
          }
          catch(Exception e)
          {
            // Any exception during the lookup is traced and the raw name is kept, so the rule is
            // still grouped.
            if (fp.isTracing(classOf.Error))
            {
              fp.print("Unexpected exception occurred retrieving internationalized tab name");
              fp.print(e, true);
            }
          }

          trs = new TabRuleSet(paletteTabName, order, colour);
          tabRuleSets.put(name, trs);
        }

        trs.addRule(pe);
      }

      // Hashtable order is unspecified, so this sort, by TabRuleSet's own ordering, is what fixes
      // tab order.
      _tabRuleSets = new Vector(tabRuleSets.values());
      Collections.sort(_tabRuleSets);
    }

    fp.exit();
  }

  /**
   * Returns the view of the document upon which this dialog is operating.
   */
  private IlvSDMView getView()
  {
    // Returns null when the controller has no active document view.
    if (_controller.getActiveDocumentView() != null)
      return(_controller.getActiveDocumentView().getView());
    else
      return null;
  }

  /**
   * Creates a tab with its own engine and view for each tab rule set,
   * loading the workflow stylesheet into each engine.
   */
  private void init() throws Exception
  {
    TabRuleSet trs;
    IlvSDMEngine engine;
    for (int i=0; i<_tabRuleSets.size(); i++)
    {
      trs = (TabRuleSet)_tabRuleSets.elementAt(i);

      // Each tab gets its own engine and model, so each tab's rule nodes live in a separate model
      // from the edited document's.
      engine = new IlvSDMEngine();

      /*
       * Model that strips any namespace prefix (up to the first '.')
       * from the IDs it allocates, so the rules get simple IDs.
       */
      IlvDefaultSDMModel defaultModel = new IlvDefaultSDMModel()
        {
          // Example: "ns.rule" is allocated as "rule" and "a.b.c" as "b.c"; a null ID or one
          // without '.' passes through unchanged before the default allocation.
          public String allocID(String baseID)
          {
            String ret = baseID;
            if (baseID != null)
            {
              int idx = baseID.indexOf('.');
              if (idx > -1)
                ret = baseID.substring(idx+1);
            }
            return(super.allocID(ret));
          }
        };

      engine.setModel(defaultModel);

      // Every tab's engine loads the same workflow stylesheet.
      IlvSDMUtils.openCSS(_workflowCSSFile,
                          engine, getClass(), _baseURL);

      IlvSDMView view = new IlvSDMView(engine);
      // Dragging from the palette is enabled only when the dialog's USER_CAN_MODIFY flag allows
      // it; the target is the active view at construction, possibly null, until
      // activeDocumentViewChanged updates it.
      view.setDragEnabled(WorkflowEditorDialog.USER_CAN_MODIFY);
      view.setTargetView(getView());
      view.setWheelZoomingEnabled(true);

      IlvToolTipManager.registerView(view);

      IlvJScrollManagerView sView = new IlvJScrollManagerView(view);
      sView.setHorizontalScrollBarVisible(false);
      sView.setWheelScrollingEnabled(true);

      // The set keeps the raw view for populateTab and retargeting; the tab itself holds the
      // scroll wrapper, which the change listener unwraps.
      trs.setView(view);

      addTab(trs.getTabName(), sView);
    }
  }

  /**
   * The palette provides no actions, so this always returns null.
   */
  public IlvSDMAction getAction(String name)  {   return null; }

  /**
   * Updates the rules to reflect the new active document.
   */
  public void activeDocumentViewChanged(AWTEvent e)
  {
    IlvSDMView view = getView();

    // With no active view at all, the existing targets are left unchanged.
    if (view != null)
    {
      // A read-only active document clears every palette view's target to null.
      if (!_controller.getActiveDocument().isEditable())
        view = null;

      TabRuleSet trs;
      for (int i=0; i<_tabRuleSets.size(); i++)
      {
        trs = (TabRuleSet)_tabRuleSets.elementAt(i);
        trs.getView().setTargetView(view);
      }
    }
  }

  /**
   * Lays out the selected tab with the shared grid layout; does nothing when the layout is not
   * attached, and a layout failure is printed rather than thrown.
   */
  public void layoutTab()
  {
    if (_gridLayoutAttached)
    {
      try
      {
        _gridLayout.performLayout();
      }
      catch(Exception e)
      {
        System.out.println("WorkflowPalette: can't perform layout <" +
                           e.toString() + ">");
      }
    }
  }

}
