package com.caldazo.gui.browser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;

/**
 * CTExternalBrowser is a class that provides the necessary code to run the default web browser associate to the users machine
 * and open up a specific URL. Beware that the browser may not be brought into focus. This class provided as a "bare bones"
 * solution.
 * 
 *  
 */
public class CTExternalBrowser {

	/**
	 * Constructor of the {@link CTExternalBrowser}
	 */
	private CTExternalBrowser() {
	}
	

	private static CTExternalBrowser singleton = null;
	
	/**
	 * Lazy, synchronized creation so that concurrent first calls share one instance.
	 */
	public static synchronized CTExternalBrowser getInstance() {
		if (singleton==null) {
			singleton = new CTExternalBrowser();
		}
		return singleton;
	}

	private static final String WINDOWS_PREFIX = "Windows";

	private static final String MACOS_PREFIX = "Mac OS";

	private static final String PROP_OSNAME = "os.name";

	private static final String RUNDLL_CMD = "rundll32";

	private static final String RUNDLL_OPT = "url.dll,FileProtocolHandler";

	private static final String NETSCAPE_CMD = "netscape";

	private static final String NETSCAPE_OPT = "-remote openURL";

	private static final String BROWSER_CMD = "com.caldazo.browser.cmd";

	/**
	 * Placeholder in the com.caldazo.browser.cmd property; every occurrence is replaced with the
	 * URL.
	 */
	private static final String BROWSER_SUBST = "#u";


	/**
	 * displayURL displays a web page in the system's default web browser.
	 * 
	 * @param url
	 *            the url address to be displayed
	 */
	public void displayURL(String url) throws IOException {

		// Throws MalformedURLException, a subclass of IOException, when the string is not a valid
		// URL.
		displayURL(new URL(url));
	}

	public void displayURL(URL url) throws IOException {
		// Chooses the launcher from the os.name prefix; any name other than Windows or Mac OS,
		// including a missing property, falls through to the Unix path.
		String os = System.getProperty(PROP_OSNAME, "");
		if (os.startsWith(WINDOWS_PREFIX)) {
			displayOnWindows(url);
		} else if (os.startsWith(MACOS_PREFIX)) {
			displayOnMacOS(url);
		} else {
			displayOnUnix(url);
		}
	}
	
	/**
	 * Called via reflection so there is no compile-time dependency on the Apple-only class. Setup
	 * failures throw Error; only failures raised by openURL itself become IOException.
	 */
	private void displayOnMacOS(URL url) throws IOException {
		Class clazz;
		Method m;
		try {
			clazz = Class.forName("com.apple.eio.FileManager");
			m = clazz.getDeclaredMethod("openURL", new Class[] { String.class }); //$NON-NLS-1$
			m.invoke(null, new Object[] { url.toString() });
			return;
		} catch (ClassNotFoundException e) {
			throw new Error("Invalid Environment");
		} catch (SecurityException e) {
			throw new Error("Invalid Environment");
		} catch (NoSuchMethodException e) {
			throw new Error("Invalid Environment");
		} catch (IllegalArgumentException e) {
			throw new Error("Invalid Environment");
		} catch (IllegalAccessException e) {
			throw new Error("Invalid Environment");
		} catch (InvocationTargetException e) {
			throw new IOException(e.getMessage());
		}
	}

	private void displayOnWindows(URL url) throws IOException {
		String normalized = normalizeWindowsURL(url);
		StringBuffer cmd = new StringBuffer();
		cmd.append(RUNDLL_CMD);
		cmd.append(' ');
		cmd.append(RUNDLL_OPT);
		cmd.append(' ');
		cmd.append(normalized);
		Process proc = Runtime.getRuntime().exec(cmd.toString());
		if (proc == null) {
			throw new Error("Cannot Start the process");
		}
		closeProcStreams(proc);
	}

	private void displayOnUnix(URL url) throws IOException {
		StringBuffer cmd = new StringBuffer();
		String altCmdLine = System.getProperty(BROWSER_CMD);
		if (altCmdLine == null) {
			cmd.append(NETSCAPE_CMD);
			cmd.append(' ');
			cmd.append(NETSCAPE_OPT);
			cmd.append('(');
			cmd.append(url.toString());
			cmd.append(')');
		} else {
			cmd.append(altCmdLine.replace(BROWSER_SUBST, url.toString()));
		}
		Process proc = Runtime.getRuntime().exec(cmd.toString());
		if (proc == null) {
			throw new Error("Cannot Start the process");
		}
		closeProcStreams(proc);
	}

	/**
	 * Utility method to close process streams
	 * 
	 * @param proc
	 *            process which streams are to be closed
	 */
	private void closeProcStreams(Process proc) {
		InputStream is = proc.getErrorStream();
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				// ignore this
			}
		}

		is = proc.getInputStream();
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				// ignore this
			}
		}

		OutputStream os = proc.getOutputStream();
		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
				// ignore this
			}
		}

		InputStream es = proc.getErrorStream();
		if (es != null) {
			try {
				es.close();
			} catch (IOException e) {
				// ignore this
			}
		}

	}

	/**
	 * Normalizes a URL before handing it to the Windows URL handler.
	 * 
	 * @param url
	 *            to normalize
	 * @return normalized url
	 */
	private String normalizeWindowsURL(URL url) {
		String protocol = url.getProtocol().toLowerCase();
		String urlString = url.toExternalForm();
		String lcUrlString = urlString.toLowerCase();
		if (protocol.equals("file") && lcUrlString.startsWith("file:/") && !lcUrlString.startsWith("file://")) {
			urlString = "file://" + urlString.substring("file:/".length(), urlString.length());
			return urlString;
		}
		if (protocol.startsWith("http")) {
			if (lcUrlString.endsWith(".htm")) {
				urlString = urlString.substring(0, urlString.length() - 1) + "%6D";
			}
			return urlString;
		}

		return urlString;
	}

	/**
	 * Displays a URL from WebStart Application Client using reflection technique (no compile-time deps on the javax.jnlp
	 * package)
	 * 
	 * @param url
	 *            to be displayed
	 * 
	 * @return true on success, false on failure
	 */
	public boolean displayURLFromWebstart(URL url) {
		Class clazz;
		Method m;
		Object svc;
		try {
			clazz = Class.forName("javax.jnlp.ServiceManager");
			m = clazz.getMethod("lookup", new Class[] { String.class });
			svc = m.invoke(null, new Object[] { "javax.jnlp.BasicService" });
			clazz = Class.forName("javax.jnlp.BasicService");
			if (svc == null) {
				return false;
			}
			m = clazz.getMethod("showDocument", new Class[] { URL.class });
		} catch (IllegalArgumentException e) {
			return false;
		} catch (IllegalAccessException e) {
			return false;
		} catch (InvocationTargetException e) {
			return false;
		} catch (ClassNotFoundException e) {
			return false;
		} catch (NoSuchMethodException e) {
			return false;
		}

		Boolean res;
		try {
			res = (Boolean) m.invoke(svc, new Object[] { url });
		} catch (IllegalArgumentException e) {
			return false;
		} catch (IllegalAccessException e) {
			return false;
		} catch (InvocationTargetException e) {
			return false;
		}

		// A null result from showDocument is treated as failure.
		if (res == null) {
			return false;
		}
		return res.booleanValue();
	}

	public static void main(String[] args) {
		try {
			CTExternalBrowser.getInstance().displayURL("http://www.ibm.com");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
