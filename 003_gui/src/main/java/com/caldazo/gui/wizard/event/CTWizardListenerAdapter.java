package com.caldazo.gui.wizard.event;

import com.caldazo.gui.wizard.spi.CTWizard;

/**
 * Wizard listener adapter with empty implementations.
 */
public class CTWizardListenerAdapter implements CTWizardListener {


    /**
     * Fired when the user presses the back or next button.
     *
     * @param wizard Current wizard instance.<br>
     */
    public void wizardChanged(CTWizard wizard) {

    }


    /**
     * Fired when the user presses the finish button.
     *
     * @param wizard Current wizard.<br>
     */
    public void wizardFinished(CTWizard wizard) {

    }


    /**
     * Fired when the user presses the cancel button.
     *
     * @param wizard Current wizard.<br>
     */
    public void wizardCancelled(CTWizard wizard) {

    }
}
