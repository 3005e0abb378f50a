/*
 * Runs an endless AbstractAsyncTask under AsyncTaskMonitor and checks that the progress dialog
 * shows the task's text with an indeterminate bar. It then clicks Cancel, waits for the dialog to
 * close, and expects the task's result to be TASK_CANCELLED.
 */
package com.caldazo.gui.dialog.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.caldazo.gui.desktop.DesktopFixture;

public class AsyncTaskMonitorTest {

	/** A long task that works in small steps until it is cancelled. */
	static class Endless extends AbstractAsyncTask {
		Endless() {
			super(true, true, PROGRESS_AND_MESSAGE);
			setText("Computing the report...");
		}

		/**
		 * Each call sleeps 50 ms and reports TASK_PROCESSING, so the task never ends on its own;
		 * an interrupt during the sleep gives TASK_FAILED.
		 */
		public int performTask() {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return TASK_FAILED;
			}
			return TASK_PROCESSING;
		}
	}

	@Test
	public void progressDialogShowsTheTaskAndCancelEndsIt() throws Exception {
		final Endless task = new Endless();
		final AsyncTaskMonitor monitor = new AsyncTaskMonitor(DesktopFixture.desktop().getDesktopFrame(), task, 0, 0, false);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// The monitor is started on the event thread.
				monitor.start();
			}
		});
		final AsyncProgressDialog dialog = (AsyncProgressDialog) DesktopFixture.waitForWindow(AsyncProgressDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("Computing the report...", dialog.getLabel().getText());
				assertTrue(dialog.getProgressBar().isIndeterminate());
				DesktopFixture.button(dialog.getContentPane(), "Cancel").doClick();
			}
		});
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return !dialog.isShowing();
			}
		});
		// Read after the dialog has gone; Cancel must have set TASK_CANCELLED, not the TASK_FAILED
		// an interrupt would give.
		assertEquals(AsyncTask.TASK_CANCELLED, task.getTaskResult());
	}
}
