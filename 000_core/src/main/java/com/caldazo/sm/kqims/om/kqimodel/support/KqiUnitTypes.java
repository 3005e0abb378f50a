package com.caldazo.sm.kqims.om.kqimodel.support;

import java.io.Serializable;

/**
 * The unit type of a KQI model's values. Only the type is here so far: the unit constants come
 * with the KQI model classes.
 */
public class KqiUnitTypes implements Serializable {

	private static final long serialVersionUID = 1L;
}
