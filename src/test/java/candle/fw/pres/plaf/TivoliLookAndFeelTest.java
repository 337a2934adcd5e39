/*
 * Installs TivoliLookAndFeel once, then paints components into off-screen ARGB images and checks
 * sampled pixels. It confirms that each listed Swing component gets a UI delegate from
 * candle.fw.pres.plaf, the order in which button states choose a gradient, the size and centring
 * of the combo box arrow, and the gradient direction of internal frame titles. Expected colours
 * come from the delegates' own gradient arrays, painted with TivoliUtils.paintGradient at the same
 * size and sample point.
 */
package candle.fw.pres.plaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.junit.BeforeClass;
import org.junit.Test;

public class TivoliLookAndFeelTest {

    @BeforeClass
    public static void install() throws Exception {
        UIManager.getLookAndFeel();
        // Components created after this call take their delegates from the Tivoli look and feel.
        UIManager.setLookAndFeel(new TivoliLookAndFeel());
    }

    private static BufferedImage paint(JComponent c, int w, int h) {
        // The image starts fully transparent, so a pixel the component does not paint reads as 0.
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        c.setSize(w, h);
        Graphics g = image.getGraphics();
        c.paint(g);
        g.dispose();
        return image;
    }

    /**
     * Builds a tabbed pane with three tabs at the given placement.
     */
    private static JTabbedPane tabs(int placement) {
        JTabbedPane tabs = new JTabbedPane(placement);
        for (String title : new String[] {"Selected", "Over", "Plain"}) {
            tabs.addTab(title, new JPanel());
        }
        return tabs;
    }

    @Test
    public void paintsEachMappedComponentWithItsDelegate() throws Exception {
        JTable table = new JTable(new Object[][] {{"a"}, {"b"}}, new Object[] {"Name"});
        JComponent[] all = {new JButton("b"), new JToggleButton("t"), new JComboBox<>(new String[] {"x"}),
            tabs(JTabbedPane.TOP), tabs(JTabbedPane.BOTTOM), table, table.getTableHeader(), new JToolBar(),
            new JScrollBar(), new JMenu("m"), new JMenuItem("i"), new JCheckBoxMenuItem("c", true),
            new JRadioButtonMenuItem("r", true), new JPopupMenu(), new JPopupMenu.Separator(),
            new JInternalFrame("f", true, true, true, true)};
        for (JComponent c : all) {
            // getUI is declared separately by each component class, so it is called by reflection.
            Object ui = c.getClass().getMethod("getUI").invoke(c);
            // The component's class name is the failure message, naming the component whose
            // delegate is wrong.
            assertEquals(c.getClass().getName(), "candle.fw.pres.plaf", ui.getClass().getPackage().getName());
            c.setSize(120, 60);
            c.doLayout();
            // Each component is painted once so an exception in any delegate fails the test.
            paint(c, 120, 60);
        }
        // Rows are 18 pixels high, and every second one is striped.
        assertEquals(18, table.getRowHeight());
        // 36 pixels hold exactly two 18-pixel rows.
        BufferedImage image = paint(table, 120, 36);
        // y 9 is the middle of row 0 and y 27 the middle of row 1; the mask drops alpha so only
        // the colour is compared.
        assertEquals(0xFFFFFF, image.getRGB(60, 9) & 0xFFFFFF);
        assertEquals(0xF3F3F3, image.getRGB(60, 27) & 0xFFFFFF);
    }

    private static int button(AbstractButton b, boolean pressed, boolean rollover, boolean opaque) {
        b.setOpaque(opaque);
        b.getModel().setArmed(pressed);
        b.getModel().setPressed(pressed);
        b.getModel().setRollover(rollover);
        // Samples point (20, 6) of a 40 by 20 button painted in the given state.
        return paint(b, 40, 20).getRGB(20, 6);
    }

    private static int gradient(Color[] colors) {
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
        JPanel c = new JPanel();
        c.setSize(40, 20);
        TivoliUtils.paintGradient(image.getGraphics(), c, colors, true, false);
        // Paints the gradient alone at the button's size and samples the same point.
        return image.getRGB(20, 6);
    }

