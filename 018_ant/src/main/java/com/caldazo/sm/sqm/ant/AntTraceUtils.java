package com.caldazo.sm.sqm.ant;

import java.io.PrintStream;

/**
 * This utility class provides a simple mechanism for logging output in ant
 * A private utility class which provides a way of configuring the
 * trace level output by ant logger.
 * Also automatically adds the method and line number of the method
 * that it called by.
 */
class AntTraceUtils {

	/**
	 * Ant log level ERROR - preset at System.out
	 */
	public static final int ANT_ERROR = 0;

	/**
	 * Ant log level INFO - preset at System.out
	 */
	public static final int ANT_INFO = 1;

	/**
	 * Ant log level DEBUG1 - preset at System.out
	 */
	public static final int ANT_DEBUG1 = 2;

	/**
	 * Ant log level METHOD_ENTRY_EXIT - preset at System.out
	 */
	public static final int ANT_METHOD_ENTRY_EXIT = 3;

	/**
	 * Ant log level DEBUG2 - preset at System.out
	 */
	public static final int ANT_DEBUG2 = 4;

	// All logging goes out on system.out
	private static PrintStream out = System.out;

	// Log level for the trace output
    private static int logLevel = ANT_INFO;

    /**
     * Sets the logging level for the ant logger.
     * @param newLogLevel  int value constant of ANT_ERROR,
     *            ANT_INFO, ANT_DEBUG1, ANT_METHOD_ENTRY_EXIT, ANT_DEBUG2
     */
    static void setAntLogLevel(final int newLogLevel) {
        // No range check is made; any int is kept, and the trace methods only compare it with >=.
        logLevel = newLogLevel;
    }


	/**
	 * Returns the preamble to the output line of form
	 * ClassName:Method:lineNumber:
	 *
	 * @return String
	 */
	private static String getTracePreamble() {
		Throwable t = new Throwable();
		StackTraceElement [] stackTrace = t.getStackTrace();
		// Index 2 skips getTracePreamble and the trace method that called it, so the preamble
		// names the class and method that asked for the trace.
		StackTraceElement elem = stackTrace[2];
		String retStr = "";
		if (elem != null) {
			String className = elem.getClassName();
			// Keeps only the simple class name; when there is no '.', lastIndexOf gives -1 and the
			// whole name is kept.
			className = className.substring( className.lastIndexOf('.') + 1 );
			String method = elem.getMethodName();
			retStr = className + ":" + method + ":" + elem.getLineNumber() + ":";
		}
		return( retStr );
	}

	/**
	 * Outputs the parameters that were passed in to the method that called it.
	 * The output is printed to stdout in the format of:<br>
	 * getTracePreamble() (param1, param2, ...)
	 *
	 * @param params Object[] The paramaters to the method as passed in an array.
	 */
	static void traceMethodEntry( final Object [] params ) {
		// Entry and exit traces show only at ANT_METHOD_ENTRY_EXIT (3) or ANT_DEBUG2 (4); at
		// ANT_DEBUG1 they stay hidden.
		if ( logLevel >= ANT_METHOD_ENTRY_EXIT ) {
			String logStr = getTracePreamble() + " (";
			for (int i=0; i<params.length; ++i) {
				logStr += params[i];
				// Puts a separator between items only, so {a, b} prints "(a, b)" and an empty
				// array prints "()".
				if ( i<params.length-1 ) logStr += ", ";
			}
			logStr += ")";
			out.println( logStr );
		}
	}

	/**
	 * Outputs the return value of the method that it is called in.
	 * The output is printed to stdout in the format of:<br>
	 * getTracePreamble() Return (retVal)
	 *
	 * @param retVal The return value of the method or a "void" if the
	 * method does not return anything.
	 */
	static void traceMethodExit( final Object retVal ) {
		if ( logLevel >= ANT_METHOD_ENTRY_EXIT )
			out.println( getTracePreamble() + " Return (" + retVal + ")" );
	}

    /**
     * Outputs any information that you might want to output for
     * informational reasons.
     * <code>logLevel</code> must be set to at least ANT_INFO or higher to show.
     *
     * @param traceStr The message that you want to display for the user to look at.
     */
	static void traceInfo( final String traceStr ) {
        // At the default ANT_INFO level info lines show and both debug levels stay quiet.
        if (logLevel >= ANT_INFO) {
			out.println( getTracePreamble() + traceStr );
		}
	}

    /**
     * Outputs any information that you might want to output for debug
     * informational reasons.
     * <code>logLevel</code> must be set to at least ANT_DEBUG1
     * or higher to show.<br>
     *
     * @param traceStr The message that you want to display
     * for the user to look at during debugging.
     */
    static void traceDebug1(final String traceStr) {
        if (logLevel >= ANT_DEBUG1) {
            out.println(getTracePreamble() + traceStr);
        }
    }

    /**
     * Outputs any information that you might want to output for debug
     * informational reasons.
     * <code>logLevel</code> must be set to at least ANT_DEBUG2
     * or higher to show.<br>
     *
     * @param traceStr The message that you want to display
     * for the user to look at during debugging.
     */
    static void traceDebug2(final String traceStr) {
        if (logLevel >= ANT_DEBUG2) {
            out.println(getTracePreamble() + traceStr);
        }
    }
}
