package com.caldazo.gui.wizard.spi;

import com.caldazo.gui.wizard.event.CTWizardListener;

/**
 * Wizard interface.
 */
public interface CTWizard extends CTWizardController {


    /**
     * Adds a new wizard listener.
     *
     * @param l Wizard event listener.<br>
     */
    public void addWizardListener(CTWizardListener l);


    /**
     * Removes a wizard listener.
     *
     * @param l Wizard event listener.<br>
     */
    public void removeWizardListener(CTWizardListener l);


    /**
     * Starts the wizard.
     *
     */
    public void startWizard();


    /**
     * Returns the wizard panel model.
     *
     * @return Wizard panel model.<br>
     */
    public CTWizardPanelModel getWizardPanelModel();


    /**
     * Sets the wizard panel model.
     *
     * @param wpm Wizard panel model.<br>
     */
    public void setWizardPanelModel(CTWizardPanelModel wpm);


    /**
     * Returns the wizard view.
     *
     * @return Wizard view.<br>
     */
    public CTWizardView getWizardView();


    /**
     * Sets the wizard view.
     *
     * @param wv Wizard view.<br>
     */
    public void setWizardView(CTWizardView wv);

}
