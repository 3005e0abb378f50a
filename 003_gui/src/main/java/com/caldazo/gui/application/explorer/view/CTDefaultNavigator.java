package com.caldazo.gui.application.explorer.view;

import com.caldazo.gui.control.CTToolBar;
import com.caldazo.gui.control.CTTree;
import com.caldazo.gui.form.CTTableScrollPane;
import com.caldazo.gui.form.CTTitlePanel;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * explorer navigator.
 */
public class CTDefaultNavigator extends CTTitlePanel {

	/**
	 * class constructor.
	 * 
	 * @param frameIcon frame icon.
	 * @param title title.
	 * @param bar navigator toolbar.
	 * @param content navigator explorer.
	 */
    public CTDefaultNavigator(Icon frameIcon, String title, CTToolBar bar,
            JComponent content) {
        super(frameIcon, title, bar, content);
    }

	/**
	 * sets explorer.
	 * 
	 * @param tree explorer tree.
	 */
    public void setTreeExplorer(CTTree tree) {
        // The tree is wrapped in a scroll pane, and that pane replaces the current content.
        CTTableScrollPane treePane = new CTTableScrollPane(tree);
        tree.setBorder(BorderFactory.createEmptyBorder());
        treePane.setBorder(BorderFactory.createEmptyBorder());
        // Uses a fixed row height of 22 pixels.
        tree.setRowHeight(22);
        this.setContent(treePane);
    }
}
