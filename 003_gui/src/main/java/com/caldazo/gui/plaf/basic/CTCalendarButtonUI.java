package com.caldazo.gui.plaf.basic;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * UI for calendar navigation buttons.
 */
public class CTCalendarButtonUI extends BasicButtonUI {

	/**
	 * One delegate is shared by every button, and createUI ignores its argument, so this class
	 * must hold no per-component state.
	 */
	private static final CTCalendarButtonUI buttonUI = new CTCalendarButtonUI();
	
	/**
	 * Returns a shared instance.
	 *
	 * @param c a component
	 * @return a UI delegate
	 */
	public static ComponentUI createUI(JComponent c) { return buttonUI; }

}
