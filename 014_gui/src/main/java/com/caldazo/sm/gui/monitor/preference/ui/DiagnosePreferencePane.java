/*
 * Builds a preference tab for diagnose criteria: a spinner for the top-N count and three
 * checkboxes for the SLO, age and accuracy criteria, stacked in a grid. Values come in from the
 * DiagnosePreference singleton, from a CriteriaDescriptor, from stored defaults (reset) or from a
 * Preference object (setPreferences). The singleton, reset and setPreferences paths adjust top N
 * before rebuilding the spinner model, each with its own rule. The validate method checks that at
 * least one criterion is ticked and only then writes the widget values back into
 * DiagnosePreference and signals the change. The constructor builds the components and loads the
 * current values in one pass.
 */
package com.caldazo.sm.gui.monitor.preference.ui;

import com.caldazo.gui.control.CTCheckBox;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.prefs.service.spi.transfer.Preference;
import com.caldazo.prefs.ui.dialog.PreferencePanel;
import com.caldazo.sm.gui.monitor.ctx.MonitorContextManager;
import com.caldazo.sm.gui.monitor.detail.drilldown.diagnose.DiagnoseBundle;
import com.caldazo.sm.gui.monitor.preference.DiagnosePreference;
import com.valvalia.dd.rca.criteria.CriteriaDescriptor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public final class DiagnosePreferencePane extends PreferencePanel implements KeyListener {

    private static final String RESOURCE = "gui.monitor.detail.drilldown.diagnose";
    private static final String TOP_N = "diagnose.criteria.topn.text";
    private static final String PREF_TOP_N_TEXT = "diagnose.preference.topN.text";
    private static final String SLO_CHECKBOX = "diagnose.criteria.slo.checkbox.text";
    private static final String AGE_CHECKBOX = "diagnose.criteria.age.checkbox.text";
    private static final String ACCURACY_CHECKBOX =
        "diagnose.criteria.accuracy.checkbox.text";

    private CriteriaDescriptor currentCriteriaDescriptor = null;
    private CriteriaDescriptor defaultCriteriaDescriptor = null;
    private CriteriaDescriptor preferredCriteriaDescriptor = null;

    private JSpinner topNSpinner = new JSpinner();
    private CTCheckBox sloCheckBox = new CTCheckBox();
    private CTCheckBox ageCheckBox = new CTCheckBox();
    private CTCheckBox accuracyCheckBox = new CTCheckBox();

    public DiagnosePreferencePane() {
        currentCriteriaDescriptor = new CriteriaDescriptor();
        defaultCriteriaDescriptor = new CriteriaDescriptor();
        preferredCriteriaDescriptor = new CriteriaDescriptor();
        initComponents();
    }

    public void initComponents() {
        int width = 40;
        int height = 20;
        // The fixed 40x20 preferred size keeps the spinner narrow inside its left-aligned flow
        // panel.
        topNSpinner.setPreferredSize(new Dimension(width, height));

        // Eight rows are reserved but four panels are added, so each panel gets one eighth of the
        // height and the lower half stays empty.
        setLayout(new GridLayout(8, 1));
        setBorder(new TitledBorder("RCA Criteria"));

        // ======== TOP N pane ========
        CTPanel topNPanel = new CTPanel(new FlowLayout(FlowLayout.LEFT));
        topNPanel.setBorder(new TitledBorder(DiagnoseBundle.getString(TOP_N)));

        JFormattedTextField tf =
            ((JSpinner.DefaultEditor) topNSpinner.getEditor()).getTextField();
        // Typing is disabled so the count changes only through the spinner arrows, which the model
        // keeps within its bounds; the white background keeps the field from looking disabled.
        tf.setEditable(false);
        tf.setBackground(Color.WHITE);
        tf.setHorizontalAlignment(SwingConstants.LEFT);

        topNPanel.add(topNSpinner);
        String gap = "   ";
        CTLabel topNLabel =
            new CTLabel(gap + DiagnoseBundle.getString(PREF_TOP_N_TEXT));
        topNLabel.setHorizontalAlignment(SwingConstants.LEFT);
        topNLabel.setLabelFor(topNSpinner);
        // FlowLayout ignores the "North" constraint, so the label simply follows the spinner in
        // add order.
        topNPanel.add(topNLabel, "North");
        add(topNPanel);

        // ======== SLO criteria pane ========
        CTPanel sloCriteriaPanel = new CTPanel(new FlowLayout(FlowLayout.LEFT));
        sloCriteriaPanel.setBorder(new TitledBorder("SLO"));
        sloCriteriaPanel.add(sloCheckBox);
        CTLabel sloCheckboxLabel =
            new CTLabel(gap + "Use "
                + DiagnoseBundle.getString(SLO_CHECKBOX)
                + " Criteria ?");
        sloCriteriaPanel.add(sloCheckboxLabel);

        // ======== Age criteria pane ========
        CTPanel ageCriteriaPanel = new CTPanel(new FlowLayout(FlowLayout.LEFT));
        ageCriteriaPanel.setBorder(new TitledBorder("Age"));
        ageCriteriaPanel.add(ageCheckBox);
        CTLabel ageCheckboxLabel =
            new CTLabel(gap + "Use "
                + DiagnoseBundle.getString(AGE_CHECKBOX)
                + " Criteria ?");
        ageCriteriaPanel.add(ageCheckboxLabel);

        // ======== Accuracy Criteria pane ========
        CTPanel accuracyCriteriaPanel = new CTPanel(new FlowLayout(FlowLayout.LEFT));
        accuracyCriteriaPanel.setBorder(new TitledBorder("Accuracy"));
        accuracyCriteriaPanel.add(accuracyCheckBox, "North");
        CTLabel accuracyCheckboxLabel =
            new CTLabel(gap + "Use "
                + DiagnoseBundle.getString(ACCURACY_CHECKBOX)
                + " Criteria ?");
        accuracyCriteriaPanel.add(accuracyCheckboxLabel, "North");

        add(sloCriteriaPanel);
        add(ageCriteriaPanel);
        add(accuracyCriteriaPanel);

        // handle listeners
        topNSpinner.addChangeListener(this);
        // The change listener sits on the spinner rather than on its model, so it keeps receiving
        // events after initializeSpinner swaps in a new model.
        sloCheckBox.addActionListener(this);
        ageCheckBox.addActionListener(this);
        accuracyCheckBox.addActionListener(this);

        // Loading runs after every widget exists, since it replaces the spinner model and sets all
        // three checkboxes.
        initialize();
    }

    public void initialize() {
        initialiseValues();
    }

    public void initialiseValues() {
        DiagnosePreference dPref = DiagnosePreference.get();

        String maxTopNString = dPref.getMaxTopCountString();
        // Integer.valueOf throws NumberFormatException if the stored maximum is not a decimal
        // integer, which would abort construction.
        int maxTopN = Integer.valueOf(maxTopNString).intValue();

        String valueString = dPref.getCriteriaDescriptor().getTopN();
        int value = Integer.valueOf(valueString).intValue();

        // A stored count of 0 means the maximum: with a maximum of 10, both 0 and 25 become 10.
        // SpinnerNumberModel requires 1 <= value <= max and throws IllegalArgumentException
        // otherwise.
        if (0 == value || value > maxTopN) {
            value = maxTopN;
        }

        initializeSpinner(topNSpinner, 1, maxTopN, value);

        sloCheckBox.setSelected(dPref.isSloSelected());
        ageCheckBox.setSelected(dPref.isAgeSelected());
        accuracyCheckBox.setSelected(dPref.isAccuracySelected());
    }

    /**
     * Loads the widgets from a given descriptor instead of the singleton. validateMaxTopN runs
     * first, with the preference's maximum, so the descriptor's maximum and top N are read as they
     * stand after that call. No clamping happens here, so the descriptor's top N must already lie
     * in 1..max for the spinner model to accept it.
     */
    public void initialiseValues(CriteriaDescriptor criteriaDescriptor) {

        criteriaDescriptor.validateMaxTopN(DiagnosePreference.get()
            .getMaxTopCountString());
        int maxN = Integer.valueOf(criteriaDescriptor.getMaxTopCountString())
            .intValue();
        int value = Integer.valueOf(criteriaDescriptor.getTopN()).intValue();

        initializeSpinner(topNSpinner, 1, maxN, value);

        sloCheckBox.setSelected(criteriaDescriptor.isSloSelected());
        ageCheckBox.setSelected(criteriaDescriptor.isAgeSelected());
        accuracyCheckBox.setSelected(criteriaDescriptor.isAccuracySelected());
    }

    /**
     * Overridden method.
     * 
     * @see com.caldazo.prefs.ui.dialog.PreferencePanel#getLocalName()
     */
    public String getLocalName() {
        return DialogBundle.getUILocalResource().loadString("tab.diagnose.name");
    }

    /**
     * Overridden method.
     * 
     * @see com.caldazo.prefs.ui.dialog.PreferencePanel#getPreferences()
     */
    public Preference getPreferences() {
        // Returns the monitor context's current preference object, not one built from this pane's
        // widgets.
        return MonitorContextManager.get().getCurrentPreference();
    }

    /**
     * Overridden method.
     * 
     * @see com.caldazo.prefs.ui.dialog.PreferencePanel#reset()
     */

    public void reset() {
        DiagnosePreference pref = DiagnosePreference.get();

        String defaultMaxTopN = pref.getDefaultMaxTopCountString();
        int maxTopN = Integer.valueOf(defaultMaxTopN).intValue();
        String valueString = pref.getDefaultTopN();
        int value = Integer.valueOf(valueString).intValue();

        // Only 0 is remapped, here to 1 rather than to the maximum as initialiseValues does; the
        // default top N must not exceed the default maximum or the spinner model throws.
        if (0 == value)
            value = 1;

        initializeSpinner(topNSpinner, 1, maxTopN, value);
        sloCheckBox.setSelected(pref.isDefaultSloSelected());
        ageCheckBox.setSelected(pref.isDefaultAgeSelected());
        accuracyCheckBox.setSelected(pref.isDefaultAccuracySelected());
        // Unlike the other loaders, reset flags the pane as modified and notifies, so the restored
        // defaults count as a pending change.
        setModified(true);
        preferencesModified();
    }

    /**
     * Overridden method.
     * 
     * @see com.caldazo.prefs.ui.dialog.PreferencePanel#setPreferences(com.caldazo.prefs.service.spi.transfer.Preference)
     */
    public void setPreferences(Preference pref) {
        DiagnosePreference p = DiagnosePreference.get();

        // Each key is looked up in the supplied preference, with the DiagnosePreference
        // singleton's current value passed as the default.
        String maxTopNString =
            pref.getPreference("MaxTopN", p.getMaxTopCountString());
        int maxTopN = Integer.valueOf(maxTopNString).intValue();

        String valueString = pref.getPreference("TopN", p.getTopN());
        int value = Integer.valueOf(valueString).intValue();

        // Clamping example with a maximum of 10: TopN 0 becomes 1, 15 becomes 10, and 7 stays 7.
        if (0 == value)
            value = 1;
        else if (value > maxTopN)
            value = maxTopN;

        initializeSpinner(topNSpinner, 1, maxTopN, value);
        sloCheckBox.setSelected(pref.getPreference("SloSelected",
            p.isSloSelected()));
        ageCheckBox.setSelected(pref.getPreference("AgeSelected",
            p.isAgeSelected()));
        accuracyCheckBox.setSelected(pref.getPreference("AccuracySelected",
            p.isAccuracySelected()));
    }

    /**
     * Overridden method.
     * 
     * @see com.caldazo.prefs.ui.dialog.PreferencePanel#validate(List)
     */
    public boolean validate(List list) {
        // Rejects the page when no criterion is ticked, adding a message to the caller's list and
        // writing nothing.
        if (!sloCheckBox.isSelected() && !ageCheckBox.isSelected()
            && !accuracyCheckBox.isSelected()) {
            list.add("At least 1 Criteria (SLO, Age, or Accuracy) must be selected.");
            return false;
        }

        DiagnosePreference p = DiagnosePreference.get();
        // TopN is stored as the string form of the spinner's Integer value, matching how the
        // loaders parse it back with Integer.valueOf; MaxTopN is not written here.
        p.setPreference("TopN", String.valueOf(topNSpinner.getValue()));
        p.setPreference("SloSelected", new Boolean(sloCheckBox.isSelected()));
        p.setPreference("AgeSelected", new Boolean(ageCheckBox.isSelected()));
        p.setPreference("AccuracySelected",
            new Boolean(accuracyCheckBox.isSelected()));
        p.preferenceChanged();
        return true;
    }

    /**
     * Replaces the spinner's model rather than updating the existing one, so bounds and value
     * change together; the step is fixed at 1.
     */
    private void initializeSpinner(JSpinner spinner, int min, int max, int value) {
        SpinnerNumberModel model =
            new SpinnerNumberModel(value, min, max, 1);
        spinner.setModel(model);
    }

    /**
     * Any key event delivered to this listener marks the preferences as modified, whatever the
     * key.
     */
    public void keyPressed(KeyEvent e) {
        preferencesModified();
    }

    public void keyReleased(KeyEvent e) {
        preferencesModified();

    }

    public void keyTyped(KeyEvent e) {
        preferencesModified();

    }
}
