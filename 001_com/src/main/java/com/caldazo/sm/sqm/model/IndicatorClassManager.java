package com.caldazo.sm.sqm.model;

/**
 * The indicator classes that one model creator builds; the creator keeps it for the time of its
 * work (no class is kept in it by this adapter).
 */
final class IndicatorClassManager {

	/**
	 * Shows identity only, as the class holds no fields.
	 */
	public String toString() {
		return "IndicatorClassManager@" + Integer.toHexString(hashCode());
	}
}
