import java.util.Arrays;

import com.caldazo.gui.wizard.CTDefaultWizard;
import com.caldazo.gui.wizard.CTDefaultWizardDataModel;
import com.caldazo.gui.wizard.CTDefaultWizardPanelModel;
import com.caldazo.gui.wizard.CTWizardDialog;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.kqims.om.kqimodel.CombinedKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelManagementSession;
import com.caldazo.sm.kqims.om.kqimodel.support.AggregationAlgorithm;
import com.caldazo.sm.kqims.om.kqimodel.support.CombinedComputation;
import com.caldazo.sm.kqims.om.kqimodel.support.ComputationParameter;
import com.caldazo.sm.kqims.om.kqimodel.support.RollupFormula;
import com.caldazo.sm.provisioning.kqimodeleditor.wizard.RollupWizardPanel;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;

/**
 * Example of the rollup step of the KQI model wizard: opens the step alone in the desktop's wizard
 * dialog over the combined KQI model CellScore of the KQI model server (computed every 15 minutes
 * per cell from CellFailures, stored first when the server has none) and prints the rollup that the
 * step gives the model once the dialog is closed. It needs the middleware host, the resource
 * manager stand-in and the KQI model server (README "SLA monitor: alarm window, reports, KQI model
 * wizard").
 */
public class RollupWizardExample {

	public static void main(String[] args) throws Exception {
		KqiModelManagementSession models = (KqiModelManagementSession) SessionLocatorImpl.getSessionLocator()
				.lookupSession("KQIMODEL", "Management", "DEFAULT");
		// ObjectNotFoundException means the model is absent, so it is created only then and an
		// existing one is left as it is.
		try {
			models.getKqiModel("CellScore");
		} catch (ObjectNotFoundException e) {
			CombinedKqiModelValue model = new CombinedKqiModelValue();
			model.setModelName("CellScore");
			model.setDescription("Failed calls of a cell, every 15 minutes");
			model.setResourceTypeKey(new ResourceTypeKey("Cell"));
			model.setRollupId(Integer.valueOf(1));
			// 900 seconds gives the 15-minute period.
			model.setPeriodicity(Integer.valueOf(900));
			model.setComputation(new CombinedComputation("Score", "a", null, new ComputationParameter[] {
					new ComputationParameter("a", "CellFailures", 1, AggregationAlgorithm.None, AggregationAlgorithm.None) }));
			models.createKqiModel(model);
		}
		// Read back in both cases so the wizard edits the stored model with its key.
		final CombinedKqiModelValue model = (CombinedKqiModelValue) models.getKqiModel("CellScore");

		final CTDefaultWizardDataModel data = new CTDefaultWizardDataModel();
		// The rollup step works on this user object; the rollup printed below is read from the
		// same model.
		data.setUserObject(model);
		// invokeAndWait keeps main waiting until the dialog code on the event thread returns,
		// which the printing below depends on.
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				CTDefaultWizardPanelModel panels = new CTDefaultWizardPanelModel();
				panels.addWizardPanel("Rollup", RollupWizardPanel.getDefault(true), 1);
				CTDefaultWizard wizard = new CTDefaultWizard(panels, data);
				CTWizardDialog dialog = new CTWizardDialog(wizard, true);
				dialog.setTitle("Rollup of " + model.getModelName());
				wizard.startWizard();
				dialog.setVisible(true);
			}
		});
		RollupFormula rollup = model.extractRollupComputation();
		// A model without rollup gives null; isDirty still shows whether the step changed
		// anything.
		if (rollup == null) {
			System.out.println(model.getModelName() + ": no rollup (changed: " + data.isDirty() + ")");
		} else {
			System.out.println(model.getModelName() + ": rollup " + rollup.getType() + " " + rollup.getValueFormula()
					+ ", weight " + rollup.getWeightFormula() + ", drilldown " + rollup.isWithDrilldown() + ", levels "
					+ Arrays.deepToString(rollup.getRollupLevelIds()) + " (changed: " + data.isDirty() + ")");
		}
		// Ends the JVM, which the AWT event thread would otherwise keep running.
		System.exit(0);
	}
}
