/*
 * A task pane group that holds the diagnose criteria and runs the diagnosis. The constructor fills
 * the controls from the CriteriaDescriptor and starts a first run. Each click checks the choices,
 * writes the controls back into that same descriptor and runs again. run disables the button and
 * queries DiagnoseService on a new thread; back on the event thread, it clears the tabs of the
 * DiagnoseTabbedPanel, then adds one tab per ranked path or shows the error text.
 */
package com.caldazo.sm.gui.monitor.detail.drilldown.diagnose.criteria;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTCheckBox;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.CTTaskPaneGroup;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.drilldown.diagnose.DiagnoseBundle;
import com.caldazo.sm.gui.monitor.detail.drilldown.diagnose.DiagnoseService;
import com.caldazo.sm.gui.monitor.detail.drilldown.diagnose.DiagnoseTabbedPanel;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.valvalia.dd.rca.api.RankableDDSnapshot;
import com.valvalia.dd.rca.criteria.CriteriaDescriptor;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * The criteria of a diagnosis (top N, SLO, age, accuracy) and its Diagnose button. The diagnosis
 * runs once with the criteria given, then on each click: the ranked paths go to the tabs of the
 * diagnose window.
 */
public class DiagnoseCriteriaPanel extends CTTaskPaneGroup implements ActionListener {

    private static final long serialVersionUID = 1L;

    private DiagnoseTabbedPanel panel = null;

    private Context context = null;

    /**
     * The same descriptor object is updated by each click and read by the background query.
     */
    private CriteriaDescriptor criteria = null;

    private JSpinner topNSpinner = new JSpinner();

    private CTCheckBox sloCheckBox = new CTCheckBox(DiagnoseBundle.getString("diagnose.criteria.slo.checkbox.text"));

    private CTCheckBox ageCheckBox = new CTCheckBox(DiagnoseBundle.getString("diagnose.criteria.age.checkbox.text"));

    private CTCheckBox accuracyCheckBox = new CTCheckBox(DiagnoseBundle.getString("diagnose.criteria.accuracy.checkbox.text"));

    private CTButton diagnose = new CTButton(DiagnoseBundle.getString("diagnose.criteria.button"));

    /**
     * Shows the running, done or error status; getMessage reads it.
     */
    private CTLabel message = new CTLabel();

    public DiagnoseCriteriaPanel(CriteriaDescriptor criteria, DiagnoseTabbedPanel panel, Context context) {
        this.criteria = criteria;
        this.panel = panel;
        this.context = context;
        setTitle(DiagnoseBundle.getString("diagnose.criteria.title"));
        // Both strings must be numeric, or the constructor throws NumberFormatException.
        int max = Integer.parseInt(criteria.getMaxTopCountString());
        // Clamps into 1..max: max 10 with topN 25 gives 10, and topN 0 gives 1.
        int topN = Math.max(1, Math.min(max, Integer.parseInt(criteria.getTopN())));
        // Raising the upper bound to at least 1 keeps the model valid when max is 0, since topN is
        // then 1.
        topNSpinner.setModel(new SpinnerNumberModel(topN, 1, Math.max(max, 1), 1));
        sloCheckBox.setSelected(criteria.isSloSelected());
        ageCheckBox.setSelected(criteria.isAgeSelected());
        accuracyCheckBox.setSelected(criteria.isAccuracySelected());
        CTPanel line = new CTPanel(new FlowLayout(FlowLayout.LEFT));
        line.add(new CTLabel(DiagnoseBundle.getString("diagnose.criteria.topn.text")));
        line.add(topNSpinner);
        line.add(sloCheckBox);
        line.add(ageCheckBox);
        line.add(accuracyCheckBox);
        line.add(diagnose);
        line.add(message);
        add(line);
        diagnose.addActionListener(this);
        // The first diagnosis starts at construction, with the criteria as given.
        run(criteria);
    }

    /**
     * Diagnoses again with the criteria of the controls; at least one criterion must be chosen.
     */
    public void actionPerformed(ActionEvent event) {
        // With no criterion chosen, nothing runs and the descriptor is left unchanged.
        if (!sloCheckBox.isSelected() && !ageCheckBox.isSelected() && !accuracyCheckBox.isSelected()) {
            message.setText(DiagnoseBundle.getString("diagnose.criteria.none"));
            return;
        }
        // The spinner's Integer is stored as a string, the form the descriptor's topN uses.
        criteria.setTopN(String.valueOf(topNSpinner.getValue()));
        criteria.setSloSelected(sloCheckBox.isSelected());
        criteria.setAgeSelected(ageCheckBox.isSelected());
        criteria.setAccuracySelected(accuracyCheckBox.isSelected());
        run(criteria);
    }

    /**
     * Asks the diagnose service for the ranked paths of the value of the context, in the
     * background, and shows each in a tab.
     */
    private void run(final CriteriaDescriptor crit) {
        // The button stays disabled until the result arrives, so clicks cannot start overlapping
        // runs.
        message.setText(DiagnoseBundle.getString("diagnose.status.running"));
        diagnose.setEnabled(false);
        // Built on the calling thread before the worker starts; snapshotId must be a String.
        final RankableDDSnapshot root = new RankableDDSnapshot((String) context.getContext("snapshotId"),
                context.getKQIModel().getModelName());
        // Each run gets its own thread named "diagnose".
        new Thread(new Runnable() {
            public void run() {
                List[] paths = null;
                String error = null;
                try {
                    // The service is looked up on every run; any failure, the lookup's included,
                    // becomes the message below.
                    DiagnoseService service = (DiagnoseService) ServiceManager.getServiceManager().lookupService(DiagnoseService.class);
                    paths = service.getNodes(root, crit);
                } catch (Exception e) {
                    Trace.error(e);
                    // Falls back to toString when the exception carries no message.
                    error = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                // Final copies, so that the Runnable below can read them.
                final List[] result = paths;
                final String failure = error;
                // Swing components are changed only on the event thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        diagnose.setEnabled(true);
                        // Old tabs are removed even on failure, so stale paths never sit next to
                        // an error.
                        panel.removeAllTabs();
                        if (result == null) {
                            message.setText(failure);
                            return;
                        }
                        for (int i = 0; i < result.length; i++) {
                            // Tabs are numbered from 1: three paths give tabs 1, 2 and 3, and the
                            // done message shows 3.
                            panel.displayHierarchy(i + 1, result[i]);
                        }
                        message.setText(MessageFormat.format(DiagnoseBundle.getString("diagnose.status.done"),
                                new Object[] { Integer.valueOf(result.length) }));
                    }
                });
            }
        }, "diagnose").start();
    }

    public String getMessage() {
        return message.getText();
    }
}
