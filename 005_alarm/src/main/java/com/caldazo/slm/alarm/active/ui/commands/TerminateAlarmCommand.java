/*
 * Asks the alarm service to terminate alarms, for one node or, through the inherited executeList,
 * for each node of a list. A failed request is logged and counted rather than thrown. Menus and
 * toolbars are refreshed after each node, and displayError then reports the count.
 */
package com.caldazo.slm.alarm.active.ui.commands;

import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.active.ui.menus.AlarmMenuBundle;
import com.caldazo.slm.alarm.active.ui.service.AlarmService;
import com.caldazo.sm.slm.ui.activation.UIActivationNode;
import com.caldazo.sm.slm.ui.activation.UIActivationNodeList;

import java.text.MessageFormat;

/**
 * This class implements an action to request termination of the managed alarm.
 */
public class TerminateAlarmCommand extends AbstractAlarmCommand {

  public TerminateAlarmCommand(UIActivationNode activationNode) {
    super(activationNode);
  }

  public TerminateAlarmCommand(UIActivationNodeList activationNodes) {
    super(activationNodes);
  }
  
  public void execute() {

    // Confirmation is asked only while firstInNodeList is true: for a single node, and in a list
    // only before the first node.
    if (firstInNodeList && !this.confirm()) {
      return;
    }
     
    AlarmService service = super.getServiceConnection();

    try {
      service.terminate(this);
    }
    catch (AlarmManagementException e) {
    	Object params[] = {activationNode.getDataAccessor(), e.toString()};
    	category.error(10, params);
      numErrors++;
    }
    super.propagateState();
  }

  //confirmation
  protected boolean confirm () {
    return true;
  }

  /**
   * override
   */
  protected void displayError() {
    String errorMsg = AlarmMenuBundle.getUILocalResource().loadString("slm.alarm.menu.terminate.fail");
    Object[] array = {""+numErrors, ""+activationNodes.size()};
    errorMsg = MessageFormat.format(errorMsg, array);
    super.category.warn(errorMsg);
  }
}
