/*
 * Lays out an explorer screen as a horizontal split pane filling this panel. The left side takes
 * the component given to setExplorer, and the right side is a fixed inner panel whose single child
 * setDetailView swaps.
 */
package com.caldazo.gui.application.explorer.view;

import com.caldazo.gui.application.view.CTView;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTSplitPane;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JSplitPane;

public class CTExplorerView extends CTPanel implements CTView {
	
	/**
	 * explorer view component.
	 */
    protected CTSplitPane panel = new CTSplitPane(JSplitPane.HORIZONTAL_SPLIT);

	/**
	 * panel that holds the detailed view.
	 */
    protected CTPanel panelView = new CTPanel(new BorderLayout());
    
    /**
     * classe constructor.
     */
    public CTExplorerView() {
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createEmptyBorder());
        panel.setRightComponent(panelView);
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    }

    public void setExplorer(JComponent component) {
        panel.setLeftComponent(component);
        // The divider goes back to 250 pixels each time an explorer is set.
        panel.setDividerLocation(250);
    }
    
    public void setDetailView(JComponent component) {
        panelView.invalidate();
        // Clearing first leaves exactly one detail component; validate then lays it out and
        // repaint redraws the area.
        panelView.removeAll();
        panelView.add(component);
        panelView.validate();
        panelView.repaint();
    }
}
