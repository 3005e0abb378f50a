package com.caldazo.gui.psheet.handlers;

import com.caldazo.gui.psheet.spi.CTPropertyPageController;

import java.awt.event.ActionEvent;

/**
 * Button handler that forwards an action event to the controller's cancel.
 */
public class CTCancelEventHandler extends CTPropertySheetEventHandler {
	
	/**
	 * Contructor
	 * @param controller The controller to which action has to be taken.
	 */
	public CTCancelEventHandler(CTPropertyPageController controller) {
		super(controller);
	}
		

	/**
	 * Process the event: Call cancel on the controller
	 */
	public void actionPerformed(ActionEvent e) {
		controller.cancel();
	}
}
