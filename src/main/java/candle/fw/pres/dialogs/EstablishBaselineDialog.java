/*
 * Builds a modal dialog that hosts the Establish Baseline panel, loaded from a serialized
 * resource, with Recalculate, Create Situation, Edit Situation, Close and Help buttons. The
 * panel's handler receives the dialog, a data pool seeded from the context's properties, and the
 * clicks of the three action buttons. The constructor chain stores context, source, value and
 * title and then calls init(), which subclasses override to load their own panels; it then adds
 * the panel, packs the window and positions it. Three inner subclasses reuse the enclosing
 * dialog's handler. Two option dialogs restore a chart item's saved settings on cancel, and the
 * percent dialog routes its result through the shared Draw button.
 */
package candle.fw.pres.dialogs;

import candle.fw.FW_Globals;
import candle.fw.model.PBased;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.UserManager;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.Workspace;
import candle.fw.resources.KfwBundle;
import candle.fw.util.FailedOperationException;
import candle.fw.util.SituationFormula;
import candle.kjr.help.HelpManager;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelHandler;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.FixMessageFormat;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Sequence;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * EstablishBaselineDialog Global UI class <p>
 * Shows the Establish Baseline panel together with the Recalculate,
 * Create Situation and Edit Situation buttons. The inner dialogs edit the
 * attribute options, the function options and the percent offset.
 */

public class EstablishBaselineDialog extends DialogAdapter {

  protected static Bundle bundle = KfwBundle.getBundle();

  protected static Unit unit = new Unit("EstablishBaselineDialog", "candle.fw.pres.dialogs", "1.9");

  public static final String copyright = FW_Globals.IBMCopyright;

  /**
   * Stays null until init() finds a handler of the expected type on the loaded panel. The inner
   * dialogs dereference the enclosing instance's handler, so they need an enclosing dialog whose
   * init() succeeded.
   */
  protected   EstablishBaselinePanelHandler  handler = null;

  /**
   * Each instance, including each inner dialog, gets its own pool. The percent dialog seeds and
   * reads its own pool rather than the enclosing one.
   */
  protected	  PBasedPanelDataPool	     panelDataPool = new PBasedPanelDataPool();

  protected		 CPanel		 	  panel;

  protected		 PBased	     context = null;

  /**
   * In the option and percent dialogs this holds a String. It is used as the action command and as
   * the prefix of the commands sent to the handler.
   */
  protected  Object source = null;

  protected  String title = null;

  protected  String value = null;

  protected boolean existingSituation = false;

  protected Vector selectedAttribute = null;

  protected JButton recalculateButton	= new  JButton(bundle.getString("KFWc2004"));
  protected JButton createSituationButton	= new  JButton(bundle.getString("KFWc2002")) ;
  protected JButton editSituationButton	= new  JButton(bundle.getString("KFWc2069")) ;
  /**
   * Not placed in this dialog's own button list. Only the percent dialog shows it, and it uses the
   * enclosing dialog's instance.
   */
  protected JButton drawButton	= new  JButton(bundle.getString("KFWc2012")) ;

	/**
	 * Rejects a null owner or context up front, because init() reads several properties from the
	 * context. The dialog is built with the title from key KFWc2011, flags 0, no value and no
	 * preset location.
	 */
	public static EstablishBaselineDialog make (Container owner, PBased context, Object source)
	{
			Function f = unit.entry (entryOf.Public, "make(Container,PBased,Object)");
		if (owner == null) throw new NullPointerException ("owner frame can't be null");
		if (context == null) throw new NullPointerException ("Establish Baseline context can't be null");
		return (EstablishBaselineDialog)f.exitFunction(new EstablishBaselineDialog(owner, bundle.getString("KFWc2011"), 0, context, source));
	}

  protected EstablishBaselineDialog (Container owner, String title, int flags, PBased context, Object source)
  {
	this(owner, title, flags, context, source, null, null);
  }

  protected EstablishBaselineDialog (Container owner, String title, int flags, Object source, Point p) {
	this(owner, title, flags, null, source, null, p);
  }

