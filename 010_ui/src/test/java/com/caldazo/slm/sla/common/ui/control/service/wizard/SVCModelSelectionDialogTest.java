/*
 * Checks SVCModelSelectionDialog from start to end. select is started with DesktopFixture.later;
 * the test then finds the shown dialog, waits for the tree to be filled, and drives the selection
 * and a double click inside onEdt runnables. A category row leaves OK disabled and a model row
 * enables it. The node of the double-clicked model is what select returns once the dialog is gone.
 */
package com.caldazo.slm.sla.common.ui.control.service.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.slm.sla.common.ui.SlaUiFixture;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceModel;

/**
 * Picking the service model UiTestService of the category Gold, in a dialog of its preferred size.
 */
public class SVCModelSelectionDialogTest {

	@BeforeClass
	public static void start() throws Exception {
		SlaUiFixture.start();
	}

	@Test
	public void categoryIsNotSelectableAndADoubleClickedModelIsReturned() throws Exception {
		// "none" marks that select has not returned yet, kept apart from any null it might return.
		final Object[] result = new Object[] { "none" };
		DesktopFixture.later(new Runnable() {
			public void run() {
				result[0] = SVCModelSelectionDialog.createInstance(null).select("Service models");
			}
		});
		final SVCModelSelectionDialog dialog = (SVCModelSelectionDialog) DesktopFixture.waitForWindow(SVCModelSelectionDialog.class);
		final JTree tree = (JTree) DesktopFixture.find(dialog.getContentPane(), JTree.class).get(0);
		// Waits for the single Gold category instead of assuming the tree is already filled.
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				TreeNode root = (TreeNode) tree.getModel().getRoot();
				return root.getChildCount() == 1 && "Gold".equals(root.getChildAt(0).toString());
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// opened at its preferred size (at 1x1 nothing could be seen)
				assertEquals(dialog.getPreferredSize(), dialog.getSize());
				tree.setSelectionRow(0);
				assertFalse(DesktopFixture.button(dialog.getContentPane(), "OK").isEnabled());
				tree.expandRow(0);
			}
		});
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return tree.getRowCount() == 2 && "UiTestService".equals(tree.getPathForRow(1).getLastPathComponent().toString());
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				tree.setSelectionRow(1);
				assertTrue(DesktopFixture.button(dialog.getContentPane(), "OK").isEnabled());
				Rectangle r = tree.getRowBounds(1);
				// A MOUSE_CLICKED event with a click count of 2, placed two pixels inside row 1's
				// bounds, acts as a double click on the model row.
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
						r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
			}
		});
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				// Both must hold: the dialog has closed, and select has handed back a value.
				return !dialog.isShowing() && !"none".equals(result[0]);
			}
		});
		ServiceModel model = (ServiceModel) ((SVCModelNode) result[0]).getData();
		assertEquals("UiTestService", model.getName());
		assertEquals("Web", model.getServiceElements().getServiceElements().get(0).getName());
	}
}
