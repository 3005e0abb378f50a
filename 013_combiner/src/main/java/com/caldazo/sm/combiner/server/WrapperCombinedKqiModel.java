/*
 * Adapts a stored combined KQI model to the IndicatorClass interface. The constructor resolves the
 * model's computation, resource type and rollup level once and fails if any is missing, so the
 * getters never return null for them. Name, unit and key are read from the wrapped model on each
 * call. Lag time, instantiation method and default value are fixed. Most other IndicatorClass
 * methods throw UnsupportedOperationException, so combiner code must not call them. Equality goes
 * by name and rollup level.
 */
package com.caldazo.sm.combiner.server;

import java.util.Set;

import com.caldazo.om.exceptions.OMException;
import com.caldazo.sm.combiner.shared.exceptions.CombinerException;
import com.caldazo.sm.kqims.om.kqimodel.CombinedKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.support.CombinedComputation;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.enums.InstantiationMethod;
import com.caldazo.sm.shared.interfaces.datasource.DataSourceType;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;
import com.caldazo.sm.shared.interfaces.tag.Tags;
import com.caldazo.sm.sqm.resource.ResourceManagerFacade;
import com.caldazo.sm.sqm.shared.exceptions.common.AdapterException;

/**
 * A combined KQI model as the combiner computes it: the indicator class of its values, with its
 * computation, resource type and rollup level.
 */
public final class WrapperCombinedKqiModel implements IndicatorClass {

	private final CombinedKqiModelValue model;

	private final CombinedComputation computation;

	/**
	 * Looked up through the resource manager facade at construction and held for the life of the
	 * wrapper.
	 */
	private final ResourceType resourceType;

	private final RollupLevel rollupLevel;

	/**
	 * @throws CombinerException if the model has no computation or the resource manager doesn't
	 *             know its resource type or rollup level
	 */
	public WrapperCombinedKqiModel(CombinedKqiModelValue model) throws CombinerException {
		this.model = model;
		// Both lookups can fail with a checked exception of the model or resource layers. Each is
		// wrapped in a CombinerException so callers handle one type.
		try {
			this.computation = model.extractComputation();
			this.resourceType = ResourceManagerFacade.getInstance().getResourceType(model.extractResourceTypeKey());
		} catch (AdapterException ex) {
			throw new CombinerException(ex);
		} catch (OMException ex) {
			throw new CombinerException(ex);
		}
		// extractComputation can return without throwing and still give no computation. This check
		// turns that into the same failure as the lookups.
		if (computation == null) {
			throw new CombinerException("The combined KQI model " + model.getModelName() + " has no computation");
		}
		Integer rollupId = model.getRollupId();
		// A null rollup id gives a null level, which the next check rejects. The message then
		// reads "has no rollup level null of <type>". An id the resource type doesn't define is
		// rejected the same way.
		this.rollupLevel = rollupId == null ? null : resourceType.findRollupLevelById(rollupId.intValue());
		if (rollupLevel == null) {
			throw new CombinerException("The combined KQI model " + model.getModelName() + " has no rollup level "
					+ rollupId + " of " + resourceType.getName());
		}
	}

	public String getModelName() {
		return model.getModelName();
	}

	public String getName() {
		return model.getModelName();
	}

	public CombinedComputation getComputation() {
		return computation;
	}

	public ResourceType getResourceType() {
		return resourceType;
	}

	public RollupLevel getRollupLevel() {
		return rollupLevel;
	}

	/**
	 * Null when the model has no entity key; otherwise the primary key of that key.
	 */
	public Object getModelPKUID() {
		return model.getEntityKey() == null ? null : model.getEntityKey().getPrimaryKey();
	}

	public Integer getUnit() {
		return model.getUnit();
	}

	/**
	 * The combiner applies no lag to combined values.
	 */
	public long getLagTime() {
		return 0;
	}

	/**
	 * Fixed for every combined model, whatever the stored model says.
	 */
	public InstantiationMethod getInstantiationMethod() {
		return InstantiationMethod.AtomicResource;
	}

	public String getDefaultIndicatorValue() {
		return null;
	}

	/**
	 * This method and the unsupported ones below throw on any call. Code that handles any
	 * IndicatorClass must not reach them with a combiner model.
	 */
	public DataSourceType getDataSourceType() {
		throw new UnsupportedOperationException("Method getDataSourceType() not supported in Combiner.");
	}

	public String getSnapshotTable() {
		throw new UnsupportedOperationException("Method getSnapshotTable() not supported in Combiner.");
	}

	public boolean isPersisted() {
		throw new UnsupportedOperationException("Method isPersisted() not supported in Combiner.");
	}

	public boolean isPromoted() {
		throw new UnsupportedOperationException("Method isPromoted() not supported in Combiner.");
	}

	public Set getSubordinateClasses() {
		throw new UnsupportedOperationException("Method getSubordinateClasses() not supported in Combiner.");
	}

	public String getAttributeList() {
		throw new UnsupportedOperationException("Method getAttributeList() not supported in Combiner.");
	}

	public int getNumPeriodsToCache() {
		throw new UnsupportedOperationException("Method getNumPeriodsToCache() not supported in Combiner.");
	}

	public Tags getTags() {
		throw new UnsupportedOperationException("Method getTags() not supported in Combiner.");
	}

	public boolean isCompatible(Resource resource) {
		throw new UnsupportedOperationException("Method isCompatible() not supported in Combiner.");
	}

	/**
	 * Matches any IndicatorClass with the same name and an equal rollup level, not just other
	 * wrappers. A snapshot's indicator class can therefore be compared with a combiner model
	 * whatever its implementation.
	 */
	public boolean equals(Object o) {
		return o instanceof IndicatorClass && getName().equals(((IndicatorClass) o).getName())
				&& rollupLevel.equals(((IndicatorClass) o).getRollupLevel());
	}

	public int hashCode() {
		// Built from the same two properties equals compares: the name's hash plus the rollup
		// level's id.
		return getName().hashCode() + rollupLevel.getId();
	}

	public String toString() {
		return "Combined KQI Model: " + getName() + " with ResourceType: " + resourceType.getName();
	}
}
