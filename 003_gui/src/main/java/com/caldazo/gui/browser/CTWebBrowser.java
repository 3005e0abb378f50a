package com.caldazo.gui.browser;

import java.net.URL;

/**
 * A browser that can show a web document.
 */
public interface CTWebBrowser {

	/**
	 * Shows the document of the given URL.
	 */
	public void showDocument(URL url);
}
