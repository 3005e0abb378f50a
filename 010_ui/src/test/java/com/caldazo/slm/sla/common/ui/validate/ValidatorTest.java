/*
 * Checks Validator.startThread with a Validate implementation that returns fixed results. With a
 * result for the SLA, a ValidateResultDialog shows a tree: a critical root, the SLA marked invalid
 * with its state, a General group for the SLA's own errors, and one group per clause. With no
 * results, a ValidateErrorDialog names the SLA instead, and no result dialog stays shown. Each
 * test closes its dialog with the dialog's own button.
 */
package com.caldazo.slm.sla.common.ui.validate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.JTree;

import org.junit.Test;

import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.spi.transfer.validation.SlaValidationResult;
import com.caldazo.slm.sla.common.spi.transfer.validation.ValidationError;
import com.caldazo.slm.sla.common.ui.validate.treetable.RootNode;
import com.caldazo.slm.sla.common.ui.validate.treetable.SlaBaseValidateNode;

/**
 * Validating SLAs through a validation service the caller hands in; the results dialog
 * of an SLA with a clause error, and the error dialog when no SLA could be validated.
 */
public class ValidatorTest {

	/** The validation service of the caller: the results it is given. */
	static class Results implements Validate {
		final List results;

		Results(List results) {
			this.results = results;
		}

		/**
		 * Ignores the nodes and returns a new list of the given results on each call, so changes
		 * to the returned list do not reach the test's list.
		 */
		public List validateSlaBase(SlaBaseValidateNode[] slaNodes) {
			return new ArrayList(results);
		}
	}

	@Test
	public void clauseErrorsAreShownUnderTheInvalidSla() throws Exception {
		DesktopFixture.desktop();
		// Clause errors are keyed by clause name, and the key becomes the label of the clause's
		// group.
		HashMap clauseErrors = new HashMap();
		List latency = new ArrayList();
		latency.add(new ValidationError(101, new Object[] { "CELL-009" }, 1));
		clauseErrors.put("Latency", latency);
		List general = new ArrayList();
		general.add(new ValidationError(106, new Object[] { "20" }, 0));
		List results = new ArrayList();
		results.add(new SlaValidationResult("Gold", "MONITORED", 1, general, clauseErrors));
		SlaBaseValidateNode node = new SlaBaseValidateNode("Gold", new SlaBase());
		Validator.startThread(new Results(results), new SlaBaseValidateNode[] { node }, SlaBase.class);

		final ValidateResultDialog dialog = (ValidateResultDialog) DesktopFixture.waitForWindow(ValidateResultDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				JTree tree = (JTree) DesktopFixture.find(dialog.getContentPane(), JTree.class).get(0);
				RootNode root = (RootNode) tree.getModel().getRoot();
				assertSame(CTIcon.getIcon("icon.critical"), root.getIcon());
				assertEquals(1, root.getChildCount());
				SlaBaseValidateNode sla = (SlaBaseValidateNode) root.getChildAt(0);
				assertEquals("<invalid>Gold (MONITORED)", sla.toString());
				assertEquals("General", sla.getChildAt(0).toString());
				// The general error's text reads "Violation", not its argument "20", while the
				// clause error below shows its argument as it is.
				assertEquals("Validation error 106: Violation", sla.getChildAt(0).getChildAt(0).toString());
				assertEquals("<clause>Latency", sla.getChildAt(1).toString());
				assertEquals("Validation error 101: CELL-009", sla.getChildAt(1).getChildAt(0).toString());
				DesktopFixture.button(dialog.getContentPane(), "Close").doClick();
			}
		});
	}

	@Test
	public void slasThatCouldNotBeValidatedAreNamedInAnErrorDialog() throws Exception {
		DesktopFixture.desktop();
		SlaBaseValidateNode node = new SlaBaseValidateNode("Silver", new SlaBase());
		// An empty result list leaves Silver without a result, which the error dialog then
		// reports.
		Validator.startThread(new Results(new ArrayList()), new SlaBaseValidateNode[] { node }, String.class);
		final ValidateErrorDialog dialog = (ValidateErrorDialog) DesktopFixture.waitForWindow(ValidateErrorDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				String text = ((JTextPane) DesktopFixture.find(dialog.getContentPane(), JTextPane.class).get(0)).getText();
				assertEquals("These SLAs could not be validated: Silver. Try again later.", text);
				DesktopFixture.button(dialog.getContentPane(), "OK").doClick();
			}
		});
		// Gives any result dialog time to appear before checking that none is showing.
		Thread.sleep(300);
		for (java.awt.Window w : java.awt.Window.getWindows()) {
			// Passes for every window that is either not a result dialog or not showing.
			assertTrue(!(w instanceof ValidateResultDialog) || !w.isShowing());
		}
	}
}
