package candle.fw.pres.dialogs;

import candle.fw.FW_Globals;
import candle.fw.FW_Utility;
import candle.fw.model.Analytics;
import candle.fw.model.Attribute;
import candle.fw.model.ExpressionGraphNode;
import candle.fw.model.ExpressionHelper;
import candle.fw.model.ManagedSystemListHelper;
import candle.fw.model.MutablePBased;
import candle.fw.model.ObjectGroup;
import candle.fw.model.PBased;
import candle.fw.model.PBasedArray;
import candle.fw.model.PBasedEvent;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestFactory;
import candle.fw.model.SituationHelper;
import candle.fw.model.TimeSpanHelper;
import candle.fw.pres.Context;
import candle.fw.pres.Navigator;
import candle.fw.pres.ResImage;
import candle.fw.pres.WindowAdapter;
import candle.fw.pres.Workspace;
import candle.fw.pres.adapters.ChartConstants;
import candle.fw.pres.adapters.ChartUtility;
import candle.fw.pres.adapters.JCBarChartAdapter;
import candle.fw.pres.adapters.JCCalendarPopupAdapter;
import candle.fw.pres.adapters.JCChartAdapter;
import candle.fw.pres.adapters.JCIChartDataModel;
import candle.fw.pres.adapters.JCLineChartAdapter;
import candle.fw.pres.adapters.PredicateCellComposite;
import candle.fw.pres.adapters.PredicateCellEditor;
import candle.fw.pres.adapters.PredicateCellRenderer;
import candle.fw.pres.adapters.RequestHelper;
import candle.fw.pres.adapters.TableHelper;
import candle.fw.resources.KfwBundle;
import candle.fw.util.ExpressionDefinition;
import candle.fw.util.ExpressionList;
import candle.fw.util.ExpressionPredicate;
import candle.fw.util.SituationFormula;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;
import candle.kjr.util.FixMessageFormat;
import candle.kjr.util.StringUtility;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCBarChartFormat;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCMarker;
import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.JCMultiColLegend;
import com.objectspace.jgl.Array;
import com.objectspace.jgl.ArrayIterator;
import com.objectspace.jgl.Pair;
import com.objectspace.jgl.Sequence;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Handler for the establish baseline panel
 *
 */
@SuppressWarnings({"deprecation","rawtypes","unchecked"})
public class EstablishBaselinePanelHandler extends CPanelBaseHandler implements ActionListener, DocumentListener, TableModelListener, ListSelectionListener, ItemListener, ChangeListener, CellEditorListener, PBasedModel.Listener, PredicateCellComposite.ComponentChangeListener, PopupMenuListener
{
	private static Unit unit = new Unit ("EstablishBaselinePanelHandler", "candle.fw.pres.dialogs", "1.37");

	public static final String copyright =
	    FW_Globals.IBMCopyright;

	private static Bundle bundle = KfwBundle.getBundle();

	private static ResourceBundle msgBundle = ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");

	// Suffix of the row property that names the origin node when no NODE is given.
	private static final String NODE_IDENTIFIER = ".ORIGINNODE"; //$NON-NLS-1$
	private static final int numLegendColumns = 5;

	/**
	 * Fraction of the Y axis max. A threshold starting above (Y Axis Max) - (startValueThreshold * Y Axis Max)
	 * causes the Y axis max to be increased.
	 */
	private static double startValueThreshold = 0.05; // 5%

	/**
	 * Fraction of the Y axis max added to the Y axis max when a threshold starts near the top of the axis
	 */
	private static double yAxisMaxIncrement = 0.1;  // 10%

	// These are the tab indices of timespanTabbedPane: 0 is the last-N tab and 1 is the custom
	// start/end tab.
	private static final int LAST_TIMESPAN = 0;
	private static final int CUSTOM_TIMESPAN = 1;
	private static final int defaultTimespan = LAST_TIMESPAN;

	private static final int defaultDeltaTime = 24;
	private static final String defaultDeltaTimeStr = Integer.toString(defaultDeltaTime);
	// Index into TimeSpanHelper.UNIT_LABELS and UNITS.
	private static final int defaultDeltaTimeUnits = 0;

	// bar chart toolbar button
	private static final ImageIcon barchartIcon = new ImageIcon(ResImage.getImage("BAR_ICON")); //$NON-NLS-1$
	// plot chart toolbar button
	private static final ImageIcon plotchartIcon = new ImageIcon(ResImage.getImage("PLOT_ICON")); //$NON-NLS-1$
	// area chart toolbar button
	private static final ImageIcon areachartIcon = new ImageIcon(ResImage.getImage("AREA_ICON")); //$NON-NLS-1$

	private static final Dimension dim_20x20 = new Dimension(20,20);

	/**
	 * Adapter of the chart being managed: a line chart for historical data, otherwise a bar chart.
	 */
  	private JCChartAdapter chartAdapter = null;

  	/**
  	 * Markers for the chart: one threshold marker per numeric attribute and one marker per
  	 * statistical function.
  	 */
    Sequence chartMarkers = new Array();

    /**
     * Threshold data objects, one per numeric attribute being charted.
     */
    Sequence chartThresholds = new Array();

    /**
     * True if the model holds historical (time series) data.
     */
    private boolean isHistorical = false;

	private Vector<Attribute> attributes = null;
	private Array columns = null;
	// Counts every entry of the ATTRIBUTE_TYPE vector; 0 means no chart is built.
	private int numAttributes = 0;

	// Start up data
	private Object source = null;
	private String target = null;
	private PBasedModel selectedNavigatorModel = null;
	private Object affinity = null;

	private PBasedTable model = null;

	// Values used by the last recalculation
	private ArrayList<Pair> selectedFunctions;
	// Key conditions recorded by recalculate or getDefaultConditions: name mapped to an (operator,
	// value) pair.
	private HashMap<String,Pair> selectedKeyConditions = new HashMap<String,Pair>(5);

	private Sequence defaultTimeSpan = null;

	private int selectedTimeSpan = defaultTimespan;
	private String deltaTimeStr = defaultDeltaTimeStr;
	private int deltaTimeUnits = defaultDeltaTimeUnits;
	// Time column combo index recorded by the last recalculate, compared by hasTimespanChanged.
	private int selectedTimeColumnIdx = 0;
	private Date startDate = null;
	private Date endDate = null;

	private EstablishBaselineHelper.TimeSpanKeyListener timeSpanKeyListener = new EstablishBaselineHelper.TimeSpanKeyListener();

    private PBasedPanelDataPool dataPool = null;

    /**
	 * Saved Baseline CPanel instance
	 */
	private CPanel panel = null;

	/**
	 * Panel holding the attribute table
	 */
	private JPanel attributePanel = null;

	/**
	 * Panel holding the chart
	 */
	private JPanel chartPanel = null;

	/**
	 * Panel holding the tabbed timespan panes
	 */
	private JPanel timespanPanel = null;

	/**
	 * Panel holding the function table
	 */
	private JPanel functionPanel = null;

	/**
	 * Last timespan panel
	 */
	private JPanel timespanLastPanel = null;

	/**
	 * Custom timespan panel
	 */
	private JPanel timespanCustomPanel = null;

	/**
	 * The start of timespan panel
	 */
	private JPanel timespanStartTimePanel = null;

	/**
	 * The end of timespan panel
	 */
	private JPanel timespanEndTimePanel = null;

	/**
	 * Panel holding the chart toolbar
	 */
	private JPanel toolbarPanel = null;

	/**
	 * Table to show list of attributes
	 */
	EstablishBaselineAttributeTable attributeTable = null;

	/**
	 * Current select row in the attribute table
	 */
	int selectedAttributeIndex = -1;

	/**
	 * Table to show the function list
	 */
	private EstablishBaselineFunctionTable functionTable = null;

	/**
	 * Tabbed pane for timespan options
	 */
	private JTabbedPane timespanTabbedPane = null;

	/**
	 * Start of timespan calendar popup
	 */
	private JCCalendarPopupAdapter startTimeCalendar = null;

	/**
	 * End of timespan calendar popup
	 */
	private JCCalendarPopupAdapter endTimeCalendar = null;

	/**
	 * Units combo box of the last timespan
	 */
	private JComboBox lastComboBox = null;

	/**
	 * Entry for last timespan
	 */
	private JTextField lastTextField = null;

	/**
	 * Select attribute for last timespan
	 */
	private JComboBox timespanLastAttributeComboBox = null;

	/**
	 * Select attribute for custom timespan
	 */
	private JComboBox timespanCustomAttributeComboBox = null;

	/**
	 * The toolbar holding the chart type buttons
	 */
	private JToolBar toolbar =  null;

	/**
	 * The list of buttons in the toolbar
	 */
	private ButtonGroup toolbarButtons = null;

	/**
	 * The bar chart button
	 */
	private JToggleButton barchartButton = null;

	/**
	 * The plot chart button
	 */
	private JToggleButton plotchartButton = null;

	/**
	 * The area chart button
	 */
	private JToggleButton areachartButton = null;

	/**
	 * Establish baseline dialog
	 */
	private EstablishBaselineDialog dialog =  null;

	/**
	 * Constructor
	 */
	public EstablishBaselinePanelHandler()
	{
		// default to the last 24 hours
		endDate = new Date();
		// 24 h * 60 min * 60 s * 1000 ms = 86400000 ms.
		startDate = new Date(endDate.getTime() - 86400000L);
	}

