/*
 * Contract for recording audit data under an id and flushing what was recorded.
 */
package com.caldazo.sm.mediation.spi;

public interface AuditUtility {
	public void add(Object id, Object data);
	public void flush();
}
