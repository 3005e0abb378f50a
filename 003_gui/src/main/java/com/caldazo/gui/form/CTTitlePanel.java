package com.caldazo.gui.form;

import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.CTToolBar;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * Panel with a title header (icon, title and an optional tool bar on the right) above its
 * content. A selected panel paints its header with the gradient, an unselected one plainly.
 */
public class CTTitlePanel extends CTPanel
{
    private CTGradientPanel header;

    private CTLabel titleLabel;

    private JComponent content;

    private JToolBar toolBar;

    public CTTitlePanel(String title)
    {
        this(null, title, null, null);
    }

    public CTTitlePanel(Icon icon, String title)
    {
        this(icon, title, null, null);
    }

    public CTTitlePanel(Icon icon, String title, CTToolBar bar, JComponent content)
    {
        super(new BorderLayout());
        setBorder(BorderFactory.createEtchedBorder());

        header = new CTGradientPanel(new BorderLayout());
        titleLabel = new CTLabel(title, icon, CTLabel.LEFT);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        header.add(titleLabel, BorderLayout.CENTER);
        add(header, BorderLayout.NORTH);

        // Both setters read the fields set above. They need header to exist already, and because
        // toolBar and content still start as null, the first call removes nothing.
        setToolBar(bar);
        setContent(content);
        // New panels start selected, so the header first paints with the gradient.
        setSelected(true);
    }

    public void setTitle(String title)
    {
        titleLabel.setText(title);
    }

    /**
     * Replaces the content shown under the header.
     */
    public void setContent(JComponent content)
    {
        // The old content is removed before the new one goes in, so BorderLayout.CENTER holds at
        // most one child. Passing null leaves the area under the header empty.
        if (this.content != null)
        {
            remove(this.content);
        }
        this.content = content;
        if (content != null)
        {
            add(content, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    /**
     * Replaces the tool bar shown on the right of the header.
     */
    public void setToolBar(JToolBar toolBar)
    {
        if (this.toolBar != null)
        {
            header.remove(this.toolBar);
        }
        this.toolBar = toolBar;
        if (toolBar != null)
        {
            // The bar cannot be dragged out of the header, and it paints no background or border.
            // The header's gradient or plain background shows behind its buttons.
            toolBar.setFloatable(false);
            toolBar.setOpaque(false);
            toolBar.setBorderPainted(false);
            header.add(toolBar, BorderLayout.EAST);
        }
        // Only the header is laid out again, because the bar lives inside it and never in the
        // panel's centre.
        header.revalidate();
    }

    /**
     * A selected header is painted with the gradient, an unselected one with the plain panel
     * background.
     */
    public void setSelected(boolean selected)
    {
        // CTGradientPanel's setOpaque is inverted: false paints the gradient.
        header.setOpaque(!selected);
        header.repaint();
    }
}
