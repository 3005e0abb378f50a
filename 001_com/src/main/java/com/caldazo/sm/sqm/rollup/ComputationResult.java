/*
 * Holds a computation's key, resources, per-parameter data, timezone, value and weight.
 */
package com.caldazo.sm.sqm.rollup;

import com.caldazo.sm.shared.interfaces.resource.ResourceWrap;

class ComputationResult {
	String pkuid;
	ResourceWrap rw;
	ComputationData[] data;
	Integer tz;
	double value;
	double weight;
}
