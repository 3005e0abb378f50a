package com.caldazo.jdbc.session.xml;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.caldazo.jdbc.session.Session;

/**
 * Collects the settings of a session file and builds its Session. The file holds one element
 * <code>&lt;session settings="default"/&gt;</code> naming the database settings
 * <code>db/&lt;name&gt;</code> (keys url, user, password).
 */
public class SessionXMLBroker extends DefaultHandler {

	private String url;

	private String user;

	private String password;

	private Session session;

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// The element is matched on its qName, so a prefixed element such as x:session is not
		// recognized.
		if ("session".equals(qName)) {
			String settings = attributes.getValue("settings");
			try {
				URLPropertiesConfiguration conf = (URLPropertiesConfiguration) ConfigurationManagerFactory.getInstance()
						.lookup("db", settings);
				url = conf.getProperty("url");
				user = conf.getProperty("user");
				password = conf.getProperty("password");
			} catch (CTException ex) {
				// The cause of the failed lookup is kept.
				throw new SAXException("No database settings db/" + settings, ex);
			}
		}
	}

	public void endDocument() throws SAXException {
		// url is null when no session element was read or its settings hold no url.
		if (url == null) {
			throw new SAXException("No session element");
		}
	}

	/**
	 * @return the session of the parsed file, the same one on every call
	 */
	public synchronized Session getSession() {
		// The session is built once, on the first call, from the settings of the last session
		// element parsed.
		if (session == null) {
			session = new Session(url, user, password);
		}
		return session;
	}
}
