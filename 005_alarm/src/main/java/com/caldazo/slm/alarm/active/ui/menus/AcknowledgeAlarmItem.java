/*
 * Menu item that acknowledges selected alarms. validateState rebuilds the target list from the
 * current selection, keeping only nodes that are enabled for action 201 and still UNSPECIFIED. It
 * enables the item only when every selected node qualifies. actionPerformed then hands that list
 * to AcknowledgeAlarmCommand inside an asynchronous short task, so validateState must run first
 * for there to be targets.
 */
package com.caldazo.slm.alarm.active.ui.menus;

import com.caldazo.gui.dialog.async.AbstractAsyncShortTask;
import com.caldazo.gui.dialog.async.AsyncTaskSyncWorker;
import com.caldazo.slm.alarm.active.ui.commands.AcknowledgeAlarmCommand;
import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.slm.alarm.active.ui.data.AlarmStatus;
import com.caldazo.sm.slm.ui.activation.UIActivationNode;
import com.caldazo.sm.slm.ui.activation.UIActivationNodeList;
import com.caldazo.sm.slm.ui.menu.GenericMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

public class AcknowledgeAlarmItem
  extends GenericMenuItem
  implements ActionListener
{
  protected UIActivationNodeList contexts = new UIActivationNodeList();

  public static final int ASYNC_TASK_MIN_DISPLAY_MILLIS = 500;
  
  public AcknowledgeAlarmItem()
  {
    super.addActionListener(this);
    super.setEnabled(false);
    super.loadResources("sm/slm/monitor/alarm/ui/menus/AlarmMenus",
      "slm.alarm.menu.acknowledge");
  }

  /**
   * Implements expected {@link com.caldazo.sm.slm.ui.menu.UIMenuPath}.
   * @see com.caldazo.sm.slm.ui.menu.Menu#getApplicationContext()
   */
  public String getApplicationContext()
  {
    return "ALARMUI";
  }

  /* (non-Javadoc)
   * @see com.caldazo.sm.slm.ui.menu.ActivationListener#validateState
   */
  public void validateState(UIActivationNodeList context)
  {
    // Reset first so a previous selection is never acknowledged; an empty selection returns with
    // no targets and leaves the enabled flag as it was.
    contexts = new UIActivationNodeList();
    Iterator contextsItr = context.iterator();
    if (!contextsItr.hasNext())
    {
      return;
    }

    while (contextsItr.hasNext())
    {
      UIActivationNode node = (UIActivationNode) contextsItr.next();
      boolean      enabled  = node.isEnabled(201);
      // Assumes every node in the selection carries AlarmData; any other accessor throws
      // ClassCastException.
      AlarmData data = (AlarmData) node.getDataAccessor();

      //remove any disabled entities
      if (enabled  && data.getStatus()==AlarmStatus.UNSPECIFIED)
      {
        contexts.add(node);
      }
    }
    //TODOS I think this whole test should be done in the command module.
    if(contexts.size() != context.size())
    {
      super.setEnabled(false);
    }
    else
    {
      super.setEnabled(true);
    }
    
    //TODO enable acknowledge for same ttid for all alarms if enabled ! 
    
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed
   */
  public void actionPerformed(ActionEvent event)
  {
    if (contexts.size() > 0)
    {
      AsyncAlarmAcknowledgeTask  task = new AsyncAlarmAcknowledgeTask(contexts);
      AsyncTaskSyncWorker        worker = new AsyncTaskSyncWorker(this, task);

      worker.setTitle(AlarmMenuBundle.getUILocalResource().loadString("slm.alarm.menu.acknowledge.async.text"));
      worker.start();
    }
  }

  private class AsyncAlarmAcknowledgeTask
    extends AbstractAsyncShortTask
  {
    UIActivationNodeList acknowledgeTargets = null;
    AsyncAlarmAcknowledgeTask(UIActivationNodeList nodeList)
    {
      super(AlarmMenuBundle.getUILocalResource().loadString("slm.alarm.menu.acknowledge.async.text"),
      ASYNC_TASK_MIN_DISPLAY_MILLIS);
      acknowledgeTargets = nodeList;
    }

    public boolean doTask()
    {
      boolean result = false;

      AcknowledgeAlarmCommand command = new AcknowledgeAlarmCommand(acknowledgeTargets);
      command.executeList();

      // Always reports false, whatever the command did.
      return result;
    }


  }
  
}
