/*
 * On click, builds one text line per rule of the context's clause and shows the lines in a message
 * dialog on the desktop frame. Each line gives the level label, the KQI model name, the
 * condition's operator and the threshold with its unit. The schedule qualifier is added in
 * brackets when there is one.
 */
package com.caldazo.sm.gui.monitor.detail.rule;

import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.sla.common.spi.transfer.Condition;
import com.caldazo.slm.sla.common.spi.transfer.Rule;
import com.caldazo.sm.gui.cache.monitor.util.UnitRenderer;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.kqi.KQIBundle;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rules of the clause of the context: for each, the level it gives, its condition on the
 * KQI (the threshold in the unit of the KQI model, an adaptive one as "threshold") and its schedule.
 */
public class RuleMenuItem extends CTMenuItem implements ActionListener {

    private static final long serialVersionUID = 1L;

    private final Context context;

    public RuleMenuItem(Context context) {
        super(KQIBundle.getUILocalResource().loadString("menuitem.rule"));
        this.context = context;
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent event) {
        CTUILocalResource res = KQIBundle.getUILocalResource();
        List lines = new ArrayList();
        List rules = (List) context.getContext(Context.CLAUSE_RULES);
        CachedKQIModel model = context.getKQIModel();
        Object unit = context.getContext(Context.MODEL_UNIT_STR);
        // A missing or empty unit adds nothing; a unit such as ms becomes " ms", so it is spaced
        // from the number.
        unit = unit == null || "".equals(unit) ? "" : " " + unit;
        // A null rule list is treated like an empty one.
        for (int i = 0; rules != null && i < rules.size(); i++) {
            Rule rule = (Rule) rules.get(i);
            Condition condition = rule.getCondition();
            // A state change of 20 or more reads as critical, 10 to 19 as warning, and anything
            // lower as clear; 15, for example, uses filter.warning.
            String level = res.loadString(rule.getStateChange() >= 20 ? "filter.critical"
                    : rule.getStateChange() >= 10 ? "filter.warning" : "filter.clear");
            String threshold = condition.isAdaptive() ? "threshold"
                    : UnitRenderer.getInstance().getCellValue(model, condition.getThreshold().getValue().doubleValue()) + unit;
            lines.add(level + ": " + model.getModelName() + " " + condition.getOperator() + " " + threshold
                    + (rule.getScheduleQualifier() == null ? "" : " (" + rule.getScheduleQualifier() + ")"));
        }
        if (lines.isEmpty()) {
            // With no rules the dialog still opens, showing the single rule.none line.
            lines.add(res.loadString("rule.none"));
        }
        CTMessageDialog dialog = CTMessageDialog.createInstance(CTDesktopToolkit.getDesktopToolkit().getDesktopFrame(),
                false);
        dialog.showMessage(res.loadString("rule.title"), lines);
    }
}
