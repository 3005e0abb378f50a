package com.caldazo.gui.psheet.spi;

/**
 * Controller interface for handling OK/Cancel/Apply events in a PropertySheet
 */
public interface CTPropertyPageController {
	/**
	 * Actions triggered by the property sheet's Cancel, OK and Apply buttons.
	 */
	public void cancel();
	public void ok();
	public void apply();
}
