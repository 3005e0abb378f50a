/*
 * Empty preference panel whose constructor calls an initialisation hook that adds nothing.
 */
package com.caldazo.gui.desktop.application;

import com.caldazo.gui.form.CTPanel;

public class CTPreferencePanel extends CTPanel {
	/**
	 * Creates a new CTPreferencePanel object.
	 */
	public CTPreferencePanel() {
		super();
		initComponent();
	}

	private void initComponent() {
	}
}
