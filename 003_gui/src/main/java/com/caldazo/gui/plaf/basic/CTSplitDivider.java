package com.caldazo.gui.plaf.basic;

import java.awt.Graphics;

import javax.swing.plaf.basic.BasicSplitPaneDivider;

/*
 * La idea es hacer un split divider transparente.
 */
class CTSplitDivider extends BasicSplitPaneDivider {

	public CTSplitDivider(CTSplitpaneUI paneUI) {
		super(paneUI);
	}
	
	/**
	 * Draws nothing, so the divider is transparent; its size and mouse handling still come from
	 * the superclass.
	 */
	public void paint(Graphics g){
		return;
	}

}
