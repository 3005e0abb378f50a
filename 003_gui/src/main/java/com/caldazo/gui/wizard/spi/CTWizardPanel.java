package com.caldazo.gui.wizard.spi;

import com.caldazo.gui.form.CTPanel;

import java.util.List;

import javax.swing.BorderFactory;

/**
 * Wizard panel abstract class.
 */
public abstract class CTWizardPanel extends CTPanel {


    /**
     * Stays null until assigned; the getter below is final, so subclasses cannot change what it
     * returns.
     */
    protected CTWizardDataModel wizardDataModel = null;
    /**
     * Defaults to 0 until setPosition is called.
     */
    protected int position = 0;
    /**
     * Defaults to false, so a panel reports no next panel unless setHasNext(true) is called.
     */
    protected boolean hasNext = false;


    /**
     * Creates a new instance of CTWizardPanel
     *
     */
    public CTWizardPanel() {

        initComponent();

    }


    /**
     * Method to initialise the component.
     *
     */
    private void initComponent() {

        // Etched frame with 5 px inner padding around every wizard panel.
        this.setBorder(BorderFactory.createCompoundBorder(

            BorderFactory.createEtchedBorder(),
            BorderFactory.createEmptyBorder(5, 5, 5, 5)

        ));

    }


    /**
     * Sets the position of the panel in the wizard.
     *
     * @param pos Wizard panel position.<br>
     */
    public void setPosition(int pos) {

        position = pos;

    }


    /**
     * Returns the position of the panel in the wizard.
     *
     * @return Wizard panel position.
     */
    public int getPosition() {

        return position;

    }


    /**
     * Called when the user navigates to this panel.
     *
     * @param d Wizard data model.<br>
     */
    public abstract void display(CTWizardDataModel d);


    /**
     * Returns if this panel has a next panel.
     *
     * @return <code>true</code> if this panel has a next panel.
     */
    public boolean hasNext() {

        return hasNext;

    }


    /**
     * Sets if this panel has a next panel.
     *
     * @param n <code>true</code> if this panel has a next panel.<br>
     */
    public void setHasNext(boolean n) {

        hasNext = n;

    }


    /**
     * Called to validate the panel input when the back button is pressed.
     *
     * @param messages List of validation errors.<br>
     *
     * @return <code>true</code> if the panel validated successfully.
     */
    public abstract boolean validateBack(List<String> messages);


    /**
     * Called to validate the panel input when the next button is pressed.
     *
     * @param messages List of validation errors.<br>
     *
     * @return <code>true</code> if the panel validated successfully.
     */
    public abstract boolean validateNext(List<String> messages);


    /**
     * Called to reflect the ability of the panel to finish the wizard.
     *
     * @return <code>true</code> if the wizard can finish from this panel.
     */
    public abstract boolean canFinish();


    /**
     * Called to validate the panel input when the finish button is pressed.
     *
     * @param messages List of validation errors.<br>
     *
     * @return <code>true</code> if the panel validated successfully.
     */
    public abstract boolean validateFinish(List<String> messages);


    /**
     * Called to reflect the ability of the panel to be helped.
     *
     * @return <code>true</code> if the panel can be helped.
     */
    public boolean hasHelp() {

        // Defaults to false; override together with help() to offer help.
        return false;

    }


    /**
     * Called when the help button is pressed.
     *
     */
    public void help() {

    }


    /**
     * Returns the informative label of the wizard panel.
     *
     * @return Wizard panel information.
     */
    public String getInfoLabel() {

        // Empty by default; subclasses override to show panel information.
        return "";

    }


    /**
     * Returns the step label of the wizard panel.
     *
     * @return Wizard panel step label.
     */
    public String getStepLabel() {

        // Empty by default; subclasses override to supply a step label.
        return "";

    }

    /**
     * Returns the wizard data model of this panel.
     *
     * @return Wizard data model.
     */
    public final CTWizardDataModel getWizardDataModel() {

        return wizardDataModel;

    }

}
