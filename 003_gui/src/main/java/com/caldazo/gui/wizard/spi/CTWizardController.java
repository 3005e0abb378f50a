package com.caldazo.gui.wizard.spi;

/**
 * Wizard controller interface.
 */
public interface CTWizardController {


    /**
     * Jumps to the next panel.
     *
     */
    public void next();


    /**
     * Jumps to the previous panel.
     *
     */
    public void back();


    /**
     * Finishes the wizard.
     *
     */
    public void finish();


    /**
     * Cancels the wizard.
     *
     */
    public void cancel();


    /**
     * Displays the wizard help.
     *
     */
    public void help();

}
