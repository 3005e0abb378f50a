/*
 * Keeps the desktop-wide time-zone state: a default display policy, per-application preferences
 * and current defaults, the abbreviation flag, and client and server zones from TimeZoneLookup.
 * initTimeZoneMgr must run once the toolkit exposes its application manager and desktop frame,
 * because setDefaultPolicy and setApplicationDefault use them. Setting an application default
 * forwards it to that application's CTUIApplicationTZManager, which notifies its listeners. A
 * Swing timer replays every stored default once a minute, so date-dependent zone details are
 * resolved again.
 */
package com.caldazo.gui.desktop.timezone;

import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.application.CTApplicationManager;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.desktop.timezone.control.CTTZDesktopLabel;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.timezone.spi.TimeZone;
import com.caldazo.service.timezone.spi.TimeZoneLookup;
import com.caldazo.service.timezone.util.TimeZoneManagementException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Timer;

public class CTTimeZoneManager {

	/**
	 * Name of the default entry; setApplicationDefault stores it but forwards nothing to any
	 * application.
	 */
	public static String DEFAULTPOLICY = "Default";

	/**
	 * Maps an application name to its current display policy; the minute timer re-applies every
	 * entry.
	 */
	private Map currentTZDefaults = new HashMap();

	private Map tzPrefs = new HashMap();

	private CTTZDisplayPolicy defaultPolicy = null;

	private CTApplicationManager appManager = null;

	private CTDesktopFrame desktop = null;

	private boolean abbreviationDisplay = true;

	private TimeZoneLookup lookup = null;

	protected TimeZone clientTZ = null;

	protected TimeZone serverTZ = null;

	protected TimeZone constructedClientTZ = null;

	private final CTLogger log = LoggingManager
			.getLogger(CTTimeZoneManager.class);

	public CTTimeZoneManager() {
		try {
			this.lookup = TimeZoneLookup.getInstance();
		} catch (TimeZoneManagementException tzme) {
			// A lookup failure makes construction fail with the exception's message, or with its
			// text when it has no message.
			throw new IllegalStateException(tzme.getMessage() == null ? tzme
					.toString() : tzme.getMessage());
		}
		this.defaultPolicy = new CTTZDisplayPolicy();
	}

