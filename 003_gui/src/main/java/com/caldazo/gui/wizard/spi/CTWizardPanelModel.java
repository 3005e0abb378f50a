package com.caldazo.gui.wizard.spi;

/**
 * Wizard panel model interface.
 */
public interface CTWizardPanelModel {


    /**
     * Adds a new wizard panel.
     *
     * @param key Wizard panel key.<br>
     * @param panel Wizard panel.<br>
     * @param pos Wizard panel position.<br>
     */
    public void addWizardPanel(String key, CTWizardPanel panel, int pos);


    /**
     * Returns the first wizard panel.
     *
     * @return The first wizard panel.
     */
    public CTWizardPanel getFirstPanel();


    /**
     * Returns the number of wizard panels.
     *
     * @return Wizard panels count.
     */
    public int size();


    /**
     * Returns the description of all the wizard step.
     *
     * @return List of wizard step description.
     */
    public String[] getStepDescriptions();


    /**
     * If a next panel exists
     *
     * @return true if a next panel exists
     **/
    public boolean hasNext();


    /**
     * Returns the current wizard panel.
     *
     * @return Current wizard panel.<br>
     */
    public CTWizardPanel getCurrent();


    /**
     * Returns the next wizard panel.
     *
     * @return Next wizard panel.<br>
     */
    public CTWizardPanel getNext();


    /**
     * If a previous panel exists
     *
     * @return true if a previous panel exists
     **/
    public boolean hasPrevious();


    /**
     * Returns the previous wizard panel.
     *
     * @return Previous wizard panel.
     */
    public CTWizardPanel getPrevious();


}
