package com.caldazo.gui.psheet.event;

import com.caldazo.gui.psheet.spi.CTPropertySheet;

/**
 * A helper to call the 'Apply' method of an implementation of
 * CTPropertiesSheetListener interface. Added automatically to the group of
 * listeners as a result of the Apply button being pressed
 */
public class CTPropertySheetApplyHelper implements CTPropertySheetEventHelper {
	/**
	 * Delivers the Apply notification; any exception thrown by the listener is caught by
	 * CTPropertySheetListeners.
	 */
	public void notifyPropertySheetListener(CTPropertySheetListener listener, CTPropertySheet pSheet) {
		listener.propertySheetApply(pSheet);
	}
}
