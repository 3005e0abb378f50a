/*
 * Sends each SAX start tag, by qualified name, to its registered element handler, passing the
 * broker and the tag's attributes. Tags with no handler are ignored.
 */
package com.caldazo.xml.sax;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.caldazo.xml.common.ParsingException;

/**
 * SAX handler that hands each start tag to the element handler of its name.
 */
public class GenericSAXBroker extends DefaultHandler {

	private final HashMap elements = new HashMap();

	public GenericSAXBroker() {
	}

	public void addGenericSAXElement(GenericSAXElement element) {
		// Each element name has one handler, so adding a second handler for the same name replaces
		// the first.
		elements.put(element.getElement(), element);
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		GenericSAXElement element = (GenericSAXElement) elements.get(qName);
		if (element != null) {
			try {
				element.handleStart(this, attributes);
			} catch (ParsingException e) {
				// Wrapping the handler's error in a SAXException stops the parse and keeps the
				// original as its cause.
				throw new SAXException(e);
			}
		}
	}
}
