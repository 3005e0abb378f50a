package com.caldazo.sm.gui.monitor.detail.clausehistorical.chart;

import com.caldazo.gui.control.CTMenu;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.entity.ClauseHistoricalEntity;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.drilldown.DrilldownMenuItem;
import com.caldazo.sm.gui.monitor.detail.drilldown.diagnose.DiagnoseMenuItem;
import com.caldazo.sm.gui.monitor.detail.historical.HistoricalBundle;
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
 * 
 * A runnable implementation of a pop up menu handler for the Clause Historical Chart widget.
 * 
 * It highlights the chart point nearest to the triggering mouse event and, on a right click, shows the chart menu.
 * 
 * Note that this implementation adds an analysis menu which includes a menu item for launching the report generator
 * module.
 * 
 */
public final class ClauseHistoricalChartPopupMenuHandler implements Runnable {

	/** The trigger event. */
	private MouseEvent trigger = null;

	/** The widget. */
	private ClauseHistoricalChart chart = null;

	/** The context. */
	private Context context = null;

	/**
	 * Instantiates a new clause historical chart pop up menu handler.
	 *
	 * @param trigger
	 *            The mouse event trigger.
	 * @param chart
	 *            The widget handle. 
	 * @param context
	 *            The context
	 */
	protected ClauseHistoricalChartPopupMenuHandler(final MouseEvent trigger, final ClauseHistoricalChart chart, final Context context) {
		super();
		this.trigger = trigger;
		this.chart = chart;
		this.context = context;
	}

	/**
	 * Code to execute when the popup menu is triggered. This method highlights and selects the
	 * details corresponding to the location on the graph where the user has clicked. On a right
	 * mouse button click it then launches a pop-up menu containing detailed actions for the
	 * highlighted point.
	 * 
	 */
	@Override
	public void run() {
		// Integer.MAX_VALUE as the picker distance means any point on the chart qualifies, so the
		// nearest one is picked however far the click was from it; point is null only when the
		// chart has nothing to pick.
		IlvDisplayPoint point = chart
				.getNearestPoint(new IlvDefaultChartDataPicker(trigger.getX(), trigger.getY(),
						Integer.MAX_VALUE));

		JPopupMenu menu = chart.getMenu();

		if (point != null) {
			final ClauseHistoricalEntity item = chart.getClauseHistoricalEntity(point);

			// highlight the entity and display the cross-hairs
			chart.showCrossHairs(point.getXData(), point.getYData());
			chart.selectEntity(item);
		}

		// Highlighting happens on every button, but only a right click opens the menu.
		if (SwingUtilities.isRightMouseButton(trigger)) {

			
			// get the menu title
			final String analysisMenuText = HistoricalBundle.getString("chart.menu.analysis");
			
			// get the sub elements of the menu
			MenuElement[] elements = menu.getSubElements();
			
			// The chart keeps one popup menu across clicks, so the analysis submenu is looked for
			// by its localized title before adding; without this check each right click would
			// append another copy.
			boolean found = false;
			
			// check to see if the analysis menu has been added
			for (int i = 0; i < elements.length ; i++) {
				
				MenuElement element = elements[i];
				
				// check to see if this element is the analysis menu
				if ( ( element instanceof CTMenu )
						&& ( ((CTMenu)element).getText().equals(analysisMenuText) ) ) {
					
					// it is so set the flag
					found=true;
					break;
				}
			}
			
			// check the flag to see if the menu is to be added
			if ( ! found ) {
				// the menu has not yet been added
				addAnalysisMenu(analysisMenuText, menu );
			}

			// The menu is shown at the click position relative to the component that raised the
			// event.
			menu.show(trigger.getComponent(), trigger.getX(), trigger.getY());
		} 
	}
	
	/**
	 * Add the analysis menu and context menu items to the popup menu.
	 * @param menuText the menu title
	 * @param menu     the popup menu handle
	 */
	private void addAnalysisMenu(final String menuText, final JPopupMenu menu ) {

		
		// make sure the context has everything we need.
		Context context = Context.buildContext(this.context);
		// The context is a copy built from the handler's context, so items see it validated for
		// reporting without altering the shared one.
		ReportContext.validate(context);

		// The separator is added only together with the analysis submenu, so repeated clicks do
		// not stack separators either.
		menu.addSeparator();

		CTMenu analysisMenu = new CTMenu(menuText);

		// the drilldown and diagnose items are only added when drilldown is available
		Boolean combined = (Boolean) context.getContext("hasDrilldown");
		// A missing or null "hasDrilldown" entry counts as false.
		if ( Boolean.TRUE.equals(combined)) {
			analysisMenu.add(new DrilldownMenuItem(context));
			analysisMenu.add(new DiagnoseMenuItem(context));
			analysisMenu.addSeparator();
		}
		// The KQI model and report items are always present, whatever the drilldown flag.
		analysisMenu.add(new KQIModelMenuItem(context));
		analysisMenu.addSeparator();
		analysisMenu.add(new ReportMenu(context));
		menu.add(analysisMenu);
		
	}

}
