import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.Rule;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.spi.transfer.SlaResource;
import com.caldazo.slm.sla.common.ui.control.clause.editor.ClauseEditorDialog;
import com.caldazo.sm.kqims.om.kqimodel.SimpleKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelManagementSession;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;

/**
 * Example of the SLA editing controls: opens the clause editor on a small SLA (the clause
 * Availability on the KQI model CellAvailability for the cell CELL-001) and prints the clauses
 * once the dialog is closed. It needs the middleware host, the resource manager stand-in, the KQI
 * model server and the KQI aggregation server (README "SLA editing controls"); the KQI model
 * CellAvailability is stored first when the KQI model server has none.
 */
public class ClauseEditorExample {

	public static void main(String[] args) throws Exception {
		// Only ObjectNotFoundException leads to creating the model. Any other failure of the
		// lookup or the get ends main.
		KqiModelManagementSession models = (KqiModelManagementSession) SessionLocatorImpl.getSessionLocator()
				.lookupSession("KQIMODEL", "Management", "DEFAULT");
		try {
			models.getKqiModel("CellAvailability");
		} catch (ObjectNotFoundException e) {
			SimpleKqiModelValue model = new SimpleKqiModelValue();
			model.setModelName("CellAvailability");
			model.setDescription("Availability of a cell");
			model.setResourceTypeKey(new ResourceTypeKey("Cell"));
			model.setRollupId(Integer.valueOf(1));
			model.setUnit(KqiUnitTypes.PERCENT.toInteger());
			model.setViolationThreshold(0.99);
			model.setWarningLevel(1);
			models.createKqiModel(model);
		}

		// The two are built alike but are separate objects. The dialog edits the first and, on
		// cancel, rolls the editor back to the second.
		final SlaBase sla = makeSla();
		final SlaBase copy = makeSla();

		// Swing runs on the event thread. The dialog is modal, so show() returns only once it is
		// closed, and invokeAndWait returns after that, so the printout sees the final clauses.
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ClauseEditorDialog dialog = new ClauseEditorDialog(sla, copy, "Gold", null, true);
				// Must come before populate, which reads the selection to choose the clause shown
				// first.
				dialog.setSelected((Clause) sla.getClauses().get(0));
				dialog.populate();
				dialog.show();
			}
		});
		for (int i = 0; i < sla.getClauses().size(); i++) {
			Clause c = (Clause) sla.getClauses().get(i);
			System.out.println(c.getName() + " (" + c.getKqiModelName() + ", " + c.getElements().size() + " elements)");
			for (int j = 0; j < c.getRules().size(); j++) {
				Rule r = (Rule) c.getRules().get(j);
				System.out.println("  " + r.getScheduleQualifier() + ": " + r.getCondition().getOperator() + " "
						+ r.getCondition().getThreshold().getValue() + " -> " + r.getStateChange());
			}
		}
		// Ends the JVM, which the AWT threads started by the dialog can otherwise keep running.
		System.exit(0);
	}

	private static SlaBase makeSla() {
		SlaBase sla = new SlaBase();
		Clause clause = sla.makeClause();
		clause.setName("Availability");
		clause.setDescription("Availability of the radio access");
		clause.setKqiModelName("CellAvailability");
		clause.setKqiModelUnit(KqiUnitTypes.PERCENT);
		clause.setResourceType("Cell");
		// One element, on resource CELL-001.
		clause.addElement(new ClauseElement(0, new SlaResource[] { SlaResource.makeClauseResource(
				SlaResource.Type.RESOURCE, "CELL-001", 0) }, null, 0));
		sla.addClause(clause);
		return sla;
	}
}
