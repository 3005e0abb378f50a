package com.caldazo.gui.util;

/**
 * String helper for Desktop library
 * 
 */
public class CTDesktopStringHelper extends CTUILocalResource {
	
	/**
	 * Prefix only; callers append the rest of the key.
	 */
	public static final String DESKTOP_LABEL = "desktop.detail.label.";

	public static final String RESOURCE_BUNDLE = "gui/desktop/CommonLabels";

	/**
	 * Single shared instance created when the class loads; the private constructor stops any other
	 * instance being made.
	 */
	public static final CTDesktopStringHelper bundle = new CTDesktopStringHelper();

	private CTDesktopStringHelper() {
		super(RESOURCE_BUNDLE);
	}

	/**
	 * Returns an instance of a local resource.
	 * 
	 * @return CTUILocalResource
	 */
	public static CTDesktopStringHelper getLocalUIBundle() {
		return bundle;
	}

}
