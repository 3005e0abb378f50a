package com.caldazo.gui.application.util;

import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.lang.CTStringBuffer;

/**
 * Jedina klasa koja komunicira sa resource fajlovima. Mogle bi se staviti i druge metode, ali za sad je samo getString
 * 
 *  
 */
public final class ApplicationBundle extends CTUILocalResource {

	/**
	 * Single shared instance that loads "resources/gui/application/shared/Fmk" when the class is
	 * first used; getString always reads from it.
	 */
	private static ApplicationBundle bundle = new ApplicationBundle();

	private static final String RESOURCE = "gui/application/shared/Fmk";

	public ApplicationBundle() {
		super();
		CTStringBuffer buffer = new CTStringBuffer();
		buffer.append("resources");
		buffer.append("/");
		buffer.append(RESOURCE);
		super.load(buffer.toString());
	}

	private static CTUILocalResource getUILocalResource() {
		return bundle;
	}

	/**
	 * Missing-key behavior is whatever CTUILocalResource.loadString does.
	 */
	public static String getString(String key) {
		return getUILocalResource().loadString(key);
	}

}
