package com.caldazo.sm.slm.ui.util;

import com.caldazo.gui.util.CTUILocalResource;

/**
 * The texts and icons of a bundle path (see {@link CTUILocalResource}).
 */
public class CTGenericUIBundle extends CTUILocalResource {

	/**
	 * The bundle path is passed unchanged to CTUILocalResource.
	 */
	public CTGenericUIBundle(String bundlePath) {
		super(bundlePath);
	}
}
