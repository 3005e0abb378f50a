/*
 * Top-level frame that adds screen centring to JFrame.
 */
package com.caldazo.gui.form;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * Top-level frame of the framework.
 */
public class CTFrame extends JFrame
{
    public CTFrame()
    {
        super();
    }

    public CTFrame(String title)
    {
        super(title);
    }

    /**
     * Centres the frame on the screen.
     */
    public void center()
    {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = getSize();
        // Clamping at 0 keeps the top-left corner on screen: a 2000-wide frame on a 1920-wide
        // screen gives -40, clamped to 0.
        setLocation(Math.max(0, (screen.width - size.width) / 2),
                Math.max(0, (screen.height - size.height) / 2));
    }
}
