package com.caldazo.gui.wizard.spi;

import com.caldazo.gui.form.CTPanel;

import java.util.List;

/**
 * Wizard view abstract class.
 */
public abstract class CTWizardView extends CTPanel {

	/**
	 * Sets the wizard panel to display.
	 *
	 * @param p Wizard panel.<br>
	 */
	public abstract void setWizardPanel(CTWizardPanel p);

	/**
	 * Sets the wizard data model.
	 *
	 * @param d Wizard data model.<br>
	 */
	public abstract void setWizardDataModel(CTWizardDataModel d);

	/**
	 * Returns the wizard data model.
	 *
	 * @return Wizard data model.
	 */
	public abstract CTWizardDataModel getWizardDataModel();

	/**
	 * Sets the list of descriptions for each wizard step.
	 *
	 * @param s List of wizard step descriptions.<br>
	 */
	public abstract void setStepDescriptions(String[] s);

	/**
	 * Displays a list of errors.
	 *
	 * @param wse a List of errors
	 */
	public abstract void displayError(List wse);


}
