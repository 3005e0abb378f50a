package com.caldazo.gui.psheet.handlers;

import com.caldazo.gui.psheet.spi.CTPropertyPageController;

import java.awt.event.ActionEvent;

/**
 * Button handler that forwards an action event to the controller's apply.
 */
public class CTApplyEventHandler extends CTPropertySheetEventHandler {
	
	/**
	 * Contructor
	 * @param controller The controller to which action has to be taken.
	 */
	public CTApplyEventHandler(CTPropertyPageController controller) {
		super(controller);
	}
		

	/**
	 * Process the event: Call apply on the controller
	 */
	public void actionPerformed(ActionEvent e) {
		controller.apply();
	}
}
