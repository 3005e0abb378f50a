package com.caldazo.slm.alarm.active.ui.activation;

/**
 * Contains the activation codes for alarm with unique identification numbers
 */
public interface AlarmUIActivationCodes {

	/**
	 * Activation code for alarm
	 */
	public static final int ALARM_CODE = 201;

}
