/*
 * Loads desktop applications listed in resource bundles, groups them into desktop categories and
 * indexes them by lower-cased name. For each bundle base name, startApplications reads the
 * category name and mnemonic. For every key ending in the path suffix, it reads the activate flag,
 * the order number and the class name, then creates the application, adds it to the category
 * container, applies the time-zone override flag and calls init. Lookups go either by normalised
 * name or by class.
 */
package com.caldazo.gui.desktop.application;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.desktop.CTDesktopCategory;
import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopToolkit;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

public class CTApplicationManager {

	/**
	 * Keys take the form name plus suffix, for example ledger.application.path, with the matching
	 * .args, .activate and .number keys alongside.
	 */
	private final String APPLICATION_PATH_SUFFIX = ".application.path";

	private final String APPLICATION_ARGS_SUFFIX = ".application.args";
	private final String APPLICATION_ACTIVATE_SUFFIX = ".application.activate";
	private final String APPLICATION_NUMBER_SUFFIX = ".application.number";
	private final String CATEGORY_NAME = "categoryname";
	private final String MNEMONIC = "mnemonic";

	private HashMap applications;

	private List categories = new ArrayList();

	public CTApplicationManager() {
		applications = new HashMap();
	}

	public void initApplications() {
		this.startApplications(new String[] {});
	}

	public void initApplications(String[] categories) {
		this.startApplications(categories);
	}

	public Object[] getApplications() {
		if (applications == null)
			return new Object[] {};
		return applications.values().toArray();
	}

	private void startApplications(String[] categories) {
		CTDesktopFrame desktop = CTDesktopToolkit.getDesktopToolkit()
				.getDesktopFrame();
		CTUIApplication app = null;
		ResourceBundle bundle = null;

		for (int index = 0; index < categories.length; index++) {

			String classpath = (String) categories[index];
			String category = "";
			char mnemonic = '\0';

			bundle = ResourceBundle.getBundle(classpath);
			if (bundle == null)
				return;

			Enumeration keys = bundle.getKeys();
			category = bundle.getString(CATEGORY_NAME);
			// The mnemonic is the first character of the mnemonic value; an empty value makes
			// charAt throw, and a missing key makes getString throw.
			mnemonic = bundle.getString(MNEMONIC).charAt(0);

			CTDesktopCategory container = new CTDesktopCategory(category,
					mnemonic);

			while (keys.hasMoreElements()) {

				String key = (String) keys.nextElement();
				if (key.compareTo(CATEGORY_NAME) == 0)
					continue;

				if (!key.endsWith(APPLICATION_PATH_SUFFIX))
					continue;

				String appName = null;
				// The name is the text up to the first dot, so ledger.application.path gives
				// ledger.
				appName = key.substring(0, key.indexOf("."));
				if (appName == null)
					continue;

				String activate = null;
				String args = null;
				String appNumber = null;

				try {
					activate = bundle.getString(appName
							+ APPLICATION_ACTIVATE_SUFFIX);
				} catch (Exception e) {
					// A missing activate key means the application is active; only a
					// case-insensitive No skips it.
					activate = "Yes";
				}

				if ((activate != null)
						&& (activate.compareToIgnoreCase("No") == 0))
					continue;

				classpath = bundle.getString(appName + APPLICATION_PATH_SUFFIX);
				if (classpath == null)
					continue;

				Class applicationClass = null;

				try {
					appNumber = bundle.getString(appName
							+ APPLICATION_NUMBER_SUFFIX);
				} catch (Exception e) {
					// Without a number key the application is added at position 0; a non-numeric
					// value makes parseInt throw inside the next try, so that application is
					// logged and skipped.
					appNumber = "0";
				}

				try {
					applicationClass = Class.forName(classpath);
					app = (CTUIApplication) applicationClass.newInstance();
					container
							.addApplication(app, (Integer.parseInt(appNumber)));
				} catch (Exception e) {
					CTToolkit.getLogger().error(e);
	
					continue;
				}
				// Determine if this factory allows override (look first to see
				// if the property is set correctly.)
				String defaultTZOverride = null;
				try {
					defaultTZOverride = bundle.getString(appName
							+ ".application.timezone.override");
				} catch (Exception e) {
					defaultTZOverride = "No";
				}
				// Only the exact, case-sensitive value Yes lets this application override the
				// default time zone.
				if (defaultTZOverride.equals("Yes"))
					app.getTimeZoneManager().setCanOverrideDefault(true);
				else
					app.getTimeZoneManager().setCanOverrideDefault(false);

				// Get the arguments
				try {
					args = bundle.getString(appName + APPLICATION_ARGS_SUFFIX);
				} catch (Exception e) {
					args = "";
				}

				if (args == null)
					args = "";
				// The result of init is not checked, so the application is registered even when
				// init returns false.
				app.init(desktop, args, category);

				applications.put(app.getName().trim().toLowerCase(), app);
			}

			// A category that received no applications is not listed.
			if (container.getApplications().size() != 0)
				this.categories.add(container);
		}
	}

	public Iterator iterator() {
		return applications.keySet().iterator();
	}

	public List getDesktopCategories() {
		return categories;
	}

	public CTUIApplication lookupApplication(String theKey) {
		String key = theKey;
		key = key.trim().toLowerCase();
		return (CTUIApplication) applications.get(key);
	}
	
	/**
	 * Returns the first stored application that is an instance of the class, so a superclass or an
	 * interface can match; when several match, HashMap iteration order decides which one is
	 * returned.
	 */
	public CTUIApplication lookupApplication(Class applicationClass)
	{
		Iterator apps = applications.values().iterator();
		Object obj = null;
		while (apps.hasNext())
		{
			obj = apps.next();
			if (applicationClass.isInstance(obj)) {
				return (CTUIApplication)obj;
			}
		}
		return null;
	}

}
