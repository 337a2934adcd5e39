package candle.fw.pres.plaf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;

import javax.swing.JComponent;

class TivoliUtils {

    /**
     * Fills the component's bounds with a gradient that runs through the colours at even steps:
     * top to bottom when vertical (buttons, unselected title bars), else left to right (the selected
     * title bar). With edge, a line in the last colour closes the bottom, so a title bar stands apart
     * from the frame's content; buttons draw their own border instead.
     */
    static void paintGradient(Graphics g, JComponent c, Color[] colors, boolean vertical, boolean edge) {
        int w = c.getWidth(), h = c.getHeight();
        float[] stops = new float[colors.length];
        for (int i = 0; i < stops.length; i++) {
            stops[i] = (float) i / (stops.length - 1);
        }
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new LinearGradientPaint(0, 0, vertical ? 0 : w, vertical ? h : 0, stops, colors));
        g2.fillRect(0, 0, w, h);
        if (edge) {
            g2.setColor(colors[colors.length - 1]);
            g2.drawLine(0, h - 1, w - 1, h - 1);
        }
        g2.dispose();
    }
}
