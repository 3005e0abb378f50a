package com.caldazo.om.common;

import java.io.Serializable;

/**
 * The values of an OM entity.
 */
public interface EntityValue extends Serializable {
}
