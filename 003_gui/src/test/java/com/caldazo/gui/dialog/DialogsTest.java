/*
 * Drives two dialogs through the shared desktop fixture. ask queues a CTSingleStringDialog on the
 * event thread and waits for its window. answer types the given text, clicks a button, waits for
 * the dialog to hide and then for one more empty pass of the event thread; after that, result
 * holds the answer. The tests check that the start text is trimmed and selected, that OK gives the
 * typed text and Cancel gives null, and that an error message dialog appends the exception's
 * message as a diagnostic.
 */
package com.caldazo.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.JTextPane;

import org.junit.Test;

import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.desktop.DesktopFixture;

public class DialogsTest {

	/**
	 * A one-slot array, so the anonymous Runnable can store the dialog's answer for the test
	 * thread to read; both rounds share it.
	 */
	private final Object[] result = new Object[1];

	private CTSingleStringDialog ask(final String old) throws Exception {
		final java.awt.Frame frame = DesktopFixture.desktop().getDesktopFrame();
		DesktopFixture.later(new Runnable() {
			public void run() {
				// The call returns only once the dialog has closed, so it is queued with later and
				// result fills in afterwards.
				result[0] = CTSingleStringDialog.createInstance(frame).select("Rename", old, "New name of the view:");
			}
		});
		return (CTSingleStringDialog) DesktopFixture.waitForWindow(CTSingleStringDialog.class);
	}

	private void answer(final CTSingleStringDialog dialog, final String text, final String button) throws Exception {
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// A null text leaves the field as it is.
				if (text != null) {
					((CTTextField) DesktopFixture.find(dialog.getContentPane(), CTTextField.class).get(0)).setText(text);
				}
				DesktopFixture.button(dialog.getContentPane(), button).doClick();
			}
		});
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return !dialog.isShowing();
			}
		});
		// the dialog's caller gets the answer once the dialog has closed
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
			}
		});
	}

	@Test
	public void singleStringDialogGivesTheTypedTextOnOkAndNullOnCancel() throws Exception {
		final CTSingleStringDialog first = ask("  Old view ");
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				CTTextField field = (CTTextField) DesktopFixture.find(first.getContentPane(), CTTextField.class).get(0);
				// "  Old view " comes back trimmed to "Old view", and all of it is selected.
				assertEquals("Old view", field.getText());
				assertEquals("Old view", field.getSelectedText());
			}
		});
		CTSingleStringDialog dialog = first;
		answer(dialog, "Busy hour", "OK");
		assertEquals("Busy hour", result[0]);

		dialog = ask(null);
		// "ignored" is typed, but Cancel must still give null.
		answer(dialog, "ignored", "Cancel");
		// result still held "Busy hour" from the first round, so null here proves that Cancel
		// overwrote it.
		assertNull(result[0]);
	}

	@Test
	public void errorMessageDialogAddsTheDiagnostic() throws Exception {
		DesktopFixture.desktop();
		DesktopFixture.later(new Runnable() {
			public void run() {
				// Queued, so the test thread can wait for the dialog and close it.
				CTMessageDialog.createInstance(null, true).showErrorMessage("Saving failed", new IllegalStateException("disk full"));
			}
		});
		final CTMessageDialog dialog = (CTMessageDialog) DesktopFixture.waitForWindow(CTMessageDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("Error", dialog.getTitle());
				// The message, then a blank line, then "Diagnostic: " followed by the exception's
				// message, "disk full".
				assertEquals("Saving failed\n\nDiagnostic: disk full",
						((JTextPane) DesktopFixture.find(dialog.getContentPane(), JTextPane.class).get(0)).getText());
				DesktopFixture.button(dialog.getContentPane(), "OK").doClick();
			}
		});
	}
}
