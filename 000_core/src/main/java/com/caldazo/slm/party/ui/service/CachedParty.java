package com.caldazo.slm.party.ui.service;

/**
 * A party (customer or supplier of SLAs) as the desktop keeps it: its name, its business role
 * (0 internal, 1 external) and its profile (the name of its kind of customer, or null).
 */
public class CachedParty {

	private String name;

	/**
	 * Stays 0 (internal) until it is set.
	 */
	private int businessRole;

	/**
	 * Stays null until it is set.
	 */
	private String profile;

	public CachedParty() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBusinessRole() {
		return businessRole;
	}

	public void setBusinessRole(int businessRole) {
		this.businessRole = businessRole;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String toString() {
		return name;
	}
}
