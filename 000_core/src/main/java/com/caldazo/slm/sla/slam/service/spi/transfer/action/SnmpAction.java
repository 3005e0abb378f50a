package com.caldazo.slm.sla.slam.service.spi.transfer.action;

import java.io.Serializable;

/**
 * Send an SNMP trap when a clause of the SLA reaches the level of the action.
 */
public class SnmpAction implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Carries no data; its level is the key it is filed under in ActionList.
	 */
	public SnmpAction() {
	}
}
