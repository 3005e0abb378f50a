package com.caldazo.sen.param;

import java.io.Serializable;

/**
 * Threshold information of an alarm (X.733); it travels with the alarm.
 */
public class ThresholdInformation implements Serializable {

	/**
	 * Has no fields, so an instance carries nothing but its class.
	 */
	private static final long serialVersionUID = 1L;
}
