/*
 * Shows a contract's evaluated KQIs in an internal frame with two tabs, individual first and
 * aggregate second, each with its own tree-table and model. The constructor builds both tabs
 * through buildTab, which gives each model a filter with every state selected and an expansion
 * handler, then expands the root. Callers then pass SLA clause element lists to
 * setIndividualClauseElements or setAggregationClauseElements, which replace that tab's rows.
 * setName only changes the frame title.
 */
package com.caldazo.sm.gui.monitor.detail.monitoring.dialog;

import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.gui.form.CTTabbedPane;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.gui.cache.monitor.SlaClauseElement;
import com.caldazo.sm.gui.monitor.detail.DetailPanel;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.kqi.ClauseFilterModel;
import com.caldazo.sm.gui.monitor.detail.kqi.KQIBundle;
import com.caldazo.sm.gui.monitor.detail.kqi.treetable.EvaluatedKQITableEntity;
import com.caldazo.sm.gui.monitor.detail.kqi.treetable.EvaluatedKQITreeTable;
import com.caldazo.sm.gui.monitor.detail.kqi.treetable.EvaluatedKQITreeTableModel;
import com.caldazo.sm.gui.monitor.treetable.filtered.FilteredTreeTableEntityModel;
import com.caldazo.sm.gui.monitor.treetable.filtered.TreeTableExpansionHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.tree.TreePath;

public class ScopedKQIDialog extends DetailPanel {

    private static final long serialVersionUID = 616313510039446803L;
    private JInternalFrame container;
    private static final String SEPARATOR = ": "; //$NON-NLS-1$
    private EvaluatedKQITreeTableModel modelAggreation, modelIndividual;
    private EvaluatedKQITreeTable tableAggregation, tableIndividual;

    public ScopedKQIDialog(JInternalFrame container, Object contractId, Context context) {
        super(container, contractId, 14);
        // initComponents is called before mainPanel receives the tabbed pane below.
        super.initComponents();
        // The frame is kept so that setName can retitle it later.
        this.container = container;
        this.container.setTitle(DialogBundle.SLA_CLAUSE_DIALOG_TITLE);
        this.container.setResizable(true);
        CTUILocalResource res = KQIBundle.getUILocalResource();

        // The individual tab is built first, so its model and table exist before the aggregate
        // ones.
        CTTabbedPane tabbedPane = new CTTabbedPane();
        tabbedPane.addTab(res.loadString("table.column.individual"), getIndividualTab());
        tabbedPane.addTab(res.loadString("table.column.aggregate"), getAggreationTab());
        mainPanel.add(tabbedPane, BorderLayout.CENTER);
    }

    @Override
    public void setName(String name) {
        // Retitles the frame as the base title, ": " and the name instead of calling
        // super.setName. For example, the name Gold yields the base title followed by ": Gold".
        this.container.setTitle(DialogBundle.SLA_CLAUSE_DIALOG_TITLE + SEPARATOR + name);
    }

    public void setAggregationClauseElements(List clauseElements) {

        // If the model is unset, returns without touching the table.
        if (modelAggreation == null) {
            return;
        }

        // Old rows are removed before the new entities are added, so rows do not pile up across
        // calls. The list is first keyed by clause element id.
        modelAggreation.removeAll();
        modelAggreation.addTableEntities(EvaluatedKQITableEntity.getTableEntity(getContetns(clauseElements)));
        // After the refresh, the root path is expanded again so the new top-level rows show.
        tableAggregation.refresh();
        tableAggregation.getTree().expandPath(new TreePath((Object) modelAggreation.getRoot()));

    }

    public void setIndividualClauseElements(List clauseElements) {

        if (modelIndividual == null) {
            return;
        }

        // Same steps as the aggregation setter, applied to the individual model and table.
        modelIndividual.removeAll();
        modelIndividual.addTableEntities(EvaluatedKQITableEntity.getTableEntity(getContetns(clauseElements)));
        tableIndividual.refresh();
        tableIndividual.getTree().expandPath(new TreePath((Object) modelIndividual.getRoot()));

    }

