/*
 * Parses the session file, and the mapping file when one is given, into DOM root elements at
 * construction; the build methods then read only those roots. The persistent build creates the
 * named peer factory by reflection, turns each class element into a ClassDescriptor keyed by class
 * name, and calls init with the connection settings and both thresholds before wrapping the
 * factory. The procedural build maps each procedure name to its result name, cursor flag and
 * trimmed SQL. A file that can't be read fails at construction, while a missing element fails only
 * in the build that needs it.
 */
package com.caldazo.db.persist.config;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.caldazo.db.jdbc.relation.ClassDescriptor;
import com.caldazo.db.jdbc.relation.FieldDescriptor;
import com.caldazo.db.persist.PersistenceException;
import com.caldazo.db.persist.peer.prepared.PreparedBatchPeerFactory;
import com.caldazo.db.persist.session.persistent.PersistentSessionFactory;
import com.caldazo.db.persist.session.procedural.ProceduralSession;
import com.caldazo.db.persist.session.procedural.ProceduralSessionFactory;

/**
 * Reads a session file and, for persistent sessions, a mapping file (each a class path resource, else
 * a file), and builds the session factories.
 * <p>
 * Session file: <code>&lt;session&gt;</code> with <code>&lt;connection settings="NAME"/&gt;</code> (the
 * database settings db/NAME), for persistent sessions
 * <code>&lt;peer factory="CLASS" threshold="N" driverThreshold="N"/&gt;</code> (a
 * PreparedBatchPeerFactory), for procedural sessions
 * <code>&lt;procedure name="NAME" result="NAME" cursor="true|false"&gt;SQL with :params&lt;/procedure&gt;</code>.
 * <p>
 * Mapping file: <code>&lt;mapping&gt;</code> with per class
 * <code>&lt;class name="CLASS" table="TABLE"&gt;&lt;id property="P" column="C"/&gt;&lt;property name="P" column="C"/&gt;...&lt;query name="NAME"&gt;SQL&lt;/query&gt;...&lt;/class&gt;</code>;
 * query results are read by column label.
 */
public class Configuration {

	private final Element session;

	private final Element mapping;

	public Configuration(String sessionXml) throws PersistenceException {
		this(sessionXml, null);
	}

	public Configuration(String sessionXml, String mappingXml) throws PersistenceException {
		this.session = parse(sessionXml);
		// Null when only a session file is given; buildPersistentSessionFactory then refuses to
		// run.
		this.mapping = mappingXml == null ? null : parse(mappingXml);
	}

	public PersistentSessionFactory buildPersistentSessionFactory() throws PersistenceException {
		if (mapping == null) {
			throw new PersistenceException("No mapping file");
		}
		Element peer = child(session, "peer");
		PreparedBatchPeerFactory factory;
		try {
			// The class needs a no-arg constructor that reflection can call. A missing class, a
			// constructor that can't be called, or a class that isn't a PreparedBatchPeerFactory
			// are all caught here and wrapped.
			factory = (PreparedBatchPeerFactory) Class.forName(peer.getAttribute("factory")).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
		// Keyed by the fully qualified class name, so peers must look a class up by its getName().
		// A second class element with the same name replaces the first.
		Map descriptors = new HashMap();
		NodeList classes = mapping.getElementsByTagName("class");
		for (int i = 0; i < classes.getLength(); i++) {
			Element c = (Element) classes.item(i);
			Element id = child(c, "id");
			// Document order of the property elements becomes the column order of the generated
			// insert and update SQL.
			NodeList properties = c.getElementsByTagName("property");
			FieldDescriptor[] fields = new FieldDescriptor[properties.getLength()];
			for (int j = 0; j < fields.length; j++) {
				Element p = (Element) properties.item(j);
				fields[j] = new FieldDescriptor(p.getAttribute("name"), p.getAttribute("column"));
			}
			Map queries = new HashMap();
			NodeList list = c.getElementsByTagName("query");
			for (int j = 0; j < list.getLength(); j++) {
				Element q = (Element) list.item(j);
				// A repeated query name keeps the last SQL text seen.
				queries.put(q.getAttribute("name"), q.getTextContent().trim());
			}
			descriptors.put(c.getAttribute("name"), new ClassDescriptor(c.getAttribute("name"), c.getAttribute("table"),
					new FieldDescriptor(id.getAttribute("property"), id.getAttribute("column")), fields, queries));
		}
		// getAttribute gives an empty string for a missing attribute, so a missing or non-numeric
		// threshold throws NumberFormatException here instead of PersistenceException.
		factory.init(getSettings(), Integer.parseInt(peer.getAttribute("threshold")),
				Integer.parseInt(peer.getAttribute("driverThreshold")), descriptors);
		return new PersistentSessionFactory(factory);
	}

	public ProceduralSessionFactory buildProceduralSessionFactory() throws PersistenceException {
		Map procedures = new HashMap();
		NodeList list = session.getElementsByTagName("procedure");
		for (int i = 0; i < list.getLength(); i++) {
			Element p = (Element) list.item(i);
			// Boolean.valueOf yields true only for "true" in any case, so an absent or other
			// cursor value means false; a repeated procedure name keeps the last one.
			procedures.put(p.getAttribute("name"), new ProceduralSession.Procedure(p.getAttribute("result"),
					Boolean.valueOf(p.getAttribute("cursor")).booleanValue(), p.getTextContent().trim()));
		}
		return new ProceduralSessionFactory(getSettings(), procedures);
	}

	private String getSettings() throws PersistenceException {
		return child(session, "connection").getAttribute("settings");
	}

	private static Element child(Element parent, String name) throws PersistenceException {
		// getElementsByTagName searches all descendants, not only direct children, and the first
		// match in document order wins.
		NodeList list = parent.getElementsByTagName(name);
		if (list.getLength() == 0) {
			throw new PersistenceException("No <" + name + "> in <" + parent.getTagName() + ">");
		}
		return (Element) list.item(0);
	}

	private static Element parse(String path) throws PersistenceException {
		// The class path is tried first; only when it has no such resource is the path opened as a
		// file.
		InputStream in = Configuration.class.getClassLoader().getResourceAsStream(path);
		try {
			if (in == null) {
				in = new FileInputStream(path);
			}
			try {
				Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
				return document.getDocumentElement();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Only the exception's text goes into the message, not the exception itself as the
			// cause.
			throw new PersistenceException(path + ": " + e);
		}
	}
}
