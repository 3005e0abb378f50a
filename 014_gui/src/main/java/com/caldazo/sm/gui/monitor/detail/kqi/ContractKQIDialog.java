/*
 * Builds the window for one contract: a filter panel above a tree table of the contract's
 * evaluated KQIs of the given type. One ClauseFilterModel is created and the same object goes to
 * both the tree table model and the filter panel, so the flags the panel writes are the ones the
 * model filters on. The dialog registers itself as the panel's handler and has the model refilter
 * on each change. Rows come once, here, from the clause elements the cached SLA holds for the
 * type; the tree table's refresh then filters and validates them.
 */
package com.caldazo.sm.gui.monitor.detail.kqi;

import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTTableScrollPane;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.gui.cache.monitor.SlaManager;
import com.caldazo.sm.gui.cache.monitor.SlaVersion;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.kqi.treetable.EvaluatedKQITableEntity;
import com.caldazo.sm.gui.monitor.detail.kqi.treetable.EvaluatedKQITreeTable;
import com.caldazo.sm.gui.monitor.detail.kqi.treetable.EvaluatedKQITreeTableModel;
import com.caldazo.sm.gui.monitor.treetable.filtered.TreeTableExpansionHandler;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.tree.TreePath;

/**
 * The KQIs of one contract, by KQI category, with a filter on their states: type 0 shows the
 * aggregate clauses of the contract, type 1 its individual (raw) clauses.
 */
public class ContractKQIDialog extends KQIDialog implements ClauseFilterHandler {

    private static final long serialVersionUID = 1L;

    private EvaluatedKQITreeTableModel model = null;

    public ContractKQIDialog(JInternalFrame container, Object contractId, int type, Context context) {
        super(container, contractId, type);
        initComponents();
        CTUILocalResource res = KQIBundle.getUILocalResource();
        SlaVersion sla = SlaManager.getInstance().getSlaById(contractId);
        // With no SLA in the cache the raw contract id is shown; otherwise the SLA name comes
        // first, then the customer name in brackets.
        String name = sla == null ? String.valueOf(contractId) : sla.getSlaName() + " (" + sla.getCustomer().getName()
                + ")";
        // The title key is chosen by type, so type 0 reads title.0 and type 1 reads title.1 from
        // the bundle.
        title = res.loadString("title." + type) + ": " + name;

        model = new EvaluatedKQITreeTableModel(getTableColumnNames(type), name);
        treeTable = new EvaluatedKQITreeTable(model, contractId, type);
        ClauseFilterModel filter = new ClauseFilterModel();
        // refresh filters only when the model has a filter model, so this must be set before the
        // refresh call below.
        model.setClauseFilterModel(filter);
        model.setTreeTableExpansionHandler(new TreeTableExpansionHandler(treeTable.getTree()));
        treeTable.getColumnModel().getColumn(0).setPreferredWidth(200);
        treeTable.setDescriptionListener(status);

        ClauseFilterPanel filterPanel = new ClauseFilterPanel();
        // The panel needs the model before the first click; until then, clicks are written
        // nowhere.
        filterPanel.initialize(filter);
        filterPanel.preferenceChanged();
        filterPanel.addClauseFilterHandler(this);

        CTPanel content = new CTPanel(new BorderLayout(2, 2));
        content.add(filterPanel, BorderLayout.NORTH);
        content.add(new CTTableScrollPane(treeTable), BorderLayout.CENTER);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        mainPanel.add(content, BorderLayout.CENTER);
        showStatusBar();

        // Without an SLA, without its clause element list, or with no elements for this type, the
        // table stays empty but is still refreshed and shown.
        if (sla != null && sla.getClauseElementList() != null) {
            Map elements = sla.getClauseElementList().getClauseElements(type);
            if (elements != null) {
                // The cached map is copied into a new HashMap before rows are built from it.
                model.addTableEntities(EvaluatedKQITableEntity.getTableEntity(new HashMap(elements)));
            }
        }
        treeTable.refresh();
        // The root is expanded so its child rows show when the window opens.
        treeTable.getTree().expandPath(new TreePath(model.getRoot()));
    }

    /**
     * Shows the rows of the states now selected.
     */
    public void filterModelUpdated() {
        model.filterModelUpdated();
        // the root is collapsed when the filter left it empty
        treeTable.getTree().expandPath(new TreePath(model.getRoot()));
        treeTable.repaint();
    }

    private static String[] getTableColumnNames(int type) {
        CTUILocalResource res = KQIBundle.getUILocalResource();
        // There are eleven columns. Only the third header depends on type: aggregate for 0,
        // individual for any other value.
        return new String[] { res.loadString("table.column.kqimodel"), res.loadString("table.column.resourcename"),
                res.loadString(type == 0 ? "table.column.aggregate" : "table.column.individual"),
                res.loadString("table.column.weight"), res.loadString("table.column.condition"),
                res.loadString("table.column.ruleType"), res.loadString("table.column.unit"),
                res.loadString("table.column.weightunit"), res.loadString("table.column.starttime"),
                res.loadString("table.column.endtime"), res.loadString("table.column.accuracy") };
    }
}
