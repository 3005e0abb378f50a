/*
 * Destroys each non-null application in the given array and logs each failure, so one failing
 * destroy does not stop the rest; it returns the same array.
 */
package com.caldazo.gui.desktop;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.util.CTSwingWorker;

final class CleanupApplications extends CTSwingWorker {
	private Object[] apps = null;

	protected CleanupApplications(Object[] apps) {
		super();
		this.apps = apps;
	}

	public Object construct() {
		Object[] data = apps;
		Object tmp = null;

		for (int i = 0; i < data.length; i++) {
			tmp = data[i];
			if (tmp != null) {
				try {
					if (CTToolkit.getLogger().isDebug1On()) {
						CTToolkit.getLogger().debug1("Destroying:" + tmp);
					}
					((CTUIApplication) tmp).destroy();
				}
				catch (Exception any) {
					// An element that is not a CTUIApplication also ends up here, through the
					// cast's ClassCastException.
					CTToolkit.getLogger().error(any);
				}
			}
		}
		return apps;
	}
}
