/*
 * Receives primary and secondary colours; CTBasicTable forwards its colours to renderers through
 * it.
 */
package com.caldazo.gui.control.table;

import java.awt.Color;

public interface CTTheme {
	public void setPrimaryColor(Color theme);
	public void setSecondaryColor(Color theme);
}
