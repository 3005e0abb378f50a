/*
 * Runs a two-step wizard in a dialog. The first step refuses Next while its name field is blank,
 * and the second step allows Finish. The test checks that Finish starts out disabled and that Next
 * with an empty name shows a Wizard error dialog carrying the step's message. After a name is
 * typed, Next moves on and enables Finish, and Finish hides the dialog.
 */
package com.caldazo.gui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JTextPane;

import org.junit.Test;

import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.wizard.spi.CTWizardDataModel;
import com.caldazo.gui.wizard.spi.CTWizardPanel;

public class CTWizardDialogTest {

	/** First step: a name that must not be empty. */
	static class NameStep extends CTWizardPanel {
		final CTTextField name = new CTTextField(20);

		NameStep() {
			add(name);
		}

		public void display(CTWizardDataModel d) {
		}

		public boolean validateBack(List<String> messages) {
			return true;
		}

		public boolean validateNext(List<String> messages) {
			// The text is trimmed first, so a name of only spaces also counts as missing.
			if (name.getText().trim().length() == 0) {
				messages.add("The name is missing");
				// Returning false together with a message keeps the wizard on this step and
				// produces the error dialog text.
				return false;
			}
			return true;
		}

		/**
		 * The first step can never finish, so Finish stays disabled while it is shown.
		 */
		public boolean canFinish() {
			return false;
		}

		public boolean validateFinish(List<String> messages) {
			return false;
		}
	}

	/** Last step. */
	static class LastStep extends NameStep {
		/**
		 * LastStep inherits the name field and its check, but allows finishing.
		 */
		public boolean canFinish() {
			return true;
		}

		public boolean validateFinish(List<String> messages) {
			return true;
		}
	}

	@Test
	public void nextChecksTheStepAndFinishClosesTheWizard() throws Exception {
		final java.awt.Frame frame = DesktopFixture.desktop().getDesktopFrame();
		final NameStep first = new NameStep();
		final CTWizardDialog[] dialog = new CTWizardDialog[1];
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				CTDefaultWizardPanelModel panels = new CTDefaultWizardPanelModel();
				panels.addWizardPanel("Name", first, 1);
				panels.addWizardPanel("Confirm", new LastStep(), 2);
				CTDefaultWizard wizard = new CTDefaultWizard(panels, new CTDefaultWizardDataModel());
				dialog[0] = CTWizardDialog.createInstance(frame, wizard, false);
				// The wizard is started before the dialog is made visible.
				wizard.startWizard();
				dialog[0].setVisible(true);
				assertFalse(DesktopFixture.button(dialog[0].getContentPane(), "Finish").isEnabled());
			}
		});
		// Queued, because the failed Next opens an error dialog that the test must find and close.
		DesktopFixture.later(new Runnable() {
			public void run() {
				DesktopFixture.button(dialog[0].getContentPane(), "Next >").doClick();
			}
		});
		final CTMessageDialog error = (CTMessageDialog) DesktopFixture.waitForWindow(CTMessageDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("Wizard error", error.getTitle());
				assertEquals("The name is missing", ((JTextPane) DesktopFixture.find(error.getContentPane(), JTextPane.class).get(0)).getText());
				DesktopFixture.button(error.getContentPane(), "OK").doClick();
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// The name is set on the event thread just before Next, so validateNext now
				// passes.
				first.name.setText("Gold SLA");
				DesktopFixture.button(dialog[0].getContentPane(), "Next >").doClick();
				// Now on LastStep, whose canFinish returns true.
				assertTrue(DesktopFixture.button(dialog[0].getContentPane(), "Finish").isEnabled());
				DesktopFixture.button(dialog[0].getContentPane(), "Finish").doClick();
				// validateFinish returns true, so Finish closes the wizard dialog.
				assertFalse(dialog[0].isShowing());
			}
		});
	}
}
