package com.caldazo.sm.gui.monitor.detail;

import com.caldazo.gui.form.CTPanel;

import java.awt.BorderLayout;

/**
 * Shows one detail panel at a time, so a child panel can hand the view back to its parent.
 */
public class DetailNavigationPanel extends CTPanel {

    public DetailNavigationPanel() {
        setLayout(new BorderLayout());
    }

    /**
     * Shows the panel in place of the one shown before.
     */
    public void setPanel(DetailPanel panel) {
        // One child at a time; revalidate and repaint make the swap show on a panel already on
        // screen.
        removeAll();
        add(panel, BorderLayout.CENTER);
        revalidate();
        repaint();
    }
}
