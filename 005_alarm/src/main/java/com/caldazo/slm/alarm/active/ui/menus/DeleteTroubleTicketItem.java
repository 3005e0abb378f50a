package com.caldazo.slm.alarm.active.ui.menus;

import com.caldazo.slm.alarm.active.ui.commands.DeleteTroubleTicketCommand;
import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.sm.slm.ui.activation.UIActivationNode;
import com.caldazo.sm.slm.ui.activation.UIActivationNodeList;
import com.caldazo.sm.slm.ui.data.DataAccessor;
import com.caldazo.sm.slm.ui.menu.GenericMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Contextual menu item for deleting the trouble ticket against the selected alarm(s).
 */
public class DeleteTroubleTicketItem
extends GenericMenuItem
implements ActionListener
{
  protected UIActivationNode context = null;

  /**
   * Creates the menu item, registers
   * for button events, disables the
   * button.
   */
  public DeleteTroubleTicketItem()
  {
    super.addActionListener(this);
    super.setEnabled(false);
    super.loadResources("sm/slm/monitor/alarm/ui/menus/AlarmMenus",
      "slm.alarm.menu.trouble.ticket.delete");
  }

  /**
   * Implements expected {@link com.caldazo.sm.slm.ui.menu.UIMenuPath}.
   * Returns the alarm uses application context
   *
   * @return the alarm application event space id
   */
  public String getApplicationContext()
  {
    return "ALARMUI";
  }

  public void validateState(UIActivationNode ctxt)
  {
    if (ctxt == null)
    {
      return;
    }

    boolean enabledContext = ctxt.isEnabled(201);
    if(!enabledContext)
    {
      super.setEnabled(false);
      return;
    }

    String ttid = null;
    AlarmData alarmData = null;
    DataAccessor accessor = ctxt.getDataAccessor();
    if(accessor instanceof AlarmData)
    {
      alarmData = (AlarmData) accessor;
      if(alarmData!=null)
      {
        ttid = alarmData.getTroubleTicketId();
      }
    }

    // A ticket can be deleted only when the alarm already has one, the reverse of the create item.
    if(ttid!=null)
    {
      super.setEnabled(true);
      context = ctxt;
    }
    else
    {
      super.setEnabled(false);
    }
  }
  
  public void actionPerformed(ActionEvent event)
  {
    DeleteTroubleTicketCommand command = new DeleteTroubleTicketCommand(context);
    command.execute();
  }

  public void validateState(UIActivationNodeList ctxt)
  {
    // Only the first selected node decides the state; an empty list disables the item.
    if (!ctxt.iterator().hasNext())
    {
      super.setEnabled(false);
      return;
    }
    validateState((UIActivationNode) ctxt.iterator().next());
  }

}
