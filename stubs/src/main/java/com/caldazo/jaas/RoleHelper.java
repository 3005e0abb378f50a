/*
 * Stand-in for the role check of the absent JAAS sign-in service: the roles of the user signed
 * in by AuthHelper.login(), as the settings give them. Nobody has a role before login().
 */
package com.caldazo.jaas;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class RoleHelper {

	private static RoleHelper instance;

	private Set roles = new HashSet();

	private RoleHelper() {
	}

	public static synchronized RoleHelper getRoleHelper() {
		if (instance == null) {
			instance = new RoleHelper();
		}
		return instance;
	}

	/**
	 * @return true if the signed-in user has the role
	 */
	public synchronized boolean contains(String role) {
		return roles.contains(role);
	}

	synchronized void setRoles(String list) {
		roles = new HashSet();
		StringTokenizer st = new StringTokenizer(list, ", ");
		while (st.hasMoreTokens()) {
			roles.add(st.nextToken());
		}
	}
}
