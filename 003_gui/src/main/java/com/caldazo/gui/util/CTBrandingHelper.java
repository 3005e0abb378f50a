package com.caldazo.gui.util;

import java.awt.Color;

import javax.swing.ImageIcon;

public class CTBrandingHelper {

	// Resource keys
	public static final String RESOURCE_PRODUCTLOGO = "branding.product.logo";

	public static final String RESOURCE_FRAMEICON = "branding.frame.icon";

	public static final String RESOURCE_APPLICATIONICON = "branding.application.icon";

	public static final String RESOURCE_PRODUCTSUITE = "branding.product.suite";

	public static final String RESOURCE_ABOUTDIALOGTITLE = "branding.product.aboutdialogtitle";

	public static final String RESOURCE_ABOUTPRODUCTLOGO = "branding.product.aboutlogo";

	public static final String RESOURCE_JAVACOMPATIBILITYICON = "branding.javaCompatibility.logo";

	public static final String RESOURCE_PRODUCTNAME = "branding.product.name";

	public static final String RESOURCE_PRODUCTCOPYRIGHT = "branding.product.copyright";

	public static final String RESOURCE_BANNER = "branding.banner";

	public static final String RESOURCE_SPLASHIMAGE = "branding.product.splashimage";
	
	/** The resource file name */
	public static final String BUNDLE_BRANDING = "gui/branding/Branding";
	
	/** Name of the branding bundle property */
	public final static String BRANDING_PROPERTY = "com.caldazo.gui.branding.bundle";

	/** Property key for background image */
	public static final String BACKGROUND_IMAGE = "branding.desktop.image";

	/** Property key for background color */
	public static final String BACKGROUND_COLOR = "branding.desktop.color";

	// Resource bundle helper
	private static CTUILocalResource local = null;

	private static String bundleName = BUNDLE_BRANDING;

	/**
	 * Returns the resource bundle helper
	 * 
	 * @return the CTUILocalResource
	 */
	private static final CTUILocalResource getLocal() {

		if (local == null) {
			// Always loads BUNDLE_BRANDING, not bundleName, so the getters that use getLocal()
			// ignore any other bundle name.
			local = CTResourceHelper.loadLocalResource(BUNDLE_BRANDING);
		}

		return local;
	}

	/**
	 * Returns the product logo
	 * 
	 * @return the product logo
	 */
	public static final ImageIcon getProductLogo() {
		CTUILocalResource local = getLocal();
		return local.loadIcon(RESOURCE_PRODUCTLOGO);
	}

	/**
	 * Returns the about product logo
	 * 
	 * @return the about product logo
	 */
	public static final ImageIcon getAboutProductLogo() {
		CTUILocalResource local = getLocal();
		return local.loadIcon(RESOURCE_ABOUTPRODUCTLOGO);
	}

	/**
	 * Returns the java compatibility logo
	 * 
	 * @return the java compatibility logo
	 */
	public static final ImageIcon getJavaCompatibilityLogo() {
		CTUILocalResource local = getLocal();
		return local.loadIcon(RESOURCE_JAVACOMPATIBILITYICON);
	}

	/**
	 * Returns the banner
	 * 
	 * @return the banner image
	 */
	public static final ImageIcon getBanner() {
		CTUILocalResource local = getLocal();
		return local.loadIcon(RESOURCE_BANNER);
	}

	/**
	 * Returns the frame icon
	 * 
	 * @return the frame icon
	 */
	public static final ImageIcon getFrameIcon() {
		CTUILocalResource local = getLocal();
		return local.loadIcon(RESOURCE_FRAMEICON);
	}

	/**
	 * Returns the application icon
	 * 
	 * @return the application icon
	 */
	public static final ImageIcon getApplicationIcon() {
		CTUILocalResource local = getLocal();
		return local.loadIcon(RESOURCE_APPLICATIONICON);
	}

	/**
	 * Returns the product name
	 * 
	 * @return the product name
	 */
	public static final String getProductName() {
		CTUILocalResource local = getLocal();
		return local.loadString(RESOURCE_PRODUCTNAME);
	}

	/**
	 * Returns the product suite name
	 * 
	 * @return the product suite name
	 */
	public static final String getProductSuite() {
		CTUILocalResource local = getLocal();
		return local.loadString(RESOURCE_PRODUCTSUITE);
	}

	/**
	 * Returns the about dialog title
	 * 
	 * @return the about dialog title
	 */
	public static final String getAboutDialogTitle() {
		CTUILocalResource local = getLocal();
		return local.loadString(RESOURCE_ABOUTDIALOGTITLE);
	}

	/**
	 * Returns the product copyright
	 * 
	 * @return the product copyright
	 */
	public static final String getProductCopyright() {
		CTUILocalResource local = getLocal();
		return local.loadString(RESOURCE_PRODUCTCOPYRIGHT);
	}

	/**
	 * Returns the product splash image.
	 * 
	 * @return the product splash image
	 */
	public static final ImageIcon getProductSplashImage() {
		// Uses bundleName instead of getLocal(); the splash image, background image and background
		// color go through the resource helper's cache.
		return CTResourceHelper.loadIcon(bundleName, RESOURCE_SPLASHIMAGE);
	}

	/**
	 * Returns the desktop background image.
	 * 
	 * @return the product desktop background image
	 */
	public static final String getBackgroundImage() {
		String image = CTResourceHelper.loadString(bundleName,
				BACKGROUND_IMAGE);
		// A missing, empty or blank value all mean no background image, so callers only need a
		// null check.
		if (image == null || image.trim().length() <= 0) {
			return null;
		} else {
			return image;
		}
	}

	/**
	 * Returns the desktop background color.
	 * 
	 * @return the product desktop background color
	 */
	public static final Color getBackgroundColor() {
		String color = CTResourceHelper.loadString(bundleName,
				BACKGROUND_COLOR);
		if (color == null || color.trim().length() <= 0) {
			return null;
		}

		// The value must be a decimal integer such as 16777215, which gives white (0xFFFFFF); only
		// the low 24 bits are used as RGB.
		try {
			// convert string to integer
			Color c = new Color(Integer.parseInt(color));
			return c;
		} catch (NumberFormatException e) {
			// not a valid color value
		}

		// Reached when the value is not a valid integer; an unparsable value is treated the same
		// as no color.
		return null;
	}

}
