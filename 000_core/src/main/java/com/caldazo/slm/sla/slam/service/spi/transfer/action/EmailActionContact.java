package com.caldazo.slm.sla.slam.service.spi.transfer.action;

import java.io.Serializable;

/**
 * A contact of a party that an e-mail action writes to.
 */
public class EmailActionContact implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String partyName;

	private final String contactName;

	/**
	 * Both names are kept as given, null included; they cannot change afterwards.
	 */
	public EmailActionContact(String partyName, String contactName) {
		this.partyName = partyName;
		this.contactName = contactName;
	}

	public String getPartyName() {
		return partyName;
	}

	public String getContactName() {
		return contactName;
	}
}
