package com.caldazo.gui.plaf.basic;

import javax.swing.plaf.basic.BasicTreeUI;

/**
 * Tree look of the explorer tree.
 */
public class CTTreeUI extends BasicTreeUI {

	/**
	 * Nothing of BasicTreeUI is overridden, so this behaves exactly like it.
	 */
	public CTTreeUI() {
		super();
	}
}
