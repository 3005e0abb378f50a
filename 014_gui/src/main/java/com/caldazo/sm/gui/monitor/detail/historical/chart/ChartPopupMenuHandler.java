package com.caldazo.sm.gui.monitor.detail.historical.chart;

import com.caldazo.gui.control.CTMenu;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.drilldown.DrilldownMenuItem;
import com.caldazo.sm.gui.monitor.detail.drilldown.diagnose.DiagnoseMenuItem;
import com.caldazo.sm.gui.monitor.detail.historical.HistoricalBundle;
import com.caldazo.sm.gui.monitor.detail.historical.entity.HistoricalEntity;
import com.caldazo.sm.gui.monitor.detail.kqimodel.KQIModelMenuItem;
import com.caldazo.sm.gui.monitor.report.context.ReportContext;
import com.caldazo.sm.gui.monitor.report.spi.ReportMenu;

import ilog.views.chart.IlvDefaultChartDataPicker;
import ilog.views.chart.IlvDisplayPoint;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * Updates the popup menu for right-click events. This handler ensures
 * that a Nearest point is identified and Nearest point's analysis menu
 * items are dynamically built.
 * This approach is scalable as it does not perform this action on every mouse over,
 * rather does it on every right-click event.
 */
public final class ChartPopupMenuHandler implements Runnable
{
  // members
  private MouseEvent       trigger          = null;
  private HistoricalChart  chart            = null;
  private Context          context          = null;
  
  /**
   * 
   * @param trigger
   * @param chart
   * @param context
   */
  protected ChartPopupMenuHandler(MouseEvent trigger, HistoricalChart chart, Context context)
  {
    this.trigger = trigger;
    this.chart = chart;
    this.context = context;
  }
  
  /**
   * Run this popup menu handler
   */
  public void run()
  {
    // fetch nearest point and set Crosshairs at that point 
    IlvDisplayPoint point = chart.getNearestPoint(new IlvDefaultChartDataPicker(trigger.getX(), trigger.getY(), Integer.MAX_VALUE));
    JPopupMenu menu = chart.getMenu();
    HistoricalEntity entity = null;
    // With no nearest point the entity stays null and the crosshairs and selection are left
    // unchanged, but the menu is still built without entity context.
    if (point != null)
    {
      entity = chart.getHistoricalEntity(point); 
      chart.showCrossHairs(point.getXData(), point.getYData());
      chart.selectEntity(entity);
    }
    // update the popup menu on the right-click event
    if (SwingUtilities.isRightMouseButton(trigger))
    {
      // fetch the ANALYSIS menu text
      String analysisText = HistoricalBundle.getString("chart.menu.analysis");
      // analysis menu instance
      CTMenu analysisMenu = null;
      // search popup menu for ANALYSIS menu. If found, then remove all sub-menu items
      for (MenuElement element : menu.getSubElements())
      {
        // The popup is reused across right-clicks, so an existing ANALYSIS submenu is found by its
        // label text and emptied rather than duplicated; changing the bundle text between clicks
        // would add a second one.
        if (element instanceof CTMenu)
        {
          if (((CTMenu)element).getText().equals(analysisText))
          {
            analysisMenu = (CTMenu) element;
            // remove all sub-menu items of the ANALYSIS menu
            analysisMenu.removeAll();
            break;
          }
        }
      }
      // if not found, then create a new ANALYSIS menu 
      if (analysisMenu == null)
      {
        // add a separator before ANALYSIS
        menu.addSeparator();
        // The separator is added only when the submenu is first created, so repeated right-clicks
        // do not stack separators.
        analysisMenu = new CTMenu(analysisText);
      }
      // now add the ANALYSIS menu
      addAnalysisMenu(analysisMenu, menu, entity);
      // show the popup menu
      menu.show(trigger.getComponent(), trigger.getX(), trigger.getY());
      // Only right-clicks show the menu; other buttons only move the crosshairs and selection.
      return;
    }
  }

  // helper methods
  
  /**
   * Add the analysis menu to the popup menu.
   * @param analysisMenu
   * @param popupMenu
   * @param entity
   */
  private void addAnalysisMenu(CTMenu analysisMenu, JPopupMenu popupMenu, HistoricalEntity entity)
  {
    // A fresh context is built from the handler's context each time, so entity values set below do
    // not leak into the shared context.
    Context ctx = Context.buildContext(context);
    // validate the new context
    ReportContext.validate(ctx);
    // context for DRILLDOWN menu
    if (entity != null)
    {
      entity.initializeContext(ctx);
    }
    // add Drilldown menu item
    // hasDrilldown may be absent, in which case no drilldown items are added
    Boolean hasDrilldown = (Boolean)ctx.getContext("hasDrilldown");
    // A missing or false hasDrilldown flag leaves out the Drilldown and Diagnose items and their
    // separator; the KQI Model and Report items are always added.
    if (hasDrilldown != null && hasDrilldown.booleanValue())
    {
      analysisMenu.add(new DrilldownMenuItem(ctx));
      analysisMenu.add(new DiagnoseMenuItem(ctx));
      analysisMenu.addSeparator();
    }
    // add KQI Model menu items
    analysisMenu.add(new KQIModelMenuItem(ctx));
    analysisMenu.addSeparator();
    // add Report context menu
    analysisMenu.add(new ReportMenu(ctx));
    // now add the ANALYSIS menu
    popupMenu.add(analysisMenu);
  }
}
