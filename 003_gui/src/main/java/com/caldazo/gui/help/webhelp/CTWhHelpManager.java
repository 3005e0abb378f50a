/*
 * Shows help pages in the external browser, building their URLs from the "help"/"default"
 * configuration: a host and optional port form an http root, and each helpset name maps to a page
 * path or, failing that, the default page. The loaded properties are static, so every constructor
 * call replaces them for all instances.
 */
package com.caldazo.gui.help.webhelp;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.gui.browser.CTExternalBrowser;
import com.caldazo.gui.help.spi.CTCSHManager;
import com.caldazo.gui.help.spi.CTHelpManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public final class CTWhHelpManager implements CTHelpManager {

	private static final String HELP_CONFIG_TYPE = "help";
	private static final String HELP_CONFIG = "default";

	private final static String PORT_CONFIG_PARAM =
			"com.caldazo.help.port";

	private final static String HOST_CONFIG_PARAM =
			"com.caldazo.help.host";

	private final static String DEFAULT_PAGE_CONFIG_PARAM =
			"com.caldazo.help.default";

	private static URLPropertiesConfiguration properties = null;
	private static CTCSHManager cshManager = new CTWhCSHManager();

	private String root = null;
	private String defaultPage = null;

	public CTWhHelpManager() {

		root = null;
		// Any failure while reading the configuration is swallowed, leaving root null so
		// displayHelpset does nothing.
		try {
			ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
			properties = (URLPropertiesConfiguration) manager.lookup(HELP_CONFIG_TYPE, HELP_CONFIG);
			if (properties == null) return;

			String port = properties.getProperty(PORT_CONFIG_PARAM);
			String host = properties.getProperty(HOST_CONFIG_PARAM);
			defaultPage = properties.getProperty(DEFAULT_PAGE_CONFIG_PARAM);
			if (host == null) return;
			if (port != null) {
				root = "http://" + host + ":" + port;
			} else {
				root = "http://" + host;
			}
		} catch (Exception e) {
		}
	}

	public void displayHelpset(String helpsetName) {
		if (root == null) return;
		String uri = properties.getProperty(helpsetName);
		if (uri == null || uri.length() == 0) {
			uri = defaultPage;
		}
		if (uri == null || uri.length() == 0) return;

		URL url = null;
		try {
			if (uri.charAt(0) == '/') {
				url = new URL(root + uri);
			} else {
				url = new URL(root + "/" + uri);
			}
		} catch (MalformedURLException e) {
			return;
		}
		try {
			CTExternalBrowser.getInstance().displayURL(url);
		} catch (IOException e) {
		}
	}


    public void displayExternalHelpset(String id){
		if (properties == null) return;
		// Unlike displayHelpset, the property value is used as a complete URL and no host root is
		// prepended.
		String urlTmp = properties.getProperty(id);
		if (urlTmp == null || urlTmp.length() == 0) {
			urlTmp = defaultPage;
		}
		URL url = null;
		try {
			url = new URL(urlTmp);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return;
		}
		try {
			CTExternalBrowser.getInstance().displayURL(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }


	public CTCSHManager createCSHManagerInstance(String helpsetName) {
		return cshManager;
	}
}
