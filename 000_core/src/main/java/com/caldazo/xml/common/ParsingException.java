package com.caldazo.xml.common;

/**
 * An XML document that can't be read, or whose content is wrong.
 */
public class ParsingException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked; GenericSAXBroker wraps it in a SAXException.
	 */
	public ParsingException(String message) {
		super(message);
	}
}
