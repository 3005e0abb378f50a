package com.caldazo.slm.party.manager;

/**
 * What the desktop shows of a party profile.
 */
public final class ProfileHelper {

	private static final ProfileHelper instance = new ProfileHelper();

	private ProfileHelper() {
	}

	public static ProfileHelper getInstance() {
		return instance;
	}

	/**
	 * @return the key of the icon (CTIcon) of a customer of the profile; the icons have one
	 *         customer image for every profile
	 */
	public String getProfileIcon(String profile) {
		// The profile isn't read; every profile, null included, gives the same key.
		return "icon.customer";
	}
}
