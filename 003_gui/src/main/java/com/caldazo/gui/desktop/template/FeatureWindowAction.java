package com.caldazo.gui.desktop.template;

import com.caldazo.gui.desktop.application.CTUIApplication;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <code>FeatureWindowAction</code> class represents the action performed on
 * the Feature application.
 */
public final class FeatureWindowAction extends AbstractAction {
	private FeatureUIManager applicationManager = new FeatureUIManager();
	private CTUIApplication uiApplication = null;

	/**
	 * Instantiates a new FeatureWindowAction object.
	 * 
	 * @param uiApplication The UI of the feature.
	 */
	public FeatureWindowAction(CTUIApplication uiApplication) {
		this.uiApplication = uiApplication;

		String name = "actionName";
		super.putValue(NAME, name);
	}

	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		// Always non-null since it is assigned at construction; the check only guards against a
		// later change.
		if (applicationManager == null) {
			return;
		}

		applicationManager.moveToFront(uiApplication);
	}
}
