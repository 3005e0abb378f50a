/*
 * Table cell wrapping a cached KQI model. It is shown by alias or name, gets its icon from the
 * combined flag, and is ordered by its displayed text.
 */
package com.caldazo.sm.gui.monitor.table;

import com.caldazo.sm.gui.monitor.treetable.MonitorTreeTableRenderer;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;

import javax.swing.ImageIcon;

public class KQIModelCell implements Comparable {
	/**
	 * Static, so changing it switches the display of every cell at once. It also changes sort
	 * order, since compareTo uses toString.
	 */
	public static boolean SHOW_ALIAS=false;
	private final CachedKQIModel cell;

	public KQIModelCell(CachedKQIModel cell) {
		this.cell=cell;
	}
	
	/*
	 * Retourne le friendlyName si non vide et que SHOW_ALIAS ==true
	 * sinon retourne le modelName
	 * 
	 */
	public String toString()
	{
		if(SHOW_ALIAS)
		{

			String fn=cell.getFriendlyName();
			if(fn!=null && fn.length()>0)
				return fn;
		}
		return(cell.getModelName());
	}
	
	public ImageIcon getIcon()
	{
		return(cell.isCombined() ? MonitorTreeTableRenderer.getInstance().kqi : MonitorTreeTableRenderer.getInstance().kpi);
	}
	
	public int compareTo(Object o)
	{
		if(o!=null)
		{
			String otherModelName=o.toString();
			return(toString().compareTo(otherModelName));
		}
		// A null argument gives 1, placing this cell after null.
		return 1;
	}
	
	public CachedKQIModel getModel()
	{
		return cell;
	}
	
}