  /**
   * The base constructor runs init() before a subclass's field initializers and constructor body.
   * Overridden init() methods can therefore rely only on fields set here and on the fields of this
   * class.
   */
  protected EstablishBaselineDialog (Container owner, String title, int flags, PBased context, Object source, String value, Point p)
  {
	super (owner, true, flags, false);

	Function f = unit.entry( entryOf.Public, "EstablishBaselineDialog(Container,String,int,PBased,Object,String,Point)");
	this.context = context;
	this.source = source;
	this.value = value;
	this.title = title;
	// Must be set before init(), which uses it to decide whether Edit Situation is visible.
	this.existingSituation = source instanceof SituationFormula;

	setResizable(true);
	if (title != null) setTitle(title);

	init();
	JPanel contents = getClientPane();
	// The panel goes in the center of the client pane. If there is no client pane, the panel is
	// never shown, but the window is still packed.
	if (contents != null) contents.add(panel, BorderLayout.CENTER);
	getWindow().pack();

	// Without a point, the dialog is centered. For example, a 1920-pixel-wide screen and a
	// 600-pixel-wide dialog give x = (1920 - 600) / 2 = 660.
	if (p != null) dialog.setLocation(p);
	else {
	    // move this dialog to the center of the screen
	    Dimension D = dialog.getToolkit().getScreenSize();
	    dialog.setLocation((D.width - getWindow().getSize().width)/2,
	                     (D.height -getWindow().getSize().height)/2);
	}
	f.exit();
  }

  /**
   * Order matters: the buttons are installed and gated before the panel loads. A missing panel
   * aborts construction with FailedOperationException, but an unexpected handler type leaves the
   * dialog open with no data or listeners.
   */
  protected void init () {
	  Function f = unit.entry( entryOf.Private, "init()");

	// Add the close/help buttons to the dialog with the right title
	Array buttonList = new Array();
	// Add the "Recalculate Baseline" button
	buttonList.add(recalculateButton);
	// Add the "Create Situation" button
	buttonList.add(createSituationButton);
	// Add the "Edit Situation" button
	buttonList.add(editSituationButton);

	// Add the "Close" button
	buttonList.add(CANCEL);
	// Add the "Help" button
	buttonList.add(HELP);

	// Set the buttons into the buttonPanel
	getButtonPanel().setButtonPanel(buttonList);

	// Mnemonics come from keys that sit beside each button's label key.
	recalculateButton.setMnemonic(
	    bundle.getMnemonic("KFWc2005"));
		createSituationButton.setMnemonic(
		bundle.getMnemonic("KFWc2003"));
		editSituationButton.setMnemonic(
		bundle.getMnemonic("KFWc2070"));

	// To make createSituation button visible only for modifying role
	String roleStr = "KFW/SITUATION/*/MODIFY";
	// Users without modify permission see neither situation button. Edit Situation also needs the
	// source to be an existing SituationFormula.
	boolean permission = UserManager.getCurrentUser().isPermitted(roleStr);
	createSituationButton.setVisible(permission);
	editSituationButton.setVisible(permission && existingSituation);

	// Recalculate starts disabled.
	recalculateButton.setEnabled(false);

	panel = bundle.getPanel("panels/EstablishBaseline.ser", false);

	if (panel != null) {
	  CPanelHandler classHandler = panel.getClassHandler();
	  if (classHandler instanceof EstablishBaselinePanelHandler) {
		handler  = (EstablishBaselinePanelHandler)classHandler;
		// The pool gets the dialog window and several context properties. NODE, the -17007
		// sequence and the source are added only when they are non-null, so the handler may find
		// them absent.
		panelDataPool.setInitialValue("-17022", dialog);
		panelDataPool.setInitialValue("-1000", context.getProperty("-1000"));
		panelDataPool.setInitialValue("WORKSPACE", (Workspace) context.getProperty("WORKSPACE"));
		panelDataPool.setInitialValue("-1032", context.getProperty("-1032"));
		panelDataPool.setInitialValue("ATTRIBUTE_TYPE", context.getProperty("ATTRIBUTE_TYPE"));
		String node = (String) context.getProperty("NODE");
		if (node != null ) panelDataPool.setInitialValue("NODE", node);
		Sequence numAttributes = (Sequence)context.getProperty("-17007");
		if (numAttributes != null ) panelDataPool.setInitialValue("-17007", numAttributes);
		if(source != null)panelDataPool.setInitialValue("-13029", source);
		// Wiring the dialog, its data and the three buttons to one handler lets that handler serve
		// as the single action listener for the dialog.
		handler.setDialog(this);
		handler.setData(panelDataPool);
		recalculateButton.addActionListener(handler);
		createSituationButton.addActionListener(handler);
		editSituationButton.addActionListener(handler);
	  }
	  f.exit();
	} else {
	  // Tracing records the failure before the exception propagates out of the constructor.
	  if (f.isTracing(classOf.Error)) f.print("Error: Construction of EstablishBaselineDialog has failed");
	  throw new FailedOperationException();
	}

  }


