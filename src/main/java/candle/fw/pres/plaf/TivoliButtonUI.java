/*
 * Paints buttons with a gradient background chosen from the button model's state, then lets the
 * basic UI paint text and icon on top, and replaces the focus indicator with a solid inset
 * rectangle.
 */
package candle.fw.pres.plaf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

public class TivoliButtonUI extends BasicButtonUI
{
  /**
   * Passed to TivoliUtils.paintGradient; index 2 also supplies the border colour, so each array
   * needs at least three entries.
   */
  public static Color[] standard_gradient = new Color[] {
    new Color(0xE5E5E5), new Color(0xB3B3B3), new Color(0x999999)
  };

  public static Color[] selected_gradient = new Color[] {
    new Color(0xE6F1FE), new Color(0x75A3D1), new Color(0x4D6F80)
  };

  public static Color[] rollover_gradient = new Color[] {
    new Color(0xCCCCCC), new Color(0xFEFEFE), new Color(0x6390A6),
    new Color(0xCCDEF0), new Color(0xAED6FF)
  };

  private static Color focus_color        = new Color(0xF9BA42);

  public static ComponentUI createUI(JComponent c)
  {
    return new TivoliButtonUI();
  }

  public void paint(Graphics g, JComponent c)
  {
    paintButton(g, c);
    super.paint(g, c);
  }

  private void paintButton(Graphics g, JComponent c)
  {
    AbstractButton b = (AbstractButton)c;
    ButtonModel m = b.getModel();

    // Precedence: armed-and-pressed or selected beats rollover, which beats opaque; an idle
    // non-opaque button gets neither background nor border.
    boolean pressed = (m.isArmed() && m.isPressed()) || m.isSelected();
    boolean rollover = m.isRollover();
    boolean painted = b.isOpaque();
    Rectangle bounds = c.getBounds();
    Color[] background_color = null;

    if (pressed)
    {
      background_color = selected_gradient;
    }
    else if (rollover)
    {
      background_color = rollover_gradient;
    }
    else if (painted)
    {
      background_color = standard_gradient;
    }

    if (background_color != null)
    {
      TivoliUtils.paintGradient(g, c, background_color, true, false);

      if (b.isBorderPainted())
      {
        // A brightened square rectangle is drawn first and then overdrawn by a rounded one with
        // arc 2 in the base colour, leaving the lighter shade only at the corners.
        g.setColor(background_color[2].brighter());
        g.drawRect(0, 0, bounds.width - 1, bounds.height - 1);
        g.setColor(background_color[2]);
        g.drawRoundRect(0, 0, bounds.width - 1, bounds.height - 1, 2, 2);
      }
    }
  }

  protected void paintFocus(Graphics g, AbstractButton b,
                            Rectangle viewRect, Rectangle textRect,
                            Rectangle iconRect)
  {
    // Inset one pixel from the edge: for a 100x30 button it spans pixels (1,1) to (98,28), inside
    // the border.
    Dimension d = b.getSize();
    g.setColor(focus_color);
    g.drawRect(1, 1, d.width - 3, d.height - 3);
  }

}
