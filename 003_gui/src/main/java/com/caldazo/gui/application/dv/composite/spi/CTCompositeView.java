/*
 * Defines a detail view that reports progress and collects child views, each with a tab title and
 * icon.
 */
package com.caldazo.gui.application.dv.composite.spi;

import com.caldazo.gui.application.controller.CTController;
import com.caldazo.gui.application.spi.CTProgressIndicator;

import javax.swing.Icon;

public interface CTCompositeView extends CTProgressIndicator {

	public void addView(CTController ctrl, String title, Icon icon);
}
