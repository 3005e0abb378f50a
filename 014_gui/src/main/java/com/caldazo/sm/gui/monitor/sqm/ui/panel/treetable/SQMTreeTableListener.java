/*
 * Shows a context menu when the right button is pressed on a selected row of the SQM tree table.
 * The selected KQI node's entity is copied into one Context built at construction and reused on
 * every click. That context feeds the historical, KQI model and report menu items. A row without a
 * usable KQI node gets only the delete item.
 */
package com.caldazo.sm.gui.monitor.sqm.ui.panel.treetable;

import com.caldazo.jaas.RoleHelper;
import com.caldazo.sm.gui.cache.monitor.util.UnitRenderer;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.historical.menu.HistoricalMenu;
import com.caldazo.sm.gui.monitor.detail.kqimodel.KQIModelMenuItem;
import com.caldazo.sm.gui.monitor.report.config.ReportGUIMenuItem;
import com.caldazo.sm.gui.monitor.report.context.ReportContext;
import com.caldazo.sm.gui.monitor.report.spi.ReportMenu;
import com.caldazo.sm.gui.monitor.sqm.bundle.SQMBundle;
import com.caldazo.sm.gui.monitor.sqm.entity.KQIEntity;
import com.caldazo.sm.gui.monitor.sqm.ui.SQMHelper;
import com.caldazo.sm.gui.monitor.util.PopupHelper;
import com.caldazo.sm.gui.monitor.util.SLOHelper;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * SQM panel listener.
 * Handle right mouse click popup menu
 *
 */
public final class SQMTreeTableListener extends MouseAdapter {
	
	private SQMTreeTable table = null;
	private Context context = null;
	
	public SQMTreeTableListener(SQMTreeTable table) {
		this.table = table;
		// Built once from the application frame and refilled by each getContext call rather than
		// recreated.
		context = Context.buildContext(SQMHelper.getInstance().getApplicationFrame());
	}

	public void mousePressed(MouseEvent e) {
		if (table != null) {
			int index = table.getSelectedRow();
			// Nothing happens unless a row is already selected and the pressed button is the right
			// one.
			if (index > -1) {
				if (SwingUtilities.isRightMouseButton(e)) {
					 handleRightClick(e);
				}
			}
		}
	}
	
	/**
	 * Returns null when the entity has no resource type or no model, which leaves the menu with
	 * only the delete item. Otherwise it fills the shared context field and returns that same
	 * object.
	 */
	private Context getContext(KQINode node) {
		KQIEntity entity = node.getKQIEntity();

		CachedResourceType resourceType = entity.getResourceType();
		if (resourceType == null) {
			return null;
		}

		CachedKQIModel model = entity.getModel();
		if (model == null) {
			return null;
		}

		String giString = entity.getGIString();
		if (giString == null) {
			// A missing GI string is stored as % rather than null.
			giString = "%";
		}

		context.setContext("model", model);
		context.setContext("contractedModel", new Boolean(false));
		context.setContext("resourceNames", entity.getResourceNames());
		context.setContext("resourceType", resourceType);
		context.setContext("gi", giString);
		context.setContext("resourceKeys", entity.getResourceIds());
		context.setContext("rollupLevel", entity.getRolluplevel());

		int operatorType = model.getOperatorType();
		context.setContext("modelOperatorType", new Integer(operatorType));

		int unitType = model.getUnitType();
		context.setContext("modelUnit", new Integer(unitType));
		context.setContext("modelUnitString", UnitRenderer.getInstance().getUnitString(unitType));

		context.setContext("violation", new Double(model.getViolation()));
		double warning = SLOHelper.getWarningThreshold(model);
		context.setContext("warning", new Double(warning));

		// Drilldown availability is looked up by the entity's rollup level id, so getRolluplevel
		// must not return null here.
		context.setContext("hasDrilldown", new Boolean(model.isHasDrilldown(entity.getRolluplevel().getId())));

		//validate report context
		ReportContext.validate(context);

		return context;
	}

	private void handleRightClick(MouseEvent e) {
    	JPopupMenu menu = new JPopupMenu();
		//add a non selectable title menu item
		PopupHelper.addTitleMenuItem(menu, SQMBundle.getString("sqm.popupmenu.title"));
		
		/* user may have clicked on unused space */ 
		if( table.getSelectedRow() == - 1 )
			return ;
		
		//get selected node
		int idx = table.getSelectedRow();
		// Model column 0 is converted to its view position, so the lookup still finds the node
		// after the user reorders columns.
		int indexColumn = table.convertColumnIndexToView(0);
		Object o = table.getValueAt(idx, indexColumn);
		
		Context ctx = null;
		if( o instanceof KQINode && o != null )
			ctx = getContext((KQINode)o);
			
		int count = table.getSelectedRowCount();
		if (ctx != null) {
			context.getKQIModel().getModelName();
			HistoricalMenu historical = new HistoricalMenu(ctx, false);
			KQIModelMenuItem model = new KQIModelMenuItem(ctx);
			ReportMenu report = new ReportMenu(ctx);
			ReportGUIMenuItem config = new ReportGUIMenuItem(context.getKQIModel());
		
			// These items are enabled only when exactly one row is selected, because the context
			// is built from the first selected row alone.
			historical.setEnabled(count == 1); 			
			model.setEnabled(count == 1); 				
			
			// The report items have their enabled state set only for users holding the
			// boreportmanager role, and they are added to the menu either way.
			if (RoleHelper.getRoleHelper().contains("boreportmanager")) {
				report.setEnabled(count == 1); 				
				config.setEnabled(count == 1); 	
			} 	
			menu.add(model);
			menu.addSeparator();
			menu.add(report);
			menu.add(config);
			
			// The historical menu is added only when the entity supplied resource names.
			if( ctx.getContext("resourceNames") != null ) {
				menu.addSeparator();
				menu.add(historical);
				menu.addSeparator();	
			}
		}
		//	else, this is a folder, just display delete option 
		menu.add(new DeleteMenuItem(table));
    	menu.show(table, e.getX(), e.getY());  		
	}
}
