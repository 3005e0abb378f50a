package com.caldazo.mail;

import java.io.Serializable;

import com.caldazo.lang.CTIllegalArgumentException;

/**
 * A recipient of a mail notification: a name and an e-mail address.
 */
public class Contact implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final String email;

	/**
	 * @throws CTIllegalArgumentException when the address is empty or has no @
	 */
	public Contact(String name, String email) {
		// indexOf <= 0 rejects an address with no @ and one that starts with @, such as "@host".
		// The name is not checked.
		if (email == null || email.indexOf('@') <= 0) {
			throw new CTIllegalArgumentException("Not an e-mail address: " + email);
		}
		this.name = name;
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * @return "name &lt;address&gt;"
	 */
	public String toString() {
		// A null name shows as "null".
		return name + " <" + email + ">";
	}
}
