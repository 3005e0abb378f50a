package com.caldazo.slm.alarm.active.ui.application;

import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.gui.service.status.ServiceStatusProvider;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.alarm.active.ui.service.AlarmService;

import java.awt.Dimension;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * <p>
 * In charge of launching the application
 * </p>
 */
public final class AlarmUIManager extends InternalFrameAdapter {

	/**
	 * Reference to the alarm JInternalFrame placed into this desktop.
	 */
	private CTApplicationFrame applicationFrame = null;

	/**
	 * Whether the internal frame is being built
	 */
	private boolean buildInProgress = false;

	/**
	 * Logger instance
	 */
	private static final CTLogger LOGGER = LoggingManager.getLogger(AlarmUIManager.class);

	/**
	 * @return Reference to the application frame.
	 */
	public CTApplicationFrame getApplicationFrame() {
		return applicationFrame;
	}

	/**
	 * Connects the services if needed, builds the alarm frame on first use and otherwise brings it to the front.
	 * 
	 * @param uiApplication
	 *            - the current UI application
	 * @throws IllegalArgumentException
	 *             if the application is null
	 */
	public synchronized void moveToFront(CTUIApplication uiApplication) {
		if (uiApplication == null)
			throw new IllegalArgumentException("Invalid UI application");
		CTDesktopToolkit toolkit = CTDesktopToolkit.getDesktopToolkit();
		CTDesktopFrame desktopFrame = toolkit.getDesktopFrame();
		// The services are connected on first use and reconnected whenever any service has been
		// deactivated, even when the frame already exists.
		boolean built = (applicationFrame != null);
		ServiceManager manager = ServiceManager.getServiceManager();
		if (!built || manager.hasDeactivatedServices()) {
			if (!connectToSessions(desktopFrame)) {
				if (LOGGER.isDebug4On())
					LOGGER.debug4("Failed to initialize the feature services");
				// If the services cannot be loaded, nothing is built or shown.
				return;
			} else {
				if (LOGGER.isDebug4On())
					LOGGER.debug4("services initialized");
			}
		}
		if (applicationFrame == null) {
			// Guards against a second build started while one is running, such as a nested call on
			// the same thread; the method is synchronized, so other threads wait instead.
			if (buildInProgress)
				return;	
			try {
				buildInProgress = true;
				AlarmUIBuilder builder = new AlarmUIBuilder();
				applicationFrame = builder.buildApplication(desktopFrame, uiApplication);
				applicationFrame.addInternalFrameListener(this);
				// The frame starts at 600 x 400 and cannot be shrunk below that size.
				applicationFrame.setMinimumSize(new Dimension(600, 400));
				applicationFrame.setSize(600, 400);
				// finally add frame into the desktop
				desktopFrame.addApplicationFrame(applicationFrame);
				// force maximum
				try {
					// Maximizing may be vetoed; failure is ignored and the frame stays at 600 x
					// 400.
					applicationFrame.setMaximum(true);
				} catch (Exception e) {
					// ignored
				}
				applicationFrame.show();
			} finally {
				// The flag is always cleared, so a failed build can be retried on the next call.
				buildInProgress = false;
			}
		} else {
			// just display
			applicationFrame.display();
			applicationFrame.center();
		}
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent e) {
		// nothing to release when the alarm frame closes
	}

	/**
	 * Connect to the active alarm sessions service
	 * 
	 * @param parent
	 *            This is the parent component to be used to get the windows manager if exists
	 * @return True if the connection is successful, false otherwise
	 */
	public boolean connectToSessions(CTDesktopFrame parent) {
		// Only the alarm service is loaded; the provider reports false if loading fails.
		Class[] services = {AlarmService.class};
		// load the services through the status provider
		ServiceStatusProvider provider = new ServiceStatusProvider(parent);
		return provider.loadServices(services);
	}
}
