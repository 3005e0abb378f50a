/*
 * Asks the alarm service to acknowledge alarms, for one node or, through the inherited
 * executeList, for each node of a list in turn. Each execute passes the command itself to the
 * service, with activationNode and the data accessor set to the current node, and a failure is
 * logged and counted rather than thrown, so a list keeps going.
 */
package com.caldazo.slm.alarm.active.ui.commands;

import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.active.ui.menus.AlarmMenuBundle;
import com.caldazo.slm.alarm.active.ui.service.AlarmService;
import com.caldazo.sm.slm.ui.activation.UIActivationNode;
import com.caldazo.sm.slm.ui.activation.UIActivationNodeList;

import java.text.MessageFormat;

/**
 * This class implements an action to request acknowledgement of the managed alarm.
 */
public class AcknowledgeAlarmCommand extends AbstractAlarmCommand {

	public AcknowledgeAlarmCommand(UIActivationNode activationNode) {
		super(activationNode);
	}

	public AcknowledgeAlarmCommand(UIActivationNodeList activationNodes) {
		super(activationNodes);
	}

	public void execute() {
		 
		AlarmService service = getServiceConnection();
        
        try {
            service.acknowledge(this);
        }
        catch (AlarmManagementException e) {
            Object params[] = {activationNode.getDataAccessor(), e.toString()};
            category.error(11, params);
            // The count lets executeList call displayError once, after the whole list.
            numErrors++;
        }
        
        //propagate state to the contextual menus and toolbars
        super.propagateState();
        
	}

    /**
     * override
     */
    protected void displayError() {
        String errorMsg = AlarmMenuBundle.getUILocalResource().loadString("slm.alarm.menu.acknowledge.fail");
        // With 2 failures among 5 nodes, the message is formatted with "2" and "5".
        Object[] array = {""+numErrors, ""+activationNodes.size()};
        errorMsg = MessageFormat.format(errorMsg, array);
        super.category.warn(errorMsg);
    }
}
