/*
 * Stand-in for the signed-in user of the absent JAAS sign-in service: the user's id and full
 * name, as the settings give them (see com.caldazo.jaas.AuthHelper).
 */
package com.caldazo.jaas.spi;

import java.io.Serializable;
import java.security.Principal;

public class CaldazoPrincipal implements Principal, Serializable {

	private static final long serialVersionUID = 1L;

	private final String uid;

	private final String fullName;

	public CaldazoPrincipal(String uid, String fullName) {
		this.uid = uid;
		this.fullName = fullName;
	}

	public String getName() {
		return uid;
	}

	public String getUid() {
		return uid;
	}

	public String getFullName() {
		return fullName;
	}

	public String toString() {
		return uid + " (" + fullName + ")";
	}
}
