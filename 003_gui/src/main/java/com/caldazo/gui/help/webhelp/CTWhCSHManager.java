/*
 * Context-sensitive help manager whose every method does nothing; the web help manager hands out
 * one shared instance of it.
 */
package com.caldazo.gui.help.webhelp;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.gui.help.spi.CTCSHManager;

import java.awt.Container;

class CTWhCSHManager implements CTCSHManager {

	public CTWhCSHManager() {
	}

	public void setHelpIDForContainer(Container c, String helpID) {
	}

	public void startCSHQuestionMarkFromMenuItem(CTMenuItem m) {
	}

	public void startCSHQuestionMarkFromButton(CTButton b) {
	}
}
