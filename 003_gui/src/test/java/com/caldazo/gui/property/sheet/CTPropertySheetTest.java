/*
 * Builds a property sheet from one page holding an editable integer threshold and a read-only
 * unit, shows it in a frame, and edits it through the page's table. The model records each change
 * and turns Apply on, while the page's validateData rejects values of 100 or more. The test checks
 * that an edit to 7 reaches the model and that Apply then notifies the listener once. It also
 * checks that after an edit to 150, Apply shows an Invalid properties dialog and does not notify
 * again.
 */
package com.caldazo.gui.property.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.junit.Test;

import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.property.CTDefaultProperty;
import com.caldazo.gui.property.CTReadOnlyProperty;
import com.caldazo.gui.property.sheet.event.CTPropertySheetEvent;
import com.caldazo.gui.property.sheet.event.CTPropertySheetListener;

public class CTPropertySheetTest {

	/** A threshold that must stay below 100; changes enable Apply. */
	static class ThresholdModel extends CTPropertyDataModel {
		/**
		 * The latest new value from a property change, as the table converted it.
		 */
		Object threshold;

		ThresholdModel() {
			super("alarm rule");
		}

		/**
		 * Every change marks the model dirty and fires APPLY_ENABLED from false to true, which is
		 * what turns the sheet's Apply button on.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			threshold = evt.getNewValue();
			setDirty(true);
			propertyChangeSupport.firePropertyChange(APPLY_ENABLED, Boolean.FALSE, Boolean.TRUE);
		}
	}

	static class ThresholdPage extends CTPropertyPage {
		ThresholdPage(CTPropertyDataModel model) {
			super(model, "General");
		}

		protected void populateContent() {
			CTDefaultProperty threshold = new CTDefaultProperty();
			threshold.setName("threshold");
			threshold.setDisplayName("Threshold");
			threshold.setValue(Integer.valueOf(5));
			CTReadOnlyProperty unit = new CTReadOnlyProperty();
			unit.setName("unit");
			unit.setValue("%");
			// The order matters, because validateData reads index 0 as the threshold.
			setProperties(new com.caldazo.gui.property.CTProperty[] { threshold, unit });
		}

		public void validateData(List errors) {
			// The value is cast to Integer; for 150, 150 >= 100 adds the error, while 7 passes.
			if (((Integer) getProperties()[0].getValue()).intValue() >= 100) {
				errors.add("The threshold must be below 100");
			}
		}
	}

	@Test
	public void editedValueReachesTheModelAndApplyNotifiesOnlyValidSheets() throws Exception {
		DesktopFixture.desktop();
		final ThresholdModel model = new ThresholdModel();
		// Collects each sheet passed to propertySheetApply, so its size counts Apply
		// notifications.
		final List applied = new ArrayList();
		// One-element arrays let the Runnables hand the sheet and page to the later blocks.
		final CTPropertySheet[] sheet = new CTPropertySheet[1];
		final ThresholdPage[] page = new ThresholdPage[1];
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				page[0] = new ThresholdPage(model);
				sheet[0] = new CTPropertySheetFactory().makePropertySheet(new CTPropertyPage[] { page[0] });
				sheet[0].addPropertySheetListener(new CTPropertySheetListener() {
					public void propertySheetOK(CTPropertySheetEvent event) {
					}

					public void propertySheetCancel(CTPropertySheetEvent event) {
					}

					public void propertySheetApply(CTPropertySheetEvent event) {
						applied.add(event.getPropertySheet());
					}
				});
				JFrame frame = new JFrame("Properties");
				frame.getContentPane().add(sheet[0]);
				frame.pack();
				frame.setVisible(true);

				javax.swing.JTable table = page[0].getPropertyPanel().getTable();
				assertEquals("Threshold", table.getValueAt(0, 0));
				// Row 1 is the read-only unit, so its value cell can't be edited.
				assertFalse(table.isCellEditable(1, 1));
				// Apply stays off until the model reports a change.
				assertFalse(DesktopFixture.button(sheet[0], "Apply").isEnabled());
				// The string "7" goes in and the model sees Integer 7, so the table converts the
				// text to the property's type.
				table.setValueAt("7", 0, 1);
				assertEquals(Integer.valueOf(7), model.threshold);
				assertTrue(DesktopFixture.button(sheet[0], "Apply").isEnabled());
				DesktopFixture.button(sheet[0], "Apply").doClick();
				assertEquals(1, applied.size());
				// The table accepts 150; validation only happens on Apply.
				table.setValueAt("150", 0, 1);
			}
		});
		// Queued, so the test thread can wait for the error dialog this click opens.
		DesktopFixture.later(new Runnable() {
			public void run() {
				DesktopFixture.button(sheet[0], "Apply").doClick();
			}
		});
		final CTMessageDialog error = (CTMessageDialog) DesktopFixture.waitForWindow(CTMessageDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("Invalid properties", error.getTitle());
				DesktopFixture.button(error.getContentPane(), "OK").doClick();
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// Still one, because the invalid sheet was not passed to the listener.
				assertEquals(1, applied.size());
				javax.swing.SwingUtilities.getWindowAncestor(sheet[0]).dispose();
			}
		});
	}
}
