package com.caldazo.gui.util;

import com.caldazo.util.LocalResource;

import java.util.Locale;

import javax.swing.ImageIcon;

/**
 * 
 * <code>CTUILocalResource</code> extends the <code>LocalResource</code> class . It
 * provides new functionalities as icon loading.
 * 
 */
public class CTUILocalResource extends LocalResource {
	/**
	 * Creates a new <code>CTUILocalResource</code> instance.
	 * 
	 */
	public CTUILocalResource() {
		super();
	}

	/**
	 * Creates a new <code>CTUILocalResource</code> instance.
	 * 
	 * @param fileName
	 * @param locale
	 */
	public CTUILocalResource(String fileName, Locale locale) {
		super(fileName, locale);
	}

	/**
	 * Creates a new <code>CTUILocalResource</code> instance.
	 * 
	 * @param fileName
	 */
	public CTUILocalResource(String fileName) {
		super(fileName);
	}

	/**
	 * <b>loadChar</b><br/> Retrieves the char value associated to the given
	 * identifier. Returns {@link Character#UNASSIGNED} if an error occurs or
	 * the key is missing.
	 * 
	 * @param identifier
	 *            the key to retreive
	 * @return the value referenced by the key.
	 */
	public char loadChar(String identifier) {
		// A null key, a missing key or an empty value (charAt throws) all return
		// Character.UNASSIGNED instead of throwing.
		if (identifier == null) {
			return Character.UNASSIGNED;
		}

		try {
			String value = getResourceBundle().getString(identifier);
			return value.charAt(0);
		} catch (Exception exception) {
			return Character.UNASSIGNED;
		}
	}

	/**
	 * <b>loadIcon</b><br/> Retrieves the icon value associated to the given
	 * identifier. Returns <code>null</code> if an error occurs or the key is
	 * missing.
	 * 
	 * @param identifier
	 *            the key to retreive
	 * @return the value referenced by the key.
	 */
	public ImageIcon loadIcon(String identifier) {
		if (identifier == null) {
			return null;
		}

		try {
			String value = getResourceBundle().getString(identifier);
			// The bundle value is an image path; the icon is loaded through the shared cache, so
			// every key naming the same path gets the same ImageIcon.
			return CTResourceHelper.loadIcon(value);
		} catch (Exception exception) {
			return null;
		}
	}

}
