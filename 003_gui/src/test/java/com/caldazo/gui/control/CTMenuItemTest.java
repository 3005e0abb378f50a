/*
 * Checks that a menu item loads its text and mnemonic from a resource bundle key, and falls back
 * to an empty item when the key or the whole bundle is absent.
 */
package com.caldazo.gui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CTMenuItemTest {

	@Test
	public void aMissingBundleKeyGivesAnEmptyItemInsteadOfFailing() {
		CTMenuItem exit = new CTMenuItem();
		exit.loadResources("gui/desktop/Menu", "exit");
		assertEquals("Exit", exit.getText());
		// The mnemonic is compared as the character 'X'.
		assertEquals('X', exit.getMnemonic());

		CTMenuItem missing = new CTMenuItem();
		missing.loadResources("gui/desktop/Menu", "nosuchitem");
		assertEquals("", missing.getText());
		assertNull(missing.getIcon());

		// A missing bundle also yields empty text rather than an exception.
		CTMenuItem noBundle = new CTMenuItem();
		noBundle.loadResources("gui/nosuch/Bundle", "exit");
		assertEquals("", noBundle.getText());
	}
}
