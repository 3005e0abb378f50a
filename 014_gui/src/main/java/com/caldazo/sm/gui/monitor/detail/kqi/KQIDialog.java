package com.caldazo.sm.gui.monitor.detail.kqi;

import com.caldazo.sm.gui.monitor.detail.DetailPanel;
import com.caldazo.sm.gui.monitor.detail.kqi.treetable.KQITreeTable;
import com.caldazo.sm.gui.monitor.detail.kqi.treetable.KQITreeTableModel;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;

import javax.swing.JInternalFrame;
import javax.swing.tree.TreePath;

/**
 * Abstract KQI Dialog
 * that manage KQI data.
 *
 */
public abstract class KQIDialog  extends DetailPanel {

	protected KQITreeTable treeTable = null;
    protected int type = -1;

    /**
     * Constructor
     * @param container the KQIDialog container (JInternalFrame)
     * @param id
     *                     a provision to have a contract id passed along the KQIDialog,
     */
    public KQIDialog(JInternalFrame container, Object id, int type) {
        super(container, id, type);
        this.type = type;
    }

    public void setSelectedRow(String category, String kqiModel, ResourceStringWrap resource) {
        // Does nothing unless category, model name and tree table are all set.
        if(category != null && kqiModel != null && treeTable != null){
            KQITreeTableModel model = (KQITreeTableModel)treeTable.getTreeTableEntityModel();
            TreePath treePath = model.getTreePathForKQI(kqiModel, category, resource);
            if(treePath != null) {
                // Expansion is requested to happen later, not right now, and only when the model
                // found a path.
                treeTable.expandAndShowLater(treePath);
            }
        }
    }

    /**
	 * Cleans up the panel and its KQI tree table.
	 */
	@Override
	public void cleanup() {
	    // The panel is cleaned up before the tree table, and the table may still be null if it was
	    // never built.
	    super.cleanup();
	    if (Trace.isDebug2On()) {
	        Trace.debug2("Cleaning KQI tree table");
	    }

	    if (treeTable != null) {
	        treeTable.cleanup();
	    }
	}
}
