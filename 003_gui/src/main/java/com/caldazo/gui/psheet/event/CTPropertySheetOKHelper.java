package com.caldazo.gui.psheet.event;

import com.caldazo.gui.psheet.spi.CTPropertySheet;

/**
 * A helper to call the 'OK' method of an implementation of
 * CTPropertiesSheetListener interface. Added automatically to the group of
 * listeners as a result of the OK button being pressed
 */
public class CTPropertySheetOKHelper implements CTPropertySheetEventHelper {
	/**
	 * Delivers the OK notification; any exception thrown by the listener is caught by
	 * CTPropertySheetListeners.
	 */
	public void notifyPropertySheetListener(CTPropertySheetListener listener, CTPropertySheet pSheet) {
		listener.propertySheetOK(pSheet);
	}
}
