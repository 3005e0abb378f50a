package com.caldazo.slm.sla.slam.service.spi.transfer.action;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Write to contacts when a clause of the SLA reaches the level of the action.
 */
public class EmailAction implements Serializable {

	private static final long serialVersionUID = 1L;

	private final ArrayList contacts = new ArrayList();

	public EmailAction() {
	}

	public void addContact(EmailActionContact contact) {
		contacts.add(contact);
	}

	/**
	 * A new array in the order the contacts were added; changing the array does not change the
	 * action.
	 */
	public EmailActionContact[] getContacts() {
		return (EmailActionContact[]) contacts.toArray(new EmailActionContact[contacts.size()]);
	}
}
