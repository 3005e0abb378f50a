package com.caldazo.sm.provisioning.kqimodeleditor.wizard;

import com.caldazo.sm.slm.ui.util.CTGenericUIBundle;

/**
 * Texts of the steps of the KQI model wizard.
 */
public final class WizardBundle extends CTGenericUIBundle {

	/**
	 * Created when the class loads, so every lookup goes through this one instance.
	 */
	private static final WizardBundle bundle = new WizardBundle();

	private WizardBundle() {
		super("gui/provisioning/kqimodeleditor/wizard/Wizard");
	}

	public static String getString(String key) {
		return bundle.loadString(key);
	}
}
