/*
 * Pairs a desktop application with an index so that sorting the wrappers orders the applications
 * by ascending index.
 */
package com.caldazo.gui.desktop;

import com.caldazo.gui.desktop.application.CTUIApplication;

final class CTUIApplicationWrapper
	implements Comparable {

	private CTUIApplication application = null;
	private int index = 0;

	protected CTUIApplicationWrapper(CTUIApplication app, int index) {
		super();

		this.application = app;
		this.index = index;
	}

	protected CTUIApplication getApplication() {
		return this.application;
	}

	/**
	 * Method to help to sort the apps
	 */
	@Override
	public int compareTo(Object t) {
		CTUIApplicationWrapper tmp = (CTUIApplicationWrapper) t;
		// The sign of the difference decides the order: index 2 against index 5 gives -3, so 2
		// sorts first.
		return this.index - tmp.index;
	}
}
