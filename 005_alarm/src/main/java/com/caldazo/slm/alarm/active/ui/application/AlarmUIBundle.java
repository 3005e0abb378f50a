package com.caldazo.slm.alarm.active.ui.application;

import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.slm.ui.util.CTGenericUIBundle;

/**
 * <p>
 * Handles localization and formatting of the alarm application
 * </p>
 */
public class AlarmUIBundle extends CTGenericUIBundle {

	/**
	 * Singleton
	 */
	private static AlarmUIBundle bundle = new AlarmUIBundle();

	/**
	 * Path of the resource bundle that holds the application's strings and icons.
	 */
	public static final String RESOURCE_BUNDLE = "sm/slm/monitor/alarm/ui/application/AlarmApplication";

	/**
	 * Default constructor
	 */
	private AlarmUIBundle() {
		super(RESOURCE_BUNDLE);
	}

	/**
	 * Returns the resource bundle inside a gui component wrapper
	 * 
	 * @return a resource bundle wrapper
	 */
	public static CTUILocalResource getUILocalResource() {
		// Returns the single shared instance created at class load time.
		return bundle;
	}
}
