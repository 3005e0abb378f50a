package com.caldazo.slm.sla.common.ui.control.resource.chooser;

/**
 * interface to control the display of the progress bar and display the status.
 */
public interface ProgressListener {

	/**
	 * Shared no-op implementation, usable where a listener is required but progress need not be
	 * shown.
	 */
	public static final ProgressListener NULL_LISTENER = new ProgressListener() {

		public void onProgressStart() {
		}

		public void onProgressStop() {
		}

		// The dialog passes type straight to the status bar, using 2 for the start message and 64
		// for failures.
		public void onProgressUpdate(String progress, int type) {
		}

		public void onProgressSucceeded(String message) {
		}

		public void onProgressFailed(String message) {
		}
	};

	/**
	 * new progress starts
	 */
	void onProgressStart();

	/**
	 * progress stops, stop also the progress bar
	 */
	void onProgressStop();

	/**
	 * update the progress display
	 * 
	 * @param progress
	 *            status text / progress markup
	 * @param type
	 *            status type
	 */
	void onProgressUpdate(String progress, int type);

	/**
	 * progress is done successfully
	 * 
	 * @param message
	 *            text display
	 */
	void onProgressSucceeded(String message);

	/**
	 * progress is done with an exception
	 * 
	 * @param message
	 *            text display
	 */
	void onProgressFailed(String message);
}
