package com.caldazo.slm.alarm.active.ui.application;

import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.alarm.active.ui.preferences.AlarmPreferenceBundle;
import com.caldazo.slm.alarm.active.ui.preferences.AlarmPreferenceDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * <p>
 * Conveniency class to host common preference manipulation.
 * </p>
 */
public class AlarmPreferenceAction extends AbstractAction {

	/**
	 * Panel to handle the alarm UI specific preferences
	 */
	private AlarmPreferenceDialog preferencesDialog = null;

	/**
	 * The frame in which the option panel will be created.
	 */
	private Frame parent = null;

	/**
	 * The parent frame is fetched once here, so the desktop toolkit must already have a desktop
	 * frame when the action is constructed; the title comes from the preference bundle key
	 * "action.title".
	 */
	public AlarmPreferenceAction() {
		super();
		parent = CTDesktopToolkit.getDesktopToolkit().getDesktopFrame();
		CTUILocalResource bundle = AlarmPreferenceBundle.getUILocalResource();
		String actionTitle = bundle.loadString("action.title");
		putValue(Action.NAME, actionTitle);
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// A dialog that is still showing is reused and brought up again; once hidden, a fresh
		// dialog is built so it starts from the current preferences.
		if (preferencesDialog == null || !preferencesDialog.isVisible())
			preferencesDialog = new AlarmPreferenceDialog(parent);
		preferencesDialog.center();
		preferencesDialog.setVisible(true);
	}
}
