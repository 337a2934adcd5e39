/*
 * Defines a look and feel built on Metal. The constructor installs a theme that uses one plain
 * 12-point Dialog font for six font roles. Three defaults overrides then replace the system
 * colours, map component UI IDs to delegate classes in this package, and add per-component
 * colours, borders, insets, row heights and images. All images are loaded through createImageIcon
 * from one fixed classpath folder.
 */
package candle.fw.pres.plaf;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.basic.BasicIconFactory;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The Tivoli L&F.
 */
public class TivoliLookAndFeel extends MetalLookAndFeel
{
  /**
   * Returned by both getName and getID.
   */
  private static final String NAME        = "Tivoli";
  /**
   * Prefix that forms fully qualified delegate names, e.g. "ButtonUI" maps to
   * "candle.fw.pres.plaf.TivoliButtonUI".
   */
  private static final String PACKAGENAME = "candle.fw.pres.plaf.";
  /**
   * Absolute classpath folder that createImageIcon puts in front of every image file name.
   */
  private static final String IMGPATH     = "/candle/fw/resources/images/plaf/";

  private static final ColorUIResource selectionColor     = new ColorUIResource(new Color(0xB8CFE5));
  /**
   * Same RGB as selectionColor but, because hasAlpha is true, with alpha 0x80 (128 of 255, about
   * half transparent); used for menu and menu item selection.
   */
  private static final ColorUIResource menuSelectionColor = new ColorUIResource(new Color(0x80B8CFE5, true));
  private static final ColorUIResource controlColor       = new ColorUIResource(0xEBEBEB);
  private static final ColorUIResource black              = new ColorUIResource(Color.BLACK);
  private static final ColorUIResource white              = new ColorUIResource(Color.WHITE);
  private static final ColorUIResource ltGray             = new ColorUIResource(Color.LIGHT_GRAY);
  private static final ColorUIResource gray               = new ColorUIResource(Color.GRAY);

  /**
   * One shared instance, used as the inner part of the compound button border.
   */
  private static final Border marginBorder = new BasicBorders.MarginBorder();

  public TivoliLookAndFeel()
  {
    // Set in the constructor so the theme is current before the base class builds its defaults.
    setCurrentTheme(new TivoliMetalTheme());
  }

  public boolean isNativeLookAndFeel()
  {
    return false;
  }

  public boolean isSupportedLookAndFeel()
  {
    // Always reports support, so the look and feel can be installed on any platform.
    return true;
  }

  public String getDescription()
  {
    return "IBM Tivoli Look and Feel";
  }

  public String getName()
  {
    return NAME;
  }

  public String getID()
  {
    return NAME;
  }

  protected void initSystemColorDefaults(UIDefaults table)
  {
    // super is not called, so these entries take the place of the base class's theme-derived
    // system colours.
    Object[] uiDefaults =
    {
      "desktop", new ColorUIResource(0x00005C),
      "activeCaption", ltGray,
      "activeCaptionText", black,
      "activeCaptionBorder", black,
      "inactiveCaption", gray,
      "inactiveCaptionText", black,
      "inactiveCaptionBorder",ltGray,
      "window", white,
      "windowBorder", black,
      "windowText", black,
      "menu", ltGray,
      "menuText", black,
      "text", controlColor,
      "textText", black,
      "textHighlight", selectionColor,
      "textHighlightText", black,
      "textInactiveText", gray,
      "control", controlColor,
      "controlText", black,
      "controlHighlight", ltGray,
      "controlLtHighlight", white,
      "controlShadow", gray,
      "scrollbar", ltGray,
      "info", new ColorUIResource(0xDDE8F3),
      "infoText", black
    };

    table.putDefaults(uiDefaults);
  }

  protected void initClassDefaults(UIDefaults table)
  {
    // super runs first so Metal's mappings exist; the entries below then override the listed IDs,
    // and components not listed keep their Metal delegates.
    super.initClassDefaults(table);

    // Toggle buttons share the button delegate, and plain, check-box and radio menu items share
    // one menu item delegate.
    Object[] uiDefaults =
    {
      "TabbedPaneUI", PACKAGENAME + "TivoliTabbedPaneUI",
      "ButtonUI", PACKAGENAME + "TivoliButtonUI",
      "ToggleButtonUI", PACKAGENAME + "TivoliButtonUI",
      "TableUI", PACKAGENAME + "TivoliTableUI",
      "TableHeaderUI", PACKAGENAME + "TivoliTableHeaderUI",
      "ToolBarUI", PACKAGENAME + "TivoliToolBarUI",
      "ScrollBarUI", PACKAGENAME + "TivoliScrollBarUI",
      "ComboBoxUI", PACKAGENAME + "TivoliComboBoxUI",
      "MenuUI", PACKAGENAME + "TivoliMenuUI",
      "MenuItemUI", PACKAGENAME + "TivoliMenuItemUI",
      "CheckBoxMenuItemUI", PACKAGENAME + "TivoliMenuItemUI",
      "RadioButtonMenuItemUI", PACKAGENAME + "TivoliMenuItemUI",
      "PopupMenuUI", PACKAGENAME + "TivoliPopupMenuUI",
      "PopupMenuSeparatorUI", PACKAGENAME + "TivoliPopupMenuSeparatorUI",
      "InternalFrameUI", PACKAGENAME + "TivoliInternalFrameUI"
    };

    table.putDefaults(uiDefaults);
  }

