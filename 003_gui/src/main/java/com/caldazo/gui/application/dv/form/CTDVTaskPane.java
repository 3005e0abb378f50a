package com.caldazo.gui.application.dv.form;

import com.caldazo.gui.application.dv.DVTheme;
import com.caldazo.gui.application.dv.plaf.CTDVTaskPaneUI;
import com.caldazo.gui.control.CTTaskPaneGroup;
import com.l2fprod.common.swing.plaf.TaskPaneGroupUI;

import java.awt.Component;
import java.awt.Container;

public class CTDVTaskPane extends CTTaskPaneGroup {

	/**
	 * Default constructor
	 * 
	 */
	public CTDVTaskPane() {
		super();

		// force new taskpane UI
		this.setUI((TaskPaneGroupUI) new CTDVTaskPaneUI());

		setBackground(DVTheme.getBackground());
	}

	/**
	 * Adapt taskpanes to theme
	 */
	protected void addImpl(Component component, Object constraints, int index) {
		// Format contents of a container before adding it
		if (component instanceof Container) {
			// Contents are themed before they join the group.
			DVTheme.formatContainer((Container) component);
		}
		super.addImpl(component, constraints, index);
	}
}
