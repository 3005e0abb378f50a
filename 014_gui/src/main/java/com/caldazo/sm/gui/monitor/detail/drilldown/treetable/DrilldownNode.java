/*
 * Models one row of the drilldown tree table: a KQI value for a set of resources at a rollup
 * level, tagged as an instant value, a temporal aggregate or a resource aggregate. The constructor
 * turns the raw number into display cells (value with SLO severity, model, weight, unit) and picks
 * an icon. getValueAt maps column indices onto those cells and fields. Children are sorted
 * recursively by column, filtered by severity, and get this node's weight as their parent weight
 * when inserted. Times, time zone, aggregation algorithms and auto-expansion flags are set by
 * callers after construction.
 */
package com.caldazo.sm.gui.monitor.detail.drilldown.treetable;

import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.control.table.renderer.CTTimeZoneDate;
import com.caldazo.sm.gui.cache.monitor.SlaVersionFactory;
import com.caldazo.sm.gui.cache.monitor.util.UnitRenderer;
import com.caldazo.sm.gui.monitor.detail.weight.WeightCell;
import com.caldazo.sm.gui.monitor.table.EntityComparator;
import com.caldazo.sm.gui.monitor.table.KQIModelCell;
import com.caldazo.sm.gui.monitor.table.SeverityCell;
import com.caldazo.sm.gui.monitor.treetable.filtered.FilteredTableEntityNode;
import com.caldazo.sm.gui.monitor.util.SLOHelper;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.kqims.om.kqimodel.support.AggregationAlgorithm;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;

/**
 * A node in the Drilldown tree table.
 *
 */
