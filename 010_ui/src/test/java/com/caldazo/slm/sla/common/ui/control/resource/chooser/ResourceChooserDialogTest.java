/*
 * Drives the resource chooser dialog over models from the KQI cache: filters and the find field
 * narrow the list of resources, Define copies the selection into the table of selected rows, and
 * OK is enabled only once every row is full. After the dialog closes, the chooser model holds the
 * elements of OK, or after Cancel the elements and keys it was given.
 */
package com.caldazo.slm.sla.common.ui.control.resource.chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.SlaResource;
import com.caldazo.slm.sla.common.ui.SlaUiFixture;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.table.select.SimpleResourceEntity;
import com.caldazo.sm.kqims.service.kqimodel.ui.KQICacheService;
import com.caldazo.sm.rm.cache.RTCache;

/**
 * The resource chooser. On the KQI model UiTestHostLoad (type Host, levels Host and (all);
 * the resource manager stand-in has web01, web02 and the group db01 at level Host) and on
 * UiTestCellService (composite type CellService: a cell and a service a row).
 */
public class ResourceChooserDialogTest {

	@BeforeClass
	public static void start() throws Exception {
		SlaUiFixture.start();
	}

	/**
	 * The chooser model is built on the cached KQI model of that name.
	 */
	private static ResourceChooserModel model(String kqiModel) {
		KQICacheService service = (KQICacheService) ServiceManager.getServiceManager().lookupService(KQICacheService.class);
		return new ResourceChooserModel(service.getCachedKQIModel(kqiModel));
	}

	/**
	 * The dialog is shown with later so the test thread can wait for the window and then for its
	 * list to load.
	 */
	private static ResourceChooserDialog open(final ResourceChooserModel model) throws Exception {
		DesktopFixture.later(new Runnable() {
			public void run() {
				new ResourceChooserDialog(model).setVisible(true);
			}
		});
		final ResourceChooserDialog dialog = (ResourceChooserDialog) DesktopFixture.waitForWindow(ResourceChooserDialog.class);
		waitLoaded(dialog);
		return dialog;
	}

