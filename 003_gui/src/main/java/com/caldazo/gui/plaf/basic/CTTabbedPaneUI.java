package com.caldazo.gui.plaf.basic;

import java.awt.Insets;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Flat tabs: small tab insets and no content border inset.
 */
public class CTTabbedPaneUI extends BasicTabbedPaneUI {

	public CTTabbedPaneUI() {
		super();
	}

	protected void installDefaults() {
		super.installDefaults();
		// These are set after super.installDefaults so they replace the insets it loads.
		tabInsets = new Insets(2, 6, 2, 6);
		contentBorderInsets = new Insets(1, 1, 1, 1);
	}
}
