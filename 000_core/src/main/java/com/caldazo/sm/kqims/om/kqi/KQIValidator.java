package com.caldazo.sm.kqims.om.kqi;

/**
 * Checks of KQI values.
 */
public final class KQIValidator {

	private KQIValidator() {
	}

	/** A value is valid when it is set and a finite number. */
	public static boolean isValidValue(Double value) {
		// The null test comes first so the NaN and infinity checks never unbox null; zero and
		// negative values pass.
		return value != null && !value.isNaN() && !value.isInfinite();
	}
}
