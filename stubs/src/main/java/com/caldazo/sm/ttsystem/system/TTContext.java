/*
 * Part of the stand-in for the absent trouble-ticket system (see TTSystemProxy): the input of a
 * new ticket.
 */
package com.caldazo.sm.ttsystem.system;

import java.util.HashMap;
import java.util.Map;

public class TTContext {

	private String severity = null;

	private Map additionalInfo = new HashMap();

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public Map getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(Map additionalInfo) {
		this.additionalInfo = additionalInfo;
	}
}
