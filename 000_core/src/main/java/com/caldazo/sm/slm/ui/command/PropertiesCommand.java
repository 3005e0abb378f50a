package com.caldazo.sm.slm.ui.command;

import com.caldazo.sm.slm.ui.activation.UIActivationNode;
import com.caldazo.sm.slm.ui.psheet.AbstractActivatableSheet;
import com.caldazo.sm.slm.ui.psheet.PropertyActivationData;

/**
 * Shows the property sheet of a node.
 */
public class PropertiesCommand extends GenericUICommand {

	protected UIActivationNode activationNode = null;

	public PropertiesCommand(UIActivationNode activationNode) {
		this.activationNode = activationNode;
		// The command works on the node's data; a null node throws NullPointerException here.
		setDataAccessor(activationNode.getDataAccessor());
	}

	/**
	 * Activates a new sheet of the class for the node, under the label.
	 */
	protected void displayProperties(String label, Class sheetClass) {
		AbstractActivatableSheet sheet;
		try {
			// The class needs a public no-argument constructor and must extend
			// AbstractActivatableSheet; either failure becomes IllegalArgumentException.
			sheet = (AbstractActivatableSheet) sheetClass.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("Can't make the property sheet " + sheetClass.getName(), e);
		}
		sheet.activate(new PropertyActivationData(label, activationNode));
	}
}
