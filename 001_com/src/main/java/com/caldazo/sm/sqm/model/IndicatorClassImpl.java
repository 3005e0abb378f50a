package com.caldazo.sm.sqm.model;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.enums.InstantiationMethod;
import com.caldazo.sm.shared.interfaces.datasource.DataSourceType;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;
import com.caldazo.sm.shared.interfaces.tag.Tags;
import com.caldazo.sm.sqm.util.TagReference;

import java.util.HashSet;
import java.util.List;

/**
 * This is the base class for classes implementing the IndicatorClass.
 */
public class IndicatorClassImpl implements IndicatorClass, Cloneable {
	/**
	 * Includes the set of input indicator classes.
	 */
	protected final HashSet<IndicatorClass> inputs = new HashSet<IndicatorClass>();

	/**
	 * The Trace.
	 */
	protected static final CTLogger category = LoggingManager.getLogger(IndicatorClassImpl.class);

	/**
	 * The name of this class.
	 */
	protected String name = null;

	/**
	 * The type of resource for this class.
	 */
	protected ResourceType resourceType = null;

	/**
	 * The instantiation method this class.
	 */
	protected InstantiationMethod instantiationMethod = null;

	/**
	 * The Default Indicator Value.
	 */
	private String defaultValue = null;

	/**
	 * The HMDL type code for this indicator class.
	 */
	private int hmdlTypeCode = 0;

	/**
	 * The unit for this indicator.
	 */
	private Integer unit;

	/**
	 * The model PK UID.
	 */
	private Object pkuid;

	/**
	 * The level for this indicator.
	 */
	private RollupLevel level;

	/**
	 * True if this indicator is promoted.
	 */
	protected boolean promoted = false;

	/**
	 * The data source type for this indicator.
	 */
	protected DataSourceType dataSourceType = null;

	/**
	 * Is this indicator persisted?
	 */
	private boolean persisted = true;

	/**
	 * The tags for this class.
	 */
	private Tags tags = null;

	/**
	 * The name of the table where this class is persisted.
	 */
	private String table = null;

	/**
	 * An ordered list of additional attributes whose values are needed to create the output snapshot.
	 */
	private String additionalAttributesList = null;

	/**
	 * Number of class periods to cache.
	 */
	private int numPeriodsToCache = 0;

	/**
	 * @see com.caldazo.sm.shared.interfaces.indicator.IndicatorClass#getName()
	 */
	public String getName() {
		return name;
	}

	/**
	 * Mutator for setName.
	 */
	public void setName(String name) {
		// Name must not be null, since equals and hashCode call name directly.
		if (name == null) {
			throw new IllegalArgumentException("Name is null");
		}
		this.name = name;
	}

	/**
	 * Accessor for isPromoted.
	 */
	public boolean isPromoted() {
		return promoted;
	}

	/**
	 * Mutator for setPromoted.
	 */
	public void setPromoted(boolean promoted) {
		this.promoted = promoted;
	}

	/**
	 * @see com.caldazo.sm.shared.interfaces.indicator.IndicatorClass#getSnapshotTable()
	 */
	public String getSnapshotTable() {
		return table;
	}

	/**
	 * Mutator for setSnapshotTable.
	 */
	public void setSnapshotTable(String table) {
		if (table == null) {
			throw new IllegalArgumentException("Table is null");
		}
		this.table = table;
	}

	/**
	 * @see com.caldazo.sm.shared.interfaces.indicator.IndicatorClass#isPersisted()
	 */
	public boolean isPersisted() {
		return persisted;
	}

	/**
	 * Mutator for setPersisted.
	 */
	public void setPersisted(boolean persisted) {
		this.persisted = persisted;
	}

	/**
	 * @see com.caldazo.sm.shared.interfaces.indicator.IndicatorClass#getResourceType()
	 */
	public ResourceType getResourceType() {
		return resourceType;
	}

	/**
	 * Mutator for setResourceType.
	 */
	public void setResourceType(ResourceType resourceType) {
		if (resourceType == null) {
			throw new IllegalArgumentException("ResourceType is null");
		}
		this.resourceType = resourceType;
	}

	/**
	 * @see com.caldazo.sm.shared.interfaces.indicator.IndicatorClass#getInstantiationMethod()
	 */
	public InstantiationMethod getInstantiationMethod() {
		return instantiationMethod;
	}

	/**
	 * Mutator for setInstantiationMethod.
	 */
	public void setInstantiationMethod(InstantiationMethod instantiationMethod) {
		// None counts as invalid, like null.
		if (instantiationMethod == null || instantiationMethod == InstantiationMethod.None) {
			throw new IllegalArgumentException("Invalid instantiation method");
		}
		this.instantiationMethod = instantiationMethod;
	}

	/**
	 * @see com.caldazo.sm.shared.interfaces.indicator.IndicatorClass#getDataSourceType()
	 */
	public DataSourceType getDataSourceType() {
		return dataSourceType;
	}

	/**
	 * Mutator for setDataSourceType.
	 */
	public void setDataSourceType(DataSourceType dataSourceType) {
		if (dataSourceType == null) {
			throw new IllegalArgumentException("DataSourceType is null");
		}
		this.dataSourceType = dataSourceType;
	}

	/**
	 * @see com.caldazo.sm.shared.interfaces.indicator.IndicatorClass#getSubordinateClasses()
	 */
	public HashSet<IndicatorClass> getSubordinateClasses() {
		// Returns a copy; changing it does not change the inputs of this class.
		return new HashSet<IndicatorClass>(inputs);
	}

	/**
	 * Mutator for setAttributesList.
	 */
	public void setAttributeList(String attributeList) {
		this.additionalAttributesList = attributeList;
	}

