/*
 * Compiles formula and weight expressions for indicator classes into Computation objects, then
 * routes incoming indicator snapshots to them. add builds a HandleHolder so that each parameter
 * and its weight are formula variables, compiles both expressions, works out the target rollup
 * levels, and creates one IndicatorSnapshotRouter per parameter, keyed in map by that parameter's
 * indicator class. processKPI forwards each snapshot to the routers for its class.
 * processStartOfBatch stores the batch, and processEndOfBatch passes that batch to every
 * Computation, so start must come before end; undoBatch resets each Computation.
 */
package com.caldazo.sm.sqm.rollup;

import com.caldazo.acompiler.ArrayVariableBuilder;
import com.caldazo.acompiler.Formula;
import com.caldazo.acompiler.VisitException;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;
import com.caldazo.sm.sqm.batch.BatchData;
import com.caldazo.sm.sqm.shared.component.KPISubscriber;
import com.caldazo.sm.sqm.shared.interfaces.batch.BatchCommitActor;

import java.util.ArrayList;
import java.util.HashMap;

public class ComputationEngine implements KPISubscriber, BatchCommitActor {
	/**
	 * Computations in the order add accepted them; processEndOfBatch and undoBatch walk them in
	 * this order.
	 */
	private final ArrayList<Computation> formulas = new ArrayList<Computation>();
	/**
	 * One indicator class can feed several computations, or several parameters of one computation,
	 * so each class keeps a list with one router per parameter.
	 */
	private final HashMap<IndicatorClass, ArrayList<IndicatorSnapshotRouter>> map = new HashMap<IndicatorClass, ArrayList<IndicatorSnapshotRouter>>();
	private BatchData batch;
	private static CTLogger trace = LoggingManager.getLogger(ComputationEngine.class);

	/**
	 * Created eagerly when the class loads; every caller shares this one engine and its formulas
	 * and map.
	 */
	private static ComputationEngine instance = new ComputationEngine();

	public static ComputationEngine instance() {
		return instance;
	}

	/**
	 * Only the first computation whose indicator class name matches is notified, once; a name that
	 * matches nothing is only logged at debug1 level.
	 */
	public void registerDependency(String constituentModelName) {
		for (Computation f : formulas) {
			if (f.getIc().getName().equals(constituentModelName)) {
				f.registerDependency();
				return;
			}
		}
		if (trace.isDebug1On()) {
			trace.debug1("Constituent class " + constituentModelName + " not found");
		}
	}

	/**
	 * Uses the batch last stored by processStartOfBatch, which is null if no batch has started
	 * yet.
	 */
	public void processEndOfBatch() {
		if (trace.isDebug4On()) {
			trace.debug4("Computation engine: end of batch is processed for " + formulas.size() + " formulas");
		}
		for (int i = 0; i < formulas.size(); i++) {
			formulas.get(i).process(batch);
		}
	}

