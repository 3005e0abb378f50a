/*
 * Carries the parent component, command and modify flag that CTAbstractActivatableWizard.activate
 * reads to build and place a wizard dialog. The constructor sets all three, and the getters return
 * them unchanged.
 */
package com.caldazo.gui.wizard.activation;

import com.caldazo.gui.activation.UIActivationData;
import com.caldazo.gui.command.Command;

import java.awt.Component;

public class CTWizardActivationData implements UIActivationData {

	protected Component parent = null;
	protected Command command = null;
	protected boolean modify = false;

	public CTWizardActivationData(Component parent, Command command, boolean modify) {
		this.parent = parent;
		this.command = command;
		this.modify = modify;
	}

	public boolean isModify() {
		return this.modify;
	}

	public Command getCommand() {
		return this.command;
	}

	public Component getParent() {
		return this.parent;
	}

}