  protected void initComponentDefaults(UIDefaults table)
  {
    // super runs first so these values override Metal's for any key they share.
    super.initComponentDefaults(table);

    // Key/value pairs; every image is loaded through createImageIcon once, when this table is
    // built.
    Object[] uiDefaults =
    {
      "Application.useSystemFontSettings", Boolean.FALSE,
      "Button.defaultButtonFollowsFocus", Boolean.TRUE,
      "Button.rollover", Boolean.TRUE,
      "Button.showMnemonics", Boolean.TRUE,
      "Button.border", new BorderUIResource.CompoundBorderUIResource(BorderFactory.createEmptyBorder(3, 3, 3, 3),
                                                    marginBorder),
      "ComboBox.selectionBackground", selectionColor,
      "ComboBox.background", white,
      "ComboBox.border", BasicBorders.getTextFieldBorder(),
      "InternalFrame.maximizeIcon", createImageIcon("maximizewindow.gif"),
      "InternalFrame.minimizeIcon", createImageIcon("restorewindow.gif"),
      "InternalFrame.iconifyIcon", createImageIcon("minimizewindow.gif"),
      "InternalFrame.closeIcon", createImageIcon("closewindow.gif"),
      "Menu.selectionBackground", menuSelectionColor,
      "Menu.opaque", Boolean.FALSE,
      "MenuItem.selectionBackground", menuSelectionColor,
      "MenuItem.opaque", Boolean.FALSE,
      "MenuItem.checkIcon", BasicIconFactory.getCheckBoxMenuItemIcon(),
      "MenuSeparator.foreground", new ColorUIResource(0xCCCCCC),
      "OptionPane.errorIcon", createImageIcon("erroricon.png"),
      "OptionPane.informationIcon", createImageIcon("informationicon.png"),
      "OptionPane.warningIcon", createImageIcon("warningicon.png"),
      "OptionPane.questionIcon", createImageIcon("questionicon.png"),
      "PopupMenu.backgroundImage", createImageIcon("bkg_menu.png"),
      "ProgressBar.foreground", selectionColor,
      "ScrollBar.thumb", selectionColor,
      "SplitPane.dividerSize", new Integer(5),
      "SplitPaneDivider.border", BasicBorders.getSplitPaneDividerBorder(),
      "swing.boldMetal", Boolean.FALSE,
      "TabbedPane.borderColor", new ColorUIResource(0x4c8099),
      "TabbedPane.contentAreaColor", new ColorUIResource(0xcee0fc),
      "TabbedPane.contentBorderInsets", new InsetsUIResource(2, 2, 2, 2),
      "TabbedPane.foreground", new ColorUIResource(0x333333),
      "TabbedPane.opaque", Boolean.FALSE,
      "TabbedPane.selected", new ColorUIResource(0xe7f2fd),
      "TabbedPane.selectedForeground", new ColorUIResource(0x33cc),
      "TabbedPane.selectedTabPadInsets", new InsetsUIResource(0, 0, 0, 0),
      "TabbedPane.tabAreaInsets", new InsetsUIResource(0, 2, 0, 2),
      "TabbedPane.tabInsets", new InsetsUIResource(0, 8, 0, 8),
      "TabbedPane.tabsOverlapBorder", Boolean.TRUE,
      "TabbedPane.bottomLeftTabImage", createImageIcon("tab_BL.png"),
      "TabbedPane.bottomRightTabImage", createImageIcon("tab_BR.png"),
      "TabbedPane.bottomLeftSelectedTabImage", createImageIcon("tab_BLS.png"),
      "TabbedPane.bottomRightSelectedTabImage", createImageIcon("tab_BRS.png"),
      "TabbedPane.bottomLeftOverTabImage", createImageIcon("tab_BLO.png"),
      "TabbedPane.bottomRightOverTabImage", createImageIcon("tab_BRO.png"),
      "TabbedPane.topLeftTabImage", createImageIcon("tab_TL.png"),
      "TabbedPane.topRightTabImage", createImageIcon("tab_TR.png"),
      "TabbedPane.topLeftSelectedTabImage", createImageIcon("tab_TLS.png"),
      "TabbedPane.topRightSelectedTabImage", createImageIcon("tab_TRS.png"),
      "TabbedPane.topLeftOverTabImage", createImageIcon("tab_TLO.png"),
      "TabbedPane.topRightOverTabImage", createImageIcon("tab_TRO.png"),
      "Table.rowHeight", new Integer(18),
      "Table.background", white,
      "Table.alternateBackground", new ColorUIResource(0xf3f3f3),
      "Table.foreground", black,
      "Table.selectionBackground", selectionColor,
      "Table.selectionForeground", black,
      "Table.gridColor", gray,
      "TableHeader.cellBorder", new TivoliTableHeaderUI.TableHeaderBorder(),
      "Tree.rowHeight", new Integer(18),
      "Tree.collapsedIcon", createImageIcon("ac16_expand_24.png"),
      "Tree.expandedIcon", createImageIcon("ac16_collapse_24.png")
    };

    table.putDefaults(uiDefaults);
  }

  public ImageIcon createImageIcon(String filename)
  {
    // Resolves the file against IMGPATH, e.g. "tab_TL.png" becomes
    // "/candle/fw/resources/images/plaf/tab_TL.png"; the leading slash makes the lookup absolute
    // rather than package-relative.
    return new ImageIcon(getClass().getResource(IMGPATH + filename));
  }

  /**
   * Theme installed by the constructor; all six font getters return the same plain font, so none
   * of these roles is bold.
   */
  class TivoliMetalTheme extends DefaultMetalTheme
  {
    FontUIResource dialog12 = new FontUIResource("Dialog", Font.PLAIN, 12);
    public FontUIResource getControlTextFont() {return dialog12;}
    public FontUIResource getSystemTextFont() {return dialog12;}
    public FontUIResource getUserTextFont() {return dialog12;}
    public FontUIResource getMenuTextFont() {return dialog12;}
    public FontUIResource getWindowTitleFont() {return dialog12;}
    public FontUIResource getSubTextFont() {return dialog12;}
  }
}