	/**
	 * Snapshots of a class that no add call registered are dropped without logging.
	 */
	public void processKPI(IndicatorSnapshot indicatorSnapshot) {
		ArrayList<IndicatorSnapshotRouter> list = map.get(indicatorSnapshot.getIndicator().getIndicatorClass());
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			list.get(i).processIndicator(indicatorSnapshot);
		}
	}

	public void processStartOfBatch(BatchData batch) {
		this.batch = batch;
	}

	public void saveBatch(BatchData batch) {
	}

	/**
	 * A batch that failed leaves no constituent value in the computations of the next one.
	 */
	public void undoBatch(BatchData batch) {
		for (int i = 0; i < formulas.size(); i++) {
			formulas.get(i).undo();
		}
	}

	/**
	 * Returns false and registers nothing if either expression fails to compile or is not of type
	 * 2, or if any resource type match fails; map and formulas change only after every parameter
	 * has succeeded.
	 */
	public boolean add(IndicatorClass ic, String formula, String weight, ComputationParameter[] parameters, boolean hasRollup) {
		Computation ff = new Computation();
		ff.setIc(ic);
		ff.setModelName(ic.getName());
		ff.setHasRollup(hasRollup);

		// One builder serves both expressions, so the formula and the weight see the same
		// parameter variables, which HandleHolder must add before compiling.
		ArrayVariableBuilder builder = new ArrayVariableBuilder();
		ff.setHandles(new HandleHolder(builder, parameters));

		// both formulas must evaluate to a double (type 2)
		try {
			Formula f = builder.compileFormula(formula);
			if (f.getType() != 2) {
				trace.error(7, new Object[] {ic.getName(), formula});
				return false;
			}
			ff.setFormula(f);
		} catch (VisitException e) {
			trace.error(8, new Object[] {ic.getName(), builder.getMessage(e)});
			return false;
		}
		try {
			Formula f = builder.compileFormula(weight);
			if (f.getType() != 2) {
				trace.error(9, new Object[] {ic.getName(), weight});
				return false;
			}
			ff.setWeightFormula(f);
		} catch (VisitException e) {
			trace.error(10, new Object[] {ic.getName(), builder.getMessage(e)});
			return false;
		}
		// The context is read after both compilations, so it covers the variables of both
		// expressions.
		ff.setContext(builder.getContext());

		IndicatorSnapshotRouter[] isr = new IndicatorSnapshotRouter[parameters.length];
		ResourceType to = ic.getResourceType();
		RollupLevel toL = ic.getRollupLevel();
		// A composite target type gives one target level per base level, otherwise a single level;
		// for example, a composite with two base levels makes ff.to length 2 and each router's ndx
		// length 2.
		ff.to = to.isCompositeType() ? toL.getBaseLevels() : new RollupLevel[] {toL};
		// Routers read types at the same position as to, so the two arrays are used in parallel.
		ff.types = to.getBaseResourceTypes();
		ff.setConstituents(isr);

		for (int i = 0; i < parameters.length; i++) {
			isr[i] = new IndicatorSnapshotRouter();
			isr[i].aggr = parameters[i].getAggr();
			isr[i].index = i;
			isr[i].modelName = parameters[i].getIndicatorClass().getName();
			isr[i].subscriber = ff;
			isr[i].ndx = new int[ff.to.length];
			// Sized to match ndx; when a match is needed, this array is replaced by the matcher's
			// child levels.
			isr[i].from = new RollupLevel[isr[i].ndx.length];
			isr[i].rollupId = parameters[i].getIndicatorClass().getRollupLevel().getId();
			ResourceType from = parameters[i].getIndicatorClass().getResourceType();
			RollupLevel fromL = parameters[i].getIndicatorClass().getRollupLevel();

			// Same type and same level means the resources pass through unchanged, so ndx is null
			// and aggregation is dropped; a second snapshot for the same resource set is then
			// logged as an error instead of being combined.
			if (from.equals(to) && (fromL.getId() == toL.getId())) {
				isr[i].ndx = null;
				if (isr[i].aggr != null) {
					if (trace.isDebug1On()) {
						trace.debug1(ic.getName() + ": Skipping aggregation for the node " + isr[i].getModelName()
								+ " as there is no resource type conversion");
					}
					isr[i].aggr = null;
				}
			} else {
				boolean aggr = false;
				// Ordinals 0, 6 and 7 are passed to the matcher as non-aggregating; every other
				// algorithm as aggregating. A missing algorithm is passed as non-aggregating.
				switch(isr[i].aggr == null ? 0 : isr[i].aggr.getOrdinal()) {
					case 0:
					case 6:
					case 7:
						break;
					default:
						aggr = true;
						break;
				}

				// A failed match ends add with false; routers already built for earlier parameters
				// in this call are dropped, not registered.
				RTMatcher m = new RTMatcher();
				boolean r = m.init(from, fromL, to, toL, true, false, aggr);
				if (!r) {
					return false;
				}
				// ndx gives, for each target position, the position of the source resource to use,
				// and from gives the levels of those source resources.
				isr[i].ndx = m.getDownIndex();
				isr[i].from = m.getChildLevels();
			}
		}
		// Registration is done only after all parameters have matched, so a failed add leaves map
		// untouched.
		for (int i = 0; i < parameters.length; i++) {
			ArrayList<IndicatorSnapshotRouter> a = map.get(parameters[i].getIndicatorClass());
			if (a == null) {
				a = new ArrayList<IndicatorSnapshotRouter>();
				map.put(parameters[i].getIndicatorClass(), a);
			}
			a.add(isr[i]);
		}
		formulas.add(ff);
		return true;
	}
}
