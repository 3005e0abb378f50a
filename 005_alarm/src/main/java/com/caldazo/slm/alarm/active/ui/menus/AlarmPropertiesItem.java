package com.caldazo.slm.alarm.active.ui.menus;

import com.caldazo.slm.alarm.active.ui.commands.AlarmPropertiesCommand;
import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.sm.slm.ui.activation.UIActivationNode;
import com.caldazo.sm.slm.ui.activation.UIActivationNodeList;
import com.caldazo.sm.slm.ui.menu.GenericMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

/**
 * Contextual menu item to view more details about a selected alarm.
 */
public class AlarmPropertiesItem
  extends GenericMenuItem
  implements ActionListener
{
  protected UIActivationNode context = null;

  /**
   * Creates the menu item, registers
   * for button events, disables the
   * button.
   */
  public AlarmPropertiesItem()
  {
    super.addActionListener(this);
    super.setEnabled(false);
    super.loadResources("sm/slm/monitor/alarm/ui/menus/AlarmMenus",
      "slm.alarm.menu.properties");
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

  /* (non-Javadoc)
   * @see com.caldazo.sm.slm.ui.menu.ActivationListener#validateState
   */
  public void validateState(UIActivationNode ctxt)
  {
    if (ctxt == null)
    {
      return;
    }

    if (!(ctxt.getDataAccessor() instanceof AlarmData))
    {
      //not an alarm return.
      setEnabled(false);
    }
    else
    {
      //enable based on context action enablement
      setEnabled(ctxt.isEnabled(201));
      // The node is remembered only when the item ends up enabled, so actionPerformed uses the
      // last enabled alarm.
      if(super.isEnabled())
      {
        context = ctxt;
      }
    }
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed
   */
  public void actionPerformed(ActionEvent event)
  {
    AlarmPropertiesCommand command = new AlarmPropertiesCommand(context);
    command.execute();
  }
  public void validateState(UIActivationNodeList ctxt)
  {
    if(ctxt!=null)
    {
      Iterator i = ctxt.iterator();
      // Only the first node is checked, and a selection of more than one always disables the item,
      // since properties show one alarm.
      if(i.hasNext())
        validateState((UIActivationNode) i.next());
      if(ctxt.size()>1)
        setEnabled(false);
    }
  }
}
