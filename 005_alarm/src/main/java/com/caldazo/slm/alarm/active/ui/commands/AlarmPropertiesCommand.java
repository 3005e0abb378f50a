/*
 * Shows a property sheet for an alarm node, titled with its alarm id, and does nothing when the
 * node's data is not AlarmData.
 */
package com.caldazo.slm.alarm.active.ui.commands;

import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.slm.alarm.active.ui.psheet.alarm.ActivateableAlarmSheet;
import com.caldazo.sm.slm.ui.activation.UIActivationNode;
import com.caldazo.sm.slm.ui.command.PropertiesCommand;

/**
 * This class encapsulates an action to display the properties of the managed object.
 * 
 */
public class AlarmPropertiesCommand extends PropertiesCommand {

	public AlarmPropertiesCommand(UIActivationNode activationNode) {
		super(activationNode);
	}
 
	public void execute() {
        Object o = activationNode.getDataAccessor();
        if (!(o instanceof AlarmData)) {
        	return;
        }
        AlarmData data = (AlarmData)o;
		// Concatenating with an empty string makes the label, so alarm id 42 gives "42".
		String label = "" + data.getAlarmId();
		super.displayProperties(label, ActivateableAlarmSheet.class);
	}
}
