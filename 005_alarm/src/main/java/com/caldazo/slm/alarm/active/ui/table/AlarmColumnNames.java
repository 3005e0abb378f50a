package com.caldazo.slm.alarm.active.ui.table;

import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.alarm.active.ui.application.AlarmUIBundle;

/**
 * utility class to let localizable names for the table columns names.
 */
public class AlarmColumnNames
{
	/**
	 * the column names as an array of strings.
	 */
	private static final String[] COLUMN_NAMES;
	// build the column names using i8N techniques.
	static
	{
		CTUILocalResource uiResource = AlarmUIBundle.getUILocalResource();

		// The order here must match the column indexes in AlarmTableEntity.getValueAt (0 severity
		// through 9 event time); reordering mislabels the columns. Index 10 (alarm id) has no
		// name, so the table shows only ten columns.
		COLUMN_NAMES = new String[]
			              {
			uiResource.loadString("slm.alarm.table.column.severity"),
			uiResource.loadString("slm.alarm.table.column.count"),
			uiResource.loadString("slm.alarm.table.column.eventsourceid"),
			uiResource.loadString("slm.alarm.table.column.systemidclass"),
			uiResource.loadString("slm.alarm.table.column.systemid"),
			uiResource.loadString("slm.alarm.table.column.subsystemid"),
			uiResource.loadString("slm.alarm.table.column.status"),
			uiResource.loadString("slm.alarm.table.column.accuracy"),
			uiResource.loadString("slm.alarm.table.column.topology"),
			uiResource.loadString("slm.alarm.table.column.eventtime"),
		};
	}


	/**
	 * returns the column names.
	 * @return the column names.
	 */
	public static String[] getColumnNames()
	{
		// The shared array itself is returned, so a caller that writes into it changes the names
		// for every table.
		return COLUMN_NAMES;
	}
	

}
