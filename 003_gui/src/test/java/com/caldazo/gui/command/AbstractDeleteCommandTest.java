/*
 * Tests that a delete command first asks for confirmation and then reports the server's failure in
 * an error dialog. DeleteRouter routes its delete to a command service that throws on delete. The
 * command runs on the event thread via later, because the confirmation dialog is modal. The test
 * thread waits for each dialog in turn and answers it on the event thread.
 */
package com.caldazo.gui.command;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextPane;

import org.junit.Test;

import com.caldazo.gui.control.CTMultiLineLabel;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.gui.dialog.CTChoiceDialog;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.service.GenericService;
import com.caldazo.gui.service.spi.CommandService;

public class AbstractDeleteCommandTest {

	/** A delete whose server refuses it. */
	static class DeleteRouter extends AbstractDeleteCommand {
		/**
		 * Its constructor argument is the name that the confirmation question must show.
		 */
		DeleteRouter() {
			super("Router 7");
		}

		public void execute() {
			delete((String) getData());
		}

		/**
		 * Replaces the real service with one that throws on every delete.
		 */
		protected CommandService getCommandService() {
			return new Refusing();
		}
	}

	/**
	 * create and update report failure by returning false; delete fails by throwing.
	 */
	static class Refusing extends GenericService implements CommandService {
		public boolean create(Command command) {
			return false;
		}

		public boolean update(Command command) {
			return false;
		}

		public boolean delete(Command command) {
			// The message carries an exception-class prefix, so the test can check that only the
			// text after it reaches the user.
			throw new IllegalStateException("java.rmi.RemoteException: Router 7 is used by 2 services");
		}
	}

	@Test
	public void deleteAsksThenReportsTheServersRefusal() throws Exception {
		DesktopFixture.desktop();
		// Queued rather than run with invokeAndWait, because execute blocks in the modal
		// confirmation dialog.
		DesktopFixture.later(new Runnable() {
			public void run() {
				new DeleteRouter().execute();
			}
		});
		final CTChoiceDialog confirm = (CTChoiceDialog) DesktopFixture.waitForWindow(CTChoiceDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("Confirm deletion", confirm.getTitle());
				java.util.List labels = DesktopFixture.find(confirm.getContentPane(), CTMultiLineLabel.class);
				// The question is in the last multi-line label of the dialog.
				assertEquals("Delete Router 7?", ((CTMultiLineLabel) labels.get(labels.size() - 1)).getText());
				DesktopFixture.button(confirm.getContentPane(), "Yes").doClick();
			}
		});
		final CTMessageDialog error = (CTMessageDialog) DesktopFixture.waitForWindow(CTMessageDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("Operation failed", error.getTitle());
				// The dialog text has no "java.rmi.RemoteException: " prefix.
				assertEquals("Router 7 is used by 2 services",
						((JTextPane) DesktopFixture.find(error.getContentPane(), JTextPane.class).get(0)).getText());
				DesktopFixture.button(error.getContentPane(), "OK").doClick();
			}
		});
	}
}
