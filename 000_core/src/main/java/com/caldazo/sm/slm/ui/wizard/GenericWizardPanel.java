package com.caldazo.sm.slm.ui.wizard;

import com.caldazo.gui.wizard.CTGenericWizardPanel;

/**
 * A wizard step (see {@link CTGenericWizardPanel}).
 */
public class GenericWizardPanel extends CTGenericWizardPanel {
}
