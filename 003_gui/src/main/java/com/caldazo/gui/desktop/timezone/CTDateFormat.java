/*
 * Builds SimpleDateFormat instances whose pattern and time zone follow the desktop's time-zone
 * display policy. Each factory reads the abbreviation flag and a display policy from the global
 * CTTimeZoneManager, derives the pattern through getFormatString, and sets the zone resolved for
 * the current instant. Per-application formatters register with that application's
 * CTUIApplicationTZManager, which later calls displayPolicyChanged to rebuild pattern and zone in
 * place. The shared default formatter is built once and cached.
 */
package com.caldazo.gui.desktop.timezone;

import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.application.CTUIApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CTDateFormat extends SimpleDateFormat implements CTTimeZoneListener {

	/**
	 * The bundle must stay declared above the pattern constants, because static fields initialise
	 * in textual order and the loads below would otherwise see null.
	 */
	private static final TimeZoneBundle bundle = TimeZoneBundle.getTZBundle();

	private static final String DATE_TIME_FORMAT = bundle
			.loadString("table.timestamp.format");

	private static final String FULL_DATE_TIME_FORMAT = bundle
			.loadString("table.full.timestamp.format");

	private static final String GMT = bundle
			.loadString("table.timestamp.offset.suffix");

	private CTTZPolicy policy = null;

	/**
	 * Pattern without any zone suffix; getDateFormatterWithYear sets the full pattern here so that
	 * rebuilds keep it.
	 */
	private String basePattern = DATE_TIME_FORMAT;

	private static CTDateFormat defaultFormat = null;

	private CTDateFormat(String format) {
		super(format);
	}

	/**
	 * When the class has no registered application, the name is null and the lookup falls back to
	 * the manager's default policy. In that case no listener is added, so the formatter is never
	 * updated by later policy changes.
	 */
	public static CTDateFormat getDateFormatter(Class application) {
		CTDateFormat format = null;
		CTTimeZoneManager tzManager = CTDesktopToolkit.getDesktopToolkit()
				.getTimeZoneManager();
		CTUIApplication appl = CTDesktopToolkit.getDesktopToolkit()
				.getApplicationManager().lookupApplication(application);
		String applName = (appl == null) ? null : appl.getName();

		boolean abbrevOffset = tzManager.getAbbreviationDisplay();
		CTTZDisplayPolicy dispPolicy = tzManager
				.getApplicationDefault(applName);
		CTTZPolicy policy = dispPolicy.getPolicy();
		boolean isAbbreviationShown = dispPolicy.isAbbreviationShown();
		String formatString = getFormatString(abbrevOffset, policy,
				isAbbreviationShown, DATE_TIME_FORMAT);
		format = new CTDateFormat(formatString);
		format.policy = policy;
		// The zone is resolved for the moment of creation; registered formatters get it resolved
		// again each time displayPolicyChanged runs.
		format.setTimeZone(tzManager.resolvePolicy(policy, new Date())
				.getTimeZoneDetails());
		if (appl != null) {
			appl.getTimeZoneManager().addTimeZoneListener(format);
		}
		return format;
	}

	/**
	 * Same as getDateFormatter but with the full timestamp pattern; a later policy change
	 * keeps the full pattern.
	 */
	public static CTDateFormat getDateFormatterWithYear(Class application) {
		CTDateFormat format = null;
		CTTimeZoneManager tzManager = CTDesktopToolkit.getDesktopToolkit()
				.getTimeZoneManager();
		CTUIApplication appl = CTDesktopToolkit.getDesktopToolkit()
				.getApplicationManager().lookupApplication(application);
		String applName = (appl == null) ? null : appl.getName();

		boolean abbrevOffset = tzManager.getAbbreviationDisplay();
		CTTZDisplayPolicy dispPolicy = tzManager
				.getApplicationDefault(applName);
		CTTZPolicy policy = dispPolicy.getPolicy();
		boolean isAbbreviationShown = dispPolicy.isAbbreviationShown();
		String formatString = getFormatString(abbrevOffset, policy,
				isAbbreviationShown, FULL_DATE_TIME_FORMAT);
		format = new CTDateFormat(formatString);
		format.policy = policy;
		format.basePattern = FULL_DATE_TIME_FORMAT;
		format.setTimeZone(tzManager.resolvePolicy(policy, new Date())
				.getTimeZoneDetails());
		if (appl != null) {
			appl.getTimeZoneManager().addTimeZoneListener(format);
		}
		return format;
	}

	/**
	 * Built lazily on the first call from the manager's default policy and reused afterwards; it
	 * is not registered as a listener, so it keeps the pattern and zone of that first call.
	 */
	public static CTDateFormat getDefaultDateFormatter() {
		if (defaultFormat != null) {
			return defaultFormat;
		}
		CTTimeZoneManager tzManager = CTDesktopToolkit.getDesktopToolkit()
				.getTimeZoneManager();
		boolean abbrevOffset = tzManager.getAbbreviationDisplay();
		CTTZDisplayPolicy dispPolicy = tzManager.getDefaultPolicy();
		CTTZPolicy policy = dispPolicy.getPolicy();
		boolean isAbbreviationShown = dispPolicy.isAbbreviationShown();
		String formatString = getFormatString(abbrevOffset, policy,
				isAbbreviationShown, DATE_TIME_FORMAT);
		defaultFormat = new CTDateFormat(formatString);
		defaultFormat.policy = policy;
		defaultFormat.setTimeZone(tzManager.resolvePolicy(policy, new Date())
				.getTimeZoneDetails());
		return defaultFormat;
	}

	/**
	 * Every match is replaced, not only a trailing one: a text containing "+0500)" becomes "+05)",
	 * while "+0530)" stays unchanged.
	 */
	public String formatDate(Date date) {
		String formatted = super.format(date);
		// drop zero minutes right before a closing parenthesis
		return formatted.replaceAll("00\\)", "\\)");
	}

	public CTTZPolicy getPolicy() {
		return this.policy;
	}

	/**
	 * Keeps the timestamp pattern the formatter was built with, short or with the year.
	 */
	public void displayPolicyChanged(boolean abbrevOffSet,
			CTTZDisplayPolicy dispPolicy) {
		applyPattern(getFormatString(abbrevOffSet, dispPolicy.getPolicy(),
				dispPolicy.isAbbreviationShown(), basePattern));
		this.policy = dispPolicy.getPolicy();
		CTTimeZoneManager tzManager = CTDesktopToolkit.getDesktopToolkit()
				.getTimeZoneManager();
		setTimeZone(tzManager.resolvePolicy(dispPolicy.getPolicy(), new Date())
				.getTimeZoneDetails());
	}

	/**
	 * CLIENT with the abbreviation hidden yields the bare pattern; CLIENT with it shown, and every
	 * other policy, get a suffix: " z" (zone name) when abbrevOffset is true, else the bundle's
	 * offset suffix. For example, abbrevOffset true, SERVER and pattern P give "P z". The policy
	 * must be non-null, since equals is called on it.
	 */
	private static String getFormatString(boolean abbrevOffset,
			CTTZPolicy policy, boolean isAbbreviationShown, String pattern) {
		String formatString = null;
		String suffix = (abbrevOffset) ? " z" : GMT;
		if (policy.equals(CTTZPolicy.CLIENT)) {
			if (isAbbreviationShown) {
				formatString = pattern + suffix;
			} else {
				formatString = pattern;
			}
		} else {
			formatString = pattern + suffix;
		}
		return formatString;
	}
}
