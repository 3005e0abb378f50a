/*
 * Drives the rollup step of the KQI model wizard through a real dialog and checks what Finish
 * writes back into the model. start brings up the test middleware and then a resource service once
 * for the class, and stop shuts them down in reverse order. Each case builds a model with model()
 * and hands it to finish(). finish() shows the step alone in a wizard on the event thread, sets
 * the rollup controls and presses Finish. The test then reads the stored rollup formula back from
 * the model.
 */
package com.caldazo.sm.provisioning.kqimodeleditor.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.gui.control.CTCheckBox;
import com.caldazo.gui.control.CTComboBox;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.gui.wizard.CTDefaultWizard;
import com.caldazo.gui.wizard.CTDefaultWizardDataModel;
import com.caldazo.gui.wizard.CTDefaultWizardPanelModel;
import com.caldazo.gui.wizard.CTWizardDialog;
import com.caldazo.sm.kqims.om.kqimodel.CombinedKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.support.RollupFormula;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;

/**
 * The rollup step of the KQI model wizard, alone in the desktop's wizard dialog, on the resource
 * types of the resource manager stand-in (config/rm/resources.txt: Cell 1 -> Site 2 -> all 3).
 */
public class RollupWizardPanelTest {

	private static com.caldazo.sm.rm.server.ServiceStarter resources;

	@BeforeClass
	public static void start() throws Exception {
		// Without a display the assumption fails, so JUnit skips every test of the class instead
		// of failing in the Swing calls.
		Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
		TestMiddleware.start();
		resources = new com.caldazo.sm.rm.server.ServiceStarter();
		resources.init(null, new String[0]);
		resources.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		// JUnit runs @AfterClass even when the @BeforeClass method stops early, as on a headless
		// machine, so resources may still be null here.
		if (resources != null) {
			resources.shutdown();
		}
		TestMiddleware.stop();
	}

	@Test
	public void aPeriodicModelWithRollupOnStoresACombinerFormulaOfItsLevelPaths() throws Exception {
		// 900 is the periodicity; with it the rollup box can be ticked, while the second half of
		// this test passes null and expects the box locked.
		CombinedKqiModelValue periodic = model(Integer.valueOf(900));
		final CTDefaultWizardDataModel data = finish(periodic, true, "Mean");
		RollupFormula rollup = periodic.extractRollupComputation();
		assertEquals(RollupFormula.Type.COMBINER, rollup.getType());
		assertEquals("Mean", rollup.getValueFormula());
		// Only the value formula is chosen in finish(); the weight formula Sum, the drilldown flag
		// and the levels are expected from the step itself.
		assertEquals("Sum", rollup.getWeightFormula());
		assertTrue(rollup.isWithDrilldown());
		// One rollup path made of the level ids 1, 2 and 3 of the resource type chain in the class
		// comment.
		assertEquals("[[1, 2, 3]]", Arrays.deepToString(rollup.getRollupLevelIds()));
		assertTrue(data.isDirty());

		// a model computed at each new value (no periodicity): the rollup box stays off and locked
		CombinedKqiModelValue onEvent = model(null);
		finish(onEvent, false, null);
		assertNull(onEvent.extractRollupComputation());
	}

	private static CombinedKqiModelValue model(Integer periodicity) {
		CombinedKqiModelValue model = new CombinedKqiModelValue();
		model.setModelName("CellScore");
		model.setResourceTypeKey(new ResourceTypeKey("Cell"));
		model.setRollupId(Integer.valueOf(1));
		model.setPeriodicity(periodicity);
		return model;
	}

	/**
	 * Shows the step for the model, ticks the rollup box and chooses the formula when the box can
	 * be ticked (else checks that it can't), then Finish.
	 */
	private static CTDefaultWizardDataModel finish(CombinedKqiModelValue model, final boolean rollup,
			final String formula) throws Exception {
		final CTDefaultWizardDataModel data = new CTDefaultWizardDataModel();
		data.setUserObject(model);
		final RollupWizardPanel step = RollupWizardPanel.getDefault(false);
		final java.awt.Frame frame = DesktopFixture.desktop().getDesktopFrame();
		// A one-element array lets the anonymous Runnable hand the dialog it creates back out,
		// since a captured local variable must stay final.
		final CTWizardDialog[] dialog = new CTWizardDialog[1];
		// Swing components are built and driven on the event dispatch thread, so all dialog work
		// and its assertions run inside this Runnable.
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				CTDefaultWizardPanelModel panels = new CTDefaultWizardPanelModel();
				panels.addWizardPanel("Rollup", step, 1);
				CTDefaultWizard wizard = new CTDefaultWizard(panels, data);
				dialog[0] = CTWizardDialog.createInstance(frame, wizard, false);
				wizard.startWizard();
				dialog[0].setVisible(true);
				CTCheckBox box = (CTCheckBox) DesktopFixture.find(step, CTCheckBox.class).get(0);
				// The box must be enabled exactly when a rollup is to be set, so for a model
				// without periodicity this checks that it is locked.
				assertEquals(rollup, box.isEnabled());
				if (rollup) {
					box.doClick();
					((CTComboBox) DesktopFixture.find(step, CTComboBox.class).get(0)).setSelectedItem(formula);
				}
				DesktopFixture.button(dialog[0].getContentPane(), "Finish").doClick();
				// After Finish the dialog must no longer show.
				assertFalse(dialog[0].isShowing());
			}
		});
		return data;
	}
}
