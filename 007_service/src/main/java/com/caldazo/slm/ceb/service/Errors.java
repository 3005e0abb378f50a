package com.caldazo.slm.ceb.service;

/**
 * This class defines error message codes
 * 
 */
public class Errors {
	
	/**
	 * Error codes passed to the logger; only CONFIGINITFAILED is used here, when configuration
	 * loading fails.
	 */
	public static final int CONFIGINITFAILED = 0x00000020;
	public static final int FAILEDPUBJMSCONNX = 0x0000002d;


}
