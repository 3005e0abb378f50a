/*
 * Checks, on the event thread, that the KQI detail view fills its text fields from the cached
 * model UiTestWebAvail and that a null model replaces those fields with a single no-details panel
 * holding one message. The class-wide fixture start runs first so that the service manager can
 * resolve the KQI cache service.
 */
package com.caldazo.slm.sla.common.ui.control.kqi.dv;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.gui.application.dv.form.CTDVNoDetailsPanel;
import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.slm.sla.common.ui.SlaUiFixture;
import com.caldazo.sm.kqims.service.kqimodel.ui.KQICacheService;

/**
 * The detail view of the KQI model UiTestWebAvail (violation below 99.5 %, warning level 5).
 */
public class KqiDetailViewPanelTest {

	@BeforeClass
	public static void start() throws Exception {
		SlaUiFixture.start();
	}

	@Test
	public void modelFieldsAndNoDetailsForNone() throws Exception {
		final KQICacheService service = (KQICacheService) ServiceManager.getServiceManager().lookupService(
				KQICacheService.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				KqiDetailViewPanel panel = new KqiDetailViewPanel();
				panel.setKQIModel(service.getCachedKQIModel("UiTestWebAvail"));
				// The expected values sit at fixed positions in the order the panel adds its text
				// fields, so a change to that order shifts every index below.
				List fields = DesktopFixture.find(panel, CTTextField.class);
				assertEquals("UiTestWebAvail", ((CTTextField) fields.get(0)).getText());
				assertEquals("Yes", ((CTTextField) fields.get(5)).getText());
				assertEquals("%", ((CTTextField) fields.get(7)).getText());
				assertEquals("lower than the objective", ((CTTextField) fields.get(8)).getText());
				assertEquals("99.5", ((CTTextField) fields.get(9)).getText());
				assertEquals("5%", ((CTTextField) fields.get(10)).getText());
				// Passing null is what switches the view from the model's fields to the no-details
				// panel.
				panel.setKQIModel(null);
				assertEquals(1, DesktopFixture.find(panel, CTDVNoDetailsPanel.class).size());
				// its one message
				assertEquals(1, ((CTDVNoDetailsPanel) DesktopFixture.find(panel, CTDVNoDetailsPanel.class).get(0)).getComponentCount());
			}
		});
	}
}
