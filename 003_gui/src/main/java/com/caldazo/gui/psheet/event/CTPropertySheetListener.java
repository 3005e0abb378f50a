/*
 * Callbacks for the three property sheet buttons, each invoked through its matching helper class.
 */
package com.caldazo.gui.psheet.event;

import com.caldazo.gui.psheet.spi.CTPropertySheet;

public interface CTPropertySheetListener {
	public void propertySheetOK(CTPropertySheet pSheet);
	public void propertySheetCancel(CTPropertySheet pSheet);
	public void propertySheetApply(CTPropertySheet pSheet);
}
