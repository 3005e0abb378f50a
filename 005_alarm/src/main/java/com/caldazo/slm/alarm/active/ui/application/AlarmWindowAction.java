package com.caldazo.slm.alarm.active.ui.application;

import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.util.CTUILocalResource;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * <p>
 * Opens the active alarm application on the desktop
 * </p>
 */
public final class AlarmWindowAction extends AbstractAction {

	/**
	 * The application manager
	 */
	private final AlarmUIManager applicationManager = new AlarmUIManager();

	/**
	 * The UI application
	 */
	private final CTUIApplication uiApplication;

	/**
	 * Constructs a new action.
	 * 
	 * @param uiApplication
	 *            the ui application
	 */
	public AlarmWindowAction(CTUIApplication uiApplication) {
		// Each action owns its own manager, so the frame is built once per action instance.
		this.uiApplication = uiApplication;
		CTUILocalResource bundle = AlarmUIBundle.getUILocalResource();
		String action = bundle.loadString("slm.alarm.application.window.action");
		super.putValue(Action.NAME, action);
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// Every trigger goes through the manager, which builds the frame on first use and
		// otherwise redisplays it.
		applicationManager.moveToFront(uiApplication);
	}
}
