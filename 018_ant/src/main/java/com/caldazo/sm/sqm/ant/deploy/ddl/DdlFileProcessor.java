package com.caldazo.sm.sqm.ant.deploy.ddl;

import com.caldazo.sm.sqm.ant.deploy.DatabaseChange;
import com.caldazo.sm.sqm.ant.deploy.Logging;
import com.caldazo.sm.sqm.ant.deploy.UidLookup;
import com.caldazo.sm.sqm.ant.deploy.db.ConnectionFactory;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Reads a DDL script line by line and runs each statement on the given connection as soon as its
 * terminator is seen. A failing statement is reported and processing continues with the next one.
 */
public class DdlFileProcessor 
{
	private static final String UID = "uid";
    private static final String SLASH = "/";
    private static final String SEMICOLON = ";";
    private static final String COMMENT = "--";
	private ErrorCodes errorCodes;
	private Connection connection;
	private String currentFile;
	
	/**
	 * The constructor throws if errorcodes.xml cannot be loaded from the classpath, so a processor
	 * is never built without its error code table.
	 */
	public DdlFileProcessor(Connection connection)throws Exception
	{
		this.connection = connection;
		errorCodes = new ErrorCodes();
	}

	/**
	 * Processes a specific input file and executes all DDL statements contained within it.
	 * @param file String
	 */
	public void process(String file)
	{
	    BufferedReader br = null;
	    DdlStatement ddlStmt = null;
	    this.currentFile = file;
	    
	    try
	    {
	        ddlStmt = new DdlStatement();
	    	
	        //the ddl stmt may span multiple lines, so we need a buffer to hold this
	        StringBuilder ddl = new StringBuilder();

	        FileInputStream fileInputStream = new FileInputStream(file);       
	        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
	        br = new BufferedReader(inputStreamReader); 
	        String buffer = null;
	        while ( (buffer = br.readLine()) != null )
	        {
	            //comment lines are skipped; if the comment contains the uid,
	            //e.g. "-- uid(1)", we extract the uid this ddl belongs to
	            if ( buffer.indexOf(COMMENT) > -1 )
	            {
	                // A later uid comment overwrites an earlier one for the same statement, so the
	                // uid nearest the terminator wins.
	                if ( buffer.indexOf(UID) > -1 )
	                {
	                    //extract the uid                    
	                    ddlStmt.setUid( extractUid( buffer.trim() ));
	                }
	            }
	            //The ddl data-value is terminated by a line holding 
	            //only a '/' character
	            else if ( buffer.trim().equals(SLASH) )
	            {
	               ddlStmt.setDdl( ddl.toString() );
	               executeDdlStmt(ddlStmt);
	               // The buffer is cleared so that the next statement does not start with this
	               // one's text.
	               ddl.delete( 0, ddl.length() );
	               
	               //prepare for the next ddl stmt
	               ddlStmt = new DdlStatement();
	            }
	            //For a simple line statements that are terminated with ';'.  
	            //For example: DROP TABLE x;
	            else if ( buffer.trim().contains(SEMICOLON) )
	            {
	            	//ignore everything on the line after the semicolon
	            	ddl.append( buffer.substring(0, buffer.indexOf(SEMICOLON)) );
	            	// Only the text before the first ';' on the line is kept. For "DROP TABLE x;
	            	// extra" the statement that runs is the buffered text plus "DROP TABLE x".
	            	ddlStmt.setDdl( ddl.toString() );
		            executeDdlStmt(ddlStmt);
		            ddl.delete( 0, ddl.length() );
		            //prepare for the next ddl stmt
		            ddlStmt = new DdlStatement();
	            }
	            //The ddl data-value is terminated by a ';' or a '/'
	            else
	            {
	            	//ignore empty lines
	            	if ( buffer.trim().length() > 0 )
	            	{
	                    ddl.append(buffer);
	                    // Lines are joined with a single space, so "CREATE TABLE t" followed by
	                    // "(a NUMBER)" becomes "CREATE TABLE t (a NUMBER) ".
	                    ddl.append(" "); //just in-case the next token join with this token
	            	}
	            }
	        } 
	    } 
	    catch ( IOException ex )
	    {
	        System.out.println("Failed to process DDL due to I/O Exception," + ex.getMessage() );
	        System.out.println("Processing file : "+ file );
	        // At this point ddlStmt is usually a fresh statement with no DDL set, so this message
	        // appears only when the read fails before a new statement is prepared.
	        if ( ddlStmt != null && ddlStmt.getDdl() != null )
	        {
	            System.out.println("Last DDL statment processed : " + ddlStmt.getDdl());	            
	        }
	    }
	    finally
	    {
	        // If opening the file fails, br is still null here. The NullPointerException that
	        // follows is swallowed by the catch below.
	        try
	        {
	            br.close();
	        }
	        catch ( Exception ex )
	        {
	            //ignore
	        }
	    }	    
	}
	
