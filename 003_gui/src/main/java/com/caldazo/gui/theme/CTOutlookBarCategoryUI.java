package com.caldazo.gui.theme;

import com.l2fprod.common.swing.plaf.basic.BasicButtonBarUI;

import javax.swing.BorderFactory;

/**
 * Look of an outlook bar category: a transparent, borderless button bar, so that the gradient
 * painted by the category shows behind its buttons.
 */
public class CTOutlookBarCategoryUI extends BasicButtonBarUI {

	public CTOutlookBarCategoryUI() {
		super();
	}

	protected void installDefaults() {
		super.installDefaults();
		// This is set after super.installDefaults, so this 4-pixel empty border is the one left on
		// the bar.
		bar.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
	}
}
