/*
 * Callback given the abbreviation flag and effective policy whenever an application's policy is
 * set.
 */
package com.caldazo.gui.desktop.timezone;

public abstract interface CTTimeZoneListener {

	public abstract void displayPolicyChanged(boolean abbrevOffset,
			CTTZDisplayPolicy dispPolicy);
}
