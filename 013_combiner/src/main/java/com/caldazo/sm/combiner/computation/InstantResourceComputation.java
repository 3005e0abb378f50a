package com.caldazo.sm.combiner.computation;

import java.util.HashMap;

import com.caldazo.sm.combiner.server.KQI;
import com.caldazo.sm.combiner.server.ModelSnapshotContainer;
import com.caldazo.sm.combiner.server.ResourceIdentifier;
import com.caldazo.sm.combiner.server.WrapperCombinedKqiModel;
import com.caldazo.sm.combiner.shared.exceptions.CombinerException;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.interfaces.indicator.Indicator;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.sqm.resource.ResourceManagerFacade;

/**
 * The instant computation of a combined model, one KQI a resource of its rollup level: a value of
 * a constituent model (of the same resource type) goes to the KQI of its resource at the model's
 * level (the group that holds it, for a constituent of a lower level), whose computation is then
 * queued.
 */
public final class InstantResourceComputation extends InstantComputationBase {

	/**
	 * These two maps share their keys. update adds a container and its KQI together, so a target
	 * in containers always has its KQI in kqis.
	 */
	private final HashMap<ResourceIdentifier, KQI> kqis = new HashMap<ResourceIdentifier, KQI>();

	private final HashMap<ResourceIdentifier, ModelSnapshotContainer> containers = new HashMap<ResourceIdentifier, ModelSnapshotContainer>();

	/**
	 * Subscribes the computation to its constituent models.
	 */
	public InstantResourceComputation(WrapperCombinedKqiModel model, boolean drillDown) throws CombinerException {
		super(model, drillDown);
		// Once subscribed, update may be called as soon as a constituent collector gets a value.
		for (int i = 0; i < constituents.length; i++) {
			constituents[i].subscribe(this);
		}
	}

	protected ModelSnapshotContainer getConstituents(KQI kqi) {
		return containers.get(kqi.getResourceIdentifier());
	}

	/**
	 * Synchronized so the two maps are checked and filled as one step.
	 */
	public synchronized void update(IndicatorSnapshot snapshot) {
		Indicator indicator = snapshot.getIndicator();
		ResourceIdentifier target = getTarget(indicator.getIndicatorClass(), indicator.getResource());
		// A value that no KQI of this model takes is only logged, at debug2.
		if (target == null) {
			if (category.isDebug2On()) {
				category.debug2("No KQI of " + model.getName() + " for " + indicator.getName());
			}
			return;
		}
		ModelSnapshotContainer container = containers.get(target);
		// First value for this target: its container and KQI are made together, so kqis.get below
		// finds one.
		if (container == null) {
			container = new ModelSnapshotContainer(target);
			containers.put(target, container);
			kqis.put(target, new KQI(model, target));
		}
		// Keyed by the value's own resources, not the target's, so values of different lower-level
		// resources in one group stay apart.
		container.addSnapshot(indicator.getIndicatorClass().getName(), new ResourceIdentifier(indicator.getResource()),
				snapshot);
		triggered(kqis.get(target));
	}

	/**
	 * @return the resources of the KQI fed by a value of the class on the resources: the same at
	 *         the model's level, else the groups of the model's level holding them, dimension by
	 *         dimension; null for another resource type or resources that no such group holds
	 */
	private ResourceIdentifier getTarget(IndicatorClass ic, Resource[] resources) {
		// Resource types are compared by name.
		if (!ic.getResourceType().getName().equals(model.getResourceType().getName())) {
			return null;
		}
		RollupLevel from = ic.getRollupLevel();
		RollupLevel to = model.getRollupLevel();
		// At the same level, the value's resources are the KQI's own.
		if (from.equals(to)) {
			return new ResourceIdentifier(resources);
		}
		// One group for each dimension. If a single dimension has no group, the whole value is
		// dropped.
		Resource[] groups = new Resource[resources.length];
		for (int i = 0; i < resources.length; i++) {
			groups[i] = ResourceManagerFacade.getInstance().getHierarchicalGroup(resources[i], level(from, i), level(to, i));
			if (groups[i] == null) {
				return null;
			}
		}
		return new ResourceIdentifier(groups);
	}

	/** The level of one dimension: the base level of a composite type's level. */
	private static RollupLevel level(RollupLevel level, int dimension) {
		// A simple level has no base levels and serves every dimension; a composite level gives
		// each dimension its own base level.
		return level.getBaseLevels() == null ? level : level.getBaseLevels()[dimension];
	}
}
