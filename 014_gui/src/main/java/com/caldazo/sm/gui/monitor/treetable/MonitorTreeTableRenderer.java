/*
 * Renders Monitor tree-table cells by letting the standard Swing tree renderer set up the label,
 * then swapping in the icon the node itself supplies. One shared instance is reached through
 * getInstance, and its public icon fields are loaded from CTIcon keys when the renderer is built.
 */
package com.caldazo.sm.gui.monitor.treetable;

import com.caldazo.gui.control.CTIcon;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer for the Monitor tree table
 */
public class MonitorTreeTableRenderer extends DefaultTreeCellRenderer {

	private static MonitorTreeTableRenderer instance=null;
	public static final int UNDEFINED_ICON=0;
	public static final int KQI_ICON=1;
	public static final int KPI_ICON=2;
	public static final int KQI_GROUP_ICON=3;
	public static final int CONTRACT_ICON=4;
	public static final int CONTRACT_GROUP_ICON=5;
	public static final int CUSTOMER_GROUP_ICON=6;
	public static final int SNAPSHOT_CLOCK=7;
		
	public ImageIcon contract = CTIcon.getIcon("icon.contract");
	public ImageIcon contractgrey = CTIcon.getIcon("icon.contractGrey");
	public ImageIcon contracttrial = CTIcon.getIcon("icon.contractTrial");
	public ImageIcon contracttrialgrey = CTIcon.getIcon("icon.contractTrialGrey");
	public ImageIcon contractgroup = CTIcon.getIcon("icon.customer");
	public ImageIcon customergroup = CTIcon.getIcon("icon.customerGroup");
	public ImageIcon kpi  = CTIcon.getIcon("icon.simpleKqi");
	public ImageIcon kqi  = CTIcon.getIcon("icon.combinedKqi");
	public ImageIcon kqigroup=CTIcon.getIcon("icon.kqiCategory");
	public ImageIcon kpigroup=CTIcon.getIcon("icon.kqiCategory");
	public ImageIcon clock = CTIcon.getIcon("icon.clock");
	
	// ALARM CONTRACTS
	public ImageIcon contractGold = CTIcon.getIcon("icon.contractGold");
	public ImageIcon contractSilver = CTIcon.getIcon("icon.contractSilver");
	public ImageIcon contractBronze = CTIcon.getIcon("icon.contractBronze");
	public ImageIcon contractDefault = CTIcon.getIcon("icon.contractDefault");
	
	public MonitorTreeTableRenderer() {
		setBackgroundSelectionColor(UIManager.getColor("table.slectionBackground()"));
	}

	
	public static MonitorTreeTableRenderer getInstance()
	{
		// Created lazily on first request; every later caller gets this same renderer and its icon
		// fields.
		if(instance==null)
			instance=new MonitorTreeTableRenderer();
		return instance;
	}
	
	public Component getTreeCellRendererComponent(JTree jTree, Object value, boolean p2, boolean p3, boolean p4, int p5, boolean p6) {
		
		// The base class sets text, colors and its default leaf or folder icon first, so the icon
		// must be set after this call or it would be overwritten.
		Component retValue=super.getTreeCellRendererComponent(jTree,value,p2,p3,p4,p5,p6);
		
		if (value != null) {
			// A non-null value must be a TableEntityNode or the cast throws ClassCastException; a
			// plain TableEntityNode returns null here, so such a node is drawn with no icon.
			Icon icon = ((TableEntityNode) value).getIcon();
			setIcon(icon);
		}
		
		return retValue;
	}

				
}
