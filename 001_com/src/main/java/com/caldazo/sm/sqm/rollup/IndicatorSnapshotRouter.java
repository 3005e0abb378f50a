/*
 * Feeds one computation parameter's indicator snapshots into its Computation. processIndicator
 * maps the snapshot's resources onto the computation's target resource set, gets the
 * ComputationResult for that set, and stores or aggregates the value and weight in the data slot
 * at index. It then persists a drill-down record through RollupEngine. The package fields are
 * filled in by ComputationEngine.add, and a null ndx means the resources need no conversion.
 * processEndOfBatch does nothing.
 */
package com.caldazo.sm.sqm.rollup;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sm.kqims.om.kqimodel.support.AggregationAlgorithm;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.shared.interfaces.resource.ResourceWrap;
import com.caldazo.sm.sqm.batch.BatchData;
import com.caldazo.sm.sqm.resource.ResourceManagerFacade;
import com.caldazo.sm.sqm.shared.component.IndicatorReader;

public class IndicatorSnapshotRouter implements IndicatorReader {
	/**
	 * For each target position, the position of the source resource to use; null when the source
	 * and target type and level are the same.
	 */
	int[] ndx;
	/**
	 * Levels of the source resources, read through ndx.
	 */
	RollupLevel[] from;
	int index;
	AggregationAlgorithm aggr;
	Computation subscriber;
	String modelName;
	int rollupId;

	private static ResourceManagerFacade facade = ResourceManagerFacade.getInstance();
	private static RollupEngine rollupEngine = RollupEngine.getInstance();
	private static CTLogger trace = LoggingManager.getLogger(IndicatorSnapshotRouter.class);

	@Override
	public void processEndOfBatch(BatchData batch) {
	}

	public void processIndicator(IndicatorSnapshot indicatorSnapshot) {

		Resource[] source = indicatorSnapshot.getIndicator().getResource();
		Resource[] target;

		if (ndx == null) {
			target = source;
		} else {
			target = new Resource[subscriber.to.length];

			for (int i = 0; i < subscriber.to.length; i++) {
				// A target level of 100 takes the total resource of the base type at that
				// position, whatever the source is.
				if (subscriber.to[i].getLevel() == 100) {
					target[i] = subscriber.types[i].getTotalResource();
				} else if (from[ndx[i]].getId() == subscriber.to[i].getId()) {
					target[i] = source[ndx[i]];
				} else {
					// Otherwise the hierarchical group is looked up; if there is none, a warning
					// is logged and the whole snapshot is dropped, with no data and no drill-down
					// record.
					target[i] = facade.getHierarchicalGroup(source[ndx[i]], from[ndx[i]], subscriber.to[i]);
					if (target[i] == null) {
						trace.warn(5, new Object[] {subscriber.to[i], source[ndx[i]]});
						return;
					}
				}
			}
		}
		ResourceWrap rw = new ResourceWrap(target);
		ComputationResult result = subscriber.getComputation(rw);
		// index is this parameter's position, the same slot that HandleHolder reads.
		ComputationData data = result.data[index];

		// A snapshot with a null value would throw here.
		double value = indicatorSnapshot.getValue().doubleValue();

	    Double w = indicatorSnapshot.getWeight();
	    // A missing weight counts as 1.
	    double weight = w==null?1:w.doubleValue();

		// The first snapshot fills the slot with count 1; it gets its own key only when
		// aggregating, because only then do drill-down records link to the data.
		if (data == null) {
			data = new ComputationData();
			if(aggr!=null){
				data.pkuid = rollupEngine.getKey();
			}
			data.count = 1;
			data.value = value;
		    data.weight = weight;
			result.data[index] = data;
		} else {
			// Without an aggregation algorithm, a second snapshot for the same slot is logged as
			// an error and discarded, and no drill-down record is written.
			if (aggr == null) {
				trace.error(36, new Object[] {subscriber.getName(),
										      indicatorSnapshot.getIndicator().getClass().getName(),
										      (new ResourceWrap(source)).toString(), rw.toString()});
				return;
			}
			data.aggregate(aggr, value, weight);
		}

		// the drill-down record is linked to the computation result without aggregation, otherwise to the aggregated data
		if (aggr == null) {
			// Each drill-down record takes a new key from getKey.
			rollupEngine.persistDrilldown(rollupEngine.getKey(), result.pkuid, modelName, source, value, weight,
										  indicatorSnapshot, RollupEngine.TERMINAL);
		} else {
			rollupEngine.persistDrilldown(rollupEngine.getKey(), data.pkuid, modelName, source, value, weight,
										  indicatorSnapshot, RollupEngine.TERMINAL);
		}
	}


	String getModelName() {
		return modelName;
	}
}
