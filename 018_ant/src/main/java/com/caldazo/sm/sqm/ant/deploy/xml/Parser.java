package com.caldazo.sm.sqm.ant.deploy.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Runs a SAX parse of a stream into a handler. The parse is namespace-aware, because the
 * handlers match elements on their local name.
 */
public class Parser 
{
	public void parse(InputStream is, DefaultHandler handler) throws IOException, SAXException
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		try
		{
			SAXParser parser = factory.newSAXParser();
			parser.parse(is, handler);
		}
		catch ( ParserConfigurationException ex )
		{
			// Wrapped so callers handle a parser setup failure the same way as bad XML.
			throw new SAXException(ex);
		}
		finally
		{
			// The stream is closed even when the parse fails, so callers must not use it
			// afterwards.
			is.close();
		}
	}
}
