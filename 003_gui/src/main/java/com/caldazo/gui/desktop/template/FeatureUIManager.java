package com.caldazo.gui.desktop.template;

import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.gui.service.status.ServiceStatusProvider;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.awt.Dimension;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The Feature application manager class.
 */
public final class FeatureUIManager extends InternalFrameAdapter {
	private CTApplicationFrame applicationFrame = null;

	private CTLogger logger = LoggingManager.getLogger(getClass());

	/**
	 * Get the internal frame that is associated to the feature.
	 * 
	 * @return The associated internal frame.
	 */
	public CTApplicationFrame getApplicationFrame() {
		return applicationFrame;
	}

	/**
	 * This method is invoked on event <code>_actionPerformed</code>.
	 * 
	 * <pre>
	 *       Action :- get the instance of CTDesktopFrame and connect the
	 *       feature services if the frame is not built yet or services were
	 *       deactivated.
	 *       1.If not built, build the UI frame, add it to the
	 *         instance of <code>CTDesktopFrame</code> and show it maximized.
	 *       2.If built, display the Frame and restore it to the center of
	 *         desktop.
	 * </pre>
	 * 
	 * @param uiApplication An instance of
	 *            <code>CTUIApplication<code> if required. 
	 */
	public synchronized void moveToFront(CTUIApplication uiApplication) {
		if (uiApplication == null) {
			throw new IllegalArgumentException("Invalid UI application");
		}

		CTDesktopToolkit toolkit = CTDesktopToolkit.getDesktopToolkit();
		CTDesktopFrame desktopFrame = toolkit.getDesktopFrame();
		// Captured before the service check, because a failed connection returns without building
		// the frame.
		boolean built = applicationFrame != null;

		ServiceManager manager = ServiceManager.getServiceManager();
		// Services are reconnected on first open and whenever any service has been deactivated; if
		// that fails, nothing is shown.
		if (!built || manager.hasDeactivatedServices()) {
			// This is when the service has been drop
			// then need to re-initialise.

			if (!connectToSessions(desktopFrame)) {
				logger.debug4("Failed to initialize the feature services");
				return;
			}

			logger.debug4("services initialized");
		}

		if (applicationFrame == null) { // First initialization.
			// 1. Build the internal frame for this application using the
			// UI builder.

			FeatureUIBuilder builder = new FeatureUIBuilder();
			applicationFrame = builder.buildApplication(desktopFrame,
					uiApplication);

			// 2. Add the internal frame listener.

			applicationFrame.addInternalFrameListener(this);

			// 3. Set the minimum and initial size of the frame.

			applicationFrame.setMinimumSize(new Dimension(600, 400));
			// The frame starts at 600x400, which is also its minimum size.
			applicationFrame.setSize(600, 400);

			// 4. add the frame to the desktop

			desktopFrame.addApplicationFrame(applicationFrame);

			// try to size the frame to maximize state
			try {
				// Maximizing may be vetoed; the exception is ignored and the frame stays at
				// 600x400.
				applicationFrame.setMaximum(true);
			}
			catch (Exception e) {
			}

			applicationFrame.show();

		}
		else {
			// An existing frame is re-shown and centered rather than rebuilt, keeping its content.
			applicationFrame.display();
			applicationFrame.center();
		}
	}

	/**
	 * Connect to the required sessions.
	 * 
	 * @param desktopFrame Is the CTDesktopFrame object passed to the service
	 *            status provider.
	 * @return True if all session are successfully connected, otherwise false.
	 */
	public boolean connectToSessions(CTDesktopFrame desktopFrame) {
		boolean noError = false;

		try {
			// All three classes must be on the classpath; a single missing class logs the error
			// and returns false.
			Class[] services = new Class[] {
					Class
							.forName("com.caldazo.sm.kqims.service.kqimodel.ui.KQIModelService"),
					Class
							.forName("com.caldazo.sm.rm.ui.services.ResourceService"),
					Class.forName("com.caldazo.sm.rm.ui.services.ResourceTypeService") };
			ServiceStatusProvider statusBar = new ServiceStatusProvider(
					desktopFrame);
			// Success depends on the status provider loading every listed service.
			noError = statusBar.loadServices(services);
		}
		catch (ClassNotFoundException cnfe) {
			logger.error(cnfe);
		}

		return noError;
	}

	/**
	 * This method is invoked on event <code>_internalFrameClosing</code>.
	 * 
	 * @param internalFrameEvent the closing internal frame event. {@inheritDoc}
	 */
	@Override
	public void internalFrameClosing(InternalFrameEvent internalFrameEvent) {
	}
}
