/*
 * Shows four check boxes that mirror a ClauseFilterModel and write back into it. initialize binds
 * the model and sets the boxes from it. Every click copies all four box states into that model,
 * then calls each registered ClauseFilterHandler in the order added. The model is held by
 * reference, so any other holder of the same object sees the new flags before the handlers run.
 * preferenceChanged colours the boxes from the table preferences and can be called again when they
 * change.
 */
package com.caldazo.sm.gui.monitor.detail.kqi;

import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.gui.monitor.preference.TablePreference;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

/**
 * One check box per clause state; a change is written to the filter model and told to the
 * handlers.
 */
public class ClauseFilterPanel extends CTPanel implements ActionListener {

    private static final long serialVersionUID = 1L;

    private JCheckBox critical;
    private JCheckBox warning;
    private JCheckBox clear;
    private JCheckBox indeterminate;

    private ClauseFilterModel model = null;

    private List handlers = new ArrayList();

    public ClauseFilterPanel() {
        super(new FlowLayout(FlowLayout.LEFT));
        CTUILocalResource res = KQIBundle.getUILocalResource();
        // box adds each box to the panel as it is built, so this order is their left-to-right
        // order on screen.
        critical = box(res.loadString("filter.critical"));
        warning = box(res.loadString("filter.warning"));
        clear = box(res.loadString("filter.clear"));
        indeterminate = box(res.loadString("filter.indeterminate"));
    }

    private JCheckBox box(String text) {
        JCheckBox box = new JCheckBox(text);
        box.setOpaque(false);
        box.addActionListener(this);
        add(box);
        return box;
    }

    public void initialize(ClauseFilterModel model) {
        this.model = model;
        // setSelected fires no action event, so loading the boxes here calls no handler.
        critical.setSelected(model.isCriticalSelected());
        warning.setSelected(model.isWarningSelected());
        clear.setSelected(model.isClearSelected());
        indeterminate.setSelected(model.isIndeterminateSelected());
    }

    /**
     * Shows each state in the colour of the table preferences.
     */
    public void preferenceChanged() {
        TablePreference pref = TablePreference.get();
        // darker gives the text a shade darker than the colour the preferences hold for the same
        // state.
        critical.setForeground(pref.getColor("ViolationColor").darker());
        warning.setForeground(pref.getColor("WarningColor").darker());
        clear.setForeground(pref.getColor("ClearColor").darker());
        indeterminate.setForeground(pref.getColor("IndeterminateColor").darker());
    }

    public void addClauseFilterHandler(ClauseFilterHandler handler) {
        // There is no duplicate check, so a handler added twice is called twice on each click.
        handlers.add(handler);
    }

    public void actionPerformed(ActionEvent event) {
        // A click before initialize changes only the box; no model is written and no handler is
        // called.
        if (model == null) {
            return;
        }
        // All four are copied, not only the clicked one, so after any click the model matches the
        // boxes exactly.
        model.setCriticalSelected(critical.isSelected());
        model.setWarningSelected(warning.isSelected());
        model.setClearSelected(clear.isSelected());
        model.setIndeterminateSelected(indeterminate.isSelected());
        for (int i = 0; i < handlers.size(); i++) {
            ((ClauseFilterHandler) handlers.get(i)).filterModelUpdated();
        }
    }
}
