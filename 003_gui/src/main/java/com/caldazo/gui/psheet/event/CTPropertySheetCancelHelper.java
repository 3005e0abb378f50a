package com.caldazo.gui.psheet.event;

import com.caldazo.gui.psheet.spi.CTPropertySheet;

/**
 * A helper to call the 'Cancel' method of an implementation of
 * CTPropertiesSheetListener interface. Added automatically to the group of
 * listeners as a result of the Cancel button being pressed
 */
public class CTPropertySheetCancelHelper implements CTPropertySheetEventHelper {
	/**
	 * Delivers the Cancel notification; any exception thrown by the listener is caught by
	 * CTPropertySheetListeners.
	 */
	public void notifyPropertySheetListener(CTPropertySheetListener listener, CTPropertySheet pSheet) {
		listener.propertySheetCancel(pSheet);
	}
}
