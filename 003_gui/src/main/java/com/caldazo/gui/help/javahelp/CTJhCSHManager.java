/*
 * Attaches JavaHelp context-sensitive help to components: it tags a component tree with help IDs
 * and wires menu items and buttons to the click-to-identify help cursor. setHelpBroker must run
 * before the start methods, because they capture whatever broker the field holds at that moment.
 */
package com.caldazo.gui.help.javahelp;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.gui.help.spi.CTCSHManager;

import java.awt.Component;
import java.awt.Container;

import javax.help.CSH;
import javax.help.HelpBroker;

class CTJhCSHManager implements CTCSHManager {

	private String helpsetName = null;
	private HelpBroker helpBroker = null;

	public CTJhCSHManager(String helpsetName) {
		this.helpsetName = helpsetName;
	}

	public void setHelpIDForContainer(Container c, String helpID) {
		boolean containerContainsContainer = false;
		Container currContainer = c;
		Component[] containedComponents = null;
		Component currContainedComponent = null;

		// Each pass tags every child of the current container, then enters only the first child
		// that is itself a Container; the loop stops at the first level without one.
		do {
			containerContainsContainer = false;
			containedComponents = currContainer.getComponents();
			for (int i = 0; i < containedComponents.length; i++) {
				currContainedComponent = containedComponents[i];
				if (currContainedComponent instanceof Container && !containerContainsContainer) {
					containerContainsContainer = true;
					currContainer = (Container) currContainedComponent;
				}
				CSH.setHelpIDString (currContainedComponent, helpID);
			}
		}
		while (containerContainsContainer);
	}

	public void startCSHQuestionMarkFromMenuItem(CTMenuItem m) {
		m.addActionListener(new CSH.DisplayHelpAfterTracking(helpBroker));
	}

	public void startCSHQuestionMarkFromButton(CTButton b) {
		b.addActionListener(new CSH.DisplayHelpAfterTracking(helpBroker));
	}

	void setHelpBroker(HelpBroker helpBroker) {
		this.helpBroker = helpBroker;
	}
}
