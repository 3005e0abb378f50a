package com.caldazo.sm.combiner.computation;

import java.util.Date;

import com.caldazo.log.logger.AdapterLogger;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.om.discovery.ServerDN;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.support.events.EventImpl;
import com.caldazo.sm.combiner.server.CollectorManager;
import com.caldazo.sm.combiner.server.CombinerServer;
import com.caldazo.sm.combiner.server.CombinerSnapshot;
import com.caldazo.sm.combiner.server.ModelSnapshotContainer;
import com.caldazo.sm.combiner.server.SnapshotCollector;
import com.caldazo.sm.combiner.server.WrapperCombinedKqiModel;
import com.caldazo.sm.combiner.shared.exceptions.CombinerException;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;
import com.caldazo.sm.kqims.om.kqimodel.support.ComputationParameter;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;
import com.caldazo.sm.shared.interfaces.resource.Resource;

/**
 * The computation of one combined KQI model: its formula over the values of its constituent
 * models, each aggregated over the resources that feed a KQI; the results are stored, with their
 * drill-down, and published as KQI events.
 */
public abstract class KQIComputation {

	/**
	 * How the accuracy of a result is made from the accuracies of its constituents: 1 the sum of
	 * each accuracy times its parameter weight, 2 their mean, else their sum (setting
	 * combiner.accuracy.algorithm).
	 */
	public static int accuracyAlgorithm = 2;

	protected static final AdapterLogger category = LoggingManager.getAdapterLogger(KQIComputation.class, "CKQI");

	protected final WrapperCombinedKqiModel model;

	protected final CombinerFormula formula;

	/**
	 * Taken at construction; the manager is one for the process.
	 */
	protected final CollectorManager collectorManager = CollectorManager.getInstance();

	protected final ComputationEngine computationEngine;

	/** The collectors of the constituent models, in the order of the formula's parameters. */
	protected final SnapshotCollector[] constituents;

	private final boolean drillDown;

	/**
	 * @param periodic whether the computation runs at the end of each period rather than at each
	 *            new constituent value
	 * @param drillDown whether the drill-down rows of the results are stored
	 * @throws CombinerException if the formula doesn't compile or a constituent model has no
	 *             collector
	 */
	protected KQIComputation(WrapperCombinedKqiModel model, boolean periodic, boolean drillDown)
			throws CombinerException {
		this.model = model;
		this.drillDown = drillDown;
		this.formula = new CombinerFormula(model.getComputation());
		// CombinerServer.start creates the engine before it builds any computation; a computation
		// built earlier would hold null here.
		this.computationEngine = CombinerServer.getComputationEngine();
		// Index i of constituents matches parameter i of the formula, and getAggregates relies on
		// that order.
		String[] models = formula.getParameterModels();
		constituents = new SnapshotCollector[models.length];
		for (int i = 0; i < models.length; i++) {
			constituents[i] = collectorManager.getCollector(models[i]);
			// The first unknown constituent fails the whole model; CombinerServer logs it and
			// skips the model.
			if (constituents[i] == null) {
				throw new CombinerException("The constituent model " + models[i] + " of " + model.getModelName()
						+ " is unknown");
			}
		}
	}

	public WrapperCombinedKqiModel getModel() {
		return model;
	}

	/**
	 * Aggregates the latest values of each model with the resource aggregation of its parameter.
	 *
	 * @param models the constituent models, in the order of the formula's parameters
	 * @return one aggregate a model, null where a model has no value or the aggregation fails
	 */
	protected IndicatorSnapshot[] getAggregates(ModelSnapshotContainer container, String[] models) {
		// Parameters are read by the same index as models and constituents, so all three must
		// follow formula order.
		ComputationParameter[] parameters = formula.getCombinedComputation().getParameters();
		IndicatorSnapshot[] aggregates = new IndicatorSnapshot[models.length];
		for (int i = 0; i < models.length; i++) {
			IndicatorSnapshot[] snapshots = container.getSnapshots(models[i]);
			// With no value for this model yet, its aggregate stays null and recordDrillDown skips
			// it.
			if (snapshots.length == 0) {
				continue;
			}
			// The latest interval end among the values sets the aggregate's interval. With
			// CombinerSnapshot a tie keeps the later entry: ends of 10:00, 10:05 and 10:05 pick
			// the third.
			IndicatorSnapshot latest = snapshots[0];
			for (int j = 1; j < snapshots.length; j++) {
				latest = latest.getMostRecent(snapshots[j]);
			}
			// Aggregates every value of the model held for this KQI, under the KQI's resources and
			// the latest interval.
			aggregates[i] = ComputationEngine.valuesLastValue(constituents[i].getIndicatorClass(),
					container.getResourceIdentifier(), latest.getTimeInterval(), snapshots,
					parameters[i].getResourceAggregation());
		}
		return aggregates;
	}

