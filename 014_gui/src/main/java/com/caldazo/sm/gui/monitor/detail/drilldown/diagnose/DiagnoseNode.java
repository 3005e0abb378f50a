package com.caldazo.sm.gui.monitor.detail.drilldown.diagnose;

import com.caldazo.sm.gui.monitor.detail.drilldown.treetable.DrilldownNode;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

/**
 * A value on a ranked path of a diagnosis, with the rank of its path.
 */
public class DiagnoseNode extends DrilldownNode {

    /**
     * Rank of the path this value lies on; may be null.
     */
    private Double rank = null;

    public DiagnoseNode(CachedKQIModel kqiModel, CachedResourceType resourceType, String[] resourceNames,
            RollupLevel rollupLevel, Double value, Object snapshot, int nodeType, Float accuracy, Double rank) {
        super(kqiModel, resourceType, resourceNames, rollupLevel, value, snapshot, nodeType, accuracy);
        this.rank = rank;
    }

    public Double getRank() {
        return rank;
    }

    /**
     * The whole path is loaded at once: a value shows its children only.
     */
    public boolean getAllowsChildren() {
        // Children come with the path, so a value loaded without any does not allow them.
        return getChildCount() > 0;
    }

    public String toStringDebug() {
        return super.toStringDebug() + "\n rank:" + rank;
    }
}
