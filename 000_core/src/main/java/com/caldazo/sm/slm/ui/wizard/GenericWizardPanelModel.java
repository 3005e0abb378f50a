package com.caldazo.sm.slm.ui.wizard;

import com.caldazo.gui.wizard.CTDefaultWizardPanelModel;

/**
 * The steps of a wizard (see {@link CTDefaultWizardPanelModel}).
 */
public class GenericWizardPanelModel extends CTDefaultWizardPanelModel {
}
