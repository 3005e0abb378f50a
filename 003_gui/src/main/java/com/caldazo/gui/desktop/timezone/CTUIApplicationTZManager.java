/*
 * Holds the time-zone display policy and listeners for one application. The global manager pushes
 * policies in through setCurrentPolicy. The effective policy is the application's own only when
 * override is allowed and the policy itself overrides; otherwise it is the global default. Each
 * update refreshes the desktop label if this application is current, then notifies listeners such
 * as CTDateFormat with the effective policy.
 */
package com.caldazo.gui.desktop.timezone;

import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.util.ArrayList;

public class CTUIApplicationTZManager {

	private CTUIApplication application = null;

	private final CTDesktopFrame desktopFrame;

	private boolean canOverrideDefault = false;

	private final CTTimeZoneManager tzManager;

	private CTTZDisplayPolicy currentPolicy;

	private final ArrayList listeners = new ArrayList();

	private static final CTLogger log = LoggingManager
			.getLogger(CTUIApplicationTZManager.class);

	public CTUIApplicationTZManager(CTUIApplication application) {
		this.desktopFrame = CTDesktopToolkit.getDesktopToolkit()
				.getDesktopFrame();

		this.tzManager = CTDesktopToolkit.getDesktopToolkit()
				.getTimeZoneManager();
		this.currentPolicy = this.tzManager.getDefaultPolicy();
		this.application = application;
	}

	public CTTZDisplayPolicy getCurrentPolicy() {
		if ((this.canOverrideDefault) && (this.currentPolicy.isDefaultOverriden())) {
			return this.currentPolicy;
		}
		return this.tzManager.getDefaultPolicy();
	}

	/**
	 * A null argument is ignored. Listeners receive the effective policy, which is the global
	 * default when override is off, not necessarily the argument.
	 */
	public void setCurrentPolicy(CTTZDisplayPolicy currentPolicy) {
		if (currentPolicy == null) {
			return;
		}
		this.currentPolicy = currentPolicy;
		CTUIApplication currentApp = this.desktopFrame.getCurrentApplication();
		if ((currentApp != null)
				&& (this.application.getName().equals(
						currentApp.getName()))) {
			this.desktopFrame.getTimeZoneLabel().setText(
					getCurrentPolicy().getPolicy());
		}

		firePolicyUpdated(getCurrentPolicy());
	}

	public boolean canOverrideDefault() {
		return this.canOverrideDefault;
	}

	public void setCanOverrideDefault(boolean canOverrideDefault) {
		this.canOverrideDefault = canOverrideDefault;
		CTTZDisplayPolicy policy = null;
		// When override is on, the stored default is used, or the global default if none
		// overrides; either way listeners are notified again with the resolved policy.
		if (this.canOverrideDefault) {
			policy = this.tzManager.getApplicationDefault(this.application
					.getName());
		}

		if (policy == null) {
			policy = this.tzManager.getDefaultPolicy();
		}
		setCurrentPolicy(policy);
	}

	public void addTimeZoneListener(CTTimeZoneListener listener) {
		if (listener == null) {
			return;
		}
		this.listeners.add(listener);
	}

	public void removeTimeZoneListener(CTTimeZoneListener listener) {
		if (listener == null) {
			return;
		}
		this.listeners.remove(listener);
	}

	protected void firePolicyUpdated(CTTZDisplayPolicy policy) {
		if (policy == null) {
			return;
		}
		ArrayList list = null;
		// Dispatch runs on a snapshot, so listeners may add or remove themselves during the
		// callback; a listener's exception is logged and the remaining listeners are still
		// notified.
		synchronized (this.listeners) {
			list = (ArrayList) this.listeners.clone();
		}
		boolean abbrevOffset = this.tzManager.getAbbreviationDisplay();
		int size = list.size();
		CTTimeZoneListener listener = null;
		for (int index = 0; index < size; index++) {
			listener = (CTTimeZoneListener) list.get(index);
			try {
				listener.displayPolicyChanged(abbrevOffset, policy);
			} catch (Exception exception) {
				log.error(exception);
			}
		}
	}
}
