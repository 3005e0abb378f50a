/*
 * Adapts the program's logging calls to one log4j Logger, named when the object is built. Each
 * numbered variant, at every level, goes through the private log(Level, int, Object[], Throwable).
 * That method uses format for the catalogue lookup and the fallback text. Plain messages go either
 * to log(Level, Object) or straight to log4j.
 */
package com.caldazo.log.spi;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Logger of the program, backed by log4j. Debug levels 1 and 2 log at DEBUG, 3 and 4 at TRACE.
 * Numbered messages are read from the catalogue <code>resources/log/Messages</code> under the key
 * <code>&lt;logger name&gt;.&lt;id&gt;</code>, formatted with their arguments, logged and returned.
 */
public class CTLogger {

	/**
	 * Base name of the ResourceBundle, looked up on each numbered message; ResourceBundle itself
	 * caches bundles it has loaded.
	 */
	private static final String CATALOGUE = "resources/log/Messages";

	private final Logger logger;

	public CTLogger(String name) {
		logger = Logger.getLogger(name);
	}

	public String getName() {
		return logger.getName();
	}

	public boolean isDebug1On() {
		return logger.isDebugEnabled();
	}

	public boolean isDebug2On() {
		return logger.isDebugEnabled();
	}

	public boolean isDebug3On() {
		return logger.isTraceEnabled();
	}

	public boolean isDebug4On() {
		return logger.isTraceEnabled();
	}

	public void debug1(Object message) {
		logger.debug(message);
	}

	public void debug2(Object message) {
		logger.debug(message);
	}

	public void debug3(Object message) {
		logger.trace(message);
	}

	public void debug4(Object message) {
		logger.trace(message);
	}

	public void debug4(int id) {
		logger.trace(format(id, null));
	}

	public void error(Object message) {
		log(Level.ERROR, message);
	}

	public void error(String message, Throwable t) {
		logger.error(message, t);
	}

	public String error(int id) {
		return log(Level.ERROR, id, null, null);
	}

	public String error(int id, Object arg) {
		// A Throwable argument is both the {0} of the message and the logged cause, so its stack
		// trace is written too.
		return log(Level.ERROR, id, args(arg), arg instanceof Throwable ? (Throwable) arg : null);
	}

	public String error(int id, Object[] args) {
		return log(Level.ERROR, id, args, null);
	}

	public String error(int id, Object arg, Throwable t) {
		return log(Level.ERROR, id, args(arg), t);
	}

	public String error(int id, Object[] args, Throwable t) {
		return log(Level.ERROR, id, args, t);
	}

	public void warn(Object message) {
		log(Level.WARN, message);
	}

	public String warn(int id) {
		return log(Level.WARN, id, null, null);
	}

	public String warn(int id, Object arg) {
		return log(Level.WARN, id, args(arg), arg instanceof Throwable ? (Throwable) arg : null);
	}

	public String warn(int id, Object[] args) {
		return log(Level.WARN, id, args, null);
	}

	public String warn(int id, Object[] args, Throwable t) {
		return log(Level.WARN, id, args, t);
	}

	public void fatal(Object message) {
		log(Level.FATAL, message);
	}

	/**
	 * The Throwable is the only message argument, so a pattern's {0} shows its toString text.
	 */
	public String fatal(int id, Throwable t) {
		return log(Level.FATAL, id, args(t), t);
	}

	/**
	 * The trace(int ...) variants log at INFO, not at log4j's TRACE level.
	 */
	public String trace(int id) {
		return log(Level.INFO, id, null, null);
	}

	public String trace(int id, Object arg) {
		return log(Level.INFO, id, args(arg), null);
	}

	public String trace(int id, Object[] args) {
		return log(Level.INFO, id, args, null);
	}

	public void trace(Object[] args) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < args.length; i++) {
			// Arguments are joined with single spaces; an empty array logs an empty line.
			text.append(i == 0 ? "" : " ").append(args[i]);
		}
		logger.info(text.toString());
	}

	private void log(Level level, Object message) {
		if (message instanceof Throwable) {
			// The logged text is the Throwable's getMessage, or "null" when it has none, and the
			// Throwable is attached for its stack trace.
			logger.log(level, String.valueOf(((Throwable) message).getMessage()), (Throwable) message);
		} else {
			logger.log(level, message);
		}
	}

	private String log(Level level, int id, Object[] args, Throwable t) {
		String text = format(id, args);
		logger.log(level, text, t);
		return text;
	}

	private static Object[] args(Object arg) {
		// Wraps one argument, even null, so it fills {0}; for example, pattern "bad {0}" with
		// argument "x" gives "bad x".
		return new Object[] { arg };
	}

	/**
	 * The catalogue text of the message, or "message &lt;id&gt;" followed by the arguments when
	 * the catalogue has no entry for it.
	 */
	private String format(int id, Object[] args) {
		String pattern = null;
		try {
			// With logger name "a.B" and id 7 the key is "a.B.7". A missing bundle and a missing
			// key both throw MissingResourceException and lead to the fallback.
			pattern = ResourceBundle.getBundle(CATALOGUE).getString(logger.getName() + "." + id);
		} catch (MissingResourceException e) {
			// no text for this id: the arguments are listed below
		}
		if (pattern != null) {
			// MessageFormat needs an array, so no arguments become an empty one; any placeholders
			// then stay in the text as written.
			return MessageFormat.format(pattern, args == null ? new Object[0] : args);
		}
		StringBuffer text = new StringBuffer("message ").append(id);
		// Fallback example: id 2 with arguments "a" and 3 gives "message 2: a, 3"; with no
		// arguments, just "message 2".
		for (int i = 0; args != null && i < args.length; i++) {
			text.append(i == 0 ? ": " : ", ").append(args[i]);
		}
		return text.toString();
	}
}