	/* (non-Javadoc)
	 * @see candle.fw.pres.DialogAdapter#editOK(candle.fw.pres.EditEvent)
	 */
	public void editOK(EditEvent e)
	{
		// OK and Cancel behave the same: end() runs before close().
		Function f = unit.entry(entryOf.Public, "editOK(EditEvent)");

		end();
		close();
		f.exit();
	}

	/* (non-Javadoc)
	 * @see candle.fw.pres.DialogAdapter#editCancel(candle.fw.pres.EditEvent)
	 */
	public void editCancel(EditEvent e)
	{
		Function f = unit.entry(entryOf.Public, "editCancel(EditEvent)");

		end();
		close();
		f.exit();
	}

	/**
	 * The editHelp() method defines the action for HELP button
	 * @param e
	 */
	public void editHelp(EditEvent e)
	{
		Function f = unit.entry(entryOf.Public, "editHelp(EditEvent)");

		// Opens the help topic for this dialog through the shared help manager.
		HelpManager.loadTopic("kfw.dialog.establishbaseline", null);

		f.exit();
	}

	/**
	 * Clean up all of the windows and panels
	 */
	public void cleanup()
	{
		Function f = unit.entry(entryOf.Public, "cleanup()");

		// Adds only tracing around the inherited cleanup.
		super.cleanup();

		f.exit();
	}


  /**
   * Edits the display options of one chart threshold and its marker, both named by the title. The
   * title doubles as the source and action command.
   */
  class EstablishBaselineAttrOptsDialog extends EstablishBaselineDialog {

    boolean visibleInLegend = false;
    boolean showLabel = false;
    /**
     * The defaults match those passed to getProperty below, so missing items and missing
     * properties give the same starting values.
     */
    int fillPattern = 2;
    String fillColor = EstablishBaselineHelper.DEFAULT_THRESHOLD_COLOR_STR;

	protected EstablishBaselineAttrOptsDialog (Container owner, String title, Point p)
      {
	// The shown title is built from KFWc2042 with the item name as its argument. The raw name is
	// passed as source, so init() can use it as the action command.
	super(owner, FixMessageFormat.format(bundle.getString("KFWc2042"), new String[] {title}), 3, title, p);

      // A negative index means there is no threshold with this name, so the defaults stay.
      int i = EstablishBaselineHelper.find(title, EstablishBaselineDialog.this.handler.chartThresholds);
      if (i>=0) {
        PBased threshold = (PBased)EstablishBaselineDialog.this.handler.chartThresholds.at(i);
        // Each setting falls back to the same default when the threshold lacks the property.
        visibleInLegend = ((Boolean)threshold.getProperty("-4629",Boolean.FALSE)).booleanValue();
        fillPattern = ((Integer)threshold.getProperty("-4637",new Integer(2))).intValue();
        fillColor = (String)threshold.getProperty("-4638",EstablishBaselineHelper.DEFAULT_THRESHOLD_COLOR_STR);
      }

      i = EstablishBaselineHelper.find(title, EstablishBaselineDialog.this.handler.chartMarkers);
      if (i>=0) {
        PBased marker = (PBased)EstablishBaselineDialog.this.handler.chartMarkers.at(i);
        showLabel = ((Boolean)marker.getProperty("-4657",Boolean.FALSE)).booleanValue();
      }
    }

