package com.caldazo.gui.util;

import com.caldazo.util.ResourceException;

import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * 
 * Resource utility
 * 
 */
public class CTResourceHelper {
	
	// Default instance
	private static CTResourceHelper defaultHelper = null;

	// Cache map for icon
	private HashMap<String,ImageIcon> icons = null;
	
	// Cache map for bundle
	private HashMap<String,CTUILocalResource> locals = null;

	/**
	 * Private constructor to avoid instantiation.
	 */
	private CTResourceHelper() {
		super();

		icons = new HashMap<String,ImageIcon>();
		locals = new HashMap<String,CTUILocalResource>();
	}

	/**
	 * Retrieves the default helper.
	 * 
	 * @return CTResourceHelper
	 */
	protected static CTResourceHelper getDefault() {
		if (defaultHelper == null) {
			defaultHelper = new CTResourceHelper();
		}

		return defaultHelper;
	}

	/**
	 * Returns a character.
	 * 
	 * @param relativePath
	 *            the relative path to the <code>CTLocalResource</code>
	 * @param identifier
	 *            the resource identifier.
	 * @return char the character associated with the identifier.
	 */
	public static final char loadChar(String relativePath, String identifier) {
		CTUILocalResource local = loadLocalResource(relativePath);
		if (local != null) {
			return local.loadChar(identifier);
		}

		return '\u0000';
	}

	/**
	 * Returns a string.
	 * 
	 * @param relativePath
	 *            the relative path to the <code>CTLocalResource</code>
	 * @param identifier
	 *            the resource identifier.
	 * @return String the string associated with the identifier.
	 */
	public static String loadString(String relativePath, String identifier) {
		CTUILocalResource local = loadLocalResource(relativePath);
		if (local != null) {
			return local.loadString(identifier);
		}

		return null;
	}

	/**
	 * Returns an integer.
	 * 
	 * @param relativePath
	 *            the relative path to the <code>CTLocalResource</code>
	 * @param identifier
	 *            the resource identifier.
	 * @return the integer associated with the resource identifier.
	 * @throws ResourceException
	 *             in case of resource failure.
	 */
	public static final int loadInt(String relativePath, String identifier)
			throws ResourceException {
		CTUILocalResource local = loadLocalResource(relativePath);
		if (local != null) {
			return local.loadInt(identifier);
		}

		throw new ResourceException("Resource not found");
	}

	/**
	 * Returns a new icon instance
	 * 
	 * @param relativePath
	 *            the relative path to the <code>CTLocalResource</code>
	 * @param identifier
	 *            the resource identifier.
	 * @return ImageIcon the icon.
	 */
	public static final ImageIcon loadIcon(String relativePath,
			String identifier) {
		CTUILocalResource local = loadLocalResource(relativePath);
		if (local != null) {
			return local.loadIcon(identifier);
		}

		return null;
	}

	/**
	 * Retrieves an icon instance
	 * 
	 * @param imagePath
	 *            the image path relative to the root.
	 * @return ImageIcon the icon.
	 */
	public static final ImageIcon loadIcon(String imagePath) {
		// Found the image in the cache
		ImageIcon icon = (ImageIcon) getDefault().icons.get(imagePath);
		if (icon != null) {
			return icon;
		}

		// Not found : create an image
		try {
			icon = new ImageIcon(getDefault().getClass().getResource(imagePath));
		} catch (Exception exception) {
			// Specify null while exception is raised
			icon = null;
		}

		// Add the new icon to the cache
		getDefault().icons.put(imagePath, icon);

		return icon;
	}

	/**
	 * Retrieves a local resource reference.
	 * 
	 * @param relativePath
	 *            the relative path to the <code>CTLocalResource</code>
	 * @return CTLocalResource the local resource.
	 */
	public static final CTUILocalResource loadLocalResource(String relativePath) {
		// Found the bundle in the cache
		CTUILocalResource local = (CTUILocalResource) getDefault().locals
				.get(relativePath);
		if (local != null) {
			return local;
		}

		try {
			local = new CTUILocalResource(relativePath);
		} catch (Exception exception) {
			// Specify empty bundle while exception is raised
			local = new CTUILocalResource();
		}

		getDefault().locals.put(relativePath, local);

		return local;
	}

	/**
	 * Retrieves a class form a name.
	 * 
	 * @param name
	 *            the class name to retrieve
	 * @return Class the class loaded
	 * @exception ClassNotFoundException
	 */
	public static Class forName(String name) throws ClassNotFoundException {
		new CTResourceHelper();
		return Class.forName(name);
	}

}