	public void initTimeZoneMgr() {
		CTDesktopToolkit toolkit = CTDesktopToolkit.getDesktopToolkit();

		this.appManager = toolkit.getApplicationManager();

		this.desktop = toolkit.getDesktopFrame();

		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				LoggingManager.getLogger(getClass()).debug1("Flushing prefs");
				// Keys and values are copied into arrays first, so re-putting entries inside
				// setApplicationDefault never touches a live iteration; both arrays come from the
				// same HashMap's views and are paired by index.
				String[] names = (String[]) (String[]) CTTimeZoneManager.this.currentTZDefaults
						.keySet()
						.toArray(
								new String[CTTimeZoneManager.this.currentTZDefaults
										.keySet().size()]);

				CTTZDisplayPolicy[] policies = (CTTZDisplayPolicy[]) (CTTZDisplayPolicy[]) CTTimeZoneManager.this.currentTZDefaults
						.values().toArray(
								new CTTZDisplayPolicy[CTTimeZoneManager.this.currentTZDefaults
										.values().size()]);

				for (int i = 0; i < names.length; i++){
					CTTimeZoneManager.this.setApplicationDefault(names[i],
							policies[i]);}
			}
		};
		int minute = 60000;
		int afterMinute = 61000;
		long currentTime = System.currentTimeMillis();

		// first run one second after the next full minute, then every minute
		int initialDelay = (int) (afterMinute - currentTime % minute);
		// For example, 15,000 ms into the current minute gives 61,000 − 15,000 = 46,000 ms;
		// exactly on the minute it gives the full 61,000 ms.
		Timer timer = new Timer(minute, actionListener);
		timer.setInitialDelay(initialDelay);
		LoggingManager.getLogger(getClass()).debug1(
				"First: " + new Date(currentTime + initialDelay));
		timer.start();

		this.clientTZ = this.lookup.getCLIENTTimeZone();
		this.serverTZ = this.lookup.getSYSTEMTimeZone();
	}

	public CTTZDisplayPolicy getDefaultPolicy() {
		return this.defaultPolicy;
	}

	public void setDefaultPolicy(CTTZDisplayPolicy defaultPolicy) {
		this.defaultPolicy = defaultPolicy;

		// Requires desktop, which is set in initTimeZoneMgr. The label shows the new default only
		// while no application is current, since the application's own manager updates the label
		// otherwise.
		if (this.desktop.getCurrentApplication() == null) {
			CTTZDesktopLabel label = this.desktop.getTimeZoneLabel();
			if (label != null) {
				label.setText(this.defaultPolicy.getPolicy());}
		}
	}

	public void setApplicationPreference(String application,
			CTTZDisplayPolicy policy) {
		this.tzPrefs.put(application, policy);
		setApplicationDefault(application, policy);
	}

	public CTTZDisplayPolicy getApplicationPreference(String application) {
		CTTZDisplayPolicy policy = (CTTZDisplayPolicy) this.tzPrefs
				.get(application);
		if ((policy != null) && (policy.isDefaultOverriden())) {
			return policy;
		}
		return this.defaultPolicy;
	}

	public void setApplicationDefault(String application,
			CTTZDisplayPolicy policy) {
		this.currentTZDefaults.put(application, policy);
		// The DEFAULTPOLICY entry is kept for the timer but belongs to no application. The
		// application lookup lowercases the name, while the map keeps it as given.
		if (application.equals(DEFAULTPOLICY)) {
			return;
		}
		CTUIApplication app = this.appManager.lookupApplication(application
				.toLowerCase());

		if (app != null) {
			CTUIApplicationTZManager tzAppManager = app.getTimeZoneManager();

			tzAppManager.setCurrentPolicy(policy);
		}
	}

	/**
	 * A stored entry is returned only when it overrides, so a non-overriding entry and a missing
	 * one both yield defaultPolicy; a null name behaves the same way.
	 */
	public CTTZDisplayPolicy getApplicationDefault(String application) {
		CTTZDisplayPolicy policy = (CTTZDisplayPolicy) this.currentTZDefaults
				.get(application);
		if ((policy != null) && (policy.isDefaultOverriden())) {
			return policy;
		}
		return this.defaultPolicy;
	}

	public boolean getAbbreviationDisplay() {
		return this.abbreviationDisplay;
	}

	public void setAbbreviationDisplay(boolean abbreviationDisplay) {
		this.abbreviationDisplay = abbreviationDisplay;
	}

	/**
	 * NETWORK falls through to the server zone; network zones are resolved separately through
	 * resolveNetworkTimeZone.
	 */
	public TimeZone resolvePolicy(CTTZPolicy policy, Date d) {
		if (this.lookup == null) {
			return getClientTimeZone().getTimeZone(d);
		}
		if (policy.equals(CTTZPolicy.SERVER)) {
			return getServerTimeZone().getTimeZone(d);
		}
		if (policy.equals(CTTZPolicy.CLIENT)) {
			return getClientTimeZone().getTimeZone(d);
		}
		return getServerTimeZone().getTimeZone(d);
	}

	/**
	 * A null or unknown id yields the server zone for d. A zone equal to the captured client or
	 * server zone is swapped for the date-resolved version, and any other zone is returned as
	 * found, without date resolution.
	 */
	public TimeZone resolveNetworkTimeZone(Integer tzId, Date d) {
		if (tzId == null) {
			if (this.log.isDebug4On()) {
				this.log.debug4("resolveNetworkTimeZone - time zone id is null. Falling back on server time zone");
			}
			return getServerTimeZone().getTimeZone(d);
		}
		TimeZone timeZone = this.lookup.getTimeZoneByID(tzId);
		TimeZone networkTZ = null;
		if (timeZone != null) {
			if (timeZone.equals(this.clientTZ)) {
				networkTZ = getClientTimeZone().getTimeZone(d);
			} else if (timeZone.equals(this.serverTZ)) {
				networkTZ = getServerTimeZone().getTimeZone(d);
			} else {
				networkTZ = timeZone;
			}
		} else {
			if (this.log.isDebug4On()) {
				this.log.debug4("Network tz not found");
			}
			networkTZ = getServerTimeZone().getTimeZone(d);
		}
		return networkTZ;
	}

	public TimeZone getClientTimeZone() {
		// Built once from the JVM default zone ID and cached, so later changes to the JVM default
		// are not picked up.
		if (this.constructedClientTZ == null) {
			this.constructedClientTZ = this.lookup.getTimeZoneByName(
					java.util.TimeZone.getDefault().getID(), true);
		}
		return this.constructedClientTZ;
	}

	public TimeZone getServerTimeZone() {
		return this.lookup.getCoreTimeZone();
	}
}