public class DrilldownNode extends FilteredTableEntityNode
                           implements Comparable {
    /**
     * Column Index Enumerations
     */
    public static final int MODEL_IDX = 0;
    /**
     * Column indices read by getValueAt; DrilldownListener also compares against RESOURCE_NAMES
     * when choosing a tooltip.
     */
    public static final int RESOURCE_NAMES = 1;
    public static final int VALUE_IDX = 2;
    public static final int WEIGHT_IDX = 3;

    public static final int UNIT_IDX = 4;
    public static final int WEIGHT_UNIT_IDX = 5;
    public static final int ACCURACY_IDX = 6;
    public static final int START_IDX = 7;
    public static final int END_IDX = 8;
    public static final int LAGTIME_IDX = 9;
    public static final int SNAPSHOT_IDX = 10;
    
    /**
     * Values for nodeType; isKQINode treats anything other than the two aggregate values,
     * including unknown values, as a KQI node.
     */
    public static final int RESOURCE_AGGREGATE_VALUE = 2;
    public static final int TEMPORAL_AGGREGATE_VALUE = 1;
    public static final int INSTANT_VALUE = 0;
    /**
     * Contains the name of the kqi model, the (possible multiple) resource names,
     * the value for the kqi and it's description.
     */
    protected Date calculationTime = null;
    protected Date endTime = null; // Snapshot end time
    protected Date startTime = null; // Snapshot start time
    /**
     * Filled by computeLagTime in the form "H hr M min S sec".
     */
    protected String lagTime = null; // String represents calculation time-endTime
    protected Object snapshot = null;
    protected Object value = null;
    protected String[] resourceNames = null;
    protected CachedResourceType resourceType;
    protected RollupLevel rollupLevel = null;
    protected String unitType = null;
    protected Float accuracy = null;
    private Integer tzId = null;
    private int nodeType = INSTANT_VALUE;
    /**
     * Starts with placeholder text and severity 6; the constructor replaces the severity and, when
     * a display value exists, the text.
     */
    private SeverityCell sloCell = new SeverityCell("...", 6);
    private Icon icon = null;
    private KQIModelCell modelCell = null;
    private WeightCell weightcell = null;
    private int autoExpandLevelStop = 0; // 0 means nothing is to happen then. If 4 means it will be auto expand to the last level 4.
    private boolean fromAutoExpansion = false;
    private boolean dbLeaf = false;
    private boolean fromDb = true;
    private String parentModelName = null;
    private AggregationAlgorithm resourceAggregationAlgorithm = null;
    private AggregationAlgorithm temporalAggregationAlgorithm = null;

    /**
     * @param kqiModel The CachedKQIModel for this node.
     * @param resourceType the cached resource type
     * @param resourceNames the resource names
     * @param rollupLevel
     * @param value The value for the node
     * @param snapshot The snapshot id that the value was.
     * @param nodeType Type of node. The instant value, the temporal aggregation node (aggregation for the Drilldown components) and the resource aggregation node (aggregation with respect to probe level)
     * @param accuracy The accuracy value for instant value kqi (INSTANT_VALUE)
     */
    public DrilldownNode(CachedKQIModel kqiModel, final CachedResourceType resourceType, String[] resourceNames, final RollupLevel rollupLevel, Double value, Object snapshot, int nodeType, Float accuracy) {
        super(null);
        this.resourceType = resourceType;
        this.rollupLevel = rollupLevel;
        this.resourceNames = resourceNames;
        this.snapshot = snapshot;
        this.accuracy = accuracy;
        this.nodeType = nodeType;        
        int state = 6;
        // value is unboxed unconditionally here and on the next line, so a null Double throws
        // NullPointerException.
        this.value = UnitRenderer.getInstance().getCellValue(kqiModel, value.doubleValue());
        // The severity comes from the model's SLO for this raw value and drives both the value
        // cell and applyFilterTest.
        state = SLOHelper.getState(kqiModel, value.doubleValue());
        sloCell.setSeverity(state);
        unitType = UnitRenderer.getInstance().getUnitString(kqiModel.getUnitType());
        modelCell = new KQIModelCell(kqiModel);
        setIconType(nodeType);
        weightcell = new WeightCell(kqiModel.getWeightUnitType(), true);
        // For example, state 3 gives criterion 7 and state 5 gives 5.
        sloCell.setSortCriterion(10 - state); // inverted so that sorting starts with the worst state
        if (this.value != null)
        	sloCell.setValue(this.value.toString());
        this.nodeType = nodeType;
    }
    
    /**
     * @param colIdx the column
     * @param ascending - true for ascending/ false for descending sort order
     */
    public void sort(int colIdx, boolean ascending) {
    	sortFilteredChildren(colIdx, ascending);
    }
    
    public void sortFilteredChildren(int colIdx, boolean ascending){
    	// Sorts in place, then gives each child its new index as position and recurses, so the
    	// whole subtree is ordered by the same column; every child must be a DrilldownNode or the
    	// cast fails.
    	Collections.sort(children, new EntityComparator(colIdx, ascending));
        DrilldownNode n;
        for(int i=0; i<children.size();++i){
            n = (DrilldownNode)children.get(i);            
            n.setPosition(i);
            n.sortFilteredChildren(colIdx, ascending);
        }
    }
    
    public void sortUnfilteredChildren(int colIdx, boolean ascending){
    	// Same recursive sort over the unfiltered list; unlike the filtered sort, child positions
    	// are not updated here.
    	Collections.sort(unfilteredChildren, new EntityComparator(colIdx, ascending));
        DrilldownNode n;

        for(Iterator i = unfilteredChildren.iterator();i.hasNext();){
        	n = (DrilldownNode)i.next();
        	n.sortUnfilteredChildren(colIdx, ascending);
        }
    }
    

    public void setCalculationTime(Date calculationTime) {
        this.calculationTime = calculationTime;
    }

    public void setWeight(double Weight) {
        this.weightcell.setWeight(Weight);
    }

    /** Snapshot end time */
    public void setEndTime(Date et) {
        this.endTime = et;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setTimeZone(Integer tzId) {
        this.tzId = tzId;
    }

    public Integer getTimeZone() {
        return tzId;
    }

    public Icon getIcon() {
        return icon;
    }

     /**
     *
     * @return true, if we support drilldown or false otherwise.
     */
    private boolean isDrilldownSupported() {
        // Setting the system property BypassDrilldownCheck to true makes every node expandable.
        if (Boolean.getBoolean("BypassDrilldownCheck"))
          return true;
        // For a model that is neither combined nor has drilldown at this rollup level, only
        // aggregate nodes may have children; for example an INSTANT_VALUE node of such a model is
        // a leaf.
        if (!modelCell.getModel().isCombined() && !modelCell.getModel().isHasDrilldown(rollupLevel.getId()))        
          return nodeType==RESOURCE_AGGREGATE_VALUE || nodeType==TEMPORAL_AGGREGATE_VALUE;
        else return true;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public Object getSnapshot() {
        return snapshot;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public CachedResourceType getResourceType() {
        return this.resourceType;
    }

    public Float getAccuracy() {
        return accuracy;
    }

    /**
     * The tree reads this to decide whether a node can expand, so it follows isDrilldownSupported
     * rather than the current child count.
     */
    public boolean getAllowsChildren() {
        return isDrilldownSupported();
    }

    public Object getValueAt(int index) {
        switch (index) {
        case MODEL_IDX:
            return modelCell;

        case RESOURCE_NAMES:
             return SlaVersionFactory.getResourceColumnName(resourceNames);
        case VALUE_IDX:
          return sloCell;
        case WEIGHT_IDX:
          return weightcell;           

        case ACCURACY_IDX:
          return accuracy;
        case UNIT_IDX:
          return unitType;
        case WEIGHT_UNIT_IDX:         
          return weightcell.getUnitName();
        case LAGTIME_IDX:
          return lagTime;
        case SNAPSHOT_IDX:
          return snapshot;

        case START_IDX:
	        // Start and end are wrapped with the node's time zone only when both the date and the
	        // zone id are set; otherwise the raw Date, possibly null, is returned.
	        if (startTime!=null&&tzId!=null)
	          return new CTTimeZoneDate(startTime.getTime(), tzId);
	        else
	          return startTime;
        case END_IDX:
          if (endTime!=null&&tzId!=null)
            return new CTTimeZoneDate(endTime.getTime(), tzId);
          else
            return endTime;
        default:
        	return null;
        }
    }
    /**
     * The child gets this node's current weight as its parent weight before insertion; newChild
     * must be a DrilldownNode.
     */
    public void insert(MutableTreeNode newChild, int childIndex) {
    	DrilldownNode tmp = (DrilldownNode)newChild;
    	tmp.weightcell.setParentWeight(this.weightcell.getWeight());
    	super.insert(newChild, childIndex);
    }

    public void setParentWeight(double w) {
        this.weightcell.setParentWeight(w);
    }

    /**
     * Will compare the getModel names.
     * @see Comparable#compareTo(Object)
     */
    public int compareTo(Object dn) {
        DrilldownNode node = (DrilldownNode) dn;

        // Orders by model name only, so two nodes of the same model compare as 0 whatever their
        // resources or times.
        return modelCell.getModel().getModelName().compareTo(node.modelCell.getModel().getModelName());
    }

    /**
     * Returns the model name.
     */
    public String toString() {
        return modelCell.toString();
    }

    public String toStringDebug() {
        StringBuffer buf = new StringBuffer();

        buf.append("\n model:").append(modelCell.getModel().getModelName());
        // The cast to Object lets the conditional produce either the text "null" or the list of
        // names.
        buf.append("\n resource name:").append((resourceNames == null)
            ? "null"
            : (Object) Arrays.asList(resourceNames));
        buf.append("\n value:").append(value);
        buf.append("\n snapshot identifier:").append(snapshot);
        buf.append("\n description:").append(modelCell.getModel().getDescription());
        buf.append("\n node type:").append(nodeType);
        buf.append("\n start time:").append(startTime);
        buf.append("\n end time:").append(endTime);
        buf.append("\n calculation time:").append(calculationTime);
        if (accuracy != null) {
            buf.append("\n accuracy:").append(accuracy);
        }
        buf.append("   ~*~");
        return buf.toString();
    }

    private void setIconType(int iconType){
    	// Instant values get the simple or combined KQI icon by the same test isDrilldownSupported
    	// uses, temporal aggregates their own icon, and unknown types the indeterminate icon.
    	switch(iconType){
    	case INSTANT_VALUE: 
            if (!modelCell.getModel().isCombined() && !modelCell.getModel().isHasDrilldown(rollupLevel.getId())) {
                icon = CTIcon.getIcon("icon.simpleKqi");
            } else {
                icon = CTIcon.getIcon("icon.combinedKqi");
            }
    		break;
    	case RESOURCE_AGGREGATE_VALUE: 
            if (!modelCell.getModel().isCombined() && !modelCell.getModel().isHasDrilldown(rollupLevel.getId())) {
                icon = CTIcon.getIcon("icon.simpleKqiGroup");
            } else {
                icon = CTIcon.getIcon("icon.combinedKqiGroup");
            }
    		icon = CTIcon.getIcon("icon.resourceAggregation");
    		break;    	
    	case TEMPORAL_AGGREGATE_VALUE: 
    		icon = CTIcon.getIcon("icon.temporalAggregation");
    		break;
    	default: 
    		icon = CTIcon.getIcon("icon.indeterminate");
    		break;    	
    	}    	
    }

    public void computeLagTime() {
        if (startTime != null && endTime != null) {
            if (endTime.after(startTime)) {
                // calculationTime must have been set before this call. Example: 3,725,000 ms gives
                // 3725 s, shown as 1 hr 2 min 5 sec. When end is not after start, lagTime keeps
                // its old value and only a debug trace is written.
                long dur = calculationTime.getTime() -  endTime.getTime();
                long secs = (dur)/1000L;
                lagTime = secs/3600L + " hr "
                          + (secs/60L)%60L + " min "
                          + secs%60 + " sec";
            } else {
                if (Trace.isDebug1On())
                  Trace.debug1("DrilldownNode: invalid starttime & end time");
            }
        }
    }

    public boolean applyFilterTest(Object aFilter) {
        // The filter is an Integer severity; the node passes only when its value cell has exactly
        // that severity.
        int permittedState = ((Integer) aFilter).intValue();
        return permittedState == sloCell.getSeverity();
    }
    
    public boolean equals(Object other){
    	if(this == other) return true;
    	if (!(other instanceof DrilldownNode)) return false;
    	DrilldownNode otherNode = (DrilldownNode) other;
    	// Equal when model name, each resource name (nulls match nulls), start time, end time and
    	// node type all match; value and snapshot are not compared. This node's resourceNames,
    	// startTime and endTime must be non-null.
    	if (!modelCell.getModel().getModelName().equals(otherNode.modelCell.getModel().getModelName())) return false;
    	if (resourceNames.length!=otherNode.resourceNames.length) return false;
    	for (int i=0; i<resourceNames.length; i++){
    		if (resourceNames[i] == null
    				? otherNode.resourceNames[i] != null
    				: !resourceNames[i].equals(otherNode.resourceNames[i])) return false;
    	}
    	if(!startTime.equals(otherNode.startTime)) return false;
    	if(!endTime.equals(otherNode.endTime)) return false;
    	if (nodeType!=otherNode.nodeType) return false;
    	return true;
    }
    
    public void resetAutoExpandElements(){
    	// Collapses the node and clears both auto-expansion markers.
    	setExpanded(false);
    	resetAutoExpand();
    }

	public void resetAutoExpand() {
		autoExpandLevelStop = 0;
		fromAutoExpansion = false;
	}
	
	public int getAutoExpandLevelStop() {
		return autoExpandLevelStop;
	}

	public void setAutoExpandLevelStop(int newAutoExpandLevelStop) {
		autoExpandLevelStop = newAutoExpandLevelStop;
	}

	public String getParentModelName() {
		return parentModelName;
	}

	public void setParentModelName(String parentModelName) {
		this.parentModelName = parentModelName;
	}
    
	public boolean isKQINode() {
		return !(nodeType == RESOURCE_AGGREGATE_VALUE) && !(nodeType==TEMPORAL_AGGREGATE_VALUE);
	}

	public boolean isResourceAggregationNode() {
		return (nodeType == RESOURCE_AGGREGATE_VALUE);
	}

	public boolean isTemporalAggregationNode() {
		return (nodeType==TEMPORAL_AGGREGATE_VALUE);
	}

	
	/**
	 * @return the resourceAggregationAlgorithm
	 */
	public AggregationAlgorithm getResourceAggregationAlgorithm() {
		return resourceAggregationAlgorithm;
	}

	/**
	 * @param resourceAggregationAlgorithm the resourceAggregationAlgorithm to set
	 */
	public void setResourceAggregationAlgorithm(
			AggregationAlgorithm resourceAggregationAlgorithm) {
		this.resourceAggregationAlgorithm = resourceAggregationAlgorithm;
	}

	/**
	 * @return the temporalAggregationAlgorithm
	 */
	public AggregationAlgorithm getTemporalAggregationAlgorithm() {
		return temporalAggregationAlgorithm;
	}

	/**
	 * @param temporalAggregationAlgorithm the temporalAggregationAlgorithm to set
	 */
	public void setTemporalAggregationAlgorithm(
			AggregationAlgorithm temporalAggregationAlgorithm) {
		this.temporalAggregationAlgorithm = temporalAggregationAlgorithm;
	}

	/**
	 * @return the fromAutoExpansion
	 */
	public boolean isFromAutoExpansion() {
		return fromAutoExpansion;
	}

	/**
	 * @param fromAutoExpansion the fromAutoExpansion to set
	 */
	public void setFromAutoExpansion(boolean fromAutoExpansion) {
		this.fromAutoExpansion = fromAutoExpansion;
	}

	/** 
	 * @return the {@link com.caldazo.sm.rm.dom.type.support.RollupLevel}
     * of this node.
	 */
	public RollupLevel getRollupLevel() {
		return rollupLevel;
	}

	/**
	 * @param rollupLevel the {@link com.caldazo.sm.rm.dom.type.support.RollupLevel} to set
	 */
	public void setRollupLevel(RollupLevel rollupLevel) {
		this.rollupLevel = rollupLevel;
	}

	/**
	 * @return If drilldown node is terminate at DB level with no further children possibility
	 */
	public boolean isDbLeaf() {
		return dbLeaf;
	}

	/**
	 * @param dbLeaf drilldown node db leaf flag to set
	 */
	public void setDbLeaf(boolean dbLeaf) {
		this.dbLeaf = dbLeaf;
	}

	/**
	 * @return the nodeLevelInTree
	 */
	public int getNodeLevelInTree() {
		// Counts this node plus every ancestor: a root gives 1 and a child of the root gives 2.
		// Every ancestor must be a DrilldownNode.
		int nodeLevelInTree=1;
		DrilldownNode tmp = this;
		while ((tmp = (DrilldownNode) tmp.getParent())!=null) {
			nodeLevelInTree++;
		} 
		return nodeLevelInTree;
	}

	/**
	 * @return the fromDb
	 */
	public boolean isFromDb() {
		return fromDb;
	}

	/**
	 * @param fromDb the fromDb to set
	 */
	public void setFromDb(boolean fromDb) {
		this.fromDb = fromDb;
	}
	
	public CachedKQIModel getModel() {
		return modelCell.getModel();
	}
}
