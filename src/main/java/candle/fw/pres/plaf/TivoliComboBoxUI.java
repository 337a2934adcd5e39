/*
 * Gives combo boxes an arrow button whose downward triangle is sized from the button's current
 * size.
 */
package candle.fw.pres.plaf;

import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class TivoliComboBoxUI extends BasicComboBoxUI
{
  public static ComponentUI createUI(JComponent c)
  {
    return new TivoliComboBoxUI();
  }

  protected JButton createArrowButton()
  {
    return new TivoliArrowButton(SwingConstants.SOUTH);
  }

  class TivoliArrowButton extends BasicArrowButton
  {
    public TivoliArrowButton(int direction)
    {
      super(direction);
    }

    public void paint(Graphics g)
    {
      int w = getWidth(), h = getHeight();
      // Size is a third of the smaller dimension minus 4, at least 2: a 20x24 button gives
      // min(6,5)=5, drawn at ((20-5)/2, (24-5)/2) = (7,9).
      int size = Math.min((h-4)/3, (w-4)/3);
      size = Math.max(size, 2);
      getUI().paint(g, this);
      paintTriangle(g, (w-size)/2, (h-size)/2, size, direction, isEnabled());
    }
  }
}
