package com.caldazo.slm.alarm.active.ui.preferences;

import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.slm.ui.util.CTGenericUIBundle;

/**
 * Singleton that gives access to the preferences resource bundle through getUILocalResource.
 */
public class AlarmPreferenceBundle extends CTGenericUIBundle {
	/**
	 * Created when the class loads, so every caller gets the same instance.
	 */
	private static AlarmPreferenceBundle bundle = new AlarmPreferenceBundle();

	/**
	 * Name of the resource bundle for this module.
	 */
	public static final String RESOURCE_BUNDLE = "sm/slm/monitor/alarm/ui/preferences/PreferencesDialog";

	/**
	 * Constructor for the singleton object.
	 */
	private AlarmPreferenceBundle() {
		super(RESOURCE_BUNDLE);
	}

	public static CTUILocalResource getUILocalResource() {
		return bundle;
	}
}
