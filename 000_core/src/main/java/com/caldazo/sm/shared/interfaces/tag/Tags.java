package com.caldazo.sm.shared.interfaces.tag;

/**
 * The tags of a resource, an indicator class or a rule.
 */
public interface Tags {

	/** True when these tags hold every tag of the others. */
	boolean checkAnd(Tags tags);

	/** True when the others are empty or these tags hold one of them at least. */
	boolean compatible(Tags tags);
}
