/*
 * Turns a path into an XML input stream, trying the class loader of this class before the file
 * system, and runs a new JAXP SAX parser over it with the broker as handler; parse relies on open
 * for that lookup order.
 */
package com.caldazo.xml.sax.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;

/**
 * Opens XML documents by path (a class path resource first, else a file) and parses them.
 */
public final class XMLReader {

	private XMLReader() {
	}

	public static InputStream open(String path) throws IOException {
		InputStream in = XMLReader.class.getClassLoader().getResourceAsStream(path);
		return in != null ? in : new FileInputStream(path);
	}

	public static void parse(String path, GenericSAXBroker broker) throws ParsingException, IOException {
		InputStream in = open(path);
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, broker);
		} catch (SAXException e) {
			// A ParsingException thrown by the broker arrives wrapped in the SAXException and is
			// rethrown unchanged; any other SAX failure gets the path in front.
			Exception cause = e.getException();
			throw cause instanceof ParsingException ? (ParsingException) cause : new ParsingException(path + ": "
					+ e.getMessage());
		} catch (ParserConfigurationException e) {
			throw new ParsingException(e.getMessage());
		} finally {
			in.close();
		}
	}
}
