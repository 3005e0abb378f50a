package com.caldazo.om.common;

import java.io.Serializable;

/**
 * Identifies an OM entity.
 */
public interface EntityKey extends Serializable {

	Object getPrimaryKey();
}
