package com.caldazo.gui.util;

/**
 * <code>CTUIException</code> represents a UI exception.
 * 
 */
public class CTUIException extends Exception {

	/**
	 * Fixed so the serialized form stays compatible as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = -5235154477847117803L;

	/**
	 * Creates a new <code>CTUIException</code> instance.
	 * 
	 */
	public CTUIException() {
		super();
	}

	/**
	 * Creates a new <code>CTUIException</code> instance.
	 * 
	 * @param message
	 */
	public CTUIException(String message) {
		super(message);
	}

	/**
	 * Creates a new <code>CTUIException</code> instance.
	 * 
	 * @param cause
	 */
	public CTUIException(Throwable cause) {
		super(cause);
	}

	/**
	 * Creates a new <code>CTUIException</code> instance.
	 * 
	 * @param message
	 * @param cause
	 */
	public CTUIException(String message, Throwable cause) {
		super(message, cause);
	}

}
