package com.caldazo.jdbc.session.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.caldazo.jdbc.session.Session;

/**
 * Collects the settings of a session file and builds its Session. The file holds one element
 * <code>&lt;session url="jdbc:..." user="..." password="..."/&gt;</code>.
 */
public class SessionXMLBroker extends DefaultHandler {

	private String url;

	private String user;

	private String password;

	private Session session;

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if ("session".equals(qName)) {
			url = attributes.getValue("url");
			user = attributes.getValue("user");
			password = attributes.getValue("password");
			if (url == null) {
				throw new SAXException("The session element has no url");
			}
		}
	}

	public void endDocument() throws SAXException {
		if (url == null) {
			throw new SAXException("No session element");
		}
	}

	/**
	 * @return the session of the parsed file, the same one on every call
	 */
	public synchronized Session getSession() {
		if (session == null) {
			session = new Session(url, user, password);
		}
		return session;
	}
}
