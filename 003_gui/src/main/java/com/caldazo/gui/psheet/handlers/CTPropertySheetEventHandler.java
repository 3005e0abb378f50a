package com.caldazo.gui.psheet.handlers;

import com.caldazo.gui.psheet.spi.CTPropertyPageController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Base for the OK, Cancel and Apply button handlers; the controller is fixed at construction and
 * may be null.
 */
public abstract class CTPropertySheetEventHandler implements ActionListener {
	
	protected CTPropertyPageController controller = null;
	
	/**
	 * Contructor
	 * @param controller The controller to which action has to be taken.
	 */
	public CTPropertySheetEventHandler(CTPropertyPageController controller) {
		this.controller = controller;
	}
	public abstract void actionPerformed(ActionEvent e);
	
}
