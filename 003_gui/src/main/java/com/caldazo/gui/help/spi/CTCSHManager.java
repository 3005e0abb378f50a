/*
 * Contract for context-sensitive help: assign help IDs to a container's components and make menu
 * items or buttons start help.
 */
package com.caldazo.gui.help.spi;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTMenuItem;

import java.awt.Container;

public interface CTCSHManager {
	public void setHelpIDForContainer(Container c, String helpID);

	public void startCSHQuestionMarkFromMenuItem(CTMenuItem m);

	public void startCSHQuestionMarkFromButton(CTButton b);
}
