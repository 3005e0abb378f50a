package com.caldazo.slm.party.service.spi.transfer;

import java.io.Serializable;

/**
 * A contact of a party (customer or supplier).
 */
public class Contact implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both are set once when the contact is made, and nulls are kept as given.
	 */
	private final String name;

	private final String email;

	public Contact(String name, String email) {
		this.name = name;
		this.email = email;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the e-mail address; null when the contact has none
	 */
	public String getEmail() {
		return email;
	}
}
