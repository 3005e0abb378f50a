/*
 * Holds an array of SLA status changes that is supplied through setSlaChanges. When run, the event
 * is forwarded to SlaManager.syncSla, which reads the changes through getSlaChanges.
 */
package com.caldazo.sm.gui.cache.monitor.event;

import com.caldazo.slm.sla.slam.service.spi.transfer.SlaStateValue;
import com.caldazo.sm.gui.cache.monitor.SlaManager;
import com.caldazo.sm.gui.monitor.refresh.RefreshManager;

/**
 * Event for synchronizing SLA status
 *
 */
public class SlaSyncEvent extends MonitorEvent {

	private SlaStateValue[] slaChanges;
	
	/**
	 * Writes nothing, so this event leaves no trace output.
	 */
	@Override
	protected void debug() {
	}

	@Override
	public void run() {
		// Forward SLA status changes to the SlaManager
        SlaManager.getInstance().syncSla(this);
        RefreshManager.getInstance().setUpdated();
	}

	public SlaStateValue[] getSlaChanges() {
		return slaChanges;
	}

	/**
	 * Must be called before run, since no constructor sets the field and it starts null.
	 */
	public void setSlaChanges(SlaStateValue[] slaChanges) {
		this.slaChanges = slaChanges;
	}

}
