package com.caldazo.sm.gui.monitor.detail.rule;

import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.kqi.KQIBundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rule of the clause of the context: the violation and warning conditions of its KQI
 * model, and its schedule.
 */
public class RuleMenuItem extends CTMenuItem implements ActionListener {

    private static final long serialVersionUID = 1L;

    private static final String[] OPERATORS = { "<", ">", "=", ">=", "<=" };

    private final Context context;

    public RuleMenuItem(Context context) {
        super(KQIBundle.getUILocalResource().loadString("menuitem.rule"));
        this.context = context;
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent event) {
        CTUILocalResource res = KQIBundle.getUILocalResource();
        List lines = new ArrayList();
        Integer operator = (Integer) context.getContext(Context.MODEL_OPERATOR);
        String name = context.getKQIModel() == null ? "" : context.getKQIModel().getModelName();
        String op = operator == null || operator.intValue() < 0 || operator.intValue() >= OPERATORS.length ? "?"
                : OPERATORS[operator.intValue()];
        Object unit = context.getContext(Context.MODEL_UNIT_STR);
        unit = unit == null ? "" : " " + unit;
        if (context.getContext(Context.SLO_VIOLATION) != null) {
            lines.add(res.loadString("filter.critical") + ": " + name + " " + op + " "
                    + context.getContext(Context.SLO_VIOLATION) + unit);
        }
        if (context.getContext(Context.SLO_WARNING) != null) {
            lines.add(res.loadString("filter.warning") + ": " + name + " " + op + " "
                    + context.getContext(Context.SLO_WARNING) + unit);
        }
        if (context.getContext(Context.SCHEDULE_ID) != null) {
            lines.add("Schedule: " + context.getContext(Context.SCHEDULE_ID));
        }
        if (lines.isEmpty()) {
            lines.add(res.loadString("rule.none"));
        }
        CTMessageDialog dialog = CTMessageDialog.createInstance(CTDesktopToolkit.getDesktopToolkit().getDesktopFrame(),
                false);
        dialog.showMessage(res.loadString("rule.title"), lines);
    }
}
