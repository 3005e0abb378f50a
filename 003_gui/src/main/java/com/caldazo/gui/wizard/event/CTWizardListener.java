package com.caldazo.gui.wizard.event;

import com.caldazo.gui.wizard.spi.CTWizard;

/**
 * Wizard event listener.
 */
public interface CTWizardListener {

	/**
	 * Fired when the user presses the finish button.
	 *
	 * @param wizard Current wizard.
	 */
	public void wizardFinished(CTWizard wizard);

    /**
	 * Fired when the user presses the cancel button.
	 *
	 * @param wizard Current wizard.
	 */
	public void wizardCancelled(CTWizard wizard);

	/**
	 * Fired when the user presses the back or next button.
	 *
	 * @param wizard Current wizard.
	 */
	public void wizardChanged(CTWizard wizard);

}
