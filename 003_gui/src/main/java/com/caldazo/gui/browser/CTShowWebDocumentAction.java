package com.caldazo.gui.browser;

import com.caldazo.gui.control.CTAbstractAction;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.Icon;

/**
 * The CTShowWebDocumentAction provides an action that will instruct an associated
 * {@link CTWebBrowser} to show the use the specified URL. This action is useful when
 * working with web aware links and menu items, for example.
 * 
 * 
 */
public class CTShowWebDocumentAction extends CTAbstractAction {

	/**
	 * Both fields are set only by the constructors and never changed afterward, so the action
	 * always shows the same URL in the same browser.
	 */
	private CTWebBrowser browser;
	private URL url;
	
	/**
	 * Instantiates a new action to view the specified URL within the
	 * associated {@link CTWebBrowser}.
	 *
	 * @param name The name of the action
	 * @param icon The icon to associate with the action
	 * @param browser The {@link CTWebBrowser} to use
	 * @param url The URL to provide the action for
	 */
	public CTShowWebDocumentAction(String name, Icon icon, CTWebBrowser browser, URL url) {
		super(name, icon);
		this.browser=browser;
		this.url=url;
	}

	/**
	 * Instantiates a new action to view the specified URL within the
	 * associated {@link CTWebBrowser}.
	 *
	 * @param name The name of the action
	 * @param browser The {@link CTWebBrowser} to use
	 * @param url The URL to provide the action for
	 */
	public CTShowWebDocumentAction(String name, CTWebBrowser browser, URL url) {
		super(name);
		this.browser=browser;
		this.url = url;
	}
	
	/**
	 * Instantiates a new action to view the specified URL within the
	 * associated {@link CTWebBrowser}.
	 * 
	 * @param browser The {@link CTWebBrowser} to use
	 * @param url The URL to provide the action for
	 */
	public CTShowWebDocumentAction(CTWebBrowser browser, URL url) {
		super();
		this.browser=browser;
		this.url = url;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		browser.showDocument(url);
	}

}
