package com.caldazo.gui.control;

import com.caldazo.gui.form.CTPanel;
import com.l2fprod.common.swing.JOutlookBar;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

/**
 * A CENTRACOM outlook bar.
 * 
 */

public class CTOutlookBar extends CTPanel {
	private ArrayList categories = new ArrayList();
	/**
	 * The categories list mirrors the tabs added through addCategory. Tabs added directly to
	 * outlook are not counted.
	 */
	private JOutlookBar outlook = null;

	/**
	 * Constructor for CTOutlookBar.
	 */
	public CTOutlookBar() {
		super(new BorderLayout());
		outlook = new JOutlookBar();

		// sets transparency=true and border=0
		// this is used to have transparent button bar on the outlook
		// and use the hint for this component
		outlook.setOpaque(false);
		outlook.setBorder(BorderFactory.createEmptyBorder());
		outlook.setTabPlacement(SwingConstants.LEFT);

		super.add(outlook, BorderLayout.CENTER);

	}

	/**
	 * Returns the category count
	 * @return the category count
	 */
	public int getCategoryCount() {
		return categories.size();
	}

	/**
	 * Returns the CTOutlookBarCategory at index i.
	 * @param i the index of the CTOutlookBarCategory
	 * @return the CTOutlookBarCategory at index i
	 */
	public CTOutlookBarCategory getCategory(int i) {
		return (CTOutlookBarCategory) categories.get(i);
	}

	/**
	 * Adds a category to the outlook bar.
	 * @param title the title bar
	 * @return the new outlook bar category added
	 */
	public CTOutlookBarCategory addCategory(String title) {
		CTOutlookBarCategory panel = new CTOutlookBarCategory(title);
		// The tab is added with an empty title first. The real title is set after looking up its
		// index, and the same title is used as the tooltip.
		outlook.addTab("", panel);
		panel.setBorder(BorderFactory.createEmptyBorder());
		int index = outlook.indexOfComponent(panel);
		outlook.setTitleAt(index, title);
		outlook.setToolTipTextAt(index, title);

		categories.add(panel);
		return panel;
	}
}
