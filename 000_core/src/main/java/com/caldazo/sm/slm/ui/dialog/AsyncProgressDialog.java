package com.caldazo.sm.slm.ui.dialog;

import com.caldazo.gui.dialog.async.AsyncTask;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Progress dialog of the SLM windows: a running bar, with the text of its task when it is given
 * one (the task may still be unknown when the dialog is built).
 */
public class AsyncProgressDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public AsyncProgressDialog(Frame parent, boolean modal, boolean resizable, AsyncTask task) {
		super(parent, modal);
		setResizable(resizable);
		JProgressBar progress = new JProgressBar();
		// Indeterminate: the bar runs without showing how far the task is.
		progress.setIndeterminate(true);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(progress, BorderLayout.SOUTH);
		// Without a task there is no label, only the bar.
		if (task != null) {
			getContentPane().add(new JLabel(task.getText()), BorderLayout.CENTER);
		}
	}
}
