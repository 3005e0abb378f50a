/*
 * Turns SAX events from the error code XML into ErrorCode objects and hands them to the owning
 * ErrorCodes table. Each errorcode start tag creates and registers a new ErrorCode at once, so the
 * cause and action text read afterwards is written into the object already stored in the table.
 * Two flags record whether the text now arriving belongs to a cause element or an action element.
 */
package com.caldazo.sm.sqm.ant.deploy.ddl;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This handler encapsulates all the logic for parsing the error codes.
 * xml file.
 *
 */
public class ErrorCodesHandler extends DefaultHandler
{
	private static final String ERRORCODE = "errorcode";
	private static final String CAUSE = "cause";
	private static final String ACTION = "action";
	private static final String ID = "id";
	private static final String DESC = "desc";


	/**
	 * Set by a cause or action start tag and cleared by its end tag; characters reads them to
	 * decide where text goes.
	 */
	private boolean processingCause;
	private boolean processingAction;

	private ErrorCodes errorCodes;
	/**
	 * The code being filled in; it stays set after its end tag until the next errorcode start
	 * replaces it.
	 */
	private ErrorCode errorCode;

	public ErrorCodesHandler(ErrorCodes errorCodes)
	{
		this.errorCodes = errorCodes;
	}

	public void startElement(String namespaceURI,
			String localName,
			String qName,
			Attributes atts)
	throws SAXException
	{
		if ( localName.equals(ERRORCODE) )
		{
			errorCode = new ErrorCode();
			String id = atts.getValue(ID);
			if ( id == null )
			{
				throw new SAXException("id attribute is required within errorcode element");
			}
			else
			{
				// id must parse as an int; non-numeric text throws NumberFormatException out of
				// the parse.
				errorCode.setId( Integer.parseInt(id) );
			}       	
			String desc = atts.getValue(DESC);
			if ( desc != null )
			{
				errorCode.setDesc(desc);
			}
			errorCodes.addErrorCode(errorCode);
		}
		else if ( localName.equals(CAUSE) )
		{
			processingCause = true;
		}
		else if ( localName.equals(ACTION) )
		{
			processingAction = true;
		}
	}

	public void characters(char[] ch, int start, int length)
        throws SAXException
    {
		// Only text inside cause or action is kept; whitespace between other elements is ignored.
		if ( processingCause )
		{
			String data = new String(ch, start, length); 
	    	// Text can arrive in several chunks, and each further chunk is joined after one space,
	    	// so chunks "abc" and "def" become "abc def".
	    	if ( errorCode.getCause() != null )
	    	{
	    		String x = errorCode.getCause();
	    		errorCode.setCause( x + " " + data );
	    	}
	    	else
	    	{
	    		errorCode.setCause(data);
	    	}
		}
		else if ( processingAction )
		{
			//data within action tag
			String data = new String(ch, start, length);

			if ( errorCode.getAction() != null )
			{
				String x = errorCode.getAction();
				errorCode.setAction( x + " " + data );
			}
			else
			{
				errorCode.setAction(data);
			}
		}
    }
	
	public void endElement(String namespaceURI, String localName, String qName)
    throws SAXException
    {
    	// Nothing to do here, because the code was registered when its start tag was seen.
    	if ( localName.equals(ERRORCODE) )
    	{
    		//end error code element
    		//we're already added the errorcode to the error code object
    	}
    	else if ( localName.equals(CAUSE) )
    	{
    		processingCause = false;
    	}
    	else if ( localName.equals(ACTION) )
    	{
    		processingAction = false;
    	}
    	
    }
}
