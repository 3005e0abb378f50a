/*
 * Provides a resource bundle for one test add-in category, holding an echo add-in that names the
 * TestAddIn class and is activated.
 */
package com.caldazo.gui.desktop;

import java.util.ListResourceBundle;

/**
 * Add-in category bundle of the tests.
 */
public class TestAddIns extends ListResourceBundle {

	protected Object[][] getContents() {
		return new Object[][] {
				{ "categoryname", "Test add-ins" },
				{ "echo.addin.path", TestAddIn.class.getName() },
				{ "echo.addin.activate", "Yes" },
				{ "echo.addin.args", "" } };
	}
}