	/**
	 * Queues the result for the database.
	 */
	protected void persistSnapshot(CombinerSnapshot snapshot) {
		CombinerServer.getPersistence().persistSnapshot(snapshot);
	}

	/**
	 * With drill-down, queues the rows that link the result to the aggregate of each model and each
	 * aggregate to the values of its interval.
	 */
	protected void recordDrillDown(String snapshotKey, IndicatorSnapshot[] aggregates, String[] models,
			ModelSnapshotContainer container) {
		// Without drill-down nothing is queued here; the result row itself is persisted
		// separately.
		if (!drillDown) {
			return;
		}
		// There are two kinds of rows: result to aggregate, then aggregate to each value with the
		// same interval end.
		for (int i = 0; i < aggregates.length; i++) {
			if (aggregates[i] == null) {
				continue;
			}
			CombinerServer.getPersistence().persistDrillDown(snapshotKey, aggregates[i]);
			IndicatorSnapshot[] snapshots = container.getSnapshots(models[i]);
			Date end = aggregates[i].getTimeInterval().getEnd();
			for (int j = 0; j < snapshots.length; j++) {
				// Only values ending exactly when the aggregate ends are linked, so older values
				// in the container are left out; Date.equals compares to the millisecond.
				if (snapshots[j].getTimeInterval().getEnd().equals(end)) {
					CombinerServer.getPersistence().persistDrillDown(aggregates[i].getSnapshotKey(), snapshots[j]);
				}
			}
		}
	}

	/**
	 * Publishes the result as an Update event of the KQI channel.
	 *
	 * @throws OMException if the event can't be published
	 */
	protected void publishSnapshot(CombinerSnapshot snapshot) throws OMException {
		IndicatorClass ic = snapshot.getIndicator().getIndicatorClass();
		Resource[] resources = snapshot.getIndicator().getResource();
		KQISnapshot content = new KQISnapshot();
		content.setSnapshotKey(snapshot.getSnapshotKey());
		content.setModelName(ic.getName());
		// onMessage drops values that have no rollup id, so it must be set for the result to be
		// combined again.
		content.setRollupId(Integer.valueOf(ic.getRollupLevel().getId()));
		content.setResourceType(ic.getResourceType().getName());
		// Names and ids run in parallel, one for each dimension in order; onMessage resolves the
		// ids by dimension index.
		String[] names = new String[resources.length];
		Integer[] ids = new Integer[resources.length];
		for (int i = 0; i < resources.length; i++) {
			names[i] = resources[i].getName();
			ids[i] = resources[i].getResourceOMKey();
		}
		content.setResourceName(names);
		content.setResourceId(ids);
		content.setValue(snapshot.getValue());
		content.setWeight(snapshot.getWeight());
		content.setAccuracy(snapshot.getAccuracy());
		content.setStartTime(snapshot.getTimeInterval().getStart());
		content.setEndTime(snapshot.getTimeInterval().getEnd());
		content.setSlmComputeTime(snapshot.getSLMComputeTime());
		content.setTimezone(snapshot.getTimezone());
		EventImpl event = new EventImpl();
		// The event time is the time of publishing, not the end of the interval.
		event.setEventTime(new Date());
		event.setEventType("Update");
		event.setServerDN(ServerDN.getServerDN());
		event.setEntityValue(content);
		CombinerServer.getPublisher().fireEvent("Update", event);
	}
}
