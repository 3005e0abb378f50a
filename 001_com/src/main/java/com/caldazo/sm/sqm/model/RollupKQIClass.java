package com.caldazo.sm.sqm.model;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sm.kqims.om.kqimodel.support.RollupFormula;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.interfaces.formula.Formula;
import com.caldazo.sm.shared.interfaces.kpi.KPIClass;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.sqm.resource.ResourceManagerFacade;
import com.caldazo.sm.sqm.util.IndicatorSnapshotDetails;

/**
 * KQI representation that represents a rollup
 */
public class RollupKQIClass extends IndicatorClassImpl {

	/**
	 * The KPI class upon which this is based.
	 */
	private final KPIClass base;

	/**
	 * The rollup level.
	 */
	private final RollupLevel level;

	/**
	 * The rollup formula for this level
	 */
	private final RollupFormula formula;

	/**
	 * The starting rollup level.
	 */
	private final RollupLevel[] from;

	/**
	 * The target rollup level.
	 */
	private final RollupLevel[] to;

	/**
	 * The Trace category
	 */
	private static final CTLogger trace = LoggingManager.getLogger(RollupKQIClass.class);

	/**
	 * Constructs a RollupKQIClass
	 */
	public RollupKQIClass(KPIClass base, RollupLevel level, RollupFormula formula, RollupLevel[] from, RollupLevel[] to) {
		this.base = base;
		// Shadows the level field of the base class, so getRollupLevel and equals do not see this
		// value.
		this.level = level;
		this.formula = formula;
		this.from = from;
		this.to = to;
	}

	/**
	 * A rollup has no formula; always returns null.
	 */
	public Formula getFormula() {
		return null;
	}

	/**
	 * Maps the snapshot's resources to their parents at the target levels;
	 * returns null when a parent is missing.
	 */
	public Resource[] rollup(IndicatorSnapshotDetails snapshot) {
		// from, to and the resource array are indexed together; positions where from is null stay
		// null in the result.
		Resource[] res = snapshot.getIndicator().getResource();
		Resource[] r = new Resource[res.length];
		// Loops over from, not over the resources, so from must not be longer than the resource
		// array.
		for (int i = 0; i < from.length; i++) {
			if (from[i] != null) {
				r[i] = ResourceManagerFacade.getInstance().getHierarchicalGroup(res[i], from[i], to[i]);
				if (r[i] == null) {
					if (trace.isDebug1On()) {
						trace.debug1("Snapshot is discarded: no parent of level " + to[i] + " for " + res[i]);
					}
					// One missing parent drops the whole snapshot, not just that resource.
					return null;
				}
			}
		}
		return r;
	}

}
