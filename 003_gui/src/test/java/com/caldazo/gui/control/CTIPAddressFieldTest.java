/*
 * Checks that a full four-part address fills the field, and that text with fewer parts is rejected
 * without changing the address already held.
 */
package com.caldazo.gui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CTIPAddressFieldTest {

	@Test
	public void fourPartsFillTheBoxesAndOtherTextIsRefused() throws Exception {
		CTIPAddressField field = new CTIPAddressField();
		field.setText("10.0.0.1");
		assertEquals("10.0.0.1", field.getAddress().getHostAddress());
		try {
			field.setText("10.0");
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("10.0.0.1", field.getAddress().getHostAddress());
		}
	}
}