	/**
	 * Replaces the base init(). This dialog gets no extra buttons and uses the enclosing dialog's
	 * handler as its panel data.
	 */
	protected void init ()
    {
      Function f = unit.entry(entryOf.Public, "init()");

	   panel = bundle.getPanel("panels/EstablishBaselineAttributeOptions.ser", false);

	   if (panel != null) {
	     CPanelHandler classHandler = panel.getClassHandler();
	     if (classHandler instanceof EstablishBaselineAttrOptsPanelHandler) {
		  ((EstablishBaselineAttrOptsPanelHandler)classHandler).setActionCommand((String)source);
	     }
	     // The enclosing handler itself is passed as data, so this panel edits the chart state
	     // held there and not a data pool.
	     classHandler.setData(EstablishBaselineDialog.this.handler);
	   }

      f.exit();
    }

    /**
     * Puts back every setting that differs from the value remembered at construction. The handler
     * is told through the same command the control would send. For a source named Busy, the legend
     * case sends "Busy.VISIBLE_IN_LEGEND_ACTION".
     */
    public void editCancel(EditEvent e)
    {
	Function f = unit.entry(entryOf.Public, "editCancel(EditEvent)");

	if (panel != null) {
	  CPanelHandler classHandler = panel.getClassHandler();
	  if (classHandler instanceof EstablishBaselineAttrOptsPanelHandler) {
	    EstablishBaselineAttrOptsPanelHandler optionsHandler = (EstablishBaselineAttrOptsPanelHandler)classHandler;
	    if (visibleInLegend != optionsHandler.visibleInLegendCheckBox.isSelected()) {
	      optionsHandler.visibleInLegendCheckBox.setSelected(visibleInLegend);
	      EstablishBaselineDialog.this.handler.actionPerformed(new ActionEvent(optionsHandler.visibleInLegendCheckBox,ActionEvent.ACTION_PERFORMED,source+".VISIBLE_IN_LEGEND_ACTION"));
	    }
	    if (showLabel != optionsHandler.showLabelCheckBox.isSelected()) {
	      optionsHandler.showLabelCheckBox.setSelected(showLabel);
	      EstablishBaselineDialog.this.handler.actionPerformed(new ActionEvent(optionsHandler.showLabelCheckBox,ActionEvent.ACTION_PERFORMED,source+".SHOW_LABEL_ACTION"));
	    }
	    if (fillPattern != optionsHandler.patternComboBox.getSelectedIndex()) {
	      optionsHandler.patternComboBox.setSelectedIndex(fillPattern);
	      EstablishBaselineDialog.this.handler.actionPerformed(new ActionEvent(optionsHandler.patternComboBox,ActionEvent.ACTION_PERFORMED,source+".FILL_PATTERN_ACTION"));
	    }
	    // The color comparison uses reference inequality on the remembered string and the selected
	    // item.
	    if (fillColor != optionsHandler.colorComboBox.getSelectedItem()) {
	      optionsHandler.colorComboBox.setSelectedItem(fillColor);
	      EstablishBaselineDialog.this.handler.actionPerformed(new ActionEvent(optionsHandler.colorComboBox,ActionEvent.ACTION_PERFORMED,source+".FILL_COLOR_ACTION"));
	    }
	  }
	}
	// The dialog closes whether or not any setting was restored.
	end();
	close();
	f.exit();
    }
  }

  /**
   * Same pattern as the attribute options dialog, but for a line marker: legend visibility, label,
   * line pattern, width and color.
   */
  class EstablishBaselineFuncOptsDialog extends EstablishBaselineDialog {

    boolean visibleInLegend = false;
    boolean showLabel = false;
    int linePattern = 0;
    int lineWidth = EstablishBaselineHelper.DEFAULT_LINE_WIDTH;
    String lineColor = EstablishBaselineHelper.DEFAULT_THRESHOLD_COLOR_STR;

