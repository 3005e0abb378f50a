/*
 * Provides a frame around a console pane that prints log lines. Lines can carry an
 * application-name prefix, and warnings and errors also start with a localized prefix loaded from
 * resources. Each message is built in a reused StringBuffer, printed, and then trimmed back to its
 * base content. debug, minor and major filter lines by level against currentLoggingLevel. The
 * constructor sets that level to DEBUG and no method here changes it, so all three print.
 */
package com.caldazo.gui.desktop.service;

import com.caldazo.gui.control.CTConsolePane;
import com.caldazo.gui.desktop.application.CTPreferencePanel;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.form.CTFrame;
import com.caldazo.gui.util.CTBrandingHelper;
import com.caldazo.gui.util.CTResourceHelper;

/**
 * Provides basic logging ability for any components that have the need of logging capability.
 */
public class CTLogService extends CTFrame implements CTService {
	/**
	 * Only isDocked and setDocked read or write this flag; nothing else in the frame does.
	 */
	private boolean docked = true;
	private int currentLoggingLevel;

	/**
	 * A message prints when currentLoggingLevel is at or below its level. With a level of MINOR
	 * (1), for example, debug is dropped while minor and major print.
	 */
	public static int DEBUG = 0;
	public static int MINOR = 1;
	public static int MAJOR = 2;
	
	public static final String SERVICE_NAME = "Logging";

	private final String LOGGING_RESOURCE = "gui/desktop/service/LogService";

	private CTConsolePane console;
	
	/**
	 * The buffer starts empty and is emptied after every message, so each line holds only one
	 * application name and text.
	 */
	private StringBuffer logBuffer = new StringBuffer();
	private StringBuffer warningBuffer = null;
	/**
	 * Everything past this length is deleted after each warning, so the loaded prefix survives for
	 * the next message.
	 */
	private int warningLength = 0;
	private StringBuffer errorBuffer = null;
	private int errorLength = 0;
	
	/*************************************MANAGED SERVICE**************************************************/

	public CTLogService() {
		String title = CTResourceHelper.loadString(LOGGING_RESOURCE, "title");
		title += " - " + CTBrandingHelper.getProductName();
		setTitle(title);
		
		// For example, with a 9-character prefix, ctWarning("x") prints the prefix followed by x,
		// then deletes from index 9 to the end.
		warningBuffer = new StringBuffer( CTResourceHelper.loadString( LOGGING_RESOURCE, "warning"));
		warningLength = warningBuffer.length();
		errorBuffer = new StringBuffer( CTResourceHelper.loadString( LOGGING_RESOURCE, "error"));
		errorLength = errorBuffer.length();
		
		currentLoggingLevel = CTLogService.DEBUG;
		console = new CTConsolePane();

		setSize( 600, 400);
		// The console is the whole content pane, so setConsole must replace both the field and the
		// pane to keep output visible.
		setContentPane( console);
		// Closing only hides the frame, so it keeps the lines already printed and can be shown
		// again.
		setDefaultCloseOperation( CTFrame.HIDE_ON_CLOSE);
		this.setIconImage(CTBrandingHelper.getFrameIcon().getImage());
	}

	@Override
	public String getName() {
		return SERVICE_NAME;
	}
	
	/**@override
	 */
	public CTPreferencePanel getPreferencesPanel() {
		return null;
	}
		
	/*************************************MANAGED SERVICE**************************************************/
	/*************************************ASSOCIATE FUNCTION************************************************/


	public void ctLog(CTUIApplication app, String text) {
		// app must be non-null. The null check happens before anything is appended, so a null app
		// leaves the buffer unchanged.
		logBuffer.append( app.getName());
		logBuffer.append(": ");
		logBuffer.append(text);
		console.println(logBuffer.toString());
		
		// clear the buffer for the next message
		logBuffer.delete(0, logBuffer.length());
	}

	public void ctLog(String text) {
		console.println(text);
	}

	public void ctWarning(CTUIApplication app, String text) {
		warningBuffer.append(app.getName());
		warningBuffer.append(": ");
		warningBuffer.append(text);
		console.println(warningBuffer.toString());
		
		// keep only the warning prefix
		warningBuffer.delete(warningLength, warningBuffer.length());
	}

	/**
	 * Without an application, the prefix is followed directly by the text, with no separator
	 * added.
	 */
	public void ctWarning(String text) {
		warningBuffer.append(text);
		console.println(warningBuffer.toString());
		
		// keep only the warning prefix
		warningBuffer.delete(warningLength, warningBuffer.length());
	}
	
	public void ctError(CTUIApplication app, String text) {
		errorBuffer.append(app.getName());
		errorBuffer.append(": ");
		errorBuffer.append(text);
		console.println(errorBuffer.toString());
		
		// keep only the error prefix
		errorBuffer.delete(errorLength, errorBuffer.length());
	}

	public void ctError(String text) {
		errorBuffer.append(text);
		console.println(errorBuffer.toString());
		
		// keep only the error prefix
		errorBuffer.delete(errorLength, errorBuffer.length());
	}
	
	/*************************************ASSOCIATE FUNCTION************************************************/
	
	public void debug(String text) {
		// Level DEBUG (0) is the lowest, so this line prints only when the current level is also
		// 0.
		if (currentLoggingLevel <= CTLogService.DEBUG)
			console.println(text);
	}

	public void minor(String text) {
		if (currentLoggingLevel <= CTLogService.MINOR)
			console.println(text);
	}

	public void major(String text) {
		if (currentLoggingLevel <= CTLogService.MAJOR)
			console.println(text);
	}

	/**
	 * Messages printed after this call go to the new pane. Lines on the old console are not copied
	 * over.
	 */
	public void setConsole(CTConsolePane console) {
		this.console = console;
		setContentPane( console);
	}
	
	public boolean isDocked() {
		return docked;
	}

	public void setDocked(boolean docked) {
		this.docked = docked;
	}

}
