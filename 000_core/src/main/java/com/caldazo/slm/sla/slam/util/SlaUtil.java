package com.caldazo.slm.sla.slam.util;

import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;

/**
 * Rules about SLA versions.
 */
public final class SlaUtil {

	private SlaUtil() {
	}

	/**
	 * @return true when a is a version of the same SLA as b that is more interesting: its
	 *         lifecycle ranks higher (see Lifecycle), or it ranks the same and is newer
	 */
	public static boolean isMoreInterestingThan(Sla a, Sla b) {
		// Versions of different SLAs are never compared, and a version is never more interesting
		// than itself, whatever its lifecycle.
		if (a.getId() != b.getId() || a.getVersionId() == b.getVersionId()) {
			return false;
		}
		int ra = a.getLifecycle().getOrdinal();
		int rb = b.getLifecycle().getOrdinal();
		return ra > rb || (ra == rb && a.getVersionId() > b.getVersionId());
	}
}