	protected EstablishBaselineFuncOptsDialog (Container owner, String title, Point p)
    {
	  super(owner, FixMessageFormat.format(bundle.getString("KFWc2042"), new String[] {title}), 3, title, p);

	  // Only the markers list is searched. When there is no match, the line defaults stay.
	  int i = EstablishBaselineHelper.find(title, EstablishBaselineDialog.this.handler.chartMarkers);
      if (i>=0) {
        PBased marker = (PBased)EstablishBaselineDialog.this.handler.chartMarkers.at(i);
        visibleInLegend = ((Boolean)marker.getProperty("-4647",Boolean.FALSE)).booleanValue();
        showLabel = ((Boolean)marker.getProperty("-4657",Boolean.FALSE)).booleanValue();
        linePattern = ((Integer)marker.getProperty("-4653", new Integer(0))).intValue();
        lineWidth = ((Integer)marker.getProperty("-4654", new Integer(EstablishBaselineHelper.DEFAULT_LINE_WIDTH))).intValue();
        lineColor = (String)marker.getProperty("-4655", EstablishBaselineHelper.DEFAULT_THRESHOLD_COLOR_STR);
      }
    }

	/**
	 * Loads the function options panel. When the handler has the expected type, it uses the source
	 * as its action command.
	 */
	protected void init ()
    {
      Function f = unit.entry(entryOf.Public, "init()");

	   panel = bundle.getPanel("panels/EstablishBaselineFunctionOptions.ser", false);

	   if (panel != null) {
	     CPanelHandler classHandler = panel.getClassHandler();
	     if (classHandler instanceof EstablishBaselineFuncOptsPanelHandler) {
		  ((EstablishBaselineFuncOptsPanelHandler)classHandler).setActionCommand((String)source);
	     }
	     classHandler.setData(EstablishBaselineDialog.this.handler);
	   }

      f.exit();
    }

    /**
     * Restores any changed line setting and fires the matching action for it, then closes.
     */
    public void editCancel(EditEvent e)
    {
	Function f = unit.entry(entryOf.Public, "editCancel(EditEvent)");

	if (panel != null) {
	  CPanelHandler classHandler = panel.getClassHandler();
	  if (classHandler instanceof EstablishBaselineFuncOptsPanelHandler) {
	    EstablishBaselineFuncOptsPanelHandler optionsHandler = (EstablishBaselineFuncOptsPanelHandler)classHandler;
	    if (visibleInLegend != optionsHandler.visibleInLegendCheckBox.isSelected()) {
	      optionsHandler.visibleInLegendCheckBox.setSelected(visibleInLegend);
	      EstablishBaselineDialog.this.handler.actionPerformed(new ActionEvent(optionsHandler.visibleInLegendCheckBox,ActionEvent.ACTION_PERFORMED,source+".VISIBLE_IN_LEGEND_ACTION"));
	    }
	    if (showLabel != optionsHandler.showLabelCheckBox.isSelected()) {
	      optionsHandler.showLabelCheckBox.setSelected(showLabel);
	      EstablishBaselineDialog.this.handler.actionPerformed(new ActionEvent(optionsHandler.showLabelCheckBox,ActionEvent.ACTION_PERFORMED,source+".SHOW_LABEL_ACTION"));
	    }
	    if (linePattern != optionsHandler.patternComboBox.getSelectedIndex()) {
	      optionsHandler.patternComboBox.setSelectedIndex(linePattern);
	      EstablishBaselineDialog.this.handler.actionPerformed(new ActionEvent(optionsHandler.patternComboBox,ActionEvent.ACTION_PERFORMED,source+".LINE_PATTERN_ACTION"));
	    }
	    // The stored width is applied as the combo box's selected index.
	    if (lineWidth != optionsHandler.widthComboBox.getSelectedIndex()) {
	      optionsHandler.widthComboBox.setSelectedIndex(lineWidth);
	      EstablishBaselineDialog.this.handler.actionPerformed(new ActionEvent(optionsHandler.widthComboBox,ActionEvent.ACTION_PERFORMED,source+".LINE_WIDTH_ACTION"));
	    }
	    if (lineColor != optionsHandler.colorComboBox.getSelectedItem()) {
	      optionsHandler.colorComboBox.setSelectedItem(lineColor);
	      EstablishBaselineDialog.this.handler.actionPerformed(new ActionEvent(optionsHandler.colorComboBox,ActionEvent.ACTION_PERFORMED,source+".LINE_COLOR_ACTION"));
	    }
	  }
	}
	end();
	close();
	f.exit();
    }
  }

