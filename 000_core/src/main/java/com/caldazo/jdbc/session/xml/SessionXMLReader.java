package com.caldazo.jdbc.session.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Reads a session file (see SessionXMLBroker for its form).
 */
public class SessionXMLReader {

	/**
	 * There is one broker per reader. Parsing another file into the same reader overwrites the
	 * settings, but getSession keeps the Session already built.
	 */
	private final SessionXMLBroker broker = new SessionXMLBroker();

	/**
	 * Parses the session file and closes the stream.
	 */
	public void parse(InputStream in) throws SAXException, IOException {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, broker);
		} catch (ParserConfigurationException ex) {
			throw new SAXException(ex);
		} finally {
			// The stream is closed in the finally block, so it is closed even when parsing fails.
			in.close();
		}
	}

	public SessionXMLBroker getSessionXMLBroker() {
		return broker;
	}
}
