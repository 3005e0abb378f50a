package com.caldazo.sm.shared.interfaces.indicator;

import java.util.Set;

import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.enums.InstantiationMethod;
import com.caldazo.sm.shared.interfaces.datasource.DataSourceType;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;
import com.caldazo.sm.shared.interfaces.tag.Tags;

/**
 * A class of indicators (KPIs and KQIs): what its indicators measure, on which resource type and
 * rollup level, where they come from and where they are stored.
 */
public interface IndicatorClass {

	String getName();

	ResourceType getResourceType();

	RollupLevel getRollupLevel();

	DataSourceType getDataSourceType();

	/**
	 * None marks a class with no valid method; AtomicResource gives one indicator per resource the
	 * data names.
	 */
	InstantiationMethod getInstantiationMethod();

	String getSnapshotTable();

	boolean isPersisted();

	/**
	 * Promoted classes are those IndicatorClassLookup.getPromotedClasses returns, whose indicators
	 * are published.
	 */
	boolean isPromoted();

	/** The classes this class is computed from. */
	Set getSubordinateClasses();

	String getAttributeList();

	int getNumPeriodsToCache();

	Tags getTags();

	/** True when the resource can have an indicator of this class. */
	boolean isCompatible(Resource resource);

	String getDefaultIndicatorValue();

	long getLagTime();

	Integer getUnit();

	Object getModelPKUID();
}
