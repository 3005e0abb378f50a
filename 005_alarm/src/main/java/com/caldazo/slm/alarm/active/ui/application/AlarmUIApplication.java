/*
 * Registers the alarm application with the desktop. Construction refuses any user without the
 * almmonitor role, then creates a time-zone manager bound to this instance. init creates the
 * window action, whose trigger asks its own AlarmUIManager to build or show the alarm frame, and
 * the preference action, which opens the preference dialog. getAction hands these out by
 * action-type string. The name, title, description, mnemonic, icons and category are re-read from
 * the shared AlarmUIBundle on every call.
 */
package com.caldazo.slm.alarm.active.ui.application;

import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.desktop.timezone.CTUIApplicationTZManager;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.jaas.RoleHelper;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * <p>
 * Implementation of an application responsible to encapsulate core application functions.
 * </p>
 */
public final class AlarmUIApplication implements CTUIApplication {

	/**
	 * Time zone manager
	 */
	private final CTUIApplicationTZManager tzManager;

	/**
	 * Service window action
	 */
	private AlarmWindowAction serviceWindowAction = null;

	/**
	 * Logger instance
	 */
	private static final CTLogger LOGGER = LoggingManager.getLogger(AlarmUIApplication.class);

	/**
	 * Preference action
	 */
	private AlarmPreferenceAction preferenceAction = null;

	/**
	 * Application context
	 */
	public static final String APPLICATION_CONTEXT = "ALARMUI";

	public AlarmUIApplication() {
		// The role check runs before the time-zone manager is created, so an unauthorized user
		// gets an exception and no manager is built; the message text comes from getName, which
		// reads the bundle.
		if (!hasAlarmCredential())
			throw new RuntimeException("User not authorized for " + getName());
		this.tzManager = new CTUIApplicationTZManager(this);
	}

	/**
	 * Is this user allowed to use the alarm application?
	 * 
	 * @return true if user has the role 'almmonitor'
	 */
	public static boolean hasAlarmCredential() {
		// Being static, this check can run without an instance, for example before deciding
		// whether to construct the application.
		return RoleHelper.getRoleHelper().contains("almmonitor");
	}

	@Override
	public boolean init(CTDesktopFrame desktop, String args, String category) {
		serviceWindowAction = new AlarmWindowAction(this);
		// Swing's MNEMONIC_KEY expects an Integer key code, so the mnemonic character is boxed
		// here; an empty mnemonic string in the bundle would make getMnemonic throw.
		serviceWindowAction.putValue(Action.MNEMONIC_KEY, new Integer(getMnemonic()));
		preferenceAction = new AlarmPreferenceAction();
		// The guard skips building the log message when debug2 output is off.
		if (LOGGER.isDebug2On())
			LOGGER.debug2("Successfully initialised the " + getName() + " application");
		return true;
	}

	@Override
	public void destroy() {
		if (LOGGER.isDebug2On())
			LOGGER.debug2("Destroying the " + getName() + " application...");
	}

	/**
	 * Returns the primary window action or the preference action; any other action type yields
	 * null, and before init both are null.
	 */
	@Override
	public Action getAction(String actionType) {
		Action action = null;
		// The literal comes first, so a null actionType fails both tests and yields null instead
		// of throwing.
		if ("ACTION_OPEN_PRIMARY_WINDOW".equals(actionType))
			action = serviceWindowAction;
		else if ("ACTION_OPEN_PREFERENCES".equals(actionType))
			action = preferenceAction;
		return action;
	}

	@Override
	public String getName() {
		CTUILocalResource bundle = AlarmUIBundle.getUILocalResource();
		return bundle.loadString("slm.alarm.application.name");
	}

	@Override
	public String getTitle() {
		CTUILocalResource bundle = AlarmUIBundle.getUILocalResource();
		return bundle.loadString("slm.alarm.application.title");
	}

	@Override
	public String getDescription() {
		CTUILocalResource bundle = AlarmUIBundle.getUILocalResource();
		return bundle.loadString("slm.alarm.application.description");
	}

	@Override
	public char getMnemonic() {
		CTUILocalResource bundle = AlarmUIBundle.getUILocalResource();
		// Only the first character of the bundle value is kept; for example, a value of "Alarms"
		// gives 'A'.
		return bundle.loadString("slm.alarm.application.mnemonic").charAt(0);
	}

	@Override
	public ImageIcon getSmallIcon() {
		CTUILocalResource bundle = AlarmUIBundle.getUILocalResource();
		return bundle.loadIcon("slm.alarm.application.icon.small");
	}

	@Override
	public ImageIcon getLargeIcon() {
		CTUILocalResource bundle = AlarmUIBundle.getUILocalResource();
		return bundle.loadIcon("slm.alarm.application.icon.large");
	}

	@Override
	public String getCategory() {
		CTUILocalResource bundle = AlarmUIBundle.getUILocalResource();
		return bundle.loadString("slm.alarm.application.sidebar.category");
	}

	@Override
	public CTUIApplicationTZManager getTimeZoneManager() {
		// Returns the instance built in the constructor, so it is never null once construction has
		// succeeded.
		return tzManager;
	}
}
