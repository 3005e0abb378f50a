package com.caldazo.sm.kqims.om.kqimodel;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityValue;

/**
 * Base of the KQI model values.
 */
public abstract class KqiModelValue implements EntityValue {

	private static final long serialVersionUID = 1L;

	public abstract EntityKey getEntityKey();

	/**
	 * @return the unit of the model's weights (a unit type id; 0 or less: none)
	 */
	public abstract Integer getWeightUnit();
}
