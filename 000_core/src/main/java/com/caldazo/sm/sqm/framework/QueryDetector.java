package com.caldazo.sm.sqm.framework;

import java.util.TimeZone;

import com.caldazo.sm.mediation.spi.TimeIntervalDetails;
import com.caldazo.sm.mediation.spi.detector.AbstractDetector;
import com.caldazo.sm.mediation.spi.raw.GenericRawData;
import com.caldazo.sm.mediation.spi.trigger.Trigger;
import com.caldazo.sm.mediation.spi.trigger.TriggerGenerator;

/**
 * The query detector of a pull data source: each trigger asks for the data of the last whole
 * window (of the window size, aligned in local time) before the time the trigger was scheduled.
 */
public class QueryDetector extends AbstractDetector {

	private final String id;

	private final long window;

	public QueryDetector(String id, long window, TriggerGenerator triggers) {
		super(triggers);
		this.id = id;
		this.window = window;
	}

	public String getId() {
		return id;
	}

	public void trigger(Trigger trigger) {
		long time = trigger.getScheduledExecutionTime().getTime();
		// Rounds the scheduled time down to a window boundary in local time. With a 1 h window and
		// UTC+1, a trigger at 10:30 UTC (11:30 local) gives end 10:00 UTC (11:00 local). A window
		// of 0 throws ArithmeticException.
		long end = time - (time + TimeZone.getDefault().getOffset(time)) % window;
		GenericRawData request = new GenericRawData() {
			private static final long serialVersionUID = 1L;
		};
		request.setId(id);
		// The requested interval is the whole window just before end.
		request.setLocalTimeInterval(new TimeIntervalDetails(end - window, end));
		listener.newData(request);
	}
}