	/**
	 * Callback from CPanel to initialize entries in the dialog
	 * @see candle.kjr.panel.CPanelBaseHandler#afterPanelBuilt()
	 */
	public void afterPanelBuilt()
	{
		Function function = unit.entry (entryOf.Public, "afterPanelBuilt()");  //$NON-NLS-1$

		super.afterPanelBuilt();

		panel = tPanel();

		// get the existing panels from the saved baseline CPanel instance
		chartPanel = (JPanel)panel.getComponent("CHART_PANEL");  //$NON-NLS-1$

		timespanPanel = (JPanel)panel.getComponent("TIMESPAN_PANEL");  //$NON-NLS-1$
		timespanTabbedPane = (JTabbedPane)panel.getComponent("TIMESPAN_TABBEDPANE");   //$NON-NLS-1$
		timespanLastPanel = (JPanel)panel.getComponent("LAST_PANEL");  //$NON-NLS-1$
		timespanCustomPanel = (JPanel)panel.getComponent("CUSTOM_PANEL");  //$NON-NLS-1$
		timespanStartTimePanel = (JPanel)panel.getComponent("START_PANEL");  //$NON-NLS-1$
		timespanEndTimePanel = (JPanel)panel.getComponent("END_PANEL");  //$NON-NLS-1$

		functionPanel = (JPanel)panel.getComponent("FUNCTION_PANEL");  //$NON-NLS-1$

		toolbarPanel = (JPanel)panel.getComponent("TOOLBAR_PANEL");  //$NON-NLS-1$

		attributePanel = (JPanel)panel.getComponent("ATTRIBUTE_PANEL");  //$NON-NLS-1$

		// time stamp fields
		lastTextField = (JTextField)panel.getComponent("LAST_AGGREGATE_TEXTFIELD");  //$NON-NLS-1$
		lastComboBox = (JComboBox)panel.getComponent("LAST_AGGREGATE_COMBOBOX");  //$NON-NLS-1$
		timespanLastAttributeComboBox = (JComboBox)panel.getComponent("LAST_TIME_COLUMN_COMBOBOX");  //$NON-NLS-1$
		timespanCustomAttributeComboBox = (JComboBox)panel.getComponent("CUSTOM_TIME_COLUMN_COMBOBOX");  //$NON-NLS-1$

		// borders for the panels
		attributePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
				bundle.getString("KFWf005"), //$NON-NLS-1$
				TitledBorder.LEFT,
				TitledBorder.DEFAULT_POSITION,
				TableHelper.getStdFont(),
				EstablishBaselineHelper.DEFAULT_TITLE_COLOR));

		timespanLastPanel.setBorder(BorderFactory.createEmptyBorder());
		timespanCustomPanel.setBorder(BorderFactory.createEmptyBorder());

		timespanPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
				bundle.getString("TIMESPAN_S_TEXT"), //$NON-NLS-1$
				TitledBorder.LEFT,
				TitledBorder.DEFAULT_POSITION,
				TableHelper.getStdFont(),
				EstablishBaselineHelper.DEFAULT_TITLE_COLOR));

		functionPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
				bundle.getString("KFWc2016"), //$NON-NLS-1$
				TitledBorder.LEFT,
				TitledBorder.DEFAULT_POSITION,
				TableHelper.getStdFont(),
				EstablishBaselineHelper.DEFAULT_TITLE_COLOR));

		// the attribute table is created
		attributeTable = new EstablishBaselineAttributeTable(this);
		JScrollPane attributeScroll = new JScrollPane(attributeTable);

		attributeScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		attributeScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		attributePanel.add(attributeScroll);

		// the function table is created
		functionTable = new EstablishBaselineFunctionTable(this);
		JScrollPane functionScroll = new JScrollPane(functionTable);

		functionScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		functionScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		functionPanel.add(functionScroll);

		// The function panel starts disabled until a numeric attribute is selected.
		setFunctionPanelEnabled(false);

		// start time calendar
		startTimeCalendar = new JCCalendarPopupAdapter();
		startTimeCalendar.setValue(startDate);
		timespanStartTimePanel.add(startTimeCalendar);

		// end time calendar
		endTimeCalendar = new JCCalendarPopupAdapter();
		endTimeCalendar.setValue(endDate);
		timespanEndTimePanel.add(endTimeCalendar);


		// intitialize the last timespan fields
		lastTextField.setText(defaultDeltaTimeStr);
		lastTextField.setColumns(5);
		lastComboBox.setModel(new DefaultComboBoxModel<Object>(TimeSpanHelper.UNIT_LABELS));

		// The dates are read back from the calendars so that later equals comparisons use the
		// calendars' own values.
		startDate = startTimeCalendar.getValue();
		endDate = endTimeCalendar.getValue();

		// the tool bar is created
		toolbar = new JToolBar();
		toolbarButtons = new ButtonGroup();

		// initialize and add the chart tool bar buttons to the button group and the toolbar
		barchartButton = new JToggleButton(barchartIcon);
		barchartButton.setToolTipText(bundle.getString("KFWc2072")); //$NON-NLS-1$
		barchartButton.setPreferredSize(dim_20x20);
		toolbarButtons.add(barchartButton);
		toolbar.add(barchartButton);

		plotchartButton = new JToggleButton(plotchartIcon);
		plotchartButton.setToolTipText(bundle.getString("KFWc2071")); //$NON-NLS-1$
		plotchartButton.setPreferredSize(dim_20x20);
		toolbarButtons.add(plotchartButton);
		toolbar.add(plotchartButton);

		areachartButton = new JToggleButton(areachartIcon);
		areachartButton.setToolTipText(bundle.getString("KFWc2073")); //$NON-NLS-1$
		areachartButton.setPreferredSize(dim_20x20);
		toolbarButtons.add(areachartButton);
		toolbar.add(areachartButton);

		toolbarPanel.add(toolbar);

		registerComponentListeners();

		function.exit();
	}

	/**
	 * Intialize the panel with the input data
	 *
	 * The object is expected to be the panel data pool
	 */
	public void setData (Object data)
	{
		Function function = unit.entry (entryOf.Public, "setData(Object)"); //$NON-NLS-1$

		if (data instanceof PBasedPanelDataPool)
		{
			dataPool = (PBasedPanelDataPool)data;

			super.setData(data);

			// Order matters. setTarget supplies target and source, setAttributes builds columns,
			// and setModel needs both. setModel also writes to the timespan widgets, so
			// afterPanelBuilt must have run before setData.
			setTarget();

			setAttributes();

			setModel();

			affinity = dataPool.getInitialValue("-1032"); //$NON-NLS-1$

			if (numAttributes > 0)
			{
				// The table model is created before the markers because createChartMarkers reads
				// each row's predicate to choose the marker line pattern.
				attributeTable.createTableModel(attributes, source, isHistorical);

				// The adapter must exist before markers and thresholds are created; both read its
				// state and do nothing without it. isHistorical, set by setModel, decides between
				// the line and bar adapter.
				createChartAdapter();

				// if the model has been created
				if (model != null)
				{
					updateChartFromModel();
				}

				createChartMarkers();

				createChartThresholds();

				updateChartStyle();
			}

			timespanPanel.setVisible(isHistorical);
			functionPanel.setVisible(isHistorical);
			toolbarPanel.setVisible(isHistorical);

			if (dialog != null && dialog.recalculateButton != null)
			{
				dialog.recalculateButton.setVisible(isHistorical);
			}

			if (model != null && isHistorical)
			{
				// setData may run more than once, and filling only an empty list avoids duplicate
				// time columns. The action listeners are detached meanwhile so addItem does not
				// fire actionPerformed.
				if (timespanLastAttributeComboBox.getModel().getSize() == 0)
				{
					timespanLastAttributeComboBox.removeActionListener(this);
					timespanCustomAttributeComboBox.removeActionListener(this);

					Sequence timeSpanTimeColumns = ChartUtility.getTimeSpanTimeColumns(model);
					int columnCount = (timeSpanTimeColumns != null ? timeSpanTimeColumns.size() : 0);

					for (int i = 0; i < columnCount; i++)
					{
						timespanLastAttributeComboBox.addItem((TimeSpanTimeColumn)timeSpanTimeColumns.at(i));
						timespanCustomAttributeComboBox.addItem((TimeSpanTimeColumn)timeSpanTimeColumns.at(i));
					}

					timespanLastAttributeComboBox.addActionListener(this);
					timespanCustomAttributeComboBox.addActionListener(this);
				}
			}
		}

		// update the panel data pool
		dataPool.setCurrentValuesFromInitial();

		function.exit();
	}

	/**
	 * Set the dialog being managed
	 */
	public void setDialog(EstablishBaselineDialog dialog)
	{
		Function function = unit.entry (entryOf.Public, "setDialog(EstablishBaselineDialog)"); //$NON-NLS-1$

		this.dialog	= dialog;

		function.exit();
	}

	/**
	 * Nothing to synchronize.
	 */
	public void getData()
	{
		Function function = unit.entry (entryOf.Public, "getData()"); //$NON-NLS-1$

		super.getData();

		function.exit();
	}

	/**
	 * Cleanup all local resources and remove all registered listeners
	 */
	public void cleanup()
	{
		Function function = unit.entry (entryOf.Public, "cleanup()"); //$NON-NLS-1$

		// Listeners are removed first, while the component fields they need are still set.
		deregisterComponentListeners();

		source = null;
		affinity = null;

		if (columns != null)
		{
			columns.clear();
			columns = null;
		}

		if (attributes != null)
		{
			attributes.clear();
			attributes = null;
		}

		if (chartThresholds != null)
		{
			chartThresholds.clear();
			chartThresholds = null;
		}

		if (functionTable != null)
		{
			functionTable.cleanup();
			functionTable = null;
		}

		if (attributeTable != null)
		{
			attributeTable.cleanup();
			attributeTable = null;
		}

		if (chartMarkers != null)
		{
			chartMarkers.clear();
			chartMarkers = null;
		}

		if (selectedKeyConditions != null)
		{
			selectedKeyConditions.clear();
			selectedKeyConditions = null;
		}

		if (selectedFunctions != null)
		{
			selectedFunctions.clear();
			selectedFunctions = null;
		}

		if (defaultTimeSpan != null)
		{
			defaultTimeSpan.clear();
			defaultTimeSpan = null;
		}

		if (model != null)
		{
			model.clear();
			model = null;
		}

		if (chartAdapter != null)
		{
			chartAdapter.cleanup();
			chartAdapter = null;
		}

		startDate = null;
		endDate = null;

		timeSpanKeyListener = null;

		dataPool = null;
		panel = null;
		attributePanel = null;
		chartPanel = null;
		timespanPanel = null;
		functionPanel = null;
		timespanLastPanel = null;
		timespanCustomPanel = null;
		timespanStartTimePanel = null;
		timespanEndTimePanel = null;
		toolbarPanel = null;
		timespanTabbedPane = null;
		startTimeCalendar = null;
		endTimeCalendar = null;
		lastComboBox = null;
		timespanLastAttributeComboBox = null;
		lastTextField = null;
		timespanCustomAttributeComboBox = null;
		toolbar = null;
		toolbarButtons = null;
		barchartButton = null;
		plotchartButton = null;
		areachartButton = null;

		dialog = null;
		selectedNavigatorModel = null;

		function.exit();
	}

	/**
	 * Shows the percent change dialog when a value modifier is selected in a combo box
	 * @param e the ItemEvent
	 */
	public void itemStateChanged(ItemEvent e)
	{
		Object eventSource = (e != null ? e.getSource() : null);

		if (eventSource instanceof JComboBox)
		{
			JComboBox box = (JComboBox)eventSource;

			// Index 0 is the resting entry. Any other choice opens the percent dialog, and the box
			// is reset to 0 with this listener detached. The reset therefore does not re-enter
			// this method, and the same entry can be chosen again.
			if ((e.getStateChange() == ItemEvent.SELECTED) && (box.getSelectedIndex() != 0))
			{
				String selectedItem = (String)box.getSelectedItem();

				box.removeItemListener(this);
				box.setSelectedIndex(0); // set the combobox selection back to zero
				box.addItemListener(this);

				// show the percent change dialog
				Point locationOnScreen = null;

				try
				{
					// getLocationOnScreen throws while the table is not showing; the dialog then
					// gets a null point and is centred on the parent frame.
					locationOnScreen = attributeTable.getLocationOnScreen();
				}
				catch (Exception ex)
				{
					locationOnScreen = null;
				}

				// if the attribute table is shown on screen
				if (locationOnScreen != null)
				{
					Rectangle cellRect = attributeTable.getCellRect(attributeTable.getSelectedRow(), attributeTable.getValueModifierIndex(), true);

					// The table's screen origin is offset by the cell position so the dialog opens
					// at the value modifier cell.
					locationOnScreen.x += cellRect.x;
					locationOnScreen.y += cellRect.y;
				}

				showPercentDialog(selectedItem, box.getActionCommand(), locationOnScreen);
			}
		}
	}

	/**
	 * Called when the tabbedpane state changes
	 */
	public void stateChanged(ChangeEvent e)
	{
		Object obj = (e != null ? e.getSource() : null);

		if (obj instanceof JTabbedPane)
		{
			setRecalculateButtonEnabled();
		}
	}

	/**
	 *
	 * @see javax.swing.event.CellEditorListener#editingStopped(javax.swing.event.ChangeEvent)
	 */
	public void editingStopped(ChangeEvent e)
	{
		// NOOP
	}


	/**
	 *
	 * @see javax.swing.event.CellEditorListener#editingCanceled(javax.swing.event.ChangeEvent)
	 */
	public void editingCanceled(ChangeEvent e)
	{
		// NOOP
	}

	/**
	 * Called when the attribute predicate is modified. Updates the threshold marker and threshold
	 * of the selected attribute from the predicate value and operator.
	 */
	public void componentChanged(PredicateCellComposite predicateComposite)
	{
		ExpressionPredicate predicate = predicateComposite.getExpressionPredicate();
		Attribute attribute = predicateComposite.getAttribute();

		// if threshold markers supported for this attribute
		// update the default value and operator of the attribute threshold marker
		if (attribute != null && attribute.isSupportedType(EstablishBaselineHelper.NUMERIC_TYPES))
		{
			String operator = predicate.visualOperator();
			Integer value = null;

			try
			{
				// Only integer predicate values move the threshold; a value such as "12.5" or a
				// quoted string leaves the chart unchanged.
				value = Integer.valueOf(predicate.value());
			}
			catch (Exception e)
			{
				value = null;
			}

			// if the value is an integer, set the threshold for the predicate of this attribute
			if (value != null)
			{
				setChartThresholdValue(value.intValue(), predicate.visualOperator());

				String attributeName = attributeTable.getAttributeName(selectedAttributeIndex);
				int index = -1;

				// update the corresponding attribute threshold marker value
				index = EstablishBaselineHelper.find(attributeName, chartMarkers);

				if (index >= 0)
				{
					// The listener is detached during the write so that propertyChanged does not
					// react and push the same value back into the predicate being edited.
					MutablePBased marker = (MutablePBased)chartMarkers.at(index);

					if (marker instanceof PBasedModel)
					{
						((PBasedModel)marker).removePBasedListener(this);
					}

					marker.putProperty("-4651", Integer.toString(value.intValue())); //$NON-NLS-1$

					// update the line pattern from the operator if any
					Integer lineConstant = ChartUtility.operatorLinePatterns.get(operator);

					if (lineConstant != null)
					{
						marker.putProperty("-4653", lineConstant); //$NON-NLS-1$
					}

					if (marker instanceof PBasedModel)
					{
						((PBasedModel)marker).addPBasedListener(this);
					}
				}

				// update the corresponding attribute threshold starting and ending values
				index = EstablishBaselineHelper.find(attributeName, chartThresholds);

				if (index >= 0)
				{
					// Worked example: GT or GE 50 gives 50..MAX; LT or LE 50 gives -MAX..50; EQ or
					// NE 50 gives 50..50. The sentinels -Integer.MAX_VALUE and Integer.MAX_VALUE
					// are stored as the open-ended strings "-MAX" and "MAX".
					int startValue = ((!"LE".equals(operator) && !"LT".equals(operator)) ? value.intValue() : -Integer.MAX_VALUE); //$NON-NLS-1$ //$NON-NLS-2$
					int endValue = ((!"LE".equals(operator) && !"LT".equals(operator) && !"EQ".equals(operator) && !"NE".equals(operator)) ? Integer.MAX_VALUE : value.intValue()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

					MutablePBased threshold = (MutablePBased)chartThresholds.at(index);

					if (threshold instanceof PBasedModel)
					{
						((PBasedModel)threshold).removePBasedListener(this);
					}

					threshold.putProperty("-4633", (startValue == -Integer.MAX_VALUE ? "-MAX" : Integer.toString(startValue))); //$NON-NLS-1$ //$NON-NLS-2$
					threshold.putProperty("-4634", (endValue == Integer.MAX_VALUE ? "MAX" : Integer.toString(endValue))); //$NON-NLS-1$ //$NON-NLS-2$

					if (threshold instanceof PBasedModel)
					{
						((PBasedModel)threshold).addPBasedListener(this);
					}
				}

				updateChartStyle();
			}
		}

		// if the Monitor selection has been checked, then the recalculate button is enabled
		if (attributeTable.getKeyConditionIndex() >= 0)
		{
			Object value = attributeTable.getValueAt(selectedAttributeIndex, attributeTable.getKeyConditionIndex());

			if (value instanceof Boolean && ((Boolean)value).booleanValue())
			{
				setRecalculateButtonEnabled();
			}
		}
	}

	/**
	 * @see candle.fw.model.PBasedModel.Listener
	 */
	public void propertyAdded(PBasedEvent event)
	{
		// NOOP
	}

	/**
	 * @see candle.fw.model.PBasedModel.Listener
	 */
	public void propertyRemoved(PBasedEvent event)
	{
		// NOOP
	}


	/**
	 * @see candle.fw.model.PBasedModel.Listener
	 */
	public void propertyChanged(PBasedEvent event)
	{
		PropertyElement element = (event != null ? event.getPropertyElement(PBasedEvent.PROPERTY_NAME) : null);
		String propName = (element != null ? (String)element.getValue() : null);

		// Only a change of property -4651 on a marker or threshold is written back into the
		// predicate of the selected row. componentChanged detaches this listener around its own
		// writes to avoid a loop.
		if ("-4651".equals(propName)) //$NON-NLS-1$
		{
			Object obj = event.getSource();
			PBased source = (obj instanceof PBased ? (PBased)obj : null);
			String value = (String)source.getProperty("-4651"); //$NON-NLS-1$

			// the threshold value of the marker changed, update the corresponding predicate value
			setThresholdValue(value);
		}
	}

	/**
	 *
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	public void tableChanged(TableModelEvent e)
	{
		if (attributeTable.getModel() == e.getSource())
		{
			int column = e.getColumn();

			if (column == attributeTable.getKeyConditionIndex())
			{
				setRecalculateButtonEnabled();
			}
			else if (column == attributeTable.getPredicateIndex())
			{
				// enable/disable the action buttons
				dialog.createSituationButton.setEnabled(!areCellsInError());
				dialog.editSituationButton.setEnabled(!areCellsInError());
			}
		}
		else if (functionTable.getModel() == e.getSource())
		{
			// update the enabled state of the recalculate button
			int column = e.getColumn();

			if (column == 2)  // argument column
			{
				setRecalculateButtonEnabled();
			}
		}
	}

	/**
	 * Called when the popup menu is canceled
	 * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuCanceled(PopupMenuEvent e)
	{
		// NOOP
	}

	/**
	 * Called when the popup menu will be displayed
	 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
		// NOOP
	}

	/**
	 * Called when the popup menu will be removed from the display
	 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
		setRecalculateButtonEnabled();
	}


	/**
	 *
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object eventSource = e.getSource();
		// With no dialog set these are null, and the button branches match nothing, because an AWT
		// event source is never null.
		JButton createSituationButton = (dialog != null ? dialog.createSituationButton : null);
		JButton editSituationButton = (dialog != null ? dialog.editSituationButton : null);
		JButton recalculateButton = (dialog != null ? dialog.recalculateButton : null);
		JButton drawButton = (dialog != null ? dialog.drawButton : null);

		if (eventSource == createSituationButton)
		{
			createSituation();
		}
		else if (eventSource == editSituationButton)
		{
			editSituation();
		}
		else if (eventSource == recalculateButton)
		{
			recalculate();
		}
		else if (eventSource == drawButton)
		{
			String cmd = e.getActionCommand();

			if (cmd != null && cmd.endsWith(".VALUE_PERCENT_CHANGE")) //$NON-NLS-1$
			{
				// The command carries the value before the last '.', so "75.VALUE_PERCENT_CHANGE"
				// gives "75" and "7.5.VALUE_PERCENT_CHANGE" keeps "7.5".
				cmd = cmd.substring(0, cmd.lastIndexOf('.'));

				// if the value is valid, set the threshold to it
				Number value = EstablishBaselineHelper.valueOf(cmd);

				if (value != null)
				{
					setThresholdValue(cmd);

					setChartThresholdValue(value, null);

					updateChartStyle();
				}
			}
		}
		else if (eventSource == lastComboBox || eventSource == timespanLastAttributeComboBox || eventSource == timespanCustomAttributeComboBox)
		{
			setRecalculateButtonEnabled();
		}
		else if (eventSource == barchartButton || eventSource == plotchartButton || eventSource == areachartButton)
		{
			setChartType((JToggleButton)eventSource);
		}
		else if (eventSource instanceof EstablishBaselineTable.ChartOptionsButtonEditorRenderer)
		{
			if (EstablishBaselineFunctionTable.isFunctionName(e.getActionCommand()))
			{
				// show the function options dialog
				Point locationOnScreen = null;

				try
				{
					locationOnScreen = functionTable.getLocationOnScreen();
				}
				catch (Exception ex)
				{
					locationOnScreen = null;
				}

				// if the function table is shown on screen
				if (locationOnScreen != null)
				{
					// Column 4 is the options column of the function table, the same column
					// setFunctionEnabled toggles.
					Rectangle cellRect = functionTable.getCellRect(EstablishBaselineFunctionTable.indexOf(e.getActionCommand()), 4, true);

					locationOnScreen.x += cellRect.x;
					locationOnScreen.y += cellRect.y;
				}

				showFunctionOptionsDialog(e.getActionCommand(), locationOnScreen);
			}
			else
			{
				// show the attribute options dialog
				Point locationOnScreen = null;

				try
				{
					locationOnScreen = attributeTable.getLocationOnScreen();
				}
				catch (Exception ex)
				{
					locationOnScreen = null;
				}

				// if the attribute table is shown on screen
				if (locationOnScreen != null)
				{
					Rectangle cellRect = attributeTable.getCellRect(attributeTable.getSelectedRow(), attributeTable.getOptionsButtonIndex(), true);

					locationOnScreen.x += cellRect.x;
					locationOnScreen.y += cellRect.y;
				}

				showAttributeOptionsDialog(e.getActionCommand(), locationOnScreen);
			}
		}
		else
		{
			String cmd = e.getActionCommand();

			if (cmd != null)
			{
				// Function rows use the function name as their command. A checkbox toggles that
				// row's argument field and options button; a text field commits its text to
				// argument column 2.
				if (EstablishBaselineFunctionTable.isFunctionName(cmd))
				{
					// a function has been checked or unchecked
					if (eventSource instanceof JCheckBox)
					{
						JCheckBox selectionBox = (JCheckBox)eventSource;

						setFunctionEnabled(cmd, selectionBox.isSelected());

						setRecalculateButtonEnabled();
					}
					else if (eventSource instanceof JTextField)
					{
						JTextField argumentField = (JTextField)eventSource;
						int row = EstablishBaselineFunctionTable.indexOf(cmd);

						functionTable.setValueAt(argumentField.getText(), row, 2);
					}
				}
				else if (cmd.endsWith(".VISIBLE_IN_LEGEND_ACTION")) //$NON-NLS-1$
				{
					// if the item should be visible in the legend
					setVisibleInLegend(cmd.substring(0, cmd.lastIndexOf('.')),
							((JCheckBox)eventSource).isSelected());
				}
				else if (cmd.endsWith(".SHOW_LABEL_ACTION")) //$NON-NLS-1$
				{
					// show the label in the chart
					setShowLabel(cmd.substring(0, cmd.lastIndexOf('.')),
							((JCheckBox)eventSource).isSelected());
				}
				else if (cmd.endsWith(".FILL_PATTERN_ACTION")) //$NON-NLS-1$
				{
					// custom fill pattern
					setFillPattern(
									cmd.substring(0, cmd.lastIndexOf('.')),
									((JComboBox)eventSource).getSelectedIndex());
				}
				else if (cmd.endsWith(".FILL_COLOR_ACTION")) //$NON-NLS-1$
				{
					// custom fill color
					setFillColor(cmd.substring(0, cmd.lastIndexOf('.')),
							(String)((JComboBox)eventSource).getSelectedItem());
				}
				else if (cmd.endsWith(".LINE_PATTERN_ACTION")) //$NON-NLS-1$
				{
					// custom line pattern
					setLinePattern(
									cmd.substring(0, cmd.lastIndexOf('.')),
									((JComboBox)eventSource).getSelectedIndex());
				}
				else if (cmd.endsWith(".LINE_WIDTH_ACTION")) //$NON-NLS-1$
				{
					// custom line width
					setLineWidth(
									cmd.substring(0, cmd.lastIndexOf('.')),
									((JComboBox)eventSource).getSelectedIndex());
				}
				else if (cmd.endsWith(".LINE_COLOR_ACTION")) //$NON-NLS-1$
				{
					// custom line color
					setLineColor(cmd.substring(0, cmd.lastIndexOf('.')),
							(String)((JComboBox)eventSource).getSelectedItem());
				}
				else if (cmd.endsWith(".COPY_FUNCTION_RESULT_ACTION")) //$NON-NLS-1$
				{
					// if the function result is an integer, set the threshold to it
					cmd = cmd.substring(0, cmd.lastIndexOf('.'));

					Integer value = null;

					try
					{
						value = Integer.valueOf(cmd);
					}
					catch (Exception ex)
					{
						value = null;
					}

					if (value != null)
					{
						setThresholdValue(cmd);

						setChartThresholdValue(value.intValue(), null);
					}
				}
			}
		}
	}

	/**
	 * Called when the JTextField text changes
	 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
	 */
	public void changedUpdate(DocumentEvent e)
	{
		// NOOP
	}


	/**
	 * Called when the JTextField text changes
	 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
	 */
	public void removeUpdate(DocumentEvent e)
	{
		// NOOP
	}


	/**
	 * Called when the JTextField text changes
	 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
	 */
	public void insertUpdate(DocumentEvent e)
	{
		setRecalculateButtonEnabled();
	}


	/**
	 *
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		if (e != null && !e.getValueIsAdjusting() && attributeTable != null && functionTable != null)
		{
			if (e.getSource() == attributeTable.getSelectionModel())
			{
				// Only the first selected row is used, and an empty selection passes -1, which
				// clears markers and thresholds.
				int[] selectedRows = attributeTable.getSelectedRows();

				// change the highlighted row in the attribute table
				selectAttribute((selectedRows.length > 0 ? selectedRows[0] : -1));
			}
		}
	}

	/**
	 * Creates the JCChartAdapter
	 */
	private void createChartAdapter()
	{
		Function function = unit.entry (entryOf.Private, "createChartAdapter()");  //$NON-NLS-1$

		try
		{
			chartAdapter = (isHistorical ? (JCChartAdapter)new JCLineChartAdapter() : (JCChartAdapter)new JCBarChartAdapter());
		}
		catch(Exception e)
		{
			// If the adapter cannot be built it stays null and every chart step below is skipped.
			chartAdapter = null;

			if (function.isTracing(classOf.Error))
			{
				function.print("Error creating Establish baseline chart:" + e); //$NON-NLS-1$
			}

			if (function.isTracing(classOf.Detail))
			{
				function.print(e, true);
			}
		}

		if (chartAdapter != null)
		{
			chartAdapter.setContext(new Context());

			JCChartAdapter.JCChartWrapper chart = chartAdapter.getChart();

			// Interaction 2 is the one selectAttribute later switches on only for numeric
			// attributes.
			chart.enableInteraction(1, false);
			chart.enableInteraction(2, true);

			// double the preferred height of the chart
			Dimension nMaxSize = chart.getPreferredSize();

			// For example, a preferred height of 200 becomes 400.
			nMaxSize.height += nMaxSize.height;
			chart.setPreferredSize(nMaxSize);

			JCLegend legend = null;

			if (isHistorical)
			{
				// The toolbar toggle must match the adapter: a line adapter selects plot and a bar
				// adapter selects bar. These buttons come from afterPanelBuilt, so it must have
				// run first.
				plotchartButton.setSelected(true);

				// multi-column legend
				JCMultiColLegend multicolLegend = new JCMultiColLegend();

				multicolLegend.setNumColumns(numLegendColumns);
				multicolLegend.setAnchor(32);
				legend = multicolLegend;
			}
			else
			{
				barchartButton.setSelected(true);

				legend = chartAdapter.getChart().getLegend();
				legend.setAnchor(1);

				// default to not 3D
				chartAdapter.set3D(false, 0, 0, 0);
			}

			legend.setVisible(true);
			chart.setLegend(legend);

			// show grid lines by default
			int numData = chart.getNumData();

			for (int data = 0; data < numData; data++)
			{
				// Each data view is set up before its axes are read.
				chartAdapter.setUpView(data);

				ChartDataView dataView = chart.getDataView(data);
				JCAxis xAxis = dataView.getXAxis();

				if (xAxis != null)
				{
					xAxis.setGridVisible(true);
				}

				JCAxis yAxis = dataView.getYAxis();

				if (yAxis != null)
				{
					yAxis.setGridVisible(true);
				}
			}

			chartPanel.add(chart);
		}

		function.exit();
	}

	/**
	 * Sets the chart markers using the property map returned from an analytics request
	 * @param properties The property set returned from the request
	 */
	private void updateChartMarkersFromModel(PropertySet properties)
	{
		Function function = unit.entry (entryOf.Private, "updateChartMarkersFromModel(PropertySet)");  //$NON-NLS-1$

		if (properties != null)
		{
			// Threshold markers are kept; only the statistical function markers are hidden before
			// the new results are applied.
			removeChartMarkers(false);

			// clear all values in the result column of the function table
			int count = functionTable.getRowCount();

			// Column 3 holds the result. It is cleared so that functions missing from this
			// response show empty.
			for (int i = 0; i < count; i++)
			{
				functionTable.setValueAt("", i, 3); //$NON-NLS-1$
			}

			// get the results of the selected attribute
			int row = attributeTable.getSelectedRow();

			if (row >= 0)
			{
				// Results are nested as properties[attribute name], then the "<no calendar>" set,
				// then one value per function server name. A missing level leaves the function
				// markers hidden.
				String name = (String)attributeTable.getAttribute(row).getProperty("-1020"); //$NON-NLS-1$

				Object value = properties.getProperty(name);
				PropertySet attributeProperties = (value instanceof PropertySet ? (PropertySet)value : null);

				// get the <no calendar> set
				value = (attributeProperties != null ? attributeProperties.getProperty("<no calendar>") : null); //$NON-NLS-1$

				PropertySet calendarProperties = (value instanceof PropertySet ? (PropertySet)value : null);

				if (calendarProperties != null)
				{
					List functionServerNames = EstablishBaselineFunctionTable.getFunctionServerNames();
					Sequence functions = getFunctions();  // from the function table UI
					int functionCount = (functions != null ? functions.size() : 0);
					StringBuffer buffer = new StringBuffer();

					for (int i = 0; i < count; i++)
					{
						String serverName = (String)functionServerNames.get(i);
						String functionName = EstablishBaselineFunctionTable.getFunctionName(serverName);

						int index = EstablishBaselineHelper.find(functionName, chartMarkers);

						if (index >= 0)
						{
							MutablePBased marker = (MutablePBased)chartMarkers.at(index);

							// show the marker value
							if (calendarProperties.containsProperty(serverName))
							{
								buffer.delete(0, buffer.length());

								buffer.append(functionName);

								Object markerValue = calendarProperties.getProperty(serverName);

								// if the returned value is an array, use its first element
								if (markerValue instanceof Array && ((Array)markerValue).size() > 0)
								{
									markerValue = ((Array)markerValue).at(0);
								}

								if (markerValue != null)
								{
									// set the display value of the marker
									marker.putProperty("-4651", (String)markerValue); //$NON-NLS-1$

									// show the table value of the marker
									functionTable.setValueAt((String)markerValue, i, 3);

									TableCellRenderer renderer = functionTable.getCellRenderer(i, 3);

									if (renderer instanceof EstablishBaselineFunctionTable.ResultEditorRenderer)
									{
										((EstablishBaselineFunctionTable.ResultEditorRenderer)renderer).setEnabled(true);
									}
								}

								marker.putProperty("-4649", Boolean.TRUE); //$NON-NLS-1$

								// get the argument value
								Integer arg = null;
								String op = null;

								// The argument and its sign come from the checked rows of the
								// function table, matched by server name. getFunctions stores the
								// magnitude and, for functions with operators, the sign, so "-2"
								// appears as op "-" and arg 2.
								for (int j = 0; j < functionCount; j++)
								{
									PropertySet functionProperties = (PropertySet)functions.at(j);

									if (serverName.equals((String)functionProperties.getProperty("-17016"))) //$NON-NLS-1$
									{
										arg = (Integer)functionProperties.getProperty("-17019"); //$NON-NLS-1$
										op = (String)functionProperties.getProperty("-17018"); //$NON-NLS-1$

										break;
									}
								}


								String labelName = null;
								String labelDescription = null;

								// Worked example: for name F, op "+", arg 2, symbol s and units u,
								// the label name is "F +2 s" and the description is "F +2 u". With
								// no units both are "F +2 s"; with no argument object both are "F
								// +2"; a zero or missing argument gives "F" for both.
								if (arg != null && arg.intValue() != 0)
								{
									buffer.append(" "); //$NON-NLS-1$

									if (op != null)
									{
										buffer.append(op);
									}

									buffer.append(arg);

									Analytics.Function analyticsFunction = EstablishBaselineFunctionTable.getFunction(functionName);
									Analytics.Argument analyticsArg = (analyticsFunction != null ? analyticsFunction.getArgument() : null);

									if (analyticsArg != null)
									{
										labelDescription = buffer.toString();  // contains function name and argument

										String symbol = analyticsArg.getSymbol();

										if (symbol != null)
										{
											buffer.append(" ").append(symbol); //$NON-NLS-1$
										}

										labelName = buffer.toString();

										String units = analyticsArg.getUnits();

										if (units != null)
										{
											buffer.delete(0, buffer.length());

											buffer.append(labelDescription).append(" ").append(units); //$NON-NLS-1$
										}

										labelDescription = buffer.toString();
									}
									else
									{
										labelDescription = buffer.toString();
										labelName = buffer.toString();
									}
								}
								else
								{
									labelDescription = buffer.toString();
									labelName = buffer.toString();
								}

								marker.putProperty("-4658", labelDescription); //$NON-NLS-1$
								marker.putProperty("-4627", labelName); //$NON-NLS-1$

								if (function.isTracing(classOf.Detail))
								{
									function.print("updating chart with statistical function:" + marker); //$NON-NLS-1$
								}

								// add the marker to the visible marker list in the chart state
								MutablePBased chartState = (chartAdapter != null ? chartAdapter.getState() : null);
								Object prop = chartState.getProperty("-4626"); //$NON-NLS-1$
								Sequence markers = (Sequence)(prop instanceof Sequence ? prop : null);

								markers.add(marker);
							}
							else
							{
								// set the marker to be non-visible on the chart
								marker.putProperty("-4649", Boolean.FALSE); //$NON-NLS-1$
							}
						}
					}

					// update the markers that are currently shown in the chart adapter
					chartAdapter.setMarkersFromState();
				}
				else
				{
					if (function.isTracing(classOf.Detail))
					{
						function.print("unable to update statistical functions for attribute:" + name); //$NON-NLS-1$
					}
				}
			}
		}

		function.exit();
	}

	/**
	 * Updates the chart from the model object, setting the supported types, the attributes to plot
	 * and, for non-historical charts, the atomized attribute.
	 */
	private void updateChartFromModel()
	{
		Function function = unit.entry (entryOf.Private, "updateChartFromModel()");  //$NON-NLS-1$

		MutablePBased chartState = chartAdapter.getState();
		MutablePBased dataModel = (chartState != null ? (MutablePBased)chartState.getProperty("-4050") : null); //$NON-NLS-1$

		if (dataModel == null)
		{
			dataModel = new PropertySet();

			chartState.putProperty("-4050", dataModel); //$NON-NLS-1$
		}

		// Add all properties necessary for the chart:
		//  -- the supported data model type
		dataModel.putProperty("-17500", new String[] { "java.lang.Number" });  //$NON-NLS-1$ //$NON-NLS-2$

		//  -- the attribute(s) to plot
 		ArrayList list = new ArrayList();
 		String name = null;

 		for (int i = 0; i < numAttributes; i++)
 		{
 			Attribute attribute = attributes.elementAt(i);

 			if (attribute.isSupportedType(EstablishBaselineHelper.NUMERIC_TYPES))
 			{
 				name = (String)attribute.getProperty("-1020"); //$NON-NLS-1$

 				list.add(name);
 			}
 		}

 		if (list.size() > 0)
 		{
 			dataModel.putProperty("-4057", list.toArray(new String[list.size()])); //$NON-NLS-1$
 		}

 		//  -- the atomized attribute (non-historical charts only)
 		Attribute attribute = EstablishBaselineHelper.hasAtomize(model.getColumns());

 		if (!isHistorical)
 		{
 			if (attribute != null)
 			{
 				name = (String)attribute.getProperty("-1020"); //$NON-NLS-1$

 				dataModel.putProperty("-4052", name); //$NON-NLS-1$
 			}
 		}

 		// set the model of the chart adapter
		chartAdapter.setModel(model);

		// then update the chart from the filtered model
		chartAdapter.updateComponentFromModel(chartAdapter.filterModel(model));

		function.exit();
	}

	/**
	 * Adjusts the Y axis range to the selected attribute and the visible thresholds, and sets the
	 * bar widths of bar charts.
	 */
	private void updateChartStyle()
	{
		Function function = unit.entry (entryOf.Private, "updateChartStyle( )");  //$NON-NLS-1$

		if (chartAdapter != null)
		{
			// The range and headroom adjustments below start from the axis the adapter sets here.
			chartAdapter.setYAxis100Percent();

			JCChart chart = chartAdapter.getChart();
			ChartDataView view = (chart != null && chart.getNumData() > 0 ? chart.getDataView(0) : null);
			JCAxis yAxis = (view != null ? view.getYAxis() : null);

			if (yAxis != null)
			{
	 			// if the currently selected attribute is in the range 0-100 then override defaults
				if (selectedAttributeIndex >= 0 && yAxis.getMaxIsDefault())
				{
					boolean setYRange = false;
					Attribute attribute = attributeTable.getAttribute(selectedAttributeIndex);

					// the currently selected attribute range
					Number minValue = (Number)attribute.getProperty("-16013"); //$NON-NLS-1$
					Number maxValue = (Number)attribute.getProperty("-16014"); //$NON-NLS-1$

					setYRange = (minValue != null && maxValue != null && minValue.equals(Double.valueOf(0.0)) && maxValue.equals(Double.valueOf(100.0)));

					// the attribute time series
					if (setYRange && view.getDataSource() != null)
					{
						// selectedAttributeIndex is used as a series index, which holds because
						// numeric attributes occupy the first rows and only they are plotted.
						double[] yValues = view.getDataSource().getYSeries(selectedAttributeIndex);

						for (int y = 0; y < yValues.length; y++)
						{
							if (yValues[y] < 0 || yValues[y] > 100)
							{
								setYRange = false; // values outside range of 0-100

								break;
							}
						}

						if (setYRange)
						{
							if (function.isTracing(classOf.Detail))
							{
								function.print("setting 0-100 value Axis for selected Attribute:" + attribute); //$NON-NLS-1$
							}

							yAxis.setMin(0.0);
							yAxis.setMax(100.0);
						}
					}
				}

				int numThresholds = (view != null ? view.getNumThresholds() : 0);
				double nextMax = yAxis.getMax();
				// Worked example: with a Y max of 200, percent is 200 - 200*0.05 = 190. A
				// threshold starting at 195 raises the max by 10% to 220; one starting at 180, or
				// with an open start of -Double.MAX_VALUE, leaves it.
				double percent = nextMax - (nextMax * startValueThreshold);
				boolean shouldDraw = false;

				for (int threshold = 0; threshold < numThresholds && !shouldDraw; threshold++)
				{
					double start = view.getThreshold(threshold).getStartValue();

					if (start != -Double.MAX_VALUE && (start > percent))
					{
						shouldDraw = true;
					}
				}

				if (shouldDraw)
				{
					yAxis.setMax(nextMax + nextMax * yAxisMaxIncrement);
				}
			}

			// set the bar widths of bar charts from the number of data points
			if (chartAdapter.getChartType() == JCChart.BAR)
			{
				if (view.getDataSource() instanceof JCIChartDataModel && view.getChartFormat() instanceof JCBarChartFormat)
				{
					JCBarChartFormat barChartFormat = (JCBarChartFormat)view.getChartFormat();
					int numDataPoints = ((JCIChartDataModel)view.getDataSource()).getNumDataPoints();

					// Cluster width by number of points: under 5 gives 20, 5 to 9 gives 40, 10 to
					// 40 gives 80, 41 to 59 gives 90, and 60 or more gives 100.
					barChartFormat.setClusterWidth((numDataPoints > 40 ? (numDataPoints < 60 ? 90 : 100) : 80));

					if (numDataPoints < 10)
					{
						barChartFormat.setClusterWidth((numDataPoints < 5 ? 20 : 40));
					}
				} // end, set bar chart cluster width
			}
		}

		function.exit();
	}

	/**
	 * Create a threshold marker for each numeric attribute supplied to the chart dialog and a
	 * marker for each statistical summary function.
	 */
	private void createChartMarkers()
	{
		Function function = unit.entry (entryOf.Private, "createChartMarkers( )");  //$NON-NLS-1$

		MutablePBased chartState = (chartAdapter != null ? chartAdapter.getState() : null);

		if (chartState != null)
		{
			String label = null;
			Number thresholdValue = null;

			for (int i = 0; i < numAttributes; i++)
			{
				Attribute attribute = attributes.elementAt(i);

				// only numeric type attributes may be threshold candidates
				if (attribute.isSupportedType(EstablishBaselineHelper.NUMERIC_TYPES))
				{
					String name = (String)attribute.getProperty("-1020"); //$NON-NLS-1$
					String attributeDisplayName = EstablishBaselineHelper.getDisplayName(attribute);
					PBasedModel marker = new PBasedModel();
					String markerLabel = FixMessageFormat.format(bundle.getString("KFWc2060"), //$NON-NLS-1$
							new String[] { attributeDisplayName });

					// The handler listens to every attribute marker so that a changed marker value
					// flows back into the predicate through propertyChanged.
					marker.addPBasedListener(this);

					marker.putProperty("-1020", attributeDisplayName); //$NON-NLS-1$
					// removeChartMarkers uses this fixed -4627 label to tell attribute threshold
					// markers from function markers. showChartThreshold compares the -1020 name
					// with the selected attribute name.
					marker.putProperty("-4627", "__EstablishBaselineThreshold__"); //$NON-NLS-1$ //$NON-NLS-2$
					marker.putProperty("-4658", markerLabel); //$NON-NLS-1$
					marker.putProperty("-4657", Boolean.FALSE); //$NON-NLS-1$
					marker.putProperty("-4649", Boolean.FALSE); //$NON-NLS-1$
					marker.putProperty("-4647", Boolean.FALSE); //$NON-NLS-1$
					marker.putProperty("-4632", ChartConstants.DEFAULT_ASSOCIATED_WITH_AXIS); //$NON-NLS-1$
					marker.putProperty("-4652", Boolean.FALSE); //$NON-NLS-1$

					// set the value from the source
					thresholdValue = null;

					// if the source is a row, use its value of the attribute
					if (source instanceof PBased)
					{
						Object value = ((PBased)source).getProperty(name);

						thresholdValue = (value != null ? (value instanceof Number ? (Number)value : null) : null);

						// apply the scale of the attribute if any
						if (thresholdValue != null)
						{
							if (function.isTracing(classOf.Detail))
							{
								function.print("using default value:" + thresholdValue + " for attribute " + name); //$NON-NLS-1$ //$NON-NLS-2$
							}

							if (thresholdValue instanceof Number && attribute.containsProperty("-16016")) //$NON-NLS-1$
							{
								thresholdValue = attribute.applyScale(thresholdValue, false);

								if (function.isTracing(classOf.Detail))
								{
									function.print("using scaled marker value:" + thresholdValue); //$NON-NLS-1$
								}
							}
						}
					}
					else if (source instanceof SituationFormula)
					{
						// use the value of the formula predicate for this attribute
						Array logicAnd = ((SituationFormula)source).formLogicArray();
						// Only the first AND group of the formula is searched.
						Array predicates = (logicAnd != null && logicAnd.size() > 0 ? (logicAnd.at(0) instanceof Array ? (Array)logicAnd.at(0) : null) : null);
						int numPredicates = (predicates != null ? predicates.size() : 0);

						for (int index = 0; index < numPredicates; index++)
						{
							ExpressionGraphNode expressionNode = (ExpressionGraphNode)predicates.at(index);

							if (expressionNode.isPredicateNode() && expressionNode.target() instanceof ExpressionPredicate)
							{
								ExpressionPredicate predicate = (ExpressionPredicate)expressionNode.target();
								String server = predicate.attribute();

								// strip the leading '#' and the quotes
								if (server.startsWith("#")) //$NON-NLS-1$
								{
									server = server.substring(1, server.length());
								}

								if (server.startsWith("'") && server.endsWith("'")) //$NON-NLS-1$ //$NON-NLS-2$
								{
									server = server.substring(1, server.length() - 1);
								}

								if (server.equals(name))
								{
									// use the predicate value if it is an integer
									try
									{
										// A non-integer predicate value such as "7.5" leaves the
										// marker value at "0".
										thresholdValue = Integer.parseInt(predicate.value());
									}
									catch (Exception e)
									{
										thresholdValue = null;
									}

									break;
								}
							}
						}
					} // end, was a situation object provided with predicate information

					marker.putProperty("-4651", (thresholdValue != null ? thresholdValue.toString() : "0")); //$NON-NLS-1$ //$NON-NLS-2$
					marker.putProperty("-4654", EstablishBaselineHelper.DEFAULT_LINE_WIDTH); //$NON-NLS-1$
					marker.putProperty("-4655", EstablishBaselineHelper.DEFAULT_THRESHOLD_COLOR_STR); //$NON-NLS-1$
					marker.putProperty("-4648", Boolean.TRUE); //$NON-NLS-1$

					// set the line pattern based on the operator for the corresponding attribute
					Object value = attributeTable.getValueAt(i, attributeTable.getPredicateIndex());

					if (value instanceof ExpressionPredicate)
					{
						String operator = ((ExpressionPredicate)value).visualOperator();
						// An operator without an entry in operatorLinePatterns, or a row without a
						// predicate, uses line pattern 0.
						Integer lineConstant = ChartUtility.operatorLinePatterns.get(operator);

						if (lineConstant != null)
						{
							marker.putProperty("-4653", lineConstant); //$NON-NLS-1$
						}
						else
						{
							marker.putProperty("-4653", 0); //$NON-NLS-1$
						}
					}
					else
					{
						marker.putProperty("-4653", 0); //$NON-NLS-1$
					}

					if (function.isTracing(classOf.Detail))
					{
						function.print("created marker:" + marker); //$NON-NLS-1$
					}

					chartMarkers.add(marker);
				} // end, attribute is numeric, set marker for attribute
			} // end, process all attributes

			Analytics.Function[] functions = EstablishBaselineFunctionTable.getFunctions();
			int count = (functions != null ? functions.length : 0);

			for (int i = 0; i < count; i++)
			{
				label = functions[i].getName();

				MutablePBased marker = new PropertySet();

				marker.putProperty("-1020", label); //$NON-NLS-1$
				marker.putProperty("-4627", label); //$NON-NLS-1$
				marker.putProperty("-4658", label); //$NON-NLS-1$
				marker.putProperty("-4657", Boolean.FALSE); //$NON-NLS-1$
				marker.putProperty("-4649", Boolean.FALSE); //$NON-NLS-1$
				marker.putProperty("-4647", Boolean.TRUE); //$NON-NLS-1$
				marker.putProperty("-4632", ChartConstants.DEFAULT_ASSOCIATED_WITH_AXIS); //$NON-NLS-1$
				marker.putProperty("-4652", Boolean.FALSE); //$NON-NLS-1$
				marker.putProperty("-4651", "0"); //$NON-NLS-1$ //$NON-NLS-2$
				marker.putProperty("-4653", 0); //$NON-NLS-1$
				marker.putProperty("-4654", EstablishBaselineHelper.DEFAULT_LINE_WIDTH); //$NON-NLS-1$
				// StatisticalFunctionColors needs at least one entry per analytics function,
				// because it is indexed by function position.
				marker.putProperty("-4655", ChartConstants.StatisticalFunctionColors[i]); //$NON-NLS-1$
				marker.putProperty("-4648", Boolean.TRUE); //$NON-NLS-1$

				if (function.isTracing(classOf.Detail))
				{
					function.print("created marker:" + marker); //$NON-NLS-1$
				}

				chartMarkers.add(marker);
			} // end, set the statistical summary function

			// The visible-marker list starts empty; nothing is drawn until showChartThreshold or
			// updateChartMarkersFromModel fills it.
			chartState.putProperty("-4626", new Array()); //$NON-NLS-1$

		} // end, create value percent markers

		function.exit();
	}

	/**
	 * Create chart thresholds for each provided attribute.
	 */
	private void createChartThresholds()
	{
		Function function = unit.entry (entryOf.Private, "createChartThresholds( )");  //$NON-NLS-1$

		MutablePBased chartState = (chartAdapter != null ? chartAdapter.getState() : null);

		if (chartState != null)
		{
			Integer thresholdValue = null;

			for (int i = 0; i < numAttributes; i++)
			{
				Attribute attribute = attributes.elementAt(i);

				// only numeric type attributes may be threshold candidates
				if (attribute.isSupportedType(EstablishBaselineHelper.NUMERIC_TYPES))
				{
					String name = (String)attribute.getProperty("-1020"); //$NON-NLS-1$
					String attributeDisplayName = EstablishBaselineHelper.getDisplayName(attribute);
					PBasedModel threshold = new PBasedModel();

					threshold.addPBasedListener(this);

					threshold.putProperty("-1020", attributeDisplayName); //$NON-NLS-1$
					threshold.putProperty("-4627", bundle.getString("KFWc2006")); //$NON-NLS-1$ //$NON-NLS-2$
					threshold.putProperty("-4631", Boolean.FALSE); //$NON-NLS-1$
					threshold.putProperty("-4629", Boolean.FALSE); //$NON-NLS-1$
					threshold.putProperty("-4632", ChartConstants.DEFAULT_ASSOCIATED_WITH_AXIS); //$NON-NLS-1$

					// set the value from the source
					String startValue = "-MAX"; //$NON-NLS-1$
					String endValue = "MAX"; //$NON-NLS-1$

					thresholdValue = null;

					// if the source is a row, use its value of the attribute as start value
					if (source instanceof PBased)
					{
						Object value = ((PBased)source).getProperty(name);
						Number number = (value != null ? (value instanceof Number ? (Number)value : null) : null);

						// apply the scale of the attribute if any
						if (number instanceof Number && attribute.containsProperty("-16016")) //$NON-NLS-1$
						{
							number = attribute.applyScale(number, false);

							if (function.isTracing(classOf.Detail))
							{
								function.print("using scaled threshold start value:" + number); //$NON-NLS-1$
							}
						}

						if (number != null)
						{
							startValue = number.toString();
						}
					}
					else if (source instanceof SituationFormula)
					{
						Array logicAnd = ((SituationFormula)source).formLogicArray();
						Array predicates = (logicAnd != null && logicAnd.size() > 0 ? (logicAnd.at(0) instanceof Array ? (Array)logicAnd.at(0) : null) : null);
						int numPredicates = (predicates != null ? predicates.size() : 0);

						for (int index = 0; index < numPredicates; index++)
						{
							ExpressionGraphNode expressionNode = (ExpressionGraphNode)predicates.at(index);

							if (expressionNode.isPredicateNode() && expressionNode.target() instanceof ExpressionPredicate)
							{
								ExpressionPredicate predicate = (ExpressionPredicate)expressionNode.target();
								String predicateAttribute = predicate.attribute();

								// strip the leading '#' and the quotes
								if (predicateAttribute.startsWith("#")) //$NON-NLS-1$
								{
									predicateAttribute = predicateAttribute.substring(1, predicateAttribute.length());
								}

								if (predicateAttribute.startsWith("'") && predicateAttribute.endsWith("'")) //$NON-NLS-1$ //$NON-NLS-2$
								{
									predicateAttribute = predicateAttribute.substring(1, predicateAttribute.length() - 1);
								}

								if (predicateAttribute.equals(name))
								{
									// use the predicate value if it is an integer
									try
									{
										thresholdValue = Integer.parseInt(predicate.value());
									}
									catch (Exception e)
									{
										thresholdValue = null;
									}

									if (thresholdValue != null)
									{
										String operator = predicate.visualOperator();

										// Worked example: EQ or NE 50 gives 50..50, LT or LE 50
										// gives -MAX..50, and GT or GE 50 gives 50..MAX. Any other
										// operator keeps the default -MAX..MAX.
										if ("EQ".equals(operator) || "NE".equals(operator)) //$NON-NLS-1$ //$NON-NLS-2$
										{
											startValue = thresholdValue.toString();
											endValue = thresholdValue.toString();
										}
										else
										{
											if ("LT".equals(operator) || "LE".equals(operator)) //$NON-NLS-1$ //$NON-NLS-2$
											{
												startValue = "-MAX"; //$NON-NLS-1$
												endValue = thresholdValue.toString();
											}
											else if ("GT".equals(operator) || "GE".equals(operator)) //$NON-NLS-1$ //$NON-NLS-2$
											{
												startValue = thresholdValue.toString();
												endValue = "MAX"; //$NON-NLS-1$
											}
										}
									}

									break;
								}
							}
						}
					} // end, was a situation object provided with predicate information

					threshold.putProperty("-4633", startValue != null ? startValue : "0"); //$NON-NLS-1$ //$NON-NLS-2$
					threshold.putProperty("-4634", endValue != null ? endValue : "MAX"); //$NON-NLS-1$ //$NON-NLS-2$
					threshold.putProperty("-4635", Boolean.FALSE); //$NON-NLS-1$
					threshold.putProperty("-4636", Boolean.FALSE); //$NON-NLS-1$
					threshold.putProperty("-4637", 2); //$NON-NLS-1$
					threshold.putProperty("-4638", EstablishBaselineHelper.DEFAULT_THRESHOLD_COLOR_STR); //$NON-NLS-1$
					threshold.putProperty("-4630", Boolean.TRUE); //$NON-NLS-1$

					if (function.isTracing(classOf.Detail))
					{
						function.print("created threshold:" + threshold); //$NON-NLS-1$
					}

					chartThresholds.add(threshold);
				}
			} // end, process all attributes

			// The visible-threshold list starts empty, as with the markers.
			chartState.putProperty("-4625", new Array()); //$NON-NLS-1$

		} // end, create value percent threshold

		function.exit();
	}


	/**
	 * Hide and show the chart series of historical charts. If a numeric attribute is selected only
	 * its series is shown, otherwise all series are shown.
	 */
	private void showChartSeries()
	{
		Function function = unit.entry (entryOf.Private, "showChartSeries()");  //$NON-NLS-1$

		if (isHistorical)
		{
			JCChart chart = (chartAdapter != null ? chartAdapter.getChart() : null);
			ChartDataView dataView = (chart != null && chart.getNumData() > 0 ? chart.getDataView(0) : null);
			int numSeries = (dataView != null ? dataView.getNumSeries() : 0);
			// With no selection or a non-numeric one, all series are shown. A numeric selection
			// shows only the series at the same index, which also drops the others from the legend
			// and from the included data.
			boolean showSelectedSeriesOnly = (selectedAttributeIndex < 0 ? false :
					(attributeTable.getAttribute(selectedAttributeIndex)).isSupportedType(EstablishBaselineHelper.NUMERIC_TYPES));

			for (int series = 0; series < numSeries; series++)
			{
				ChartDataViewSeries dataViewSeries = dataView.getSeries(series);
				boolean show = (!showSelectedSeriesOnly ? true : series == selectedAttributeIndex);

				dataViewSeries.setVisible(show);
				dataViewSeries.setVisibleInLegend(show);
				dataViewSeries.setIncluded(show);
			}
		}

		function.exit();
	}

	/**
	 * Hide and show the marker(s) and threshold(s) associated with the selected attribute
	 */
	private void showChartThreshold()
	{
		Function function = unit.entry (entryOf.Private, "showChartThreshold()");  //$NON-NLS-1$

		MutablePBased chartState = (chartAdapter != null ? chartAdapter.getState() : null);
		String attributeName = (attributeTable != null && selectedAttributeIndex >= 0 ? attributeTable.getAttributeName(selectedAttributeIndex) : null);

		if (chartState != null && attributeName != null)
		{
			Object prop = chartState.getProperty("-4626"); //$NON-NLS-1$
			Sequence markerList = (Sequence)(prop instanceof Sequence ? prop : null);

			if (markerList == null)
			{
				markerList = new Array();

				chartState.putProperty("-4626", markerList); //$NON-NLS-1$
			}
			else
			{
				// The visible lists are rebuilt on every call. Only entries whose -1020 name
				// equals the selected attribute's name are listed.
				markerList.clear();
			}

			MutablePBased marker = null;
			String server = null;
			boolean show = false;
			int numMarkers = (chartMarkers != null ? chartMarkers.size() : 0);

			for (int element = 0; element < numMarkers; element++)
			{
				marker = (MutablePBased)chartMarkers.at(element);
				server = (String)marker.getProperty("-1020"); //$NON-NLS-1$
				show = attributeName.equals(server);

				marker.putProperty("-4649", show); //$NON-NLS-1$

				// add the marker to the visible marker list in the chart state if it is active
				if (show)
				{
					markerList.add(marker);
				}
			}

			// update the markers that are currently shown in the chart adapter
			chartAdapter.setMarkersFromState();

			prop = chartState.getProperty("-4625"); //$NON-NLS-1$

			Sequence thresholdList = (Sequence)(prop instanceof Sequence ? prop : null);

			if (thresholdList == null)
			{
				thresholdList = new Array();

				chartState.putProperty("-4625", thresholdList); //$NON-NLS-1$
			}
			else
			{
				thresholdList.clear();
			}

			MutablePBased threshold = null;
			int numThresholds = chartThresholds.size();

			for (int thresholdItem = 0; thresholdItem < numThresholds; thresholdItem++)
			{
				threshold = (MutablePBased)chartThresholds.at(thresholdItem);
				server = (String)threshold.getProperty("-1020"); //$NON-NLS-1$
				show = attributeName.equals(server);

				// add the corresponding threshold in the visible threshold list in the chart state if it is active
				threshold.putProperty("-4631", show); //$NON-NLS-1$

				if (show)
				{
					thresholdList.add(threshold);
				}
			}

			// update the thresholds that are currently shown in the chart adapter
			chartAdapter.setThresholdsFromState();

			// adjust the axis to the visible thresholds
			updateChartStyle();
		}

		function.exit();
	}

	/**
	 * Set the value of the current row in the attribute table threshold (predicate)
	 * @param value the String descriptor of the threshold value
	 */
	private void setThresholdValue(String value)
	{
		Function function = unit.entry (entryOf.Private, "setThresholdValue(String)"); //$NON-NLS-1$

		int row = attributeTable.getSelectedRow();

		if (row >= 0)
		{
			// stop any current editing of the predicate
			TableCellEditor cellEditor = attributeTable.getCellEditor(row, attributeTable.getPredicateIndex());

			if (cellEditor instanceof PredicateCellEditor)
			{
				((PredicateCellEditor)cellEditor).stopCellEditing();
			}

			Object obj = attributeTable.getValueAt(row, attributeTable.getPredicateIndex());

			if (obj instanceof ExpressionPredicate)
			{
				// The table receives a copy carrying the new value rather than the instance it
				// already holds.
				ExpressionPredicate predicate = new ExpressionPredicate((ExpressionPredicate)obj);

				predicate.setValue(value);

				attributeTable.setValueAt(predicate, row, attributeTable.getPredicateIndex());
			}
		}

		function.exit();
	}

	/**
	 * Set the chart threshold value to the provided value.
	 *
	 * @param value the value
	 * @param operator the operator or null
	 */
	private void setChartThresholdValue(Number value, String operator)
	{
		Function function = unit.entry (entryOf.Private, "setChartThresholdValue(Number,String)"); //$NON-NLS-1$

		JCChartAdapter.JCChartWrapper chart = (chartAdapter != null ? chartAdapter.getChart() : null);

		if (chart != null)
		{
			// The percent and copy actions pass a null operator.
			chart.setThresholdValue(value, operator);
		}

		// normalize against new values
		updateChartStyle();

		function.exit();
	}

	/**
	 * Disables the markers and removes them from the chart. Threshold markers are kept unless
	 * removeThresholds is true.
	 *
	 * @param removeThresholds true to remove any threshold markers in the chart
	 * @see JCMarker
	 */
	private void removeChartMarkers(boolean removeThresholds)
	{
		Function function = unit.entry (entryOf.Private, "removeChartMarkers(boolean)"); //$NON-NLS-1$

		int numElements = chartMarkers.size();

		for (int element = 0; element < numElements; element++)
		{
			MutablePBased marker = (MutablePBased)chartMarkers.at(element);

			// Attribute threshold markers are recognised by their fixed -4627 label and are hidden
			// only when removeThresholds is true.
			if ("__EstablishBaselineThreshold__".equals(marker.getProperty("-4627"))) //$NON-NLS-1$ //$NON-NLS-2$
			{
				if (removeThresholds)
				{
					marker.putProperty("-4649", Boolean.FALSE); //$NON-NLS-1$
				}
				else
				{
					if (function.isTracing(classOf.Detail))
					{
						function.print("not removing marker:" + marker); //$NON-NLS-1$
					}
				}
			}
			else
			{
				marker.putProperty("-4649", Boolean.FALSE); //$NON-NLS-1$
			}
		}

		JCChart chart = (chartAdapter != null ? chartAdapter.getChart() : null);
		ChartDataView dataView = (chart != null && chart.getNumData() > 0 ? chart.getDataView(0) : null);

		numElements = (dataView != null ? dataView.getNumMarkers() : 0);

		// The loop walks backwards so that removing index element-1 does not shift markers not yet
		// visited.
		for (int element = numElements; element > 0; element--)
		{
			JCMarker chartMarker = dataView.getMarker(element - 1);

			if ("__EstablishBaselineThreshold__".equals(chartMarker.getLabel())) //$NON-NLS-1$
			{
				if (removeThresholds)
				{
					dataView.removeMarker(element - 1);
				}
				else
				{
					if (function.isTracing(classOf.Detail))
					{
						function.print("not removing JCMarker:" + chartMarker); //$NON-NLS-1$
					}
				}
			}
			else
			{
				dataView.removeMarker(element - 1);
			}
		}

		function.exit();
	}

	/**
	 * Removes all markers in the chart including threshold markers
	 */
	private void removeChartMarkers()
	{
		Function function = unit.entry (entryOf.Private, "removeChartMarkers()");  //$NON-NLS-1$

		removeChartMarkers(true);

		function.exit();
	}

	/**
	 * Hides all chart thresholds and removes them from the chart.
	 */
	private void removeChartThresholds()
	{
		Function function = unit.entry (entryOf.Private, "removeChartThresholds()");  //$NON-NLS-1$

		MutablePBased chartState = (chartAdapter != null ? chartAdapter.getState() : null);

		if (chartState != null)
		{
			Object prop = chartState.getProperty("-4625"); //$NON-NLS-1$
			Sequence thresholdSeq = (Sequence)(prop instanceof Sequence ? prop : null);

			if (thresholdSeq != null)
			{
				thresholdSeq.clear();
			}
		}

		MutablePBased threshold = null;
		int size = chartThresholds.size();

		for (int i = 0; i < size; i++)
		{
			threshold = (MutablePBased)chartThresholds.at(i);

			threshold.putProperty("-4631", Boolean.FALSE); //$NON-NLS-1$
			threshold.putProperty("-4629", Boolean.FALSE); //$NON-NLS-1$
		}

		JCChart chart = (chartAdapter != null ? chartAdapter.getChart() : null);
		ChartDataView dataView = (chart != null && chart.getNumData() > 0 ? chart.getDataView(0) : null);

		int numThreshold = (dataView != null ? dataView.getNumThresholds() : 0);

		// Backwards for the same reason as the marker removal.
		for (int i = numThreshold; i > 0; i--)
		{
			dataView.removeThreshold(i - 1);
		}

		function.exit();
	}

	/**
	 * Sets the visible in legend property of a function marker or a threshold
	 */
	private void setVisibleInLegend(String description, boolean visibleInLegend)
	{
		Function function = unit.entry (entryOf.Private, "setVisibleInLegend(String,boolean)"); //$NON-NLS-1$

		// is this a function summary marker
		boolean isFunctionMarker = EstablishBaselineFunctionTable.isFunctionName(description);
		// A function name selects the marker list; any other description selects the threshold
		// list. Each list uses a different legend-visibility property.
		Sequence seq = (isFunctionMarker ? chartMarkers : chartThresholds);
		int index = EstablishBaselineHelper.find(description, seq);

		if (index >= 0)
		{
			MutablePBased marker = (MutablePBased)seq.at(index);

			marker.putProperty((isFunctionMarker ? "-4647" : "-4629"), (visibleInLegend ? Boolean.TRUE : Boolean.FALSE)); //$NON-NLS-1$ //$NON-NLS-2$

			if (isFunctionMarker)
			{
				chartAdapter.setMarkersFromState();
			}
			else
			{
				chartAdapter.setThresholdsFromState();
			}
		}

		function.exit();
	}

	/**
	 * Show the label of a marker in the chart.
	 *
	 * @param description the description of the marker
	 * @param showLabel true to show the label
	 */
	private void setShowLabel(String description, boolean showLabel)
	{
		Function function = unit.entry (entryOf.Private, "setShowLabel(String,boolean)"); //$NON-NLS-1$

		int index = EstablishBaselineHelper.find(description, chartMarkers);

		if (index >= 0)
		{
			MutablePBased marker = (MutablePBased)chartMarkers.at(index);

			marker.putProperty("-4657", (showLabel ? Boolean.TRUE : Boolean.FALSE)); //$NON-NLS-1$

			chartAdapter.setMarkersFromState();
		}

		updateChartStyle();

		function.exit();
	}

	/**
	 * Set the threshold fill pattern
	 * @param description the description of the threshold
	 * @param fillPattern the fill pattern index
	 */
	private void setFillPattern(String description, int fillPattern)
	{
		Function function = unit.entry (entryOf.Private, "setFillPattern(String,int)"); //$NON-NLS-1$

		int index = EstablishBaselineHelper.find(description, chartThresholds);

		if (index >= 0)
		{
			MutablePBased threshold = (MutablePBased)chartThresholds.at(index);

			threshold.putProperty("-4637", fillPattern); //$NON-NLS-1$

			chartAdapter.setThresholdsFromState();
		}

		function.exit();
	}

	/**
	 * Set the threshold fill color
	 * @param description the description of the threshold
	 * @param fillColor the fill color string
	 */
	private void setFillColor(String description, String fillColor)
	{
		Function function = unit.entry (entryOf.Private, "setFillColor(String,String)"); //$NON-NLS-1$

		int index = EstablishBaselineHelper.find(description, chartThresholds);

		if (index >= 0)
		{
			MutablePBased threshold = (MutablePBased)chartThresholds.at(index);

			threshold.putProperty("-4638", fillColor); //$NON-NLS-1$

			chartAdapter.setThresholdsFromState();
		}

		function.exit();
	}

	/**
	 * Set the marker line color
	 * @param description the description of the marker
	 * @param lineColor the line color string
	 */
	private void setLineColor(String description, String lineColor)
	{
		Function function = unit.entry (entryOf.Private, "setLineColor(String,String)"); //$NON-NLS-1$

		int index = EstablishBaselineHelper.find(description, chartMarkers);

		if (index >= 0)
		{
			MutablePBased marker = (MutablePBased)chartMarkers.at(index);

			marker.putProperty("-4655", lineColor); //$NON-NLS-1$

			chartAdapter.setMarkersFromState();
		}

		function.exit();
	}

	/**
	 * Set the marker line width
	 * @param description the description of the marker
	 * @param lineWidth the line width index
	 */
	private void setLineWidth(String description, int lineWidth)
	{
		Function function = unit.entry (entryOf.Private, "setLineWidth(String,int)"); //$NON-NLS-1$

		int index = EstablishBaselineHelper.find(description, chartMarkers);

		if (index >= 0)
		{
			MutablePBased marker = (MutablePBased)chartMarkers.at(index);

			marker.putProperty("-4654", lineWidth); //$NON-NLS-1$

			chartAdapter.setMarkersFromState();
		}

		function.exit();
	}

	/**
	 * Set the marker line pattern
	 *
	 * @param description the description of the marker
	 * @param linePattern the line pattern index
	 */
	private void setLinePattern(String description, int linePattern)
	{
		Function function = unit.entry (entryOf.Private, "setLinePattern(String,int)"); //$NON-NLS-1$

		int index = EstablishBaselineHelper.find(description, chartMarkers);

		if (index >= 0)
		{
			MutablePBased marker = (MutablePBased)chartMarkers.at(index);

			marker.putProperty("-4653", linePattern); //$NON-NLS-1$

			chartAdapter.setMarkersFromState();
		}

		function.exit();
	}


	/**
	 * Set the chart type
	 * @param chartButton the toolbar button
	 */
	private void setChartType(JToggleButton chartButton)
	{
		Function function = unit.entry (entryOf.Private, "setChartType(JToggleButton)");  //$NON-NLS-1$

		if (chartAdapter != null)
		{
			chartAdapter.setChartType(chartButton == barchartButton ? JCChart.BAR : (chartButton == plotchartButton ? JCChart.PLOT : JCChart.AREA));
		}

		function.exit();
	}

	/**
	 * Sets the enabled attribute property of all elements in the selected attribute row
	 * @param enabled
	 */
	private void setAttributeEnabled(boolean enabled)
	{
		Function function = unit.entry (entryOf.Private, "setAttributeEnabled(boolean)");  //$NON-NLS-1$

		// This acts on the current selectedAttributeIndex, so selectAttribute calls it before and
		// after changing the index.
		if (selectedAttributeIndex >= 0)
		{
			// set enabled the value text field
			TableCellRenderer valueBoxComposite = attributeTable.getCellRenderer(selectedAttributeIndex, attributeTable.getValueModifierIndex());

			if (valueBoxComposite instanceof DefaultCellEditor)
			{
				((DefaultCellEditor)valueBoxComposite).getComponent().setEnabled(enabled);
			}

			// set enabled the options button
			TableCellRenderer optionsRenderer = attributeTable.getCellRenderer(selectedAttributeIndex, attributeTable.getOptionsButtonIndex());

			if (optionsRenderer instanceof JButton)
			{
				((JButton)optionsRenderer).setEnabled(enabled);
			}

			attributeTable.repaint();
		}

		function.exit();
	}


	/**
	 * Sets the enabled property of the argument field and options button of a function
	 * @param description the function description
	 */
	private void setFunctionEnabled(String description, boolean enabled)
	{
		Function function = unit.entry (entryOf.Private, "setFunctionEnabled(String,boolean)");  //$NON-NLS-1$

		int rows = functionTable.getRowCount();

		for (int row = 0; row < rows; row++)
		{
			String name = (String)functionTable.getValueAt(row, 1);

			if (name.equals(description))
			{
				// set enabled the argument field
				TableCellRenderer valueBoxComposite = functionTable.getCellRenderer(row, 2);

				if (valueBoxComposite instanceof AbstractAnalyticFunctionTable.ArgumentEditorRenderer)
				{
					((AbstractAnalyticFunctionTable.ArgumentEditorRenderer)valueBoxComposite).renderer.setEnabled(enabled);
				}

				// set enabled the options button
				TableCellRenderer optionsRenderer = functionTable.getCellRenderer(row, 4);

				if (optionsRenderer instanceof JButton)
				{
					((JButton)optionsRenderer).setEnabled(enabled);
				}
			}
		}

		functionTable.repaint();

		function.exit();
	}

	/**
	 * Enable the function panel fields. Only the first two columns are enabled.
	 * 
	 * @param enabled true to enable the function elements
	 */
	private void setFunctionPanelEnabled(boolean enabled)
	{
		Function function = unit.entry (entryOf.Private, "setFunctionPanelEnabled(boolean)");  //$NON-NLS-1$

		int rowCount = functionTable.getRowCount();
		int columnCount = functionTable.getColumnCount();

		for (int row = 0; row < rowCount; row++)
		{
			for (int col = 0; col < columnCount; col++)
			{
				TableCellRenderer renderer = functionTable.getCellRenderer(row, col);
				Component component = null;

				if (renderer instanceof AbstractAnalyticFunctionTable.ArgumentEditorRenderer)
				{
					component = ((AbstractAnalyticFunctionTable.ArgumentEditorRenderer)renderer).renderer;
				}
				else if (renderer instanceof DefaultCellEditor)
				{
					component = ((DefaultCellEditor)renderer).getComponent();
				}
				else if (renderer instanceof Component)
				{
					component = (Component)renderer;
				}

				if (component != null)
				{
					// Only the checkbox and description columns follow enabled. The argument and
					// options columns stay disabled until setFunctionEnabled is called for a
					// checked function.
					component.setEnabled(enabled && (col == 0 || col == 1)); // enable if check box or description column
					component.repaint();
				}
			}
		}

		function.exit();
	}

	/**
	 * Sets the enabled attribute property of the recalculate button
	 * @param enabled
	 */
	private void setRecalculateButtonEnabled(boolean enabled)
	{
		Function function = unit.entry (entryOf.Private, "setRecalculateButtonEnabled(boolean)");  //$NON-NLS-1$

		// setDialog must have been called before any event reaches this.
		dialog.recalculateButton.setEnabled(enabled);

		function.exit();
	}

	/**
	 * Determine if the recalculate button should be enabled
	 */
	private void setRecalculateButtonEnabled()
	{
		Function function = unit.entry (entryOf.Private, "setRecalculateButtonEnabled()");  //$NON-NLS-1$

		// The button is enabled when the timespan, the functions or the key conditions differ from
		// what the last recalculate recorded.
		setRecalculateButtonEnabled((hasTimespanChanged() || hasFunctionChanged() || hasKeyConditionChanged()));

		function.exit();
	}

	/**
	 * Register listeners for this panel.
	 */
	private void registerComponentListeners()
	{
		Function function = unit.entry (entryOf.Private, "registerComponentListeners()");  //$NON-NLS-1$

		if (barchartButton != null)
		{
			barchartButton.addActionListener(this);
		}

		if (plotchartButton != null)
		{
			plotchartButton.addActionListener(this);
		}

		if (areachartButton != null)
		{
			areachartButton.addActionListener(this);
		}

		if (timespanTabbedPane != null)
		{
			timespanTabbedPane.addChangeListener(this);
		}

		if (lastComboBox != null)
		{
			lastComboBox.addActionListener(this);
		}

		if (timespanLastAttributeComboBox != null)
		{
			timespanLastAttributeComboBox.addActionListener(this);
		}

		if (timespanCustomAttributeComboBox != null)
		{
			timespanCustomAttributeComboBox.addActionListener(this);
		}

		if (lastTextField != null)
		{
			lastTextField.addKeyListener(timeSpanKeyListener);
			lastTextField.getDocument().addDocumentListener(this);
			lastTextField.addFocusListener(this);
		}

		if (startTimeCalendar != null)
		{
			startTimeCalendar.addPopupMenuListener(this);
		}

		if (endTimeCalendar != null)
		{
			endTimeCalendar.addPopupMenuListener(this);
		}

		function.exit();
	}

	/**
	 * Deregister all listeners for this panel.
	 */
	private void deregisterComponentListeners()
	{
		Function function = unit.entry (entryOf.Private, "deregisterComponentListeners()");  //$NON-NLS-1$

		if (barchartButton != null)
		{
			barchartButton.removeActionListener(this);
		}

		if (plotchartButton != null)
		{
			plotchartButton.removeActionListener(this);
		}

		if (areachartButton != null)
		{
			areachartButton.removeActionListener(this);
		}

		if (timespanTabbedPane != null)
		{
			timespanTabbedPane.removeChangeListener(this);
		}

		if (lastComboBox != null)
		{
			lastComboBox.removeActionListener(this);
		}

		if (timespanLastAttributeComboBox != null)
		{
			timespanLastAttributeComboBox.removeActionListener(this);
		}

		if (timespanCustomAttributeComboBox != null)
		{
			timespanCustomAttributeComboBox.removeActionListener(this);
		}

		if (lastTextField != null)
		{
			lastTextField.removeKeyListener(timeSpanKeyListener);
			lastTextField.getDocument().removeDocumentListener(this);
			lastTextField.removeFocusListener(this);
		}

		if (startTimeCalendar != null)
		{
			startTimeCalendar.removePopupMenuListener(this);
		}

		if (endTimeCalendar != null)
		{
			endTimeCalendar.removePopupMenuListener(this);
		}

		function.exit();
	}

	/**
	 * Generate the timespan property for the request from the selected timespan tab.
	 *
	 * @return the timespan sequence or null if no tab is selected
	 */
	private Sequence getTimeSpan()
	{
		Function function = unit.entry (entryOf.Private, "getTimeSpan()");  //$NON-NLS-1$

		Sequence timespan = null;

		// Tab indices match LAST_TIMESPAN and CUSTOM_TIMESPAN; any other index returns null.
		// Integer.valueOf throws on non-numeric text, which validateTimespan meets first.
		switch (timespanTabbedPane.getSelectedIndex())
		{
			case LAST_TIMESPAN:
				timespan = TimeSpanHelper.getTimespan(Integer.valueOf(lastTextField.getText()).intValue(),
							lastComboBox.getSelectedIndex(),
							(((TimeSpanTimeColumn)timespanLastAttributeComboBox.getSelectedItem())).attributeName());
				break;

			case CUSTOM_TIMESPAN:
				timespan = TimeSpanHelper.getTimespan(startTimeCalendar.getValue(), endTimeCalendar.getValue(),
									((TimeSpanTimeColumn)timespanCustomAttributeComboBox.getSelectedItem()).attributeName());
				break;

			default:
				break;
		}

		return (Sequence)function.exitFunction(timespan);
	}

	/**
	 * Generate the conditions of the request from the attribute table rows whose key condition
	 * (monitor) column is checked.
	 *
	 * @return the list representing the conditions or null if no conditions exist
	 */
	private Sequence getConditions()
	{
		Function function = unit.entry (entryOf.Private, "getConditions()");  //$NON-NLS-1$

		Sequence conditions = null;

		int keyConditionIndex = attributeTable.getKeyConditionIndex();

		if (keyConditionIndex >= 0)
		{
			int rowCount = attributeTable.getRowCount();
			int predicateIndex = attributeTable.getPredicateIndex();
			int editingRow = attributeTable.getEditingRow();
			int editingCol = attributeTable.getEditingColumn();

			// if a predicate is being edited, complete any pending changes
			if (0 <= editingRow && editingCol == predicateIndex)
			{
				TableCellEditor cellEditor = attributeTable.getCellEditor(editingRow, editingCol);

				if (cellEditor instanceof PredicateCellEditor)
				{
					((PredicateCellEditor)cellEditor).stopCellEditing();
				}
			}

			for (int i = 0; i < rowCount; i++)
			{
				Object value = attributeTable.getValueAt(i, keyConditionIndex);
				Object condition = attributeTable.getValueAt(i, predicateIndex);

				// Only checked rows that hold a predicate become conditions. A quoted value is
				// unquoted, so "'abc'" becomes "abc".
				if (value instanceof Boolean && ((Boolean)value).booleanValue() && condition instanceof ExpressionPredicate)
				{
					PropertySet conditionProperties = new PropertySet();
					ExpressionPredicate expressionPredicate = (ExpressionPredicate)condition;
					// attributes is indexed by table row, which assumes the rows follow the
					// attributes order.
					String attrName = (String)attributes.elementAt(i).getProperty("-1020"); //$NON-NLS-1$

					conditionProperties.putProperty("-17017", attrName); //$NON-NLS-1$
					conditionProperties.putProperty("-17018", expressionPredicate.visualOperator()); //$NON-NLS-1$
					conditionProperties.putProperty("-17016", expressionPredicate.function()); //$NON-NLS-1$

					String conditionValue = expressionPredicate.value();

					if (conditionValue != null && conditionValue.startsWith("'") && conditionValue.endsWith("'")) //$NON-NLS-1$ //$NON-NLS-2$
					{
						conditionValue = conditionValue.substring(1, conditionValue.length() - 1);
					}

					conditionProperties.putProperty("-17019", conditionValue); //$NON-NLS-1$

					if (function.isTracing(classOf.Detail))
					{
						function.print("adding condition:" + conditionProperties); //$NON-NLS-1$
					}

					if (conditions == null)
					{
						conditions = new Array();
					}

					conditions.add(conditionProperties);
				}
			}
		}

		return (Sequence)function.exitFunction(conditions);
	}

	/**
	 * Gets the functions by retrieving the checkbox value from the function table UI. Creates a
	 * PropertySet for each enabled function
	 *
	 * @return the list containing each function property set or null if no functions enabled
	 */
	private Sequence getFunctions()
	{
		Function function = unit.entry (entryOf.Private, "getFunctions()");  //$NON-NLS-1$

		Sequence functions = null;

		Analytics.Function[] analyticFunctions = EstablishBaselineFunctionTable.getFunctions();
		int functionCount = analyticFunctions.length;
		int editingColumn = functionTable.getEditingColumn();  //  column of editing cell
		int editingRow = functionTable.getEditingRow();		// row of editing cell

		for (int i = 0; i < functionCount; i++)
		{
			Object value = functionTable.getValueAt(i, 0);  // value of the check box

			if (value instanceof Boolean && ((Boolean)value).booleanValue())
			{
				// add the property
				PropertySet properties = new PropertySet();

				// function server name
				properties.putProperty("-17016", analyticFunctions[i].getServerName()); //$NON-NLS-1$

				// pick up the function argument
				if (analyticFunctions[i].getArgument() != null)
				{
					value = null;

					// if the argument is being edited, use the text of the editor
					if (editingRow == i && editingColumn == 2)
					{
						TableCellEditor cellEditor = functionTable.getCellEditor(i, 2);

						if (cellEditor instanceof DefaultCellEditor)
						{
							// get the component of edit cell
							Component valueEditComponent = ((DefaultCellEditor)cellEditor).getComponent();

							if (valueEditComponent instanceof JTextField)
							{
								value = ((JTextField)valueEditComponent).getText();
							}
						}
					}
					else  // not editing argument column
					{
						value = functionTable.getValueAt(i, 2);
					}

					// put the argument property
					Integer intValue = null;

					if (value instanceof Number)
					{
						intValue = new Integer(((Number)value).intValue());
					}
					else if (value instanceof String)
					{
						try
						{
							intValue = Integer.valueOf((String)value);
						}
						catch (Exception e)
						{
							intValue = null;
						}
					}

					// Zero and unparsable arguments are left out. The magnitude goes in -17019
					// and, for functions with operators, the sign goes in -17018: "-3" gives 3 and
					// "-", and "3" gives 3 and "+".
					if (intValue != null && intValue.intValue() != 0)
					{
						properties.putProperty("-17019", new Integer(Math.abs(intValue.intValue()))); //$NON-NLS-1$

						if (analyticFunctions[i].getArgument().getOperators() != null)
						{
							properties.putProperty("-17018", (intValue.intValue() == 0 ? "" : (intValue.intValue() > 0 ? "+" : "-"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						}
					}
				}

				if (function.isTracing(classOf.Detail))
				{
					function.print("adding functions:" + properties); //$NON-NLS-1$
				}

				// add value to return sequence
				if (functions == null)
				{
					functions = new Array();
				}

				functions.add(properties);
			}
		}

		return (Sequence)function.exitFunction(functions);
	}

	/**
	 * Builds the default conditions of the request from the atomized attributes, taking their values
	 * from the source row or from the predicates of the source situation formula. The conditions are
	 * also recorded as the selected key conditions.
	 *
	 * @return the list of conditions or null if none
	 */
	private Sequence getDefaultConditions()
	{
		Function function = unit.entry (entryOf.Private, "getDefaultConditions()");  //$NON-NLS-1$

		Sequence conditions = null;
		String attrAttributePredicateName = null;
		Attribute attrAttribute = null;

		// As a side effect, the recorded key conditions are replaced by these defaults, keyed by
		// display name, and hasKeyConditionChanged compares against them.
		selectedKeyConditions.clear();
		
		// create a conditions sequence describing the starting conditions
		if (source != null)
		{
			// generate a sequence of conditions from any key attributes in the attributes table
			for (int i = 0; i < numAttributes; i++)
			{
				attrAttribute = attributes.get(i);

				// Only atomized attributes give default conditions, using VALUE and EQ unless a
				// formula predicate supplies them. A numeric value from a row must be a Number,
				// and an attribute with no value gives no condition.
				if (attrAttribute.hasAtomize())
				{
					String attrAttributeName = (String)attrAttribute.getProperty("-1020"); //$NON-NLS-1$
					boolean isNumeric = attrAttribute.isSupportedType(EstablishBaselineHelper.NUMERIC_TYPES);
					String func = "VALUE"; //$NON-NLS-1$
					String operator = "EQ"; //$NON-NLS-1$
					String value = null;
	
					if (source instanceof PBased)
					{
						Object sourceAttrAttributeValue = ((PBased)source).getProperty(attrAttributeName);
						Object attrAttributeValue = (sourceAttrAttributeValue != null ? (isNumeric ? (sourceAttrAttributeValue instanceof Number ? sourceAttrAttributeValue : null) : sourceAttrAttributeValue) : null);
	
						if (attrAttributeValue != null)
						{
							value = attrAttributeValue.toString();
						}
					}
					else if (source instanceof SituationFormula)
					{
						// use the formula predicate for this attribute
						Array logicAnd = ((SituationFormula)source).formLogicArray();
	
						if (logicAnd != null && logicAnd.size() > 0)
						{
							Array predicates = (logicAnd.at(0) instanceof Array ? (Array)logicAnd.at(0) : null);
							int numPredicates = (predicates != null ? predicates.size() : 0);
	
							for (int index = 0; index < numPredicates; index++)
							{
								ExpressionGraphNode expressionNode = (ExpressionGraphNode)predicates.at(index);
	
								if (expressionNode.isPredicateNode() && expressionNode.target() instanceof ExpressionPredicate)
								{
									ExpressionPredicate predicate = (ExpressionPredicate)expressionNode.target();
									attrAttributePredicateName = predicate.attribute();
	
									// strip the leading '#' and the quotes
									if (attrAttributePredicateName.startsWith("#")) //$NON-NLS-1$
									{
										attrAttributePredicateName = attrAttributePredicateName.substring(1, attrAttributePredicateName.length());
									}
	
									if (attrAttributePredicateName.startsWith("'") && attrAttributePredicateName.endsWith("'")) //$NON-NLS-1$ //$NON-NLS-2$
									{
										attrAttributePredicateName = attrAttributePredicateName.substring(1, attrAttributePredicateName.length() - 1);
									}
	
									if (attrAttributePredicateName.equals(attrAttributeName))
									{
										func = predicate.function();
										value = predicate.value();
	
										if (value != null && value.startsWith("'") && value.endsWith("'")) //$NON-NLS-1$ //$NON-NLS-2$
										{
											value = value.substring(1, value.length() - 1);
										}
	
										operator = predicate.visualOperator();

										break;
									}
								} // predicate operator node
							} // for nodes
						} // formula processing
					} // init from user defined formula

					if (value != null)
					{
						// process the default predicate provided for this attribute
						PropertySet condition = new PropertySet();

						condition.putProperty("-17017", attrAttributeName); //$NON-NLS-1$
						condition.putProperty("-17016", func); //$NON-NLS-1$
						condition.putProperty("-17018", operator); //$NON-NLS-1$
						condition.putProperty("-17019", value); //$NON-NLS-1$

						selectedKeyConditions.put(EstablishBaselineHelper.getDisplayName(attrAttribute), new Pair(operator, value));

						if (function.isTracing(classOf.Detail))
						{
							function.print("adding default condition:" + condition); //$NON-NLS-1$
						}

						// add value to return sequence
						if (conditions == null)
						{
							conditions = new Array();
						}

						conditions.add(condition);
					} // add condition for this attribute
				} // default conditions based on key attributes
			} // initializing conditions from provided source
		}

		return (Sequence)function.exitFunction(conditions);
	}

	/**
	 * Initializes the timespan fields from the timespan predicate provided in the panel data pool
	 * and generates the timespan of the initial request from it. Defaults to the last 24 hours if
	 * no timespan predicate was provided.
	 *
	 * @return the time span expression sequence
	 */
	private Sequence getDefaultTimespan()
	{
		Function function = unit.entry (entryOf.Private, "getDefaultTimespan()");  //$NON-NLS-1$

		Sequence defaultTimespan = null;
		Sequence predicates = (Sequence)dataPool.getInitialValue("-17007"); //$NON-NLS-1$

		if (predicates != null)
		{
			ArrayIterator expressions = (ArrayIterator)ExpressionHelper.decomposeFormula(predicates, false).elements();

			if (expressions != null)
			{
				// only the first predicate of the first expression list is used
				ArrayIterator expressionPredicates = ((ExpressionList)expressions.get()).elements();

				if (expressionPredicates != null)
				{
					String timestamp = ((ExpressionPredicate)expressionPredicates.get()).value();

					if (function.isTracing(classOf.Detail))
					{
						function.print("provided predicate = " + timestamp); //$NON-NLS-1$
					}

					StringBuffer providedString = new StringBuffer();
					// Delimiters are returned as tokens, so an empty field appears as a lone ","
					// and a present field as its text followed by ",". The fields are read in
					// order: start, end, delta time, one field always replaced by 0, and the unit
					// index.
					StringTokenizer defaultStringTokenizer = new StringTokenizer(timestamp, ",", true); //$NON-NLS-1$
					String defaultString = null;

					// start time: an empty value selects the last timespan, otherwise the custom timespan
					if (defaultStringTokenizer.hasMoreTokens())
					{
						defaultString = defaultStringTokenizer.nextToken();

						// An empty start field selects the last-N tab; a value selects the custom
						// tab and sets the start calendar. Empty fields are written back as "0,".
						if (defaultString.equals(",")) //$NON-NLS-1$
						{
							providedString.append("0,"); //$NON-NLS-1$
							selectedTimeSpan = LAST_TIMESPAN;
						}
						else // a value exists in the position field
						{
							selectedTimeSpan = CUSTOM_TIMESPAN;

							if (defaultString.startsWith("'") && defaultString.endsWith("'")) //$NON-NLS-1$ //$NON-NLS-2$
							{
								defaultString = defaultString.substring(1, defaultString.length()-1);
							}

							providedString.append(defaultString);

							startDate = FW_Utility.calendarFromCTTimeStamp(defaultString, false).getTime();
							startTimeCalendar.setValue(startDate);

							if (defaultStringTokenizer.hasMoreTokens())
							{
								providedString.append(defaultStringTokenizer.nextToken());
							}
						}

						timespanTabbedPane.setSelectedIndex(selectedTimeSpan);
					}

					// end time
					if (defaultStringTokenizer.hasMoreTokens())
					{
						defaultString = defaultStringTokenizer.nextToken();

						if (defaultString.equals(",")) //$NON-NLS-1$
						{
							providedString.append("0,"); //$NON-NLS-1$
						}
						else
						{
							if (defaultString.startsWith("'") && defaultString.endsWith("'")) //$NON-NLS-1$ //$NON-NLS-2$
							{
								defaultString = defaultString.substring(1, defaultString.length()-1);
							}

							providedString.append(defaultString);

							endDate = FW_Utility.calendarFromCTTimeStamp(defaultString, false).getTime();

							endTimeCalendar.setValue(endDate);

							if (defaultStringTokenizer.hasMoreTokens())
							{
								providedString.append(defaultStringTokenizer.nextToken());
							}
						}
					}

					// delta time of the last timespan
					if (defaultStringTokenizer.hasMoreTokens())
					{
						defaultString = defaultStringTokenizer.nextToken();

						if (defaultString.equals(",")) //$NON-NLS-1$
						{
							providedString.append("0,"); //$NON-NLS-1$
						}
						else
						{
							deltaTimeStr = defaultString;
							providedString.append(defaultString);

							if (defaultStringTokenizer.hasMoreTokens())
							{
								providedString.append(defaultStringTokenizer.nextToken());
							}
						}
					}

					// the next value is replaced with 0
					if (defaultStringTokenizer.hasMoreTokens())
					{
						defaultString = defaultStringTokenizer.nextToken();

						if (defaultString.equals(",")) //$NON-NLS-1$
						{
							providedString.append("0,"); //$NON-NLS-1$
						}
						else // value exists
						{
							providedString.append("0"); //$NON-NLS-1$

							if (defaultStringTokenizer.hasMoreTokens())
							{
								providedString.append(defaultStringTokenizer.nextToken());
							}
						}
					}

					// units of the last timespan
					int unitIndex = -1;

					if (defaultStringTokenizer.hasMoreTokens())
					{
						defaultString = defaultStringTokenizer.nextToken();

						if (defaultString.equals(",")) //$NON-NLS-1$
						{
							providedString.append("0,"); //$NON-NLS-1$
						}
						else // value exists
						{
							try
							{
								unitIndex = Integer.parseInt(defaultString);
							}
							catch (Exception e)
							{
								unitIndex = -1;
							}

							// A non-numeric or negative unit index keeps the default units.
							if (unitIndex >= 0)
							{
								deltaTimeUnits = unitIndex;
								lastComboBox.setSelectedIndex(deltaTimeUnits);
							}

							providedString.append(defaultString);

							if (defaultStringTokenizer.hasMoreTokens())
							{
								providedString.append(defaultStringTokenizer.nextToken());
							}
						}
					}

					// show the delta time in the provided units
					if (deltaTimeStr != null && unitIndex >= 0)
					{
						int numUnits = -1;

						try
						{
							numUnits = Integer.parseInt(deltaTimeStr);
						}
						catch (Exception e)
						{
							numUnits = -1;
						}

						// Worked example: the field shows the delta divided by the unit size using
						// integer division, so 7200 with a unit size of 3600 shows 2, and 5400
						// shows 1.
						if (numUnits >= 0)
						{
							Integer unitCount = new Integer(numUnits / TimeSpanHelper.UNITS[unitIndex]);

							lastTextField.setText(unitCount.toString());
						}
					}

					// Three more zero fields are appended to every rebuilt predicate.
					providedString.append("0,0,0"); //$NON-NLS-1$

					if (function.isTracing(classOf.Detail))
					{
						function.print("generated predicate = " + providedString.toString()); //$NON-NLS-1$
					}

					// generate the timespan formula
					ExpressionDefinition newFormula = new ExpressionDefinition();
					ExpressionList newExpression = new ExpressionList();

					newExpression.addPredicate(new ExpressionPredicate("TIMESPAN", TimeSpanHelper.getDefaultColumnAttribute(), "EQ", providedString.toString(), "AND")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

					newFormula.addExpression(newExpression, "AND"); //$NON-NLS-1$

					defaultTimespan = ExpressionHelper.createExpressionSet(newFormula, true, true);
				}
			}
		} // initial timestamp data

		// Without a -17007 predicate, or when it yields no expression, the last 24 hours is used.
		if (defaultTimespan == null)
		{
			defaultTimespan = TimeSpanHelper.getLast24HourTimespan();
		} // default timespan case

		return (Sequence)function.exitFunction(defaultTimespan);
	}

	/**
	 * Set the source, the selected navigator model and the target node from the panel data pool. If
	 * no node is provided, the origin node of the source row is used.
	 */
	private void setTarget()
	{
		Function function = unit.entry (entryOf.Private, "setTarget()");  //$NON-NLS-1$

		// the incoming selected navigator source
		source = dataPool.getInitialValue("-13029"); //$NON-NLS-1$

		if (function.isTracing(classOf.Detail))
		{
			function.print("using source:" + source); //$NON-NLS-1$
		}

		// get the incoming selected navigator model
		Workspace workspace = (Workspace)(dataPool.getInitialValue("WORKSPACE")); //$NON-NLS-1$
		Navigator navigator = (workspace != null ? workspace.getNavigator() : null);
		selectedNavigatorModel = (navigator != null ? navigator.getSelectedModel() : null);

		// do not use the selected navigator model if it is the enterprise or the systems folder
		if (selectedNavigatorModel != null)
		{
			// The enterprise and systems folders are dropped, so no navigator context is used for
			// the situation.
			if ("PHYSICAL_ENTERPRISE".equals(selectedNavigatorModel.getProperty("-1020")) || //$NON-NLS-1$ //$NON-NLS-2$
					"SYSTEMS".equals(selectedNavigatorModel.getProperty("-1021A"))) //$NON-NLS-1$ //$NON-NLS-2$
			{
				if (function.isTracing(classOf.Detail))
				{
					function.print("not using selectedNavigatorModel:" + selectedNavigatorModel); //$NON-NLS-1$
				}

				selectedNavigatorModel = null;
			}
			else
			{
				if (function.isTracing(classOf.Detail))
				{
					function.print("using selectedNavigatorModel:" + selectedNavigatorModel); //$NON-NLS-1$
				}
			}
		}

		// An explicit NODE wins. Otherwise the first property whose name ends with ".ORIGINNODE",
		// in the row's enumeration order, is used. With neither, target stays null and setModel
		// makes no request.
		target = (String)dataPool.getInitialValue("NODE");  //$NON-NLS-1$

		if (target != null)
		{
			if (function.isTracing(classOf.Detail))
			{
				function.print("using target:" + target); //$NON-NLS-1$
			}
		}
		else if (source instanceof PBased)
		{
			PBased propertySet = (PBased)source;
			Enumeration nameList = propertySet.propertyNames();
			String propName = null;

			while (nameList.hasMoreElements())
			{
				propName = (String)nameList.nextElement();

				if (propName.endsWith(NODE_IDENTIFIER))
				{
					target = (String)propertySet.getProperty(propName);

					if (function.isTracing(classOf.Detail))
					{
						function.print("using ORIGINNODE:" + target);  //$NON-NLS-1$
					}

					break;
				}
			}
		}

		function.exit();
	}

	/**
	 * Sets the model of the chart from an analytics request using the default timespan and conditions.
	 * Falls back to the provided model, or to a request without timespan and conditions. Determines
	 * whether the model is historical.
	 */
	private void setModel()
	{
		Function function = unit.entry (entryOf.Private, "setModel()");  //$NON-NLS-1$

		// A request needs a target and at least one numeric column; otherwise model stays null and
		// the chart gets no data.
		if (target != null && columns != null && columns.size() > 0)
		{
			Sequence defaultTimespan = getDefaultTimespan();
			Sequence defaultConditions = getDefaultConditions();
			Object returnValue = Analytics.executeRequest(target, columns, defaultTimespan, defaultConditions, null, null);

			// if the request returns nothing, use the provided model or a request without timespan and conditions
			if (returnValue == null)
			{
				// Fallback order: the request result, then the provided -1000 model, then a
				// request without timespan or conditions.
				returnValue = dataPool.getInitialValue("-1000"); //$NON-NLS-1$

				if (returnValue == null)
				{
					for (int i = 0; i < numAttributes; i++)
					{
						Attribute attribute = attributes.elementAt(i);

						// add the non-numeric columns
						if (!attribute.isSupportedType(EstablishBaselineHelper.NUMERIC_TYPES))
						{
							// These non-numeric names stay in columns, so later recalculate
							// requests include them too.
							this.columns.add((String)attribute.getProperty("-1020")); //$NON-NLS-1$
						}
					}

					returnValue = Analytics.executeRequest(target, columns, null, null, null, null);
				}
			}

			if (returnValue instanceof PBasedTable)
			{
				model = ((PBasedTable)returnValue);
			}
			else
			{
				if (function.isTracing(classOf.Detail))
				{
					function.print("Error executing analytics request, result:" + returnValue); //$NON-NLS-1$
				}
			}

			// This is a historical table if the model has an attribute for a history query
			this.isHistorical = (this.model != null ? RequestHelper.getAttributeForHistoryQuery(null, this.model) != null : false);

			// For a non-historical model with a row source, chart only the source row
			if (!this.isHistorical && this.model != null && this.source instanceof PBasedTable.Row)
			{
				PBasedTable.Row row = (PBasedTable.Row)(this.source);

				if (row.getObject() instanceof PBasedArray)
				{
					Sequence oldColumns = this.model.getColumns();
					int columnCount = (oldColumns != null ? oldColumns.size() : 0);
					Sequence newColumns = new Array(columnCount);

					for (int column = 0; column < columnCount; column++)
					{
						newColumns.put(column, oldColumns.at(column));
					}

					PBasedTable newTable = new PBasedTable(newColumns);

					if (row.getObject() instanceof PBasedArray)
					{
						PBasedArray newRow = new PBasedArray((PBasedArray)row.getObject());

						newRow.putProperty("-1020", Integer.MAX_VALUE); //$NON-NLS-1$

						newTable.addRow(newRow);
					}

					this.model = newTable;
				}
			}
		}
		else
		{
			if (function.isTracing(classOf.Detail))
			{
				function.print("Error executing analytics request, using node:" + target + ", columns:" + columns); //$NON-NLS-1$ //$NON-NLS-2$
			}

			model = null;
		}

		function.exit();
	}

	/**
	 * Sets the attribute list from the ATTRIBUTE_TYPE value of the panel data pool, ordered as numeric,
	 * non-numeric and atomized attributes. The numeric attributes are the request columns.
	 */
	private void setAttributes()
	{
		Function function = unit.entry (entryOf.Private, "setAttributes()");  //$NON-NLS-1$

		Object value = dataPool.getInitialValue("ATTRIBUTE_TYPE"); //$NON-NLS-1$

		// If the vector is missing or empty, attributes, columns and numAttributes stay unset.
		// setModel then makes no request and setData builds no chart.
		if ((value instanceof Vector) && ((Vector)value).size() > 0)
		{
			Vector sourceAttributes = (Vector)value;

			numAttributes = sourceAttributes.size();
			columns = new Array();

			ArrayList numericAttributes = new ArrayList();
			ArrayList nonNumericAttributes = new ArrayList();
			ArrayList atomizeAttributes = new ArrayList();
			Attribute sourceAttribute = null;

			for (int i = 0; i < numAttributes; i++)
			{
				Object object = sourceAttributes.elementAt(i);

				if (object instanceof Attribute)
				{
					sourceAttribute = (Attribute)object;

					// A numeric attribute goes to the numeric list even when it is atomized; only
					// non-numeric attributes are split by hasAtomize. Only numeric names become
					// request columns.
					if (sourceAttribute.isSupportedType(EstablishBaselineHelper.NUMERIC_TYPES))
					{
						numericAttributes.add(sourceAttribute);
						columns.add((String)sourceAttribute.getProperty("-1020")); //$NON-NLS-1$
					}
					else if (sourceAttribute.hasAtomize())
					{
						atomizeAttributes.add(sourceAttribute);
					}
					else
					{
						nonNumericAttributes.add(sourceAttribute);
					}
				}
			}

			attributes = new Vector(numAttributes);

			// This order (numeric, then non-numeric, then atomized) puts the numeric attributes in
			// the first rows. Only numeric attributes are plotted, so a numeric row index equals
			// its position in the plotted list that updateChartFromModel builds. showChartSeries
			// and updateChartStyle use that position as a series index.
			for (Iterator iterator = numericAttributes.iterator(); iterator.hasNext(); )
			{
				attributes.add(sourceAttribute = (Attribute)iterator.next());

				if (function.isTracing(classOf.Detail))
				{
					function.print("adding attribute:" + sourceAttribute); //$NON-NLS-1$
				}
			}

			for (Iterator iterator = nonNumericAttributes.iterator(); iterator.hasNext(); )
			{
				attributes.add(sourceAttribute = (Attribute)iterator.next());

				if (function.isTracing(classOf.Detail))
				{
					function.print("adding attribute:" + sourceAttribute); //$NON-NLS-1$
				}
			}

			for (Iterator iterator = atomizeAttributes.iterator(); iterator.hasNext(); )
			{
				attributes.add(sourceAttribute = (Attribute)iterator.next());

				if (function.isTracing(classOf.Detail))
				{
					function.print("adding attribute:" + sourceAttribute); //$NON-NLS-1$
				}
			}

			numericAttributes.clear();
			nonNumericAttributes.clear();
			atomizeAttributes.clear();

			atomizeAttributes = nonNumericAttributes = numericAttributes = null;
			sourceAttribute = null;
		}

		function.exit();
	}

	/**
	 * Launch the set value percent dialog for the predicate of the selected attribute
	 * @param change the selected value modifier
	 * @param attributeDescription the attribute description
	 * @param aPoint the location to center the dialog or null if centered on parent frame
	 */
	private void showPercentDialog(String change, String attributeDescription, Point aPoint)
	{
		Function function = unit.entry (entryOf.Private, "showPercentDialog(String,String,Point)");  //$NON-NLS-1$

		// get the currently selected attribute if any
		int row = attributeTable.getSelectedRow();

		if (row >= 0 )
		{
			Object obj = attributeTable.getValueAt(row, attributeTable.getPredicateIndex()); // value

			if (obj instanceof ExpressionPredicate)
			{
				String value = ((ExpressionPredicate)obj).value();

				if (dialog != null)
				{
					// Nothing is shown unless a selected row holds a predicate and the dialog is
					// set.
					dialog.new EstablishBaselinePercentDialog(WindowAdapter.getFrame(panel), change, attributeDescription, value, aPoint).run();
				}
			}
		}

		function.exit();
	}

	/**
	 * Launch the Attribute Options dialog
	 * @param attributeDescription the attribute description
	 * @param aPoint the location to center the dialog or null if centered on parent frame
	 */
	private void showAttributeOptionsDialog(String attributeDescription, Point aPoint)
	{
		Function function = unit.entry (entryOf.Private, "showAttributeOptionsDialog(String,Point)");  //$NON-NLS-1$

		if (dialog != null)
		{
			dialog.new EstablishBaselineAttrOptsDialog(WindowAdapter.getFrame(panel), attributeDescription, aPoint).run();
		}

		function.exit();
	}

	/**
	 * Launch the Function Options dialog
	 * @param functionName the function name
	 * @param aPoint the location to center the dialog or null if centered on parent frame
	 */
	private void showFunctionOptionsDialog(String functionName, Point aPoint)
	{
		Function function = unit.entry (entryOf.Private, "showFunctionOptionsDialog(String,Point)");  //$NON-NLS-1$

		if (dialog != null)
		{
			dialog.new EstablishBaselineFuncOptsDialog(WindowAdapter.getFrame(panel), functionName, aPoint).run();
		}

		function.exit();
	}

	/**
	 * Asks the user for the name and description of the situation to create.
	 *
	 * @return the situation info or null if none was entered
	 */
	private SituationPropertiesDialog.SitInfo showCreateSituationDialog()
	{
		Function function = unit.entry (entryOf.Private, "showCreateSituationDialog()");  //$NON-NLS-1$

		SituationPropertiesDialog.SitInfo returnValue = null;
		// Both the baseline dialog (-17022) and the workspace must be in the data pool; otherwise
		// null is returned and no situation is created.
		JDialog baselineDialog = (JDialog)(dataPool.getInitialValue("-17022")); //$NON-NLS-1$
		Workspace workspace = (Workspace)dataPool.getInitialValue("WORKSPACE"); //$NON-NLS-1$

		if (workspace != null && baselineDialog != null)
		{
			SituationPropertiesDialog sitPropertiesDialog = SituationPropertiesDialog.make(WindowAdapter.getFrame(panel), null, workspace);

			PropertySet sitProperties = new PropertySet();

			sitProperties.putProperty("-1032", this.affinity); //$NON-NLS-1$
			sitProperties.putProperty("-1021", "SITUATION"); //$NON-NLS-1$ //$NON-NLS-2$
			
			// context defaulted to created situation under selected navigator
			if (selectedNavigatorModel != null)
			{ 
				sitProperties.putProperty("-1020", (String)selectedNavigatorModel.getProperty("-1020")); //$NON-NLS-1$ //$NON-NLS-2$
			}

			sitPropertiesDialog.setCreateAnotherInProgress(true);
			// A null result means no name was entered. The properties dialog is cleaned up either
			// way.
			returnValue = sitPropertiesDialog.checkSituationName(null, this.affinity, sitProperties, false);

			sitPropertiesDialog.cleanup();
			sitPropertiesDialog = null;
		}
		else
		{
			if (function.isTracing(classOf.Error))
			{
				function.print("Error launching Create Situation dialog from Establish Baseline dialog, " + (workspace == null ? "workspace is null" : "dialog is null"));  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}

		return (SituationPropertiesDialog.SitInfo)function.exitFunction(returnValue);
	}

	/**
	 * Show the situation editor for the situation model.
	 * @param sitModel the situation model
	 * @param create true if the situation is being created
	 */
	private void showSituationEditor(PBasedModel sitModel, boolean create)
	{
		Function function = unit.entry (entryOf.Private, "showSituationEditor(PBasedModel)");  //$NON-NLS-1$

		Workspace workspace = (Workspace)(dataPool.getInitialValue("WORKSPACE")); //$NON-NLS-1$
		Frame aFrame = WindowAdapter.getFrame(panel);

		if (workspace != null && aFrame != null)
		{
			SituationPropertiesDialog sitPropertiesDialog = null;

			// The situation already exists
			if (dialog.existingSituation)
			{
				if (create)
				{
					sitPropertiesDialog = SituationPropertiesDialog.make(aFrame, sitModel, workspace, false);

					sitPropertiesDialog.setStandAlone(true);

					sitPropertiesDialog.setInitialSelection(new PBasedModel((String)(sitModel.getProperty("-1020")), //$NON-NLS-1$
							(String)(sitModel.getProperty("-1021")), //$NON-NLS-1$
							(String)(sitModel.getProperty("-1022")))); //$NON-NLS-1$

					sitPropertiesDialog.setInitialSitModel(sitModel);
				}
				else
				{
					sitPropertiesDialog = SituationPropertiesDialog.make(aFrame, sitModel, workspace, false);

					sitPropertiesDialog.setStandAlone(true);

					// only update the formula of the existing situation
					sitPropertiesDialog.updateSituationFormula(sitModel);
				}
			}
			else
			{
				if (selectedNavigatorModel != null)
				{
					// create the situation in the context of the selected navigator model
					sitPropertiesDialog = SituationPropertiesDialog.make(aFrame, selectedNavigatorModel,
							new PBasedModel((String)(sitModel.getProperty("-1020")), //$NON-NLS-1$
									(String)(sitModel.getProperty("-1021")), //$NON-NLS-1$
									(String)(sitModel.getProperty("-1022"))), //$NON-NLS-1$
									sitModel, workspace, false);
				}
				else
				{
					sitPropertiesDialog = SituationPropertiesDialog.make(aFrame, sitModel, workspace, false);

					sitPropertiesDialog.setStandAlone(true);

					sitPropertiesDialog.setInitialSelection(new PBasedModel((String)(sitModel.getProperty("-1020")), //$NON-NLS-1$
							(String)(sitModel.getProperty("-1021")), //$NON-NLS-1$
							(String)(sitModel.getProperty("-1022")))); //$NON-NLS-1$

					sitPropertiesDialog.setInitialSitModel(sitModel);
				}
			}

			sitPropertiesDialog.init();
			// The properties dialog is made modal before run().
			sitPropertiesDialog.setModal(true);
			sitPropertiesDialog.run();
		}

		function.exit();
	}

	/**
	 * Creates the situation model from the user defined data and the situation formula.
	 *
	 * @param sitInfo the situation id, display name and description
	 * @param situationFormula the formula for this situation
	 * @return the situation model
	 */
	private PBasedModel createSituationModel(SituationPropertiesDialog.SitInfo sitInfo, SituationFormula situationFormula)
	{
		Function function = unit.entry (entryOf.Private, "createSituationModel(SitInfo,SituationFormula)");  //$NON-NLS-1$

		// Null inputs throw NullPointerException instead of producing a partial model.
		if (sitInfo == null)
		{
			throw new NullPointerException("Situation ID and Display Name can't be null");
		}
		else if (situationFormula == null)
		{
			throw new NullPointerException("Situation Formula can't be null");
		}

		PBasedModel model = new PBasedModel();

		model.putProperty("-1020", sitInfo.id); //$NON-NLS-1$
		model.putProperty("-1022", sitInfo.displayName); //$NON-NLS-1$
		model.putProperty("-1023", sitInfo.sitDescription); //$NON-NLS-1$
		model.putProperty("-1021", "SITUATION");  //$NON-NLS-1$ //$NON-NLS-2$
		model.putProperty("-1036", Boolean.TRUE);  //$NON-NLS-1$
		model.putProperty("-17002", Boolean.TRUE);  //$NON-NLS-1$
		model.putProperty("-17001", new Integer(900));  //$NON-NLS-1$
		model.putProperty("-17003", new Integer(90));  //$NON-NLS-1$
		model.putProperty("NAV_CTX_UNKNOWN", (selectedNavigatorModel == null)); //$NON-NLS-1$

		// the situation states
		if (sitInfo.supportedStates != null)
		{
			model.putProperty("-17040", new Array(sitInfo.supportedStates)); //$NON-NLS-1$
		}

		Array distribution = null;
		Affinity affinity = null;

		// distribute the situation to the target
		if (target != null)
		{
			distribution = new Array();
			distribution.add(target);
			model.putProperty("-17005", distribution); //$NON-NLS-1$

		}

		if (situationFormula != null)
		{
			model.putProperty("-17007a", situationFormula.formula()); //$NON-NLS-1$
		}

		// Determine the affinity from the distribution
		if (distribution != null && this.affinity instanceof String)
		{
			try
			{
				affinity = SituationHelper.CalculateDistributionAffinity((String)(this.affinity), distribution);
			}
			catch (Exception ex)
			{
				affinity = null;
			}
		}

		model.putProperty("-1032", (affinity != null ? affinity.toString() : this.affinity)); //$NON-NLS-1$

		distribution = null;
		affinity = null;

		if (function.isTracing(classOf.Detail))
		{
			StringBuffer tracedSituationData = new StringBuffer("Situation data generated: ").append(StringUtility.NEWLINE); //$NON-NLS-1$

			tracedSituationData.append("Situation Short Name  ").append((String)model.getProperty("-1020")).append(StringUtility.NEWLINE);  //$NON-NLS-1$ //$NON-NLS-2$
			tracedSituationData.append("Situation Long Name   ").append((String)model.getProperty("-1022")).append(StringUtility.NEWLINE);  //$NON-NLS-1$ //$NON-NLS-2$
			tracedSituationData.append("Type:                 ").append((String)model.getProperty("-1021")).append(StringUtility.NEWLINE);  //$NON-NLS-1$ //$NON-NLS-2$
			tracedSituationData.append("Description:          ").append((String)model.getProperty("-1023")).append(StringUtility.NEWLINE);  //$NON-NLS-1$ //$NON-NLS-2$
			tracedSituationData.append("Affinity:             ").append((String)model.getProperty("-1032")).append(StringUtility.NEWLINE);  //$NON-NLS-1$ //$NON-NLS-2$
			tracedSituationData.append("Sit Distribution:     ").append(model.getProperty("-17005")).append(StringUtility.NEWLINE);  //$NON-NLS-1$ //$NON-NLS-2$
			tracedSituationData.append("Situation Formula     ").append((String)model.getProperty("-17007a")); //$NON-NLS-1$ //$NON-NLS-2$
			tracedSituationData.append("Navigator Context     ").append(model.getProperty("NAV_CTX_UNKNOWN")).append(StringUtility.NEWLINE); //$NON-NLS-1$ //$NON-NLS-2$
			tracedSituationData.append("Severities            ").append(model.getProperty("-17040")).append(StringUtility.NEWLINE); //$NON-NLS-1$ //$NON-NLS-2$

			function.print(tracedSituationData.toString());

			tracedSituationData = null;
		}

		return (PBasedModel)function.exitFunction(model);
	}

	/**
	 * Saves the situation.
	 *
	 * @param situationModel the situation model/properties to save
	 * @return true if saved
	 */
	private boolean saveSituation(PBasedModel situationModel)
	{
		Function function = unit.entry (entryOf.Private, "saveSituation(PBasedModel)");  //$NON-NLS-1$

		boolean isSuccess = false;

		if (situationModel != null)
		{
			String name = (String)situationModel.getProperty("-1020"); //$NON-NLS-1$

			try
			{
				PBasedRequest request = RequestFactory.makeRequest("SITUATION", 1, "", name); //$NON-NLS-1$ //$NON-NLS-2$

				request.putConstraint("-1032", affinity); //$NON-NLS-1$

				// the attribute group of the first attribute
				String attributeGroup = (attributes != null &&  attributes.size() > 0 ? (String)(attributes.elementAt(0)).getProperty("-16002") : null); //$NON-NLS-1$

				if (attributeGroup != null)
				{
					request.putConstraint("-16002", attributeGroup); //$NON-NLS-1$
				}

				// context defaulted to created situation under selected navigator
				if (selectedNavigatorModel != null)
				{
					request.putConstraint("-17014", (String)(selectedNavigatorModel.getProperty("-1020"))); //$NON-NLS-1$ //$NON-NLS-2$
				}

				request.setObject(situationModel);
				request.execute();
				request.cleanup();
				request = null;

				isSuccess = true;
			}
			catch (Exception e)
			{
				if (function.isTracing(classOf.Error))
				{
					function.print("EXCEPTION: Saving situation definition for Situation ID:  >" + name + "<, name:  >" + situationModel.getProperty("-1022")+ "<"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					function.print(e, true);
				}

				isSuccess = false;
			}
		}

		return function.exitFunction(isSuccess);
	}

	/**
	 * Creates the situation formula from the predicates of the attribute table.
	 *
	 * @return the compiled situation formula or null if none could be created
	 */
	private SituationFormula createSituationFormula()
	{
		Function function = unit.entry (entryOf.Private, "createSituationFormula()");  //$NON-NLS-1$

		SituationFormula formula = null;
		StringBuffer situationString = new StringBuffer();
		int attrCount = (attributeTable != null ? attributeTable.getRowCount() : 0);
		int predicateColumn = attributeTable.getPredicateIndex();

		for (int row = 0; row < attrCount; row++)
		{
			Attribute attribute = attributeTable.getAttribute(row);
			boolean isNumericAttribute = attribute.isSupportedType(EstablishBaselineHelper.NUMERIC_TYPES);
			Object obj = attributeTable.getValueAt(row, predicateColumn);

			if (obj instanceof ExpressionPredicate)
			{
				ExpressionPredicate predicate = (ExpressionPredicate)obj;

				// quote values containing spaces
				String value = (predicate.value() != null ? predicate.value().trim() : null);

				// Worked example: "two words" becomes "'two words'", while "f(a b)" and "'x y'"
				// are left alone. Trimming first means leading or trailing spaces never trigger
				// quoting.
				if (value != null && value.indexOf(" ") > 0 && value.indexOf("(") < 0 && (!value.startsWith("'") || !value.endsWith("'"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				{
					value = new StringBuffer("'").append(value).append("'").toString();  //$NON-NLS-1$ //$NON-NLS-2$
				}

				if (value != null && value.length() > 0)
				{
					// *IF/*AND *FUNCTION GROUP.ATTRIBUTE *OPERATOR value
					situationString.append((situationString.length() == 0 ? "*IF " : " *AND ")); //$NON-NLS-1$ //$NON-NLS-2$

					if (isNumericAttribute)
					{
						situationString.append("*VALUE "); //$NON-NLS-1$
					}
					else
					{
						situationString.append("*").append(predicate.function()).append(" "); //$NON-NLS-1$ //$NON-NLS-2$
					}

					situationString.append((String)attribute.getProperty("-16000")).append(".").append((String)attribute.getProperty("-1022")).append(" "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

					// generate the expression operator
					situationString.append("*").append(predicate.visualOperator()).append(" ");  //$NON-NLS-1$//$NON-NLS-2$

					// generate the expression value
					situationString.append(value);
				}
			}
		}

		if (function.isTracing(classOf.Detail))
		{
			function.print("Situation formula string:" + situationString.toString()); //$NON-NLS-1$
		}

		if (situationString.length() > 0)
		{
			formula = new SituationFormula("", situationString.toString()); //$NON-NLS-1$

			// A formula that does not compile yields null, and updateSituation then disables the
			// create and edit buttons.
			if (!formula.compileFormula())
			{
				if (function.isTracing(classOf.Error))
				{
					function.print("Syntax Error compiling formula:" + situationString.toString()); //$NON-NLS-1$
					function.print(formula.lastParserError());
				}

				formula = null;
			}
		} // formula created from the condition value

		return (SituationFormula)function.exitFunction(formula);
	}

	/**
	 * Re-executes the analytics request with the timespan, conditions and functions of the panel, updates the
	 * chart from the result and records the values used for the request.
	 */
    private void recalculate()
    {
        Function function = unit.entry (entryOf.Private, "recalculate()");  //$NON-NLS-1$

        // The timespan is checked first; if it is invalid, its message is shown and the conditions
        // check, which can clear the chart, does not run.
        if (validateTimespan() && validateConditions())
		{
        	// A missing target or missing columns gives null and only an error trace.
        	Object returnValue = (target != null && columns != null ? Analytics.executeRequest(target, columns, getTimeSpan(), getConditions(), getFunctions(), null) : null);

			if (returnValue instanceof PBasedTable)
			{
				// A plain table carries no function results, so the thresholds are kept and the
				// function markers are removed.
				model = (PBasedTable)returnValue;

				updateChartFromModel();

				removeChartMarkers(false);  // keep the thresholds

				showChartSeries();
				updateChartStyle();
			}
			else if (returnValue instanceof PropertySet)
			{
				// A property set carries an updated table under -1000 plus the per-attribute
				// function results that updateChartMarkersFromModel reads.
				PropertySet returnProperties = (PropertySet)returnValue;

				// an updated data model returned from the server
				returnValue = returnProperties.getProperty("-1000"); //$NON-NLS-1$

				if (returnValue instanceof PBasedTable)
				{
					model = (PBasedTable)returnValue;

					updateChartFromModel();

					showChartSeries();
				}

				updateChartMarkersFromModel(returnProperties);
				updateChartStyle();
			}
			else
			{
				if (function.isTracing(classOf.Detail))
				{
					function.print("Error updating chart from model:" + returnValue);
				}
			}

			// The state below is recorded even when the request failed, so the button stays
			// disabled until the UI differs from it again.
			setRecalculateButtonEnabled(false);

			// save the values to detect changes in the UI state
			selectedTimeSpan = timespanTabbedPane.getSelectedIndex();
        	deltaTimeStr = lastTextField.getText();
        	deltaTimeUnits = lastComboBox.getSelectedIndex();
        	// Only the time column of the selected tab is recorded.
        	selectedTimeColumnIdx = (selectedTimeSpan == LAST_TIMESPAN ? timespanLastAttributeComboBox.getSelectedIndex() : timespanCustomAttributeComboBox.getSelectedIndex());

        	startDate = startTimeCalendar.getValue();
        	endDate = endTimeCalendar.getValue();

			Analytics.Function[] analyticsFunctions = EstablishBaselineFunctionTable.getFunctions();
			int SIZE = analyticsFunctions.length;

			if (selectedFunctions == null)
			{
				selectedFunctions = new ArrayList<Pair>(SIZE);
			}
			else
			{
				selectedFunctions.clear();
			}

			TableCellRenderer renderer = null;
			String functionName = null;
			Pair functionValue = null;
			boolean isSelected = false;

			for (int i = 0; i < SIZE; i++)
			{
				// get the function name and value
				functionName = analyticsFunctions[i].getName();
				isSelected = false;  // selection box

				// the component for function whether selected
				renderer = functionTable.getCellRenderer(i, 0);

				// The checked state and argument text are read from the renderer components, as in
				// hasFunctionChanged, so both compare like with like.
				if (renderer instanceof DefaultCellEditor && ((DefaultCellEditor)renderer).getComponent() instanceof JCheckBox)
				{
					isSelected = ((JCheckBox)((DefaultCellEditor)renderer).getComponent()).isSelected();
				}

				// if the selection box is not checked ignore this function
				if (isSelected  == false)
				{
					continue;
				}

				// add function name and value pair to the list of selected functions
				functionValue = new Pair();
				functionValue.first = functionName;

				// the component for argument
				renderer = functionTable.getCellRenderer(i, 2);

				if (renderer instanceof DefaultCellEditor)
				{
					functionValue.second = ((JTextField)((DefaultCellEditor)renderer).getComponent()).getText();
				}

				selectedFunctions.add(functionValue);
			}

			// Key conditions are recorded by attribute name, with the operator and the unquoted value
			// of the table's predicate.
			selectedKeyConditions.clear();

			int keyConditionIndex = attributeTable.getKeyConditionIndex();

			if (keyConditionIndex >= 0)
			{
				int predicateIndex = attributeTable.getPredicateIndex();
				int rowCount = attributeTable.getRowCount();

				for (int row = 0; row < rowCount; row++)
				{
					String keyName = attributeTable.getAttributeName(row);

					Object value = attributeTable.getValueAt(row, keyConditionIndex);

					// add this condition as the key condition
					if (value instanceof Boolean && ((Boolean)value).booleanValue())
					{
						value = attributeTable.getValueAt(row, predicateIndex);

						if (value instanceof ExpressionPredicate)
						{
							// the value is recorded without its quotes, as hasKeyConditionChanged compares it
							String keyValue = ((ExpressionPredicate)value).value();

							if (keyValue != null && keyValue.startsWith("'") && keyValue.endsWith("'")) //$NON-NLS-1$ //$NON-NLS-2$
							{
								keyValue = keyValue.substring(1, keyValue.length() - 1);
							}

							selectedKeyConditions.put(keyName, new Pair(((ExpressionPredicate)value).visualOperator(), keyValue));
						}
					}
				}
			}
		}

		function.exit();
    }

	/**
	 * Verifies that at least one row of the attribute table is checked as key condition.
	 *
	 * @return true if key attributes exist or the table has no key condition column
	 */
	private boolean validateConditions()
	{
		Function function = unit.entry (entryOf.Private, "validateConditions()");  //$NON-NLS-1$

		boolean hasConditions = false;
		int keyConditionIndex = (attributeTable != null ? attributeTable.getKeyConditionIndex() : -1);

		if (keyConditionIndex >= 0)
		{
			int numRows = attributeTable.getRowCount();

			// One checked row is enough. With none, the recorded key conditions and the chart are
			// cleared and recalculate makes no request.
			for (int row = 0; row < numRows && !hasConditions; row++)
			{
				Object value = attributeTable.getValueAt(row, keyConditionIndex);
				hasConditions = (value instanceof Boolean ? ((Boolean)value).booleanValue() : false);
			}
		}
		else
		{
			hasConditions = true;
		}

		// clear the chart if no conditions exist
		if (!hasConditions)
		{
			selectedKeyConditions.clear();

			if (chartAdapter != null)
			{
				chartAdapter.clearChart();
			}
		}

		return function.exitFunction(hasConditions);
	}

	/**
	 * Validates the selected timespan and shows an error message if it is invalid.
	 *
	 * @return true if the timespan is valid
	 */
	private boolean validateTimespan()
	{
		Function function = unit.entry (entryOf.Private, "validateTimespan()"); //$NON-NLS-1$

		boolean validTimespan = true;

		if (timespanTabbedPane.getSelectedIndex() == LAST_TIMESPAN)
		{
			if (lastTextField.getText().trim().length() == 0) // nothing in text box
			{
				validTimespan = false;
			}
			else // check the interval
			{
				long interval = Long.valueOf(lastTextField.getText()).longValue() * TimeSpanHelper.UNITS[lastComboBox.getSelectedIndex()];

				// The count times the unit size must be from 1 to 1006387200, so a count of 0 is
				// rejected.
				if (interval > 1006387200 || interval < 1)
				{
					validTimespan = false;

					JOptionPane.showMessageDialog(WindowAdapter.getFrame(panel), msgBundle.getString("TIME_SPAN_INVALID_INTERVAL_MSG"), bundle.getString("KFWz0032548"), JOptionPane.ERROR_MESSAGE);   //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		else if (timespanTabbedPane.getSelectedIndex() == CUSTOM_TIMESPAN)
		{
			String endTime = FW_Utility.ctTimeStampFromDate(endTimeCalendar.getValue());
			String startTime = FW_Utility.ctTimeStampFromDate(startTimeCalendar.getValue());

			// The values are compared as time stamp strings; equal start and end pass.
			if (endTime.compareTo(startTime) < 0) // end before start
			{
				validTimespan = false;

				JOptionPane.showMessageDialog(WindowAdapter.getFrame(panel), msgBundle.getString("TIME_SPAN_INVALID_START_DATE_MSG"), bundle.getString("KFWz0032549"), JOptionPane.ERROR_MESSAGE);   //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		return function.exitFunction(validTimespan);
	}

	/**
	 * To edit the situation
	 */
	private void editSituation()
	{
		Function function = unit.entry (entryOf.Private, "editSituation()");  //$NON-NLS-1$

		updateSituation(false);

		function.exit();
	}

	/**
	 * To create situation
	 */
	private void createSituation()
	{
		Function function = unit.entry (entryOf.Private, "createSituation()");  //$NON-NLS-1$

		updateSituation(true);

		function.exit();
	}

	/**
	 * Generate the situation formula from the panel and create or update the situation in the
	 * Situation editor.
	 * @param createSituation true to create a new situation, false to edit the source situation
	 */
	private void updateSituation(boolean createSituation)
	{
		Function function = unit.entry (entryOf.Private, "updateSituation(boolean)");  //$NON-NLS-1$

		// stop current editing
		int editingRow = attributeTable.getEditingRow();
		int editingColumn = attributeTable.getEditingColumn();

		// The open predicate editor is committed so that the formula sees its latest text.
		if (editingRow >= 0 && editingColumn == attributeTable.getPredicateIndex())
		{
			TableCellEditor cellEditor = attributeTable.getCellEditor(editingRow, editingColumn);

			if (cellEditor instanceof PredicateCellEditor)
			{
				((PredicateCellEditor)cellEditor).stopCellEditing();
			}
		}

		SituationFormula sitFormula = createSituationFormula();

		if (!areCellsInError() &&  sitFormula != null)
		{
			PBasedModel sitModel = null;
			boolean isModelChanged = createSituation;  // true when situation create

			if (createSituation)
			{
				SituationPropertiesDialog.SitInfo sitInfo = showCreateSituationDialog();
				
				if (sitInfo != null)
				{
					sitModel  = createSituationModel(sitInfo, sitFormula);
				}
			}
			else
			{
				if (source instanceof SituationFormula)
				{
					// Look up the situation model for the target node
					PropertySet context = new PropertySet();
					
					context.putProperty("NAV_CTX_UNKNOWN", Boolean.FALSE); //$NON-NLS-1$
					context.putProperty("-1020", target); //$NON-NLS-1$
					
					sitModel = SituationHelper.GetSituationDefinition(((SituationFormula)source).getFormulaName(), context);
				}

				String oldFormula = (String)(sitModel.getProperty("-17007a")); //$NON-NLS-1$
				String newFormula = sitFormula.formula();

				// An edit counts as a change only when the formula text differs; an unchanged
				// formula opens the editor with the model untouched.
				isModelChanged = (!(sitFormula.formula().equals(oldFormula)));

				if (isModelChanged)
				{
					sitModel.putProperty("-17007a", newFormula); //$NON-NLS-1$

					if (function.isTracing(classOf.Detail))
					{
						function.print("old formula:" + oldFormula);
						function.print("new formula:" + newFormula);
					}
				}
			}

			if (sitModel != null)
			{
				if (isModelChanged)
				{
					// The steps below run only after a change; -17007b is dropped so that only the
					// new -17007a remains.
					if (sitModel.containsProperty("-17007b")) //$NON-NLS-1$
					{
						sitModel.removeProperty("-17007b"); //$NON-NLS-1$
					}

					// correct a -1 value to 90
					Number severityFloatvalue = (Number)sitModel.getProperty("-17003"); //$NON-NLS-1$

					if (severityFloatvalue != null && severityFloatvalue.intValue() == -1)
					{
						sitModel.putProperty("-17003", new Integer(90)); //$NON-NLS-1$
					}

					// distribute the situation to the target
					if (target != null)
					{
						PBasedModel managedSystem = null;
						Array mslList = null;

						// create a node name model
						if (ManagedSystemListHelper.IsSystemMSL(target))
						{
							managedSystem = new ObjectGroup(target, "MANAGED_SYSTEM", ""); //$NON-NLS-1$ //$NON-NLS-2$
						}
						else
						{
							managedSystem = new PBasedModel(target, "MANAGED_SYSTEM", ""); //$NON-NLS-1$ //$NON-NLS-2$
						}

						managedSystem.putProperty("IS_DIRECT", new Boolean(true)); //$NON-NLS-1$
						managedSystem.putProperty("IS_INDIRECT", new Boolean(false)); //$NON-NLS-1$

						// replace all current nodes with the new node
						mslList = new Array();
						mslList.pushBack(managedSystem);
						sitModel.putProperty("-17005", mslList); //$NON-NLS-1$
					}

					sitModel.putProperty("-1032", SituationHelper.CalculateSituationAffinity(sitModel).toString()); //$NON-NLS-1$

					if (createSituation)
					{
						// Only created situations are flagged BASELINE.
						sitModel.putProperty("BASELINE", Boolean.TRUE); // $NON-NLS-1$
					}
				} // model change occurred
				
				// edit the new situation
				showSituationEditor(sitModel, createSituation);

				// editCancel runs after the situation editor's run() returns.
				this.dialog.editCancel(null);
			}
		}
		else
		{
			dialog.createSituationButton.setEnabled(false);
			dialog.editSituationButton.setEnabled(false);
		}

		function.exit();
	}

	/**
	 * Select the specified attribute in the attribute table and update the function panel and the chart.
	 *
	 * @param attributeIndex the row in the attribute table
	 */
	private void selectAttribute(int attributeIndex)
	{
		Function function = unit.entry (entryOf.Private, "selectAttribute(int)"); //$NON-NLS-1$

		// Reselecting the same row does nothing.
		if (attributeIndex != selectedAttributeIndex)
		{
			// disable the components of the previously selected attribute
			setAttributeEnabled(false);

			selectedAttributeIndex = attributeIndex;

			// enable the components of the new selected attribute
			setAttributeEnabled(true);

			// Every selection resets the function table and forgets the recorded functions, so one
			// attribute's functions are never compared with another's.
			defaultFunctionPanel(); // uncheck the checkbox and set default field values

			showChartSeries();

			if (0 <= selectedAttributeIndex)
			{
				// allow dragging of the threshold for numeric attributes only
				boolean isNumeric = (attributeTable.getAttribute(selectedAttributeIndex)).isSupportedType(EstablishBaselineHelper.NUMERIC_TYPES);
				JCChartAdapter.JCChartWrapper theChart = (chartAdapter != null ? chartAdapter.getChart() : null);

				if (theChart != null)
				{
					theChart.enableInteraction(2, isNumeric);
				}

				setFunctionPanelEnabled(isNumeric);
				showChartThreshold();
			}
			else
			{
				// With no selection, all markers and thresholds are removed and the recalculate
				// button is disabled.
				removeChartMarkers();
				removeChartThresholds();

				setFunctionPanelEnabled(false);
				setRecalculateButtonEnabled(false);

				// disable the dragging of the threshold in the chart
				JCChartAdapter.JCChartWrapper theChart = (chartAdapter != null ? chartAdapter.getChart() : null);

				if (theChart != null)
				{
					theChart.enableInteraction(2, false);
				}
			}
		}

		function.exit();
	}

	/**
	 * Determines whether the key conditions have changed since the last recalculation.
	 * @return true if a key condition changed
	 */
	private boolean hasKeyConditionChanged()
	{
		Function function = unit.entry (entryOf.Private, "hasKeyConditionChanged()"); //$NON-NLS-1$

		boolean keyConditionChanged = false;
		int keyConditionIndex = attributeTable.getKeyConditionIndex();
		int predicateIndex = attributeTable.getPredicateIndex();

		if (keyConditionIndex >= 0)
		{
			String keyName = null;
			TableCellRenderer renderer = null;
			ExpressionPredicate predicate = null;
			String value = null;
			String operator = null;
			TableCellEditor cellEditor = null;
			int numRows = attributeTable.getRowCount();

			for (int row = 0; row < numRows && !keyConditionChanged; row++)
			{
				keyName = attributeTable.getAttributeName(row);
				renderer = attributeTable.getCellRenderer(row, keyConditionIndex);

				// The checked state is read from the renderer's checkbox. A checked row without a
				// recorded condition counts as changed, and an unchecked row counts as changed if
				// one was recorded.
				if (renderer instanceof DefaultCellEditor && ((DefaultCellEditor)renderer).getComponent() instanceof JCheckBox && ((JCheckBox)((DefaultCellEditor)renderer).getComponent()).isSelected())
				{
					Pair keyCondition = selectedKeyConditions.get(keyName);

					if (keyCondition != null)
					{
						Object cellValue = null;  // retrieve the value of the predicate

						predicate = null;

						// if currently editing this cell, get the predicate from the editor
						if (attributeTable.getEditingRow() == row && attributeTable.getEditingColumn() == predicateIndex)
						{
							cellEditor = attributeTable.getCellEditor(row, predicateIndex);
							cellValue = (cellEditor instanceof PredicateCellEditor ? ((PredicateCellEditor)cellEditor).getCellEditorValue() : null);

							if (cellValue instanceof ExpressionPredicate)
							{
								predicate = (ExpressionPredicate)cellValue;
							}
						}
						else
						{
							cellValue = attributeTable.getValueAt(row, predicateIndex); // value

							if (cellValue instanceof ExpressionPredicate)
							{
								predicate = (ExpressionPredicate)cellValue;
							}
						}

						if (predicate != null)
						{
							value = predicate.value();

							if (value != null && value.startsWith("'") && value.endsWith("'")) //$NON-NLS-1$ //$NON-NLS-2$
							{
								value = value.substring(1, value.length() - 1);
							}

							operator = predicate.value();

							if (operator != null && operator.startsWith("'") && operator.endsWith("'")) //$NON-NLS-1$ //$NON-NLS-2$
							{
								operator = operator.substring(1, operator.length() - 1);
							}

							keyConditionChanged = !(predicate.visualOperator().equals(keyCondition.first) && operator.equals(keyCondition.second) && value.equals(keyCondition.second));
						}
					}
					else
					{
						keyConditionChanged = true;
					}
				}
				else // not selected
				{
					keyConditionChanged = selectedKeyConditions.containsKey(keyName);
				}
			} // checks if any keys previously selected have been changed
		}

		return function.exitFunction(keyConditionChanged);
	}

	/**
	 * Determines whether the timespan has changed since the last recalculation.
	 * 
	 * @return true if the timespan has change
	 */
	private boolean hasTimespanChanged()
	{
		Function function = unit.entry (entryOf.Private, "hasTimespanChanged()"); //$NON-NLS-1$

		boolean timespanChanged = false;
		timespanChanged = (selectedTimeSpan != timespanTabbedPane.getSelectedIndex());

		if (!timespanChanged)
		{
			switch (selectedTimeSpan)
			{
				case LAST_TIMESPAN:
					// ignore an empty entry
					String timespanText = lastTextField.getText();

					// An empty field is not a change, so clearing the text alone leaves the button
					// off.
					timespanChanged = (timespanText != null && timespanText.length() > 0 && !timespanText.equals(deltaTimeStr));

					if (!timespanChanged)
					{
						timespanChanged = (lastComboBox.getSelectedIndex() != deltaTimeUnits);
					}

					if (!timespanChanged)
					{
						timespanChanged = (timespanLastAttributeComboBox.getSelectedIndex() != selectedTimeColumnIdx);
					}
				break;

				case CUSTOM_TIMESPAN:
					Date cDate = startTimeCalendar.getValue();

					// Dates are compared to the millisecond with those recorded by recalculate or
					// read back in afterPanelBuilt.
					timespanChanged = (cDate != null && !cDate.equals(startDate));

					if (!timespanChanged)
					{
						cDate = endTimeCalendar.getValue();
						timespanChanged = (cDate != null && !cDate.equals(endDate));
					}

					if (!timespanChanged)
					{
						timespanChanged = (timespanCustomAttributeComboBox.getSelectedIndex() != selectedTimeColumnIdx);
					}
				break;

				default:
				break;
			}
		}

		return function.exitFunction(timespanChanged);
	}

	/**
	 * Determines whether the selected functions or their arguments have changed since the last
	 * recalculation.
	 *
	 * @return true if a function or argument has changed, false if nothing occurred
	 */
	private boolean hasFunctionChanged()
	{
		Function function = unit.entry (entryOf.Private, "hasFunctionChanged()"); //$NON-NLS-1$

		boolean functionChanged = false;

		// compare the function table UI to the selected functions recorded
		Analytics.Function[] analyticsFunctions = EstablishBaselineFunctionTable.getFunctions();
		int SIZE = analyticsFunctions.length;

		if (selectedFunctions == null)
		{
			selectedFunctions = new ArrayList<Pair>(SIZE);
		}

		TableCellRenderer renderer = null;
		String functionName = null;
		Pair functionValue = null;

		for (int i = 0; i < SIZE && !functionChanged; i++)
		{
			// get the function name and value
			functionName = analyticsFunctions[i].getName();
			functionValue = null;  // function value pair

			// This is a linear search of the recorded pairs by name; functionValue ends as the
			// match or null.
			for (Iterator iterator = selectedFunctions.iterator(); iterator.hasNext();)
			{
				// get the selected functions value
				functionValue = (Pair)iterator.next();

				if (functionName.equals(functionValue.first))
				{
					break;
				}
				else
				{
					functionValue = null;  // not found, set null
				}
			}

			boolean isSelected = false;  // function whether selected by the check box

			// the component for function whether selected
			renderer = functionTable.getCellRenderer(i, 0);

			if (renderer instanceof DefaultCellEditor && ((DefaultCellEditor)renderer).getComponent() instanceof JCheckBox)
			{
				isSelected = ((JCheckBox)((DefaultCellEditor)renderer).getComponent()).isSelected();
			}

			// if the function described in the row is selected
			if (isSelected)
			{
				if (functionValue == null)
				{
					functionChanged = true;  // newly selected
				}
				else
				{
					String selectedArgument = (String)functionValue.second;  // recorded argument
					String argument = null;

					// the component for argument
					renderer = functionTable.getCellRenderer(i, 2);

					if (renderer instanceof DefaultCellEditor)
					{
						argument = ((JTextField)((DefaultCellEditor)renderer).getComponent()).getText();
					}

					// Arguments are compared as text, so "5" and "05" count as different.
					if (selectedArgument == null)
					{
						functionChanged = (argument != null);
					}
					else if (argument == null)
					{
						functionChanged = true;
					}
					else
					{
						functionChanged = !selectedArgument.equals(argument);
					}
				}
			}
			else // not selected
			{
				// An unchecked function that was recorded counts as changed.
				functionChanged = (functionValue != null);  // previously selected
			}
		}

		return function.exitFunction(functionChanged);
	}

	/**
	 * Determines if any predicate cell in the attribute table is in an invalid state.
	 *
	 * @return true if a predicate cell is in error
	 */
	private boolean areCellsInError()
	{
		Function function = unit.entry (entryOf.Private, "areCellsInError()"); //$NON-NLS-1$

		boolean inError = false;

		if (attributeTable != null)
		{
			int attributeCount = attributeTable.getRowCount();
			int predicateColumn = attributeTable.getPredicateIndex();
			TableCellRenderer cellRenderer = null;

			for (int row = 0; row < attributeCount && !inError; row++)
			{
				cellRenderer = attributeTable.getCellRenderer(row, predicateColumn);

				if (cellRenderer instanceof PredicateCellRenderer)
				{
					// The check stops at the first renderer that reports an error.
					inError = ((PredicateCellRenderer)cellRenderer).areCellsInError();
				}
			}
		}

		return function.exitFunction(inError);
	}

	/**
	 * Clear the recorded selected functions and set the default values of the function table.
	 */
	private void defaultFunctionPanel()
	{
		Function function = unit.entry (entryOf.Private, "defaultFunctionPanel()"); //$NON-NLS-1$

		if (selectedFunctions == null)
		{
			// The list is created lazily with room for every analytics function.
			selectedFunctions = new ArrayList(EstablishBaselineFunctionTable.getFunctions().length);
		}
		else
		{
			selectedFunctions.clear();
		}

		functionTable.defaultValues();

		function.exit();
	}

	/**
	 * Set default value to the timespan panel
	 */
	private void defaultTimespanPanel()
	{
		Function function = unit.entry (entryOf.Private, "defaultTimespanPanel()"); //$NON-NLS-1$

		timespanTabbedPane.setSelectedIndex(LAST_TIMESPAN);
		selectedTimeSpan = LAST_TIMESPAN;
		deltaTimeStr = defaultDeltaTimeStr;
		deltaTimeUnits = defaultDeltaTimeUnits;
		selectedTimeColumnIdx = 0;

		// detach the listeners while setting the text
		lastTextField.removeKeyListener(timeSpanKeyListener);
		lastTextField.getDocument().removeDocumentListener(this);
		lastTextField.removeFocusListener(this);

		lastTextField.setText(deltaTimeStr);

		// attach the listeners again
		lastTextField.addKeyListener(timeSpanKeyListener);
		lastTextField.getDocument().addDocumentListener(this);
		lastTextField.addFocusListener(this);

		lastComboBox.removeActionListener(this);
		lastComboBox.setSelectedIndex(deltaTimeUnits);
		lastComboBox.addActionListener(this);

		timespanLastAttributeComboBox.removeActionListener(this);
		timespanLastAttributeComboBox.setSelectedIndex(selectedTimeColumnIdx);
		timespanLastAttributeComboBox.addActionListener(this);

		function.exit();
	}
}
