package com.caldazo.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localized texts of a resource bundle. A path such as <code>gui/desktop/Menu</code> names the
 * bundle <code>resources/gui/desktop/Menu</code> on the class path.
 */
public class LocalResource {

	private static final String ROOT = "resources/";

	private ResourceBundle bundle;

	private Locale locale;

	public LocalResource() {
		// No bundle is loaded, so loadString returns null for every key.
		locale = Locale.getDefault();
	}

	public LocalResource(String path) {
		this(path, Locale.getDefault());
	}

	public LocalResource(String path, Locale locale) {
		this.locale = locale;
		load(ROOT + path);
	}

	/**
	 * Loads the bundle of the given full path.
	 *
	 * @throws ResourceException if there is no such bundle
	 */
	protected void load(String fullPath) {
		try {
			// Uses the class loader of the runtime class, so a subclass finds bundles through its
			// own loader; locale fallback is as ResourceBundle does it.
			bundle = ResourceBundle.getBundle(fullPath, locale, getClass().getClassLoader());
		} catch (MissingResourceException e) {
			// Unchecked, so callers of the constructors need not catch it.
			throw new ResourceException("No resource bundle " + fullPath);
		}
	}

	public ResourceBundle getResourceBundle() {
		return bundle;
	}

	/**
	 * @return the text of the key, or null when the bundle or the key is missing
	 */
	public String loadString(String key) {
		if (bundle == null || key == null) {
			return null;
		}
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/**
	 * @return the number of the key
	 * @throws NumberFormatException when the key is missing or not a number
	 */
	public int loadInt(String key) {
		// Surrounding blanks are trimmed, so " 12 " gives 12.
		return Integer.parseInt(loadString(key).trim());
	}
}
