package com.caldazo.gui.plaf.basic;

import javax.swing.plaf.basic.BasicTreeUI;

/**
 * Tree look for the tree column of tree tables and for asynchronous trees.
 */
public class CTTreeTableUI extends BasicTreeUI {

	/**
	 * Nothing of BasicTreeUI is overridden, so this behaves exactly like it.
	 */
	public CTTreeTableUI() {
		super();
	}
}
