package com.caldazo.sm.gui.monitor.slaevent.table;

import com.caldazo.sm.gui.monitor.table.KQIModelCell;
import com.caldazo.sm.gui.monitor.table.MonitorTableModel;

/**
 * Use to provide values to JTable.
 *
 */
public class SlaEventTableModel extends MonitorTableModel implements SlaEntityListener
{  
  /**
   * Creates the model with the given column names.
   */
  public SlaEventTableModel (String[] names)
  {
	// The 50 is passed to MonitorTableModel, whose meaning for it is defined there.
	super (names, 50);
  }  

  public Class getColumnClass (int columnIndex)
  {
    Class tmp = null;
    switch (columnIndex)
    {
    // column with severity & offender.
      case 0:
        tmp = SlaEventEntity.class;
        break;
      // column with contract Name
      case 1:
        tmp = String.class;
        break;
      // column with model info.
      case 2:
        tmp = KQIModelCell.class;
        break;
      default:
        tmp = super.getColumnClass (columnIndex);
    }
    return tmp;
  }
  
  /**
   * Removes the row and its entry from the event cache.
   */
  public void removeRowAt (int index)
  {
    if (index < container.size ())
    {
      SlaEventEntity entity = (SlaEventEntity)container.get (index);
      // The cache keys its entries by SLA identifier.
      EventCache.getInstance ().remove ((Long) entity.getSlaId ());
    }
    // The row is always passed to the superclass, even when the index is past the container size.
    super.removeRowAt (index);
  }

  public void createEntityEvent (SlaEventEntity entity)
  {
    addTableEntity (entity);
  }

  public void deleteEntityEvent (SlaEventEntity entity)
  {
    // The entity passed in is the same object the cache handed out on creation.
    removeTableEntity (entity);
  }
}