    @Test
    public void buttonBackgroundIsPressedThenRolloverThenOpaque() {
        // Pressed wins over rollover.
        assertEquals(gradient(TivoliButtonUI.selected_gradient), button(new JButton(), true, true, true));
        // A selected toggle paints the selected gradient even when it is not opaque.
        assertEquals(gradient(TivoliButtonUI.selected_gradient), button(new JToggleButton("", true), false, true, false));
        assertEquals(gradient(TivoliButtonUI.rollover_gradient), button(new JButton(), false, true, true));
        // Rollover paints whether or not the button is opaque.
        assertEquals(gradient(TivoliButtonUI.rollover_gradient), button(new JButton(), false, true, false));
        assertEquals(gradient(TivoliButtonUI.standard_gradient), button(new JButton(), false, false, true));
        // Neither pressed, rolled over nor opaque leaves the sampled pixel transparent.
        assertEquals(0, button(new JButton(), false, false, false));
    }

    /** Checks the triangle's height and that it sits centred; returns the height. */
    private static int arrowRows(int w, int h) {
        JButton arrow = new TivoliComboBoxUI().createArrowButton();
        arrow.setOpaque(false);
        BufferedImage image = paint(arrow, w, h);
        // Counts rows holding any painted pixel and remembers the first of them.
        int first = -1, rows = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (image.getRGB(x, y) != 0) {
                    first = first < 0 ? y : first;
                    rows++;
                    break;
                }
            }
        }
        // For 20 by 16, four rows centred start at (16 - 4) / 2 = 6.
        assertEquals((h - rows) / 2, first);
        return rows;
    }

    @Test
    public void comboArrowIsAThirdOfTheSmallerSideButAtLeastTwo() {
        assertEquals(4, arrowRows(20, 16));
        assertEquals(3, arrowRows(13, 40));
        assertEquals(2, arrowRows(6, 6));
    }

    private static BufferedImage title(boolean selected) {
        // Overriding isSelected lets each title state be painted without a desktop pane.
        JInternalFrame frame = new JInternalFrame() {
            public boolean isSelected() {
                return selected;
            }
        };
        // The north pane is the title bar, painted at 100 by 20.
        return paint(((BasicInternalFrameUI) frame.getUI()).getNorthPane(), 100, 20);
    }

    private static void assertNear(int rgb, Color expected) {
        Color c = new Color(rgb);
        // Allows 3 levels per channel, since a pixel between gradient stops may round.
        assertTrue(Math.abs(c.getRed() - expected.getRed()) <= 3 && Math.abs(c.getGreen() - expected.getGreen()) <= 3
                   && Math.abs(c.getBlue() - expected.getBlue()) <= 3);
    }

    @Test
    public void unselectedTitleRunsDownAndSelectedAcross() {
        Color[] grey = TivoliInternalFrameUI.standard_gradient, blue = TivoliInternalFrameUI.selected_gradient;
        BufferedImage image = title(false);
        // Unselected: the top row, middle row and bottom row give the three grey stops, and a row
        // is the same colour at x 20 and x 90.
        assertNear(image.getRGB(50, 0), grey[0]);
        assertNear(image.getRGB(50, 10), grey[1]);
        assertEquals(image.getRGB(20, 10), image.getRGB(90, 10));
        assertEquals(grey[2].getRGB(), image.getRGB(50, 19));
        image = title(true);
        // Selected: the left edge, centre and right edge give the three blue stops, a column is
        // the same colour at y 2 and y 10, and the bottom row is the third stop.
        assertNear(image.getRGB(0, 10), blue[0]);
        assertNear(image.getRGB(50, 10), blue[1]);
        assertNear(image.getRGB(99, 10), blue[2]);
        assertEquals(image.getRGB(50, 2), image.getRGB(50, 10));
        assertEquals(blue[2].getRGB(), image.getRGB(20, 19));
    }
}
