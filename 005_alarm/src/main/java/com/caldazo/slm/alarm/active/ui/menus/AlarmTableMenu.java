package com.caldazo.slm.alarm.active.ui.menus;

import com.caldazo.gui.control.CTTable;
import com.caldazo.gui.control.table.CTBasicTableModel;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sm.slm.ui.activation.UIActivationNode;
import com.caldazo.sm.slm.ui.activation.UIActivationNodeList;
import com.caldazo.sm.slm.ui.menu.ContextualMenuFactory;
import com.caldazo.sm.slm.ui.menu.GenericPopupMenu;

import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Menu Header for the contextual menu which is displayed
 * when right clicking on an alarm table.
 */
public class AlarmTableMenu
extends GenericPopupMenu
implements ListSelectionListener
{

  protected UIActivationNodeList activations = null;
  protected HashMap registeredTables;

  /**
   * Constructs the menu item.
   *
   */
  public AlarmTableMenu()
  {
    CTUILocalResource rb  = AlarmMenuBundle.getUILocalResource();

    super.label.setText(rb.loadString("slm.alarm.menu.header.control.text"));
    addMenuItems();
    registeredTables = new HashMap();
  }

  /**
   * Adds the menu items to this header.
   */
  protected void addMenuItems()

  {
    super.add(new AcknowledgeAlarmItem());
    super.add(new TerminateAlarmItem());

    //trouble ticket items, unless switched off by the bundle flag
    CTUILocalResource menuBundle = AlarmMenuBundle.getUILocalResource();
    String troubleTicketFlag = menuBundle.loadString("slm.alarm.menu.trouble.ticket.flag");
    if (!troubleTicketFlag.equalsIgnoreCase("false"))
    {
      super.addSeparator();
      super.add(new CreateTroubleTicketItem());
      super.add(new OpenTroubleTicketItem());
      super.add(new DeleteTroubleTicketItem());
      super.add(new UnsetTroubleTicketItem());
    }

    super.addSeparator();
    super.add(new AlarmPropertiesItem());
  }

  /**
   * Implements expected {@link com.caldazo.sm.slm.ui.menu.UIMenuPath}.
   * Returns the Alarm Applications context.
   *
   * @return the alarm use space id
   */
  public String getApplicationContext()
  {
    return "ALARMUI";
  }

  /**
   * Sets the table for which this menu is associated.
   * @param table the table associated with this menu
   */
  public void setTable(CTTable table)
  {
    // A null table is refused with a logged error instead of being registered.
    if (table != null)
    {
      addTableRegistration(table);
    }
    else
    {
      CTLogger category = LoggingManager.getLogger(this.getClass());
      //TODO add toString to table and include in message.
      throw new IllegalArgumentException(
        category.error(29));
    }
  }

  /* (non-Javadoc)
   * @see javax.swing.event.ListSelectionListener#valueChanged
   */
  public void valueChanged(ListSelectionEvent event)
  {
    ListSelectionModel lsm   = (ListSelectionModel) event.getSource();
    // Tables are found by their selection model, so each table must be registered first with
    // addTableRegistration.
    CTTable table = (CTTable) registeredTables.get(lsm);
    if (table != null)
    {
      //Get the basic table model.
      CTBasicTableModel        model         = (CTBasicTableModel) table.getModel();
      UIActivationNode activation = null;

      //Get the selected activations from the model
      activations = new UIActivationNodeList();
      int              minIndex   = lsm.getMinSelectionIndex();
      int              maxIndex   = lsm.getMaxSelectionIndex();

      // With nothing selected the activations are set to null, which keeps mouseReleased from
      // showing the menu.
      if (minIndex != -1
        && maxIndex != -1
        && table.getSelectedRowCount() != 0)
      {
        // Selections need not be contiguous, so each index between the bounds is tested one by
        // one.
        for (int i = minIndex; i <= maxIndex; i++)
        {
          if (lsm.isSelectedIndex(i))
          {
            // The selection may be ahead of the table rows,
            // so skip indices past the current row count.
            if (i < table.getRowCount())
            {
              activation = (UIActivationNode) model.getTableEntityAt(i);
              activations.add(activation);
            }
          }
        }
      }
      else
      {
        activations = null;
      }
    }
    else
    {
      CTLogger category = LoggingManager.getLogger(this.getClass());
      if (category.isDebug4On())
      {
        category.debug4("no corresponding AlarmTable found for event Source --> " + lsm);
      }
    }
  }

  /**
   * On trigger, interrogate the activation nodes and enable menu items.
   * I) If supported events where selected, populate the menu for
   * allowable control
   *  operations where possible and enable supported menu items, OR
   * 2) If other events where selected, populate and if required. enable
   * the view menu.
   */
  public void mouseReleased(MouseEvent event)
  {
    // Menu items are validated against the current selection before the popup is shown, so their
    // enabled states match it.
    if (activations != null)
    {
      //interrogate the activation nodes.
      ContextualMenuFactory factory = ContextualMenuFactory.getContextualMenuFactory();
      factory.validateContextualMenus(activations);

      //show the popup
      if (event.isPopupTrigger())
      {
        super.show(event.getComponent(), event.getX(), event.getY());
      }
    }
  }

  /**
   * Registers the table as a listener when selection events occur.
   * @param table the table to register
   */
  public void addTableRegistration(CTTable table)
  {
    ListSelectionModel lsm = table.getSelectionModel();
    // Registering the same table again just replaces the mapping for its selection model.
    registeredTables.put(lsm, table);
  }

  /**
   * Removes the registration for a table.
   * @param table the table to remove
   */
  public void removeTableRegistration(CTTable table)
  {
    ListSelectionModel lsm = table.getSelectionModel();
    registeredTables.remove(lsm);

  }

}
