/*
 * Holds one process-wide help manager that callers set and read; both accessors synchronize on the
 * class.
 */
package com.caldazo.gui.help;

import com.caldazo.gui.help.spi.CTHelpManager;

public class CTDefaultHelpManagerFactory {

	private static CTHelpManager manager = null;


	public synchronized static void setManager(CTHelpManager newManager) {
		manager = newManager;
	}


	public synchronized static CTHelpManager getManager() {
		return manager;
	}
}
