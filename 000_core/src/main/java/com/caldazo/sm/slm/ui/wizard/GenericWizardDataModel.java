package com.caldazo.sm.slm.ui.wizard;

import com.caldazo.gui.wizard.CTDefaultWizardDataModel;
import com.caldazo.sm.slm.ui.command.UICommand;

/**
 * Wizard data with the command that the wizard runs on the data.
 */
public class GenericWizardDataModel extends CTDefaultWizardDataModel {

	/**
	 * Null until setUICommand is called; subclasses read the field directly.
	 */
	protected UICommand command = null;

	public void setUICommand(UICommand command) {
		this.command = command;
	}
}
