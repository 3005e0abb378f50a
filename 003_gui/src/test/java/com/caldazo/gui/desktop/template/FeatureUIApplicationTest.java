/*
 * Starts the test middleware, a resource manager starter and a KQI model starter once for the
 * whole class, then drives the desktop's template application through its button. The test shuts
 * the resource manager down, clicks the button, reads and closes the connection error dialog, and
 * checks that no frame opened. It then starts a new resource manager, clicks again, and waits for
 * the feature frame to open selected and maximized, with one tree and one text area. After all
 * tests each server is shut down, but only if it was created.
 */
package com.caldazo.gui.desktop.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JInternalFrame;
import javax.swing.JTextPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.gui.control.CTTextArea;
import com.caldazo.gui.control.CTTree;
import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.gui.dialog.CTMessageDialog;

/**
 * The template application opened from the desktop started by CTDesktopMain, next to the KQI
 * model server (PostgreSQL of config/db/setup): with the resource manager stand-in stopped its two
 * services are named as not reached and no frame opens; once it runs again the frame opens.
 */
public class FeatureUIApplicationTest {

	private static CTDesktopFrame frame;

	/**
	 * Static so that stop can shut it down after every test has run.
	 */
	private static com.caldazo.sm.kqims.server.kqimodel.ServiceStarter models;

	private static com.caldazo.sm.rm.server.ServiceStarter resourceManager;

	@BeforeClass
	public static void start() throws Exception {
		frame = DesktopFixture.desktop().getDesktopFrame();
		TestMiddleware.start();
		startResourceManager();
		models = new com.caldazo.sm.kqims.server.kqimodel.ServiceStarter();
		models.init(null, new String[0]);
		models.start();
	}

	/**
	 * Creates a new starter on each call, so after a restart the field holds the new one, and that
	 * is the one stop shuts down.
	 */
	private static void startResourceManager() throws Exception {
		resourceManager = new com.caldazo.sm.rm.server.ServiceStarter();
		resourceManager.init(null, new String[0]);
		resourceManager.start();
	}

	@AfterClass
	public static void stop() {
		// The field stays null if start failed before creating it; the checks let stop run anyway.
		if (resourceManager != null) {
			resourceManager.shutdown();
		}
		if (models != null) {
			models.shutdown();
		}
		TestMiddleware.stop();
	}

	private static void open() {
		// Queued rather than run and waited for, so the test thread stays free to find and answer
		// any dialog the click opens.
		DesktopFixture.later(new Runnable() {
			public void run() {
				DesktopFixture.button(frame.getContentPane(), "Localized Feature Name").doClick();
			}
		});
	}

	/**
	 * Looks the internal frame up by its title and returns null while no such frame is open.
	 */
	private static JInternalFrame feature() {
		JInternalFrame[] frames = frame.getDesktop().getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			if ("Localized Feature Name".equals(frames[i].getTitle())) {
				return frames[i];
			}
		}
		return null;
	}

	@Test
	public void openingConnectsTheKqiModelAndResourceServicesThenShowsTheFrame() throws Exception {
		// Shutting the resource manager down takes away both services that the error text names.
		resourceManager.shutdown();
		open();
		final CTMessageDialog error = (CTMessageDialog) DesktopFixture.waitForWindow(CTMessageDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("Connection failed", error.getTitle());
				String text = ((JTextPane) DesktopFixture.find(error.getContentPane(), JTextPane.class).get(0)).getText();
				assertEquals("These services could not be reached: Resource service\nResource type service\n", text);
				DesktopFixture.button(error.getContentPane(), "OK").doClick();
				// A failed connection must leave no feature frame behind.
				assertNull(feature());
			}
		});

		startResourceManager();
		open();
		// Polls, because the frame opens asynchronously after the click.
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				// feature() is called twice here; the first call guards the second against null.
				return feature() != null && feature().isSelected();
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertTrue(feature().isMaximum());
				assertEquals(1, DesktopFixture.find(feature().getContentPane(), CTTree.class).size());
				assertEquals(1, DesktopFixture.find(feature().getContentPane(), CTTextArea.class).size());
			}
		});
	}
}