  /**
   * Edits a percent offset and reuses the enclosing dialog's Draw button and handler.
   */
  class EstablishBaselinePercentDialog extends EstablishBaselineDialog {

	protected EstablishBaselinePercentDialog (Container owner, String title, String source, String value, Point p)
    {
	  // Passes no context, so the base init() would fail; this class overrides init() so that it
	  // never runs.
	  super(owner, title, 0, null, source, value, p);
    }

	protected void init ()
    {
      Function f = unit.entry(entryOf.Public, "init()");

	  // Only Draw, OK and Cancel are shown here. Draw is added first so it appears before OK and
	  // Cancel.
	  Array buttonList = new Array();
	  // Add the "Draw" button
	  buttonList.add(EstablishBaselineDialog.this.drawButton);
	  // The Draw button belongs to the enclosing dialog, so its clicks reach the enclosing
	  // dialog's handler, once however often this dialog opens.
	  EstablishBaselineDialog.this.drawButton.removeActionListener(EstablishBaselineDialog.this.handler);
	  EstablishBaselineDialog.this.drawButton.addActionListener(EstablishBaselineDialog.this.handler);

	  buttonList.add(OK);
	  buttonList.add(CANCEL);

	  // Set the buttons into the buttonPanel
	  getButtonPanel().setButtonPanel(buttonList);

	  // If the panel is missing, the buttons are still installed but the pool stays unseeded.
	  // Unlike the base class, no exception is thrown.
	  panel = bundle.getPanel("panels/EstablishBaselinePercent.ser", false);
	  if (panel != null) {
		  // The value string is converted by the helper before it is stored. The stored initial
		  // value is what editCancel() later reads back.
		  panelDataPool.setInitialValue("-15040", EstablishBaselineHelper.valueOf(value));
		  // the operation sign (+/-) is taken from the title
		  panelDataPool.setInitialValue("-17018", title.indexOf("+") >= 0 ? "+" : "-");

		  // The panel handler gets the shared Draw button, so the panel can work with the button
		  // the enclosing handler listens to.
		  CPanelHandler classHandler = panel.getClassHandler();
		  if (classHandler instanceof EstablishBaselinePercentPanelHandler) {
			((EstablishBaselinePercentPanelHandler)classHandler).setDrawButton(EstablishBaselineDialog.this.drawButton);
			((EstablishBaselinePercentPanelHandler)classHandler).setActionCommand((String)source);
			((EstablishBaselinePercentPanelHandler)classHandler).setData(panelDataPool);
		  }
		}

      f.exit();
    }

    /**
     * setResult() runs first, so the handler sees the updated value. The handler is then called as
     * if Draw had been clicked, using Draw's own action command.
     */
    public void editOK(EditEvent e)
    {
	Function f = unit.entry(entryOf.Public, "editOK(EditEvent)");

	CPanelHandler classHandler = panel.getClassHandler();
	if (classHandler instanceof EstablishBaselinePercentPanelHandler) {
	    ((EstablishBaselinePercentPanelHandler)classHandler).setResult();
	    EstablishBaselineDialog.this.handler.actionPerformed(new ActionEvent(EstablishBaselineDialog.this.drawButton,ActionEvent.ACTION_PERFORMED,EstablishBaselineDialog.this.drawButton.getActionCommand()));
	}
	end();
	close();
	f.exit();
    }

    /**
     * Reverts by sending the initial value to the handler. For an initial value whose text is 10,
     * the command is "10.VALUE_PERCENT_CHANGE". If no value was seeded, nothing is sent.
     */
    public void editCancel(EditEvent e)
    {
	Function f = unit.entry(entryOf.Public, "editCancel(EditEvent)");
	Number valuePercent = (Number) panelDataPool.getInitialValue("-15040");
	if(valuePercent != null)
	EstablishBaselineDialog.this.handler.actionPerformed(new ActionEvent(EstablishBaselineDialog.this.drawButton,ActionEvent.ACTION_PERFORMED,valuePercent.toString()+".VALUE_PERCENT_CHANGE"));

	end();
	close();
	f.exit();
    }

  }

}
