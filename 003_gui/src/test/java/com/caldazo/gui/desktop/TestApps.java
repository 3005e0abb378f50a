package com.caldazo.gui.desktop;

import java.util.ListResourceBundle;

/**
 * Application category bundle of the tests: Alpha and Beta (order 1 then 2, given in the other
 * order), Down whose service can't be reached, and Off, not activated.
 */
public class TestApps extends ListResourceBundle {

	protected Object[][] getContents() {
		// Beta is listed before Alpha, so the order has to come from the number keys, not the
		// listing order. Off has no number and is not activated.
		return new Object[][] {
				{ "categoryname", "Tests" },
				{ "mnemonic", "E" },
				{ "beta.application.path", TestApp.Beta.class.getName() },
				{ "beta.application.number", "2" },
				{ "alpha.application.path", TestApp.Alpha.class.getName() },
				{ "alpha.application.number", "1" },
				{ "alpha.application.timezone.override", "Yes" },
				{ "down.application.path", TestApp.Down.class.getName() },
				{ "down.application.number", "3" },
				{ "off.application.path", TestApp.Off.class.getName() },
				{ "off.application.activate", "No" } };
	}
}