    /**
     * Keys each element by its clause element id; if two share an id, the later one in the list
     * replaces the earlier. An empty list gives an empty map. Each item must be a SlaClauseElement
     * or the cast throws.
     */
    private HashMap<Long, SlaClauseElement> getContetns(List clauseElements) {
        HashMap container = new HashMap();
        SlaClauseElement clauseElement = null;
        for (int i = 0; i < clauseElements.size(); i++) {
            clauseElement = (SlaClauseElement) clauseElements.get(i);
            container.put(new Long(clauseElement.getClauseElementId()), clauseElement);
        }
        return container;
    }

    private JComponent getAggreationTab() {
        // Type 0 selects the aggregate column set and is also passed to the table; the individual
        // tab uses 1.
        modelAggreation = new EvaluatedKQITreeTableModel(getTableColumnNames(0), DialogBundle.ASSOCIATED_CLAUSES);
        tableAggregation = new EvaluatedKQITreeTable(modelAggreation, contractId, 0);
        return buildTab(modelAggreation, tableAggregation);
    }

    private JComponent getIndividualTab() {
        modelIndividual = new EvaluatedKQITreeTableModel(getTableColumnNames(1), DialogBundle.ASSOCIATED_CLAUSES);
        tableIndividual = new EvaluatedKQITreeTable(modelIndividual, contractId, 1);
        return buildTab(modelIndividual, tableIndividual);
    }

    /**
     * Both column sets have eleven headings that differ only in the third: aggregate for 0 and
     * individual for 1. Any other type returns null.
     */
    private String[] getTableColumnNames(int kqiType) {

        CTUILocalResource res = KQIBundle.getUILocalResource();
        String cmodel = res.loadString("table.column.kqimodel");
        String cresname = res.loadString("table.column.resourcename");
        String start = res.loadString("table.column.starttime");
        String end = res.loadString("table.column.endtime");
        String unit = res.loadString("table.column.unit");
        String weightunit = res.loadString("table.column.weightunit");
        String condition = res.loadString("table.column.condition");
        String ruleType = res.loadString("table.column.ruleType");
        String aggregate = res.loadString("table.column.aggregate");
        String individual = res.loadString("table.column.individual");
        String accuracy = res.loadString("table.column.accuracy");
        String weight = res.loadString("table.column.weight");

        switch (kqiType) {
            case 0:
                return new String[]{cmodel, cresname, aggregate, weight, condition, ruleType, unit, weightunit, start, end, accuracy};
            case 1:
                return new String[]{cmodel, cresname, individual, weight, condition, ruleType, unit, weightunit, start, end, accuracy};
            default:
                return null;
        }
    }

    private JComponent buildTab(EvaluatedKQITreeTableModel model, EvaluatedKQITreeTable table) {

        CTScrollPane scrollPanel = new CTScrollPane();
        scrollPanel.getViewport().setBackground(Color.WHITE);
        scrollPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), BorderFactory.createLineBorder(Color.GRAY)));

        // All four states (clear, warning, critical and indeterminate) start selected.
        ClauseFilterModel clauseFilterModel = new ClauseFilterModel();
        clauseFilterModel.setClearSelected(true);
        clauseFilterModel.setWarningSelected(true);
        clauseFilterModel.setCriticalSelected(true);
        clauseFilterModel.setIndeterminateSelected(true);
        model.setClauseFilterModel(clauseFilterModel);

        ((FilteredTreeTableEntityModel) model).setTreeTableExpansionHandler(new TreeTableExpansionHandler(table.getTree()));
        // Widens the first column, which holds the KQI model heading.
        table.getColumnModel().getColumn(0).setPreferredWidth(250);
        Object root = table.getTreeTableEntityModel().getRoot();
        // Expands the root so its children show when the tab first appears, before any clause
        // elements are set.
        table.getTree().expandPath(new TreePath(root));

        scrollPanel.setViewportView(table);

        return scrollPanel;
    }
}
