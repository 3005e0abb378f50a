package com.caldazo.sm.shared.incident;

import java.util.Date;

/**
 * What an incident of an adapter is about: when it happened, its details and the batch that was
 * running.
 */
public class AdapterContext {

	/**
	 * Makes the text of the details from their arguments.
	 */
	public interface DetailsFormatter {
		String format(Object[] args);
	}

	private final Date time;
	private String details;
	private String batchId;

	public AdapterContext(Date time) {
		this.time = time;
	}

	public Date getTime() {
		return time;
	}

	public void setDetails(DetailsFormatter formatter, Object[] args) {
		// The formatter runs at once and only its text is kept; details stay null until this is
		// called.
		details = formatter.format(args);
	}

	public String getDetails() {
		return details;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public String getBatchId() {
		return batchId;
	}
}
