/*
 * Shows the KQI model held by the context in a header-less, read-only, two-column table; each row
 * pairs a label from KQIModelBundle with one property. Codes become text on the way: the unit type
 * through UnitRenderer, the kind from the combined flag, and the operator type through OPERATORS.
 * The warning level is shown together with the threshold SLOHelper derives from the model.
 */
package com.caldazo.sm.gui.monitor.detail.kqimodel;

import com.caldazo.gui.control.table.CTBasicTable;
import com.caldazo.gui.form.CTTableScrollPane;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.gui.cache.monitor.util.UnitRenderer;
import com.caldazo.sm.gui.monitor.detail.DetailPanel;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.util.SLOHelper;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.table.DefaultTableModel;

/**
 * The definition of the KQI model of the context (type 4): name, category, kind, unit and
 * thresholds, one property a row.
 */
public class KQIModelPanel extends DetailPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Indexed by the model's operator type: 0 is "<", 3 is ">=", 4 is "<=".
     */
    private static final String[] OPERATORS = { "<", ">", "=", ">=", "<=" };

    public KQIModelPanel(JInternalFrame container, Object modelName, Context context) {
        // 4 is the detail type this window passes to DetailPanel.
        super(container, modelName, 4);
        initComponents();
        CTUILocalResource res = KQIModelBundle.getUILocalResource();
        // The model comes from the context; modelName is used only in the title.
        CachedKQIModel model = context.getKQIModel();
        title = res.loadString("title") + ": " + modelName;

        int operator = model.getOperatorType();
        String unit = UnitRenderer.getInstance().getUnitString(model.getUnitType());
        // An operator type outside 0 to 4, such as -1 or 7, is shown as its number instead of a
        // symbol. The warning row reads as the level with a percent sign, then SLOHelper's
        // threshold in brackets: a level of 80 starts "80% (".
        Object[][] rows = {
                { res.loadString("label.name"), model.getModelName() },
                { res.loadString("label.friendlyname"), model.getFriendlyName() },
                { res.loadString("label.description"), model.getDescription() },
                { res.loadString("label.category"), model.getCategory() },
                { res.loadString("label.resourcetype"), model.getResourceType() },
                { res.loadString("label.kind"),
                        res.loadString(model.isCombined() ? "label.kind.combined" : "label.kind.simple") },
                { res.loadString("label.aggregate"), String.valueOf(model.isAggregate()) },
                { res.loadString("label.rollup"), String.valueOf(model.getRollupLevel()) },
                { res.loadString("label.unit"), unit },
                { res.loadString("label.operator"),
                        operator >= 0 && operator < OPERATORS.length ? OPERATORS[operator] : String.valueOf(operator) },
                { res.loadString("label.violation"), String.valueOf(model.getViolation()) },
                { res.loadString("label.warning"),
                        model.getWarningLevel() + "% (" + SLOHelper.getWarningThreshold(model) + ")" } };
        // isCellEditable is false for every cell, so the table only displays values.
        DefaultTableModel tableModel = new DefaultTableModel(rows, new Object[] { "", "" }) {
            private static final long serialVersionUID = 1L;

            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        CTBasicTable table = new CTBasicTable(tableModel);
        // With the header removed, the two empty column names never show.
        table.setTableHeader(null);
        mainPanel.add(new CTTableScrollPane(table), BorderLayout.CENTER);
    }
}
