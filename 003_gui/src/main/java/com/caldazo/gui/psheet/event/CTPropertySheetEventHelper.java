/*
 * Lets CTPropertySheetListeners deliver OK, Cancel or Apply to every listener through one loop.
 */
package com.caldazo.gui.psheet.event;

import com.caldazo.gui.psheet.spi.CTPropertySheet;

public interface CTPropertySheetEventHelper { 
	public void notifyPropertySheetListener(CTPropertySheetListener listener, CTPropertySheet pSheet);
}
