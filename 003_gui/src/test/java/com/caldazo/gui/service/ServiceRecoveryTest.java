/*
 * Checks service recovery with a monitored GenericService whose state follows a static flag. Once
 * the service manager finds the service active, the flag is cleared and the test waits for the
 * recovery dialog. It expects one tab named after the service, with "lost" in its table. Setting
 * the flag again must close the dialog and leave the service active.
 */
package com.caldazo.gui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.Test;

import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.gui.service.recovery.ServiceRecoveryDialog;
import com.caldazo.gui.service.spi.Service;

public class ServiceRecoveryTest {

	/** A monitored service whose server goes away and comes back. */
	public static class Lossy extends GenericService {
		/**
		 * Volatile, because the test thread sets it while monitoring reads it, possibly from
		 * another thread.
		 */
		static volatile boolean up = true;

		public Lossy() {
			setServiceName("Lossy service");
		}

		public boolean activate() {
			return up;
		}

		public boolean isActive() {
			return up;
		}

		/**
		 * Being monitored is what lets the manager notice the flag change without any call from
		 * the test.
		 */
		public boolean isMonitored() {
			return true;
		}
	}

	@Test
	public void aLostServiceGetsARecoveryTabUntilItIsBack() throws Exception {
		DesktopFixture.desktop();
		Service service = ServiceManager.getServiceManager().lookupService(Lossy.class);
		assertTrue(service.isActive());

		Lossy.up = false;
		// Nothing is called here; the dialog has to come from monitoring seeing isActive turn
		// false.
		final ServiceRecoveryDialog dialog = (ServiceRecoveryDialog) DesktopFixture.waitForWindow(ServiceRecoveryDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				JTabbedPane tabs = (JTabbedPane) DesktopFixture.find(dialog.getContentPane(), JTabbedPane.class).get(0);
				assertEquals(1, tabs.getTabCount());
				assertEquals("Lossy service", tabs.getTitleAt(0));
				JTable table = (JTable) DesktopFixture.find(dialog.getContentPane(), JTable.class).get(0);
				// Column 1 of the first row holds the service's state.
				assertEquals("lost", table.getValueAt(0, 1));
			}
		});

		Lossy.up = true;
		// The dialog closes on its own once the service is back.
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return !dialog.isShowing();
			}
		});
		assertTrue(ServiceManager.getServiceManager().lookupService(Lossy.class).isActive());
	}
}
