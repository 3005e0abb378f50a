/*
 * Loads a named helpset through a class loader and keeps a JavaHelp broker created from it, which
 * callers fetch with getHelpBroker or show through displayHelpset.
 */
package com.caldazo.gui.help.javahelp;

import java.net.URL;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;


class CTJhHelpBroker extends DefaultHelpBroker {
	private HelpBroker helpBroker = null;
	private HelpSet currHelpSet = null;
	private String helpsetName = null;

	public CTJhHelpBroker(String helpsetName) {
		this.helpsetName = helpsetName;
		init();
	}


	public CTJhHelpBroker(HelpSet helpSet) {
		super(helpSet);
		init();
	}


	public void init() {
		// Any failure to locate or load the helpset is reported and leaves helpBroker null,
		// and the display methods then do nothing.
		try {
			// The class loader of CTJhHelpManager decides where the helpset resource is searched
			// for.
			ClassLoader cl = CTJhHelpManager.class.getClassLoader();

			URL url = HelpSet.findHelpSet(
					cl,
					helpsetName);

			currHelpSet = new HelpSet(cl, url);
		}
		catch(Exception ee) {
			ee.printStackTrace();
			return;
		} catch(ExceptionInInitializerError ex) {
			ex.printStackTrace();
			return;
		}
		// Reached only after the helpset has loaded, so currHelpSet is non-null here.
		helpBroker = currHelpSet.createHelpBroker();
	}


	public void displayHelpset() {
		if (helpBroker != null)
			helpBroker.setDisplayed(true);
	}

	public void displayHelpset(String helpsetName) {
		if (helpBroker != null)
			helpBroker.setDisplayed(true);
	}


	public HelpBroker getHelpBroker() {
		return helpBroker;
	}
}
