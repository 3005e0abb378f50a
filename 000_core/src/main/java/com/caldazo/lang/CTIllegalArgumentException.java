package com.caldazo.lang;

/**
 * Unchecked exception for a bad argument.
 */
public class CTIllegalArgumentException extends IllegalArgumentException {

	/**
	 * Kept fixed so that serialized instances stay readable between builds.
	 */
	private static final long serialVersionUID = 1L;

	public CTIllegalArgumentException(String message) {
		super(message);
	}
}
