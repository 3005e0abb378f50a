package com.caldazo.mail;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The recipients of a mail notification; they travel with the SLA state SEN that the mail tells
 * of.
 */
public class MailRecipients implements Serializable {

	private static final long serialVersionUID = 1L;

	private final ArrayList direct = new ArrayList();

	public void addDirectRecipient(Contact contact) {
		direct.add(contact);
	}

	/**
	 * @return the direct recipients, as "name &lt;address&gt;", separated by commas
	 */
	public String getDirectContactNames() {
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < direct.size(); i++) {
			// Each contact is printed by Contact.toString. No recipients give an empty string.
			names.append(i == 0 ? "" : ", ").append(direct.get(i));
		}
		return names.toString();
	}
}