    /**
     * Extract the Uid from the comment line.  The uid is enclosed in parentheses: <p>
     * '-- uid(<UID>)
     * @param buffer  String
     * @return         long, -1 if no uid could be extracted
     */
    private long extractUid(String buffer)
    {
        // Any failure to parse gives -1. This covers a missing or misordered '(' or ')' and
        // non-numeric text such as "uid(abc)".
        try
        {
            String uid = buffer.substring(buffer.indexOf('(') + 1,
                                          buffer.indexOf(')'));
            return Long.parseLong(uid);
        }
        catch ( Exception ex )
        {
            return -1;
        }
    }
    /**
     * Executes a DDL statement using the db connetion
     * @param ddlStmt DdlStatement
     * @return int. The number of rows affected by the DDL.  
     */
    private int executeDdlStmt(DdlStatement ddlStmt)
    {
    	// Returns 0 when the DDL is blank or when execution throws, so the caller cannot tell
    	// those cases from a statement that affected no rows.
    	Statement stmt = null;
    	int updated = 0;
    	try
    	{
            // Blank statements, for example two terminators in a row, are skipped without calling
            // the database.
            if ( ddlStmt.getDdl().trim().length() > 0 )
            {
                stmt = connection.createStatement();
                Logging.getInstance().log("DDL:" + ddlStmt.getDdl(), 2);
                updated = stmt.executeUpdate( ddlStmt.getDdl() );
            }    			
    	}
    	catch ( SQLException sqlEx )
    	{
    		// SQLExceptions are caught and reported rather than rethrown, so one bad statement
    		// does not stop the rest of the file.
    		SQLException sqlException = sqlEx;
  
    		//it's possible for multiple SQLExceptions to be chained together
    		while ( sqlException != null )
    		{
    			provideAdditionalDiagnostics(sqlException, ddlStmt);
    			sqlException = sqlException.getNextException();
    		}
    	}
    	finally
    	{
            if ( stmt != null )
            {
                try{stmt.close();}catch(Exception ex){}
            }    		
    	}
		
		return updated;
    }

	/**
	 * Try to provide additional information that can help the user fix the problem themselves
	 * @param sqlEx
	 * @param ddlStmt
	 */
	private void provideAdditionalDiagnostics(SQLException sqlEx, DdlStatement ddlStmt)
	{
		String message = sqlEx.getMessage();
		int errorCode = sqlEx.getErrorCode();
		
		// A statement with no uid comment keeps the default uid 0 and is looked up under that
		// value.
		DatabaseChange dc = UidLookup.instance().getDatabaseChange(ddlStmt.getUid());
		
		//search the error code to see if we have a generic solution
		ErrorCode ec = errorCodes.getErrorCode(errorCode);
		
		StringBuilder diag = new StringBuilder();
		diag.append("----------------------------------------------------------------\n");
		diag.append("An exception has been thrown while processing the DDL.\n");
		diag.append("The DDL that failed\n");
		diag.append(ddlStmt.getDdl());
		diag.append("\n");
		diag.append("The Message associated with the exception: ");
		diag.append(message);
		diag.append("\n");
		if ( ec != null )
		{
			diag.append("Possible Cause (loaded from errorcodes.xml):");
			diag.append(ec.getCause());
			diag.append("\n");
			diag.append("Action:");
			diag.append(ec.getAction());
			diag.append("\n");
		}
		if ( dc != null && dc.getDiagInfo() != null )
		{
			diag.append(dc.getDiagInfo());
			diag.append("\n");
		}
		if ( currentFile != null )
		{
			diag.append("The DDL was contained within the file: "+currentFile+"\n");
		}
		diag.append("----------------------------------------------------------------\n");
		System.out.println(diag);
	}
	
    public static void main(String[] args)throws Exception
    {
    	String user = "SAMPLE_USER";
    	String pwd = "PASSWORD_PLACEHOLDER";
    	String url = "jdbc:oracle:thin:@203.0.113.10:1521:DEVDB";
    	String driver = "oracle.jdbc.driver.OracleDriver";

    	Connection connection = ConnectionFactory.getConnection(url, user, pwd, driver);
    	DdlFileProcessor ddlfp = new DdlFileProcessor(connection);
    	ddlfp.process("altertable.ddl");
    }
}