	/**
	 * @see com.caldazo.sm.shared.interfaces.indicator.IndicatorClass#getAttributeList()
	 */
	public String getAttributeList() {
		return additionalAttributesList;
	}

	public void setNumPeriodsToCache(int num) {
		numPeriodsToCache = num;
	}

	public int getNumPeriodsToCache() {
		return numPeriodsToCache;
	}

	/**
	 * toString().
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("Name=");
		buffer.append(name);
		buffer.append(" Persisted=");
		buffer.append(persisted ? "True" : "False");
		buffer.append(" Table=");
		buffer.append(table);
		buffer.append(" ResourceType=");
		buffer.append(resourceType);
		buffer.append(" InstantiationMethod=");
		buffer.append(instantiationMethod);
		buffer.append(" Promoted=");
		buffer.append(promoted ? "True" : "False");
		buffer.append(" DataSourceType=");
		buffer.append(dataSourceType);
		buffer.append(" NumPeriodsToCache=");
		buffer.append(numPeriodsToCache);
		buffer.append(" DefaultValue=");
		buffer.append((defaultValue == null) ? "null" : defaultValue);
		return buffer.toString();
	}

	/**
	 * @see IndicatorClass#equals(Object)
	 */
	public boolean equals(Object o) {
		if (!(o instanceof IndicatorClass)) {
			return false;
		}
		IndicatorClass indicatorClass = (IndicatorClass) o;
		// Equal when name and rollup level id match; both name and level must be set, or this
		// throws NullPointerException. Other fields are ignored.
		return (name.equals(indicatorClass.getName()) && level.getId() == indicatorClass.getRollupLevel().getId());
	}

	/**
	 * @see IndicatorClass#hashCode()
	 */
	public int hashCode() {
		// Consistent with equals: uses only name and level id. With name hash h and level id 2,
		// the result is h * 31 + 2.
		return name.hashCode() * 31 + level.getId();
	}

	/**
	 * @see com.caldazo.sm.shared.interfaces.indicator.IndicatorClass#getDefaultIndicatorValue()
	 */
	public String getDefaultIndicatorValue() {
		return defaultValue;
	}

	/**
	 * Mutator for setDefaultIndicatorValue.
	 */
	public void setDefaultIndicatorValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * @see com.caldazo.sm.shared.interfaces.indicator.IndicatorClass#getTags()
	 */
	public Tags getTags() {
		return tags;
	}

	/**
	 * Mutator for setTags
	 */
	public void setTags(Tags tags) {
		if (tags == null) {
			throw new IllegalArgumentException("tags are null");
		}
		this.tags = tags;
	}

	/**
	 * Interprets a String tag list (comma separated).
	 */
	public void setTags(String tagList) {
		// Comma separated list, turned into Tags by the default TagReference.
		setTags(TagReference.getDefault().createTags(tagList));
	}

	/**
	 * Interprets a tag list of strings; null gives empty tags.
	 */
	public void setTags(List<String> tagList) {
		if (tagList == null) {
			setTags(TagReference.getDefault().getEmptyTags());
			return;
		}

		setTags(TagReference.getDefault().createTags(tagList));
	}

	/**
	 * Mutator for setSubordinateClasses.
	 */
	public void setSubordinateClasses(HashSet<IndicatorClass> inputs) {
		// Copies the elements, so later changes to the argument set do not reach this class; a
		// null argument throws after clearing.
		this.inputs.clear();
		this.inputs.addAll(inputs);
	}

	/**
	 * @see IndicatorClass#isCompatible(Resource)
	 */
	public boolean isCompatible(Resource resource) {
		// The resource type must match first; tags are compared only when it does.
		if (!resourceType.equals(resource.getResourceType())) {
			return false;
		}
		Tags resourceTags = resource.getTags();
		return (resourceTags.compatible(tags));
	}

	/**
	 * Makes a shallow clone of the indicator class
	 */
	public Object clone() {
		try {
			// Shallow: the clone shares the same inputs set, so changing subordinate classes on
			// one changes the other.
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new RuntimeException("Clone not supported: " + getName());
		}
	}

	/**
	 * The lag time for that indicatorClass. Not supported here; always throws
	 * UnsupportedOperationException.
	 */
	public long getLagTime() {
		throw new UnsupportedOperationException("getLagTime() not supported in IndicatorClassImpl");
	}

	/**
	 * @see com.caldazo.sm.shared.interfaces.indicator.IndicatorClass#getUnit()
	 */
	public Integer getUnit() {
		return unit;
	}

	/**
	 * Mutator for setUnit.
	 */
	public void setUnit(Integer unit) {
		this.unit = unit;
	}

	/**
	 * @see com.caldazo.sm.shared.interfaces.indicator.IndicatorClass#getModelPKUID()
	 */
	public Object getModelPKUID() {
		return pkuid;
	}

	/**
	 * Mutator for setPKUID.
	 */
	public void setModelPKUID(Object pkuid) {
		this.pkuid = pkuid;
	}

	/**
	 * @see com.caldazo.sm.shared.interfaces.indicator.IndicatorClass#getHmdlTypeCode()
	 */
	public int getHmdlTypeCode() {
		return hmdlTypeCode;
	}

	/**
	 * Mutator for setHmdlTypeCode.
	 */
	public void setHmdlTypeCode(int hmdlTypeCode) {
		this.hmdlTypeCode = hmdlTypeCode;
	}

	/**
	 * @see com.caldazo.sm.shared.interfaces.indicator.IndicatorClass#getRollupLevel()
	 */
	public RollupLevel getRollupLevel() {
		return level;
	}

	/**
	 * Mutator for setRollupLevel.
	 */
	public void setRollupLevel(RollupLevel level) {
		// May be null, but equals and hashCode need it set.
		this.level = level;
	}
}