	/**
	 * Waits for the three rows of the list and the end of their loading, after which a selection
	 * enables Define.
	 */
	private static void waitLoaded(final ResourceChooserDialog dialog) throws Exception {
		// Each poll clears the selection and selects row 0, so the dialog is left with the first
		// row of the list selected.
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				ResourceChooserPanel panel = panel(dialog);
				if (panel.getResourceSelectTable().getRowCount() != 3) {
					return false;
				}
				panel.getResourceSelectTable().clearSelection();
				panel.getResourceSelectTable().getSelectionModel().setSelectionInterval(0, 0);
				return panel.defineButton.isEnabled();
			}
		});
	}

	private static ResourceChooserPanel panel(ResourceChooserDialog dialog) {
		return (ResourceChooserPanel) DesktopFixture.find(dialog.getContentPane(), ResourceChooserPanel.class).get(0);
	}

	private static void type(JComponent field, char c) {
		// A KEY_TYPED event must carry VK_UNDEFINED as key code; the typed character goes in the
		// last argument and the event is dispatched straight to the field.
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
	}

	private static void waitClosed(final ResourceChooserDialog dialog) throws Exception {
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return !dialog.isShowing();
			}
		});
	}

	@Test
	public void foundResourcesAreDefinedIntoRowsAndOkGivesTheirElements() throws Exception {
		final ResourceChooserModel model = model("UiTestHostLoad");
		final ResourceChooserDialog dialog = open(model);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				ResourceChooserPanel panel = panel(dialog);
				// The model's two levels, Host and (all), with Host chosen first.
				assertEquals(2, panel.rollupLevelCombo.getItemCount());
				assertEquals("Host", panel.rollupLevelCombo.getSelectedItem().toString());
				JComboBox filter = (JComboBox) DesktopFixture.find(panel, JComboBox.class).get(1);
				// Filter entry 2 leaves only the group db01, entry 0 brings back all three rows.
				filter.setSelectedIndex(2);
				assertEquals(1, panel.getResourceSelectTable().getRowCount());
				assertEquals("db01", ((SimpleResourceEntity) panel.getResourceSelectTable().getValueAt(0, 0)).getResourceName());
				filter.setSelectedIndex(0);
				panel.findTextField.setText("web");
				assertEquals(2, panel.getResourceSelectTable().getRowCount());
				// Enter in the find field selects both rows found for web.
				type(panel.findTextField, '\n');
				assertEquals(2, panel.getResourceSelectTable().getSelectedRowCount());
				// With no row defined yet, OK is off.
				assertFalse(DesktopFixture.button(dialog.getContentPane(), "OK").isEnabled());
				panel.defineButton.doClick();
				assertEquals("web01", panel.getResourceSelectedTable().getValueAt(0, 0).toString());
				assertEquals("web02", panel.getResourceSelectedTable().getValueAt(1, 0).toString());
				// Only two rows are defined; the cell after them is null.
				assertNull(panel.getResourceSelectedTable().getValueAt(2, 0));
				DesktopFixture.button(dialog.getContentPane(), "OK").doClick();
			}
		});
		waitClosed(dialog);
		List<ClauseElement> elements = model.getClauseElements();
		assertEquals(2, elements.size());
		assertEquals("web01", elements.get(0).getResources()[0].getName());
		assertEquals("web02", elements.get(1).getResources()[0].getName());
		// Each element carries the level Host (901) the resources were chosen at.
		assertEquals(RTCache.getInstance().getRollupLevel(901), elements.get(1).getRollupLevel());
	}

	@Test
	public void okWaitsForFullRowsAndCancelKeepsThePresetElementAndKeys() throws Exception {
		// UiTestCellService has a cell and a service per row; the preset row with id 5 is full,
		// with CELL-002 and VOICE at level 21.
		final ResourceChooserModel model = model("UiTestCellService");
		List<ClauseElement> preset = new ArrayList<ClauseElement>();
		preset.add(new ClauseElement(5, new SlaResource[] {
				SlaResource.makeClauseResource(SlaResource.Type.RESOURCE, "CELL-002", 0),
				SlaResource.makeClauseResource(SlaResource.Type.RESOURCE, "VOICE", 0) }, RTCache.getInstance()
				.getRollupLevel(21), 0));
		model.setClauseElements(preset);
		List<Integer[]> keys = new ArrayList<Integer[]>();
		keys.add(new Integer[] { Integer.valueOf(2), Integer.valueOf(202) });
		// One preset key pair, whose second value 202 must survive Cancel.
		model.setResourceKeys(keys);
		final ResourceChooserDialog dialog = open(model);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				ResourceChooserPanel panel = panel(dialog);
				assertEquals("Cell (radio)", panel.getResourceSelectedTable().getColumnName(0));
				assertEquals("CELL-002", panel.getResourceSelectedTable().getValueAt(0, 0).toString());
				// Selecting the second, empty row makes it the target of the next Define.
				panel.getResourceSelectedTable().changeSelection(1, 0, false, false);
			}
		});
		// Loading is awaited again, which also selects the first found cell in the list.
		waitLoaded(dialog);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				ResourceChooserPanel panel = panel(dialog);
				// a cell without its service: the new row is not full
				panel.defineButton.doClick();
				assertEquals("CELL-001", panel.getResourceSelectedTable().getValueAt(1, 0).toString());
				assertFalse(DesktopFixture.button(dialog.getContentPane(), "OK").isEnabled());
				// its service typed in fills it
				panel.getResourceSelectedTable().changeSelection(1, 1, false, false);
				// Picking the service column switches the level combo to Service.
				assertEquals("Service", panel.rollupLevelCombo.getSelectedItem().toString());
				// WE is set and B typed, so the field reads WEB; Enter puts it into the service
				// cell.
				panel.namedResourceTextField.setText("WE");
				type(panel.namedResourceTextField, 'B');
				type(panel.namedResourceTextField, '\n');
				assertEquals("WEB", panel.getResourceSelectedTable().getValueAt(1, 1).toString());
				assertTrue(DesktopFixture.button(dialog.getContentPane(), "OK").isEnabled());
				// OK is on, yet Cancel is pressed: neither the new row nor any key change reaches
				// the model.
				DesktopFixture.button(dialog.getContentPane(), "Cancel").doClick();
			}
		});
		waitClosed(dialog);
		List<ClauseElement> elements = model.getClauseElements();
		assertEquals(1, elements.size());
		assertEquals(5, elements.get(0).getId());
		assertEquals(Integer.valueOf(202), model.getResourceKeys().get(0)[1]);
	}
}
