package com.caldazo.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.BevelBorder;

/**
 * Thin bevel border: each side is bevelWidth pixels wide (1 by default), drawn with the
 * highlight and shadow colours of the component.
 */
public class CTSmallBevelBorder extends BevelBorder
{
    protected int bevelWidth = 1;

    /**
     * @param bevelType BevelBorder.RAISED or BevelBorder.LOWERED
     */
    public CTSmallBevelBorder(int bevelType)
    {
        super(bevelType);
    }

    /**
     * @param bevelType BevelBorder.RAISED or BevelBorder.LOWERED
     * @param width the width of each side in pixels
     */
    public CTSmallBevelBorder(int bevelType, int width)
    {
        super(bevelType);
        this.bevelWidth = width;
    }

    public Insets getBorderInsets(Component c)
    {
        // A new Insets is made on each call, so callers may change the result.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * The given insets are filled in place and returned, with all four sides equal to bevelWidth.
     */
    public Insets getBorderInsets(Component c, Insets insets)
    {
        insets.top = bevelWidth;
        insets.left = bevelWidth;
        insets.bottom = bevelWidth;
        insets.right = bevelWidth;
        return insets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        Color oldColor = g.getColor();
        Color topLeft;
        Color bottomRight;

        // RAISED is light top-left and dark bottom-right. Any other type is drawn as lowered.
        if (bevelType == RAISED)
        {
            topLeft = getHighlightOuterColor(c);
            bottomRight = getShadowOuterColor(c);
        }
        else
        {
            topLeft = getShadowOuterColor(c);
            bottomRight = getHighlightOuterColor(c);
        }

        // Each pass draws one ring i pixels in. For width 2 on a 10 by 10 area, ring 0 spans 0..9
        // and ring 1 spans 1..8. The dark sides are drawn last, so the top-right and bottom-left
        // corner pixels take their colour. A width of 0 draws nothing.
        for (int i = 0; i < bevelWidth; i++)
        {
            g.setColor(topLeft);
            g.drawLine(x + i, y + i, x + width - 1 - i, y + i);
            g.drawLine(x + i, y + i, x + i, y + height - 1 - i);
            g.setColor(bottomRight);
            g.drawLine(x + i, y + height - 1 - i, x + width - 1 - i, y + height - 1 - i);
            g.drawLine(x + width - 1 - i, y + i, x + width - 1 - i, y + height - 1 - i);
        }
        // Restores the caller's colour for later painting on the same Graphics.
        g.setColor(oldColor);
    }
}
