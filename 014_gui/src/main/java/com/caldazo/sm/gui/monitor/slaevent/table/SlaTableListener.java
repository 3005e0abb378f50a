/*
 * Handles mouse presses and popup menu actions on the SLA event table. mousePressed acts only
 * while a row is selected: a right click rebuilds and shows a popup, and a left double click opens
 * the KQI detail window. The popup offers drilldown and detail entries only for a single-row
 * selection and always offers delete. Both menu items send their actions back through
 * actionPerformed, and rows are removed via SlaEventTableModel.removeRowAt, which also drops the
 * entry from EventCache.
 */
package com.caldazo.sm.gui.monitor.slaevent.table;

import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.gui.desktop.control.CTInternalFrame;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.gui.monitor.Controller;
import com.caldazo.sm.gui.monitor.detail.DetailDialogFactory;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.drilldown.DrilldownMenuItem;
import com.caldazo.sm.gui.monitor.detail.kqi.KQIDialog;
import com.caldazo.sm.gui.monitor.slaevent.SlaBundle;
import com.caldazo.sm.gui.monitor.util.PopupHelper;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.kqims.service.kqimodel.ui.KQICacheService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Mouse listener to react to click action on the SLA event table.
 * 
 */
final class SlaTableListener extends MouseAdapter implements ActionListener
{
  /**
   * Delete and detail items are created once and reused; handleRightClick detaches them with
   * removeAll and re-adds them on each popup.
   */
  private CTMenuItem delete = null;
  
  private CTMenuItem detail = null;
  
  private JPopupMenu menu = new JPopupMenu ();
  
  private SlaEventTable table = null;
  
  private CTUILocalResource res = null;

  public SlaTableListener(SlaEventTable sourceTable)
  {
    res = SlaBundle.getUILocalResource ();
    // Labels come from the SlaBundle resource keys.
    delete = new CTMenuItem(res.loadString("popup.item.delete"));
    detail = new CTMenuItem(res.loadString("popup.item.detail"));
    table = sourceTable;

    delete.addActionListener(this);
    detail.addActionListener(this);
  }
  
  public void actionPerformed (ActionEvent aevt)
  {
    Object source = aevt.getSource ();
    // Dispatch works by comparing the event source with the two stored menu items.
    if (source.equals (delete))
    {
      deleteSelectedRows ();
    }
    else if (source.equals (detail))
    {
      openKQIDetailedWindow ();
    }
  }
  
  /**
   * 
   * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
   */
  public void mousePressed(MouseEvent me)
  {
    if (table != null)
    {
      int index = table.getSelectedRow();
      // Presses are ignored when no row is selected; the action uses the current selection rather
      // than the row under the pointer.
      if (index > -1)
      {
        if (SwingUtilities.isRightMouseButton(me))
        {
          // One or more items may be selected.
          handleRightClick(index, me);
        }
        else if (SwingUtilities.isLeftMouseButton(me))
        {
          // Double click opens the detail window
          if (me.getClickCount() == 2)
          {
            // Only an exact click count of two opens the window; a third click in the sequence
            // does nothing.
            openKQIDetailedWindow ();
          }
        }
      }
    }
  }
 
 
  private void deleteSelectedRows()
  {
    int[] sel = table.getSelectedRows();
    if (sel != null)
    {
      // sorting has to be done, or we can't easily
      // remove multiple selected rows.
      Arrays.sort(sel);
      SlaEventTableModel model = (SlaEventTableModel)table.getModel();
      
      int row = 0;
      // Automatic calculation of the row selection by the jtable has to
      // be re-entered
      int selected = table.getSelectedRow ();
      
      // each removal shifts the following rows up by one
      for (int tmp = 0; tmp < sel.length; tmp++)
      {
        // Each earlier removal moves later rows up by one: for selected rows 2, 5 and 7, rows 2, 4
        // and 5 are removed in turn.
        row = sel[tmp] - tmp;
        //prevent remove error.
        if (row > -1)
        {
          model.removeRowAt(row);
        }
      }
      // The old first-selected index is reselected while it still exists, so the row that moved
      // into that position becomes selected.
      if (selected < table.getRowCount ())
      {
        table.setRowSelectionInterval (selected, selected);
      }
      table.getStatusBar ().reset ();
    }
  }
  
