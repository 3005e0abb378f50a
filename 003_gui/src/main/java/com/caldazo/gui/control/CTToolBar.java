package com.caldazo.gui.control;

import java.awt.Dimension;

import javax.swing.JToolBar;

/**
 * Tool bar of the framework. A tool bar built for a context keeps that context as its
 * component name.
 */
public class CTToolBar extends JToolBar
{
    /**
     * Width in pixels of the gap added by addGap.
     */
    private static final int GAP_WIDTH = 6;

    public CTToolBar()
    {
        super();
        // Not floatable: the bar cannot be dragged out of its container.
        setFloatable(false);
    }

    /**
     * @param context the context of the tool bar, kept as its name
     */
    public CTToolBar(String context)
    {
        this();
        setName(context);
    }

    /**
     * Adds a small empty space between two groups of buttons.
     */
    public void addGap()
    {
        // The gap is square, so it spaces buttons alike in horizontal and vertical bars.
        addSeparator(new Dimension(GAP_WIDTH, GAP_WIDTH));
    }
}
