package com.caldazo.gui.desktop.template;

import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.desktop.timezone.CTTZDisplayPolicy;
import com.caldazo.gui.desktop.timezone.CTUIApplicationTZManager;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * The Feature template application.
 */
public final class FeatureUIApplication implements CTUIApplication {
	private FeatureWindowAction serviceWindowAction = null;
	protected CTLogger logger = LoggingManager.getLogger(getClass());
	private CTUIApplicationTZManager applicationTZManager;

	/**
	 * Instantiates a new FeatureUIApplication object.
	 */
	public FeatureUIApplication() {
		// Runs during construction, before any field set later in init exists.
		initialise();
	}

	/**
	 * Post-constructor initialisation hook; does nothing here.
	 */
	protected void initialise() {
	}

	/**
	 * Initialises the application and creates its window action.
	 * 
	 * @param desktop the desktop frame.
	 * @param args the application arguments.
	 * @param category the application category.
	 * @return always true.
	 */
	public boolean init(CTDesktopFrame desktop, String args,
			String category) {

		// Until init runs, getAction returns null even for the primary-window request.
		serviceWindowAction = new FeatureWindowAction(this);

		if (logger.isDebug2On()) {
			logger.debug2("Successfully initialised the Feature application");
		}

		return true;
	}

	/**
	 * Invoked when the application is no longer needed.
	 */
	public void destroy() {
		if (logger.isDebug2On()) {
			logger.debug2("Destroying the <Feature> application...");
		}
	}

	/**
	 * This method is invoked by the desktop frame, when it wants to obtain any
	 * action object to be part of it's UI.
	 * 
	 * @param actionType the type of action to be retrieved
	 * @return The action object if any
	 */
	public Action getAction(String actionType) {
		Action action = null;

		// The preferences request is recognised but has no action, so it also returns null.
		if ("ACTION_OPEN_PRIMARY_WINDOW".equals(actionType)) {
			action = serviceWindowAction;
		}
		else if ("ACTION_OPEN_PREFERENCES".equals(actionType)) {
		}

		return action;
	}

	/** {@inheritDoc} */
	public String getName() {
		return "Localized Feature Name";
	}

	/** {@inheritDoc} */
	public String getTitle() {
		return "Localized Feature Title";
	}

	/** {@inheritDoc} */
	public String getDescription() {
		return "Localized Feature description";
	}
	
	/** {@inheritDoc} */
	public char getMnemonic() {
		return 'L';
	}

	/** {@inheritDoc} */
	public ImageIcon getSmallIcon() {
		return CTIcon.getIcon("icon.easter");
	}

	/** {@inheritDoc} */
	public ImageIcon getLargeIcon() {
		return CTIcon.getIcon("icon.easter");
	}

	/** {@inheritDoc} */
	public String getCategory() {
		return "Template";
	}

	/** {@inheritDoc} */
	public CTUIApplicationTZManager getTimeZoneManager() {
		// Created lazily on first request with a default display policy, then reused.
		if(applicationTZManager == null) {
			applicationTZManager = new CTUIApplicationTZManager(this);
			applicationTZManager.setCurrentPolicy(new CTTZDisplayPolicy());
		}
		return applicationTZManager;
	}

}