  private void handleRightClick (int selectedRow, MouseEvent me)
  {
    int rowCount = table.getSelectedRowCount();
    
    // The menu is rebuilt on every right click, so its entries track the current selection size.
    menu.removeAll ();
    PopupHelper.addTitleMenuItem (menu,
    res.loadString ("popup.header.slaclause"));
    
    SlaEventTableModel model = (SlaEventTableModel)table.getModel();
    
    if (rowCount == 1)
    {
      int row = table.getSelectedRow();
      SlaEventEntity entity = (SlaEventEntity)model.getTableEntityAt(row);
      
      // add drilldown
      CachedKQIModel kqiModel = entity.getModel ();
      // Drilldown availability depends on the entity's model and the id of its rollup level.
      boolean hasDrilldown = kqiModel.isHasDrilldown (entity.getRollupLevel ().getId ());
      if (hasDrilldown)
      {
        Object id = entity.getSlaId ();
        Object version = entity.getSlaVersionId ();
        // The drilldown context carries the entity's fields under fixed keys, with primitives
        // boxed as Double, Float and Integer.
        Context ctx = Context.buildContext (Controller.getCtrl().getApplicationFrame());
        ctx.setContext ("rollupLevel", entity.getRollupLevel ());
        ctx.setContext ("model", kqiModel);
        ctx.setContext ("resourceNames", entity.getResourceNames().getResources());
        ctx.setContext ("resourceType", entity.getResourceType ());
        ctx.setContext ("snapshotId", entity.getSnapshot ());
        ctx.setContext ("kqiValue", new Double (entity.getValue ()));
        ctx.setContext ("slaId", id);
        ctx.setContext ("slaVersionId", version);
        ctx.setContext ("kqiAccuracy", new Float (entity.getAccuracy ()));
        ctx.setContext ("kqiStartTime", entity.getStartTime ());
        ctx.setContext ("kqiEndTime", entity.getEndTime ());
        ctx.setContext ("weightValue", new Double(entity.getWeight ()));
        ctx.setContext ("timeZoneId", new Integer (entity.getTimeZone ()));
        menu.add (new DrilldownMenuItem(ctx));
        menu.addSeparator ();
      }
      
      // add detail window
      menu.add (detail);
      
      menu.addSeparator ();
    }

    // Delete is offered for any selection size, including multi-row selections.
    menu.add (delete);
    // The popup opens at the press position, in table coordinates.
    menu.show(table, me.getX (), me.getY ());
  }
  
  /**
   * Opens the KQI detail window for the selected row.
   *
   */
  private void openKQIDetailedWindow ()
  {
    int row = table.getSelectedRow();
    if (row == -1)
    {
      return;
    }
    SlaEventTableModel model = (SlaEventTableModel)table.getModel();
    SlaEventEntity entity = (SlaEventEntity)model.getTableEntityAt(row);

    //
    // check the KQI model type
    //
    ServiceManager mgr = ServiceManager.getServiceManager();
    KQICacheService srv =
      (KQICacheService)mgr.lookupService(KQICacheService.class);
    // The model is fetched again by name from KQICacheService rather than taken from the entity;
    // if the lookup returns null, no window opens.
    CachedKQIModel md = srv.getCachedKQIModel(entity.getModel().getModelName());
    if (md != null)
    {
    int windowType = -1;

    // 0: aggregate mode, 1: raw mode
    if (md.isAggregate())
    {
      // Window type 0 selects the aggregate detail view and 1 the raw view, as passed to
      // DetailDialogFactory.
      windowType = 0;
    }
    else
    {
        windowType = 1;
    }
    if (windowType != -1)
    {
      Context ctx = Context.buildContext (Controller.getCtrl().
                                          getApplicationFrame());
      // The detail panel is looked up by SLA identifier and window type; a null result opens
      // nothing.
      KQIDialog panel = (KQIDialog)DetailDialogFactory
      .getInstance()
      .getDetailPanel(entity.getSlaId(), windowType, ctx);
        if (panel != null)
        {
          // The row matching the entity's category, model name and resources is selected in the
          // panel, then its internal frame is selected.
          panel.setSelectedRow(
            entity.getCategory(), entity.getModel().getModelName(),
            entity.getResourceNames());
          ((CTInternalFrame)panel.getInternalFrame ()).select ();
        }
    }
  }
  }
}
