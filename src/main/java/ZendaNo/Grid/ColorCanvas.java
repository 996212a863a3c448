/*
 * Draws a fixed 70 by 25 colour swatch. It paints a sunken 3D frame in the background colour,
 * inset one pixel, then fills the stored colour inside it, inset three pixels, and puts the
 * Graphics colour back afterwards. setColor only stores the colour for the next paint.
 */
package ZendaNo.Grid;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

class ColorCanvas extends Canvas
{
    private Color color = null;

    ColorCanvas(Color c)
    {
        color = c;
    }

    public void paint(Graphics g)
    {
        Color oldColor = g.getColor();
        g.setColor(getBackground());
        Rectangle bounds = new Rectangle(0, 0, getSize().width, getSize().height);
        // Each grow moves all four sides inward; a 70 by 25 canvas gives a frame at 1,1 sized 68
        // by 23 and a fill at 3,3 sized 64 by 19.
        bounds.grow(-1, -1);
        g.draw3DRect(bounds.x, bounds.y, bounds.width, bounds.height, false);
        bounds.grow(-2, -2);
        g.setColor(color);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        g.setColor(oldColor);
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(70, 25);
    }

    public Dimension getMinimumSize()
    {
        return new Dimension(70, 25);
    }

    public Dimension getMaximumSize()
    {
        return new Dimension(70, 25);
    }

    public void setColor(Color c)
    {
        color = c;
    }

    public Color getColor()
    {
        return color;
    }
}
