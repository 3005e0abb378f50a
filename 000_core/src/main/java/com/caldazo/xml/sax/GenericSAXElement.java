package com.caldazo.xml.sax;

import org.xml.sax.Attributes;

import com.caldazo.xml.common.ParsingException;

/**
 * Handles the start tags of one element name in the documents that a {@link GenericSAXBroker}
 * parses.
 */
public abstract class GenericSAXElement {

	private final String element;

	protected GenericSAXElement(String element) {
		this.element = element;
	}

	public String getElement() {
		return element;
	}

	/**
	 * Does nothing by default; subclasses override it for the start tags of their element.
	 */
	public void handleStart(GenericSAXBroker broker, Attributes attributes) throws ParsingException {
	}
}
