/*
 * Split pane UI whose divider is a CTSplitDivider, which paints nothing when asked to paint.
 */
package com.caldazo.gui.plaf.basic;

import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class CTSplitpaneUI extends BasicSplitPaneUI {

	public CTSplitpaneUI() {
		super();
	}
	
	public BasicSplitPaneDivider createDefaultDivider(){
		return new CTSplitDivider(this);
	}

}
