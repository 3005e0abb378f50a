package com.caldazo.sm.gui.cache.monitor.event;

import com.caldazo.sm.gui.cache.monitor.SlaManager;
import com.caldazo.sm.gui.monitor.refresh.RefreshManager;
import com.caldazo.sm.gui.monitor.service.MonitorCEBService;

/*
 * Specific consumer to avoid longer lock when processing an array of ClauseElementEvent
 * Callback is provide to realease the consummer threadpool
  *      */
public class ClauseElementArrayEvent extends MonitorEvent {
	private final ClauseElementEvent[] events;
	private final MonitorCEBService callback;
	
	/**
	 * The callback may be null, in which case no release notification is sent.
	 */
	public ClauseElementArrayEvent(ClauseElementEvent[] events, MonitorCEBService callback) {
        this.events = events;        
        this.callback = callback;
    }

	@Override
	protected void debug() {
		for (int i = 0; i < events.length; i++) {
			events[i].debug();
        }		
	}

	@Override
	public void run() {
		// The whole array is applied in one updateClauseElement call, and the refresh is flagged
		// once for the batch.
		SlaManager.getInstance().updateClauseElement(this);
        RefreshManager.getInstance().setUpdated();
        // Notify the consummer
        if (callback !=null)
        	callback.eventReleased(events.length);
	}
	
	public ClauseElementEvent[] getEvents() { return events; }
}
