/*
 * Wraps a KQI table entity as a filtered tree-table node. The constructor decides once whether the
 * KQI is combined, getIcon picks one of two shared icons from that flag, and applyFilterTest
 * compares a requested state with the evaluated KQI's state.
 */
package com.caldazo.sm.gui.monitor.detail.kqi.treetable;

import com.caldazo.sm.gui.cache.monitor.KQI;
import com.caldazo.sm.gui.monitor.treetable.MonitorTreeTableRenderer;
import com.caldazo.sm.gui.monitor.treetable.filtered.FilteredTableEntityNode;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;

import javax.swing.Icon;

public final class KQITreeTableNode extends FilteredTableEntityNode {

    /**
     * Both icons are read once from the renderer singleton when the class loads, and every node
     * shares them.
     */
    private static Icon iconCombined = MonitorTreeTableRenderer.getInstance().kqi;
    private static Icon iconSimple = MonitorTreeTableRenderer.getInstance().kpi;
    private boolean isCombined = true;

    public KQITreeTableNode(KQITableEntity tableEntity) {

        super(tableEntity);
        // determine if it is combined or simple object
        CachedKQIModel info = tableEntity.getKQI().getKQIModel();

        // True when the model is combined or has drilldown at the KQI's rollup level id; otherwise
        // the node shows the simple icon.
        isCombined = info.isCombined()
                || // combined has aggregation rule
                info.isHasDrilldown(tableEntity.getKQI().getRollupLevel()
                .getId()); // rollup
        // level has
        // children
    }

    /**
     * Get the icon associated with this node
     *
     * @return The icon associated with this node
     */
    @Override
    public Icon getIcon() {
        if (isCombined) {
            return iconCombined;
        } else {
            return iconSimple;
        }
    }

    @Override
    public void validate() {
        entity.validate();
    }

    public KQI getKQI() {
        return ((KQITableEntity) entity).getKQI();
    }

    @Override
    public boolean applyFilterTest(Object newObject) {
        // The filter value must be an Integer state, since unboxing a null throws. The entity must
        // be an EvaluatedKQITableEntity for the cast to succeed.
        int permittedState = (Integer) newObject;
        return permittedState == ((EvaluatedKQITableEntity) getTableEntity())
                .getContractedKQI().getState();
    }
}
