/*
 * Gives internal frames a title pane with a 3-pixel empty border, transparent title buttons and a
 * gradient background that changes with the frame's selection.
 */
package candle.fw.pres.plaf;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class TivoliInternalFrameUI extends BasicInternalFrameUI
{
  public static Color[] standard_gradient = new Color[] {
    new Color(0xE5E5E5), new Color(0xB3B3B3), new Color(0x999999)
  };

  public static Color[] selected_gradient = new Color[] {
    new Color(0xE6F1FE), new Color(0x75A3D1), new Color(0x4D6F80)
  };

  public TivoliInternalFrameUI(JInternalFrame b)
  {
    super(b);
  }

  public static ComponentUI createUI(JComponent b)
  {
    return new TivoliInternalFrameUI((JInternalFrame)b);
  }

  protected JComponent createNorthPane(JInternalFrame w)
  {
    // Assigns the inherited titlePane field so the basic UI works with this replacement pane.
    titlePane = new TivoliInternalFrameTitlePane(w);
    return titlePane;
  }

  class TivoliInternalFrameTitlePane extends BasicInternalFrameTitlePane
  {
    TivoliInternalFrameTitlePane(JInternalFrame f)
    {
      super(f);
      this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    }

    protected void createButtons()
    {
      super.createButtons();
      // The buttons are made non-opaque so the title gradient shows through behind them.
      iconButton.setOpaque(false);
      maxButton.setOpaque(false);
      closeButton.setOpaque(false);
    }


    protected void paintTitleBackground(Graphics g)
    {
      boolean selected = frame.isSelected();

      // The selection picks the gradient and also sets the fourth argument, which is true only for
      // an unselected frame; the fifth is always true here.
      TivoliUtils.paintGradient(g,
                                this,
                                selected ? selected_gradient : standard_gradient,
                                !selected,
                                true);
    }

  }

}
