package com.caldazo.slm.sla.common.spi.util.validation;

import com.caldazo.slm.sla.common.spi.transfer.SlaBase;

/**
 * Told when an SLA becomes valid or invalid.
 */
public interface StateNotifier {

	/**
	 * The SLA passed is the one whose validity changed.
	 */
	public void onValidationChange(SlaBase sla);
}
