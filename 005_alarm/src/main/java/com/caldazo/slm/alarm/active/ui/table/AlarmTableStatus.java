package com.caldazo.slm.alarm.active.ui.table;

import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.CTStatus;
import com.caldazo.gui.desktop.timezone.control.CTTZStatusLabel;
import com.caldazo.slm.alarm.active.ui.application.AlarmUIApplication;

import java.awt.Dimension;

import javax.swing.SwingConstants;

/**
 * Status bar panel is used to display the status message and the total number of active alarms.
 */
@SuppressWarnings("serial")
public class AlarmTableStatus extends CTStatus {
	/**
	 * Store the total active Alarms.
	 */
	private CTLabel subStatus = null;

	/**
	 * Class constructor.
	 */
	public AlarmTableStatus() {
		super();
		// The time zone label is added first, so it comes before the alarm count.
		addComponent(new CTTZStatusLabel(AlarmUIApplication.class));
		subStatus = new CTLabel();
		this.addComponent(subStatus);
		// A fixed minimum and preferred size of 40 by 18 keeps the count field from shrinking when
		// it is short or empty.
		Dimension d = new Dimension( 40, 18 );
		subStatus.setMinimumSize( d );
		subStatus.setPreferredSize( d );
		subStatus.setHorizontalAlignment( SwingConstants.RIGHT );
	}

	/**
	 * Set the status with new total of alarms.
	 * 
	 * @param text
	 *            - Number of alarms.
	 */
	public void setSubText(String text) {
		subStatus.setText(text);
	}
}
