/*
 * Loads errorcodes.xml from the classpath when constructed and keeps its entries in a table keyed
 * by numeric error code, so a caller can look up cause and action text for a database error
 * number.
 */
package com.caldazo.sm.sqm.ant.deploy.ddl;

import com.caldazo.sm.sqm.ant.deploy.DdlGen;
import com.caldazo.sm.sqm.ant.deploy.xml.Parser;

import java.io.InputStream;
import java.util.Hashtable;

public class ErrorCodes 
{
	private static final String ERRORCODES = "resources/sm/db/config/errorcodes.xml";
	private Hashtable<Integer, ErrorCode> errorCodes;
	
	public ErrorCodes()throws Exception
	{
		errorCodes = new Hashtable<Integer, ErrorCode>();
		InputStream is = DdlGen.class.getClassLoader().getResourceAsStream(ERRORCODES);
		// A missing resource fails construction rather than leaving an empty table.
		if ( is == null )
		{
			throw new Exception("failed to load errorcodes.xml from the classpath"); 
		}
		Parser parser = new Parser();
		ErrorCodesHandler handler = new ErrorCodesHandler(this);
		// The handler calls addErrorCode for each errorcode element, so the table is filled once
		// parse returns.
		parser.parse(is, handler);		
	}
	
	public ErrorCode getErrorCode(Integer errorCode)
	{
		return errorCodes.get(errorCode);
	}
	
	/**
	 * A later entry with the same id replaces the earlier one.
	 */
	public void addErrorCode(ErrorCode ec)
	{
		//Put the ec in the hashtable
		errorCodes.put(ec.getId(), ec);
	}
}
