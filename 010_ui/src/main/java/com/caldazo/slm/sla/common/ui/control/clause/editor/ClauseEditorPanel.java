/*
 * Edits one clause edit state at a time on three tabs: general fields, resources and rules per
 * schedule, with the rules delegated to a RuleEditorPanel that shares this panel's KQI cache
 * service and threshold variable map. setClauseEditState loads a state into the fields and
 * disables them for null, and saveClauseState writes the fields back; nothing reaches the state
 * while the user types. validateClauseState records its verdict on the state (validation state,
 * error flag and message), and displayInvalidComponent reads that back to open the failing tab.
 * setParent must come before initComponent, and initComponent before setSlaBase, setVariableList
 * or setClauseEditState, because those use the controls it builds.
 */
package com.caldazo.slm.sla.common.ui.control.clause.editor;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTComboBox;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.CTTextArea;
import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.gui.form.CTTabbedPane;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.spi.transfer.ThresholdValue;
import com.caldazo.slm.sla.common.spi.util.unit.ValueUnitTransformer;
import com.caldazo.slm.sla.common.ui.control.clause.editor.tree.ClauseTreeNode;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.ResourceChooserDialog;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.ResourceChooserModel;
import com.caldazo.slm.sla.common.ui.control.rule.editor.RuleEditorPanel;
import com.caldazo.slm.sla.common.ui.control.variable.editor.VariableEditState;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.kqims.service.kqimodel.ui.KQICacheService;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.event.DocumentListener;

/**
 * The right-hand side of the clause editor: the general fields (name, description, KQI model),
 * the resources and the rules (per schedule) of one clause edit state. The fields are written to
 * the state by {@link #saveClauseState()}.
 */
public class ClauseEditorPanel extends CTPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Tab indexes follow the order in which initComponent adds the tabs; reordering the tabs means
     * changing these too.
     */
    private static final int GENERAL_TAB = 0;

    private static final int RESOURCES_TAB = 1;

    private static final int RULES_TAB = 2;

    /** Validation states of a clause edit state. */
    private static final int VALID = 0;

    /**
     * These codes are stored on the state by validateClauseState and read back by the switch in
     * displayInvalidComponent, where VALID and INVALID_NAME both fall to the default branch.
     */
    private static final int INVALID_NAME = 1;

    private static final int INVALID_MODEL = 2;

    private static final int INVALID_RULES = 3;

    /**
     * Set by setParent; read for the default rules when the rules tab is built and for the tree
     * selection when resources are applied to several clauses, null-checked in both places.
     */
    private ClauseEditorBasePanel parent;

    /**
     * Null while no clause is shown, and also while setClauseEditState is loading controls, so the
     * model combo listener ignores those programmatic changes.
     */
    private ClauseEditState clauseEditState = null;

    private SlaBase sla;

    /** Threshold variables of the Sla: name to VariableEditState. */
    private Map thresholdVariables = new HashMap();

    /**
     * Called in registration order by refreshStatus.
     */
    private final List<ClauseStatusListener> statusListeners = new ArrayList<ClauseStatusListener>();

    /**
     * Looked up once per panel and handed to the rule editor so both read the same KQI model
     * cache.
     */
    private final KQICacheService kqiService = (KQICacheService) ServiceManager.getServiceManager().lookupService(
            KQICacheService.class);

    private CTTabbedPane tabs;

    private CTTextField nameField;

    private CTTextArea descriptionArea;

    private CTComboBox kqiModelCombo;

    private ClauseEditorResourcesPanel resourcesPanel;

    private CTButton resourcesButton;

    private RuleEditorPanel ruleEditorPanel;

    public ClauseEditorPanel() {
        super(new BorderLayout());
    }

    public void setParent(ClauseEditorBasePanel parent) {
        this.parent = parent;
    }

    /**
     * Builds the three tabs and ends with no clause shown; setParent must already have been called
     * or the rule editor gets 0 default rules.
     */
    public void initComponent() {
        tabs = new CTTabbedPane();
        tabs.addTab(ClauseEditorBundle.getString("editor.tab.general"), layoutGeneral());
        tabs.addTab(ClauseEditorBundle.getString("editor.tab.resources"), layoutResources());
        tabs.addTab(ClauseEditorBundle.getString("editor.tab.rules"), layoutRules());
        add(tabs, BorderLayout.CENTER);
        setClauseEditState(null);
    }

    private CTPanel layoutGeneral() {
        CellConstraints cc = new CellConstraints();
        CTPanel panel = new CTPanel(new FormLayout("8px, pref, 5px, 250px:grow, 8px",
                "8px, pref, 5px, pref, 5px, fill:80px"));
        nameField = new CTTextField(30);
        descriptionArea = new CTTextArea(4, 30);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        // A TreeSet sorts the model names and drops any duplicate name, so each model appears once
        // in the combo.
        TreeSet names = new TreeSet();
        Collection models = kqiService.getKQIModelsAsCollection();
        for (Iterator i = models.iterator(); i.hasNext();) {
            names.add(((CachedKQIModel) i.next()).getModelName());
        }
        kqiModelCombo = new CTComboBox(names.toArray());
        kqiModelCombo.setSelectedItem(null);
        kqiModelCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Skips changes made while no state is shown or while setClauseEditState is
                // filling the fields.
                if (clauseEditState != null) {
                    ruleEditorPanel.setKQIModel(getSelectedModel());
                    refreshStatus();
                }
            }
        });
        panel.add(new CTLabel(ClauseEditorBundle.getString("editor.label.name")), cc.xy(2, 2));
        panel.add(nameField, cc.xy(4, 2));
        panel.add(new CTLabel(ClauseEditorBundle.getString("editor.label.kqimodel")), cc.xy(2, 4));
        panel.add(kqiModelCombo, cc.xy(4, 4));
        panel.add(new CTLabel(ClauseEditorBundle.getString("editor.label.description")), cc.xy(2, 6, "l, t"));
        panel.add(new CTScrollPane(descriptionArea), cc.xy(4, 6));
        return panel;
    }

    private CTPanel layoutResources() {
        CTPanel panel = new CTPanel(new BorderLayout());
        resourcesPanel = new ClauseEditorResourcesPanel();
        resourcesButton = new CTButton(ClauseEditorBundle.getString("editor.button.resources"));
        resourcesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                launchResourceChooser(false);
            }
        });
        CTPanel buttons = new CTPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(resourcesButton);
        panel.add(resourcesPanel, BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.SOUTH);
        return panel;
    }

    private CTPanel layoutRules() {
        CTPanel panel = new CTPanel(new BorderLayout());
        ruleEditorPanel = new RuleEditorPanel();
        ruleEditorPanel.setKqiService(kqiService);
        ruleEditorPanel.setThresholdVariables(thresholdVariables);
        ruleEditorPanel.initComponent();
        // Reads the parent here, which is why setParent has to precede initComponent.
        ruleEditorPanel.setDefaultRules(parent == null ? 0 : parent.getDefaultRules());
        panel.add(ruleEditorPanel, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Needs initComponent first, since the rule editor is created there.
     */
    public void setSlaBase(SlaBase sla) {
        this.sla = sla;
        ruleEditorPanel.setSlaBase(sla);
    }

    /**
     * Sets the threshold variables the rules can name (VariableEditState); with null, those of
     * the Sla.
     */
    public void setVariableList(List variables) {
        // Clears the same map instance the rule editor was given at construction, then hands it
        // over again at the end.
        thresholdVariables.clear();
        if (variables != null) {
            for (Iterator i = variables.iterator(); i.hasNext();) {
                VariableEditState ves = (VariableEditState) i.next();
                // Only threshold variables are kept; a later variable with the same name replaces
                // the earlier one in the map.
                if (ves.isThresholdVariable()) {
                    thresholdVariables.put(ves.getName(), ves);
                }
            }
        } else if (sla != null) {
            // Ids count from 1 in the Sla's order, e.g. two threshold values get ids 1 and 2.
            int id = 1;
            for (ThresholdValue tv : sla.getThresholdVariables()) {
                VariableEditState ves = new VariableEditState(tv.getName(), id++,
                        VariableEditState.SLA_VARIABLE_TYPE_THRESHOLD);
                ves.setThresholdValue(new Double(ValueUnitTransformer.transferToProvision(tv.getValue(), tv.getUnit())));
                ves.setThresholdValueUnit(tv.getUnit());
                ves.setDescription(tv.getDescription());
                thresholdVariables.put(ves.getName(), ves);
            }
        }
        ruleEditorPanel.setThresholdVariables(thresholdVariables);
    }

    /**
     * The selector renames the selected clause as the name is typed.
     */
    public void addClauseNameFieldListener(DocumentListener listener) {
        nameField.getDocument().addDocumentListener(listener);
    }

    public boolean hasClause() {
        return clauseEditState != null;
    }

    /**
     * Null both when nothing is selected and when the cache has no model of the selected name.
     */
    private CachedKQIModel getSelectedModel() {
        Object name = kqiModelCombo.getSelectedItem();
        return name == null ? null : kqiService.getCachedKQIModel((String) name);
    }

    /**
     * Shows the state (null: nothing, the fields disabled).
     */
    public void setClauseEditState(ClauseEditState ces) {
        // Cleared first so the combo listener stays quiet while the controls below are changed.
        clauseEditState = null;
        boolean enabled = ces != null;
        nameField.setText(enabled ? ces.getName() : "");
        descriptionArea.setText(enabled ? ces.getDescription() : "");
        // Reset before selecting, so a state naming no model does not keep the previous clause's
        // model in the combo.
        kqiModelCombo.setSelectedItem(null);
        if (enabled) {
            kqiModelCombo.setSelectedItem(ces.getKqiModelName());
        }
        nameField.setEnabled(enabled);
        descriptionArea.setEnabled(enabled);
        kqiModelCombo.setEnabled(enabled);
        resourcesButton.setEnabled(enabled);
        // The rule editor is given the state even when it is null, before being disabled in that
        // case.
        ruleEditorPanel.setClauseEditState(ces);
        if (enabled) {
            ruleEditorPanel.setKQIModel(getSelectedModel());
            showResources(ces);
        } else {
            ruleEditorPanel.disableControls();
            resourcesPanel.setClauseElements(null, new ArrayList<ClauseElement>());
        }
        // Assigned only after every control is loaded, then listeners learn the completeness of
        // the new state.
        clauseEditState = ces;
        refreshStatus();
    }

    private void showResources(ClauseEditState ces) {
        resourcesPanel.setClauseElements(ces.getResourceType(), ces.getResources());
    }

    /**
     * Writes the fields and the rules of the schedule shown into the state shown.
     */
    public void saveClauseState() {
        if (clauseEditState == null) {
            return;
        }
        // Name and description are always written; the model name, unit and resource type only
        // when a cached model is selected, otherwise the state keeps its earlier values.
        clauseEditState.setName(nameField.getText());
        clauseEditState.setDescription(descriptionArea.getText());
        CachedKQIModel model = getSelectedModel();
        if (model != null) {
            clauseEditState.setKqiModelName(model.getModelName());
            clauseEditState.setKqiModelUnit(KqiUnitTypes.getUnitType(model.getUnitType()));
            clauseEditState.setResourceType(model.getResourceType());
        }
        ruleEditorPanel.stopEditing();
        ruleEditorPanel.saveRuleState();
    }

    /**
     * Lets the user choose the resources of the clause shown, in the resource chooser of its KQI
     * model; with applyToSelection, the clauses selected with it in the tree get the same
     * resources.
     */
    public void launchResourceChooser(boolean applyToSelection) {
        // Saves first because the lookup below reads the model name from the state, not from the
        // combo; a model just picked in the combo only counts after this.
        saveClauseState();
        ClauseEditState ces = clauseEditState;
        CachedKQIModel model = ces == null ? null : kqiService.getCachedKQIModel(ces.getKqiModelName());
        // Covers both no clause shown and a state whose model name is not in the cache.
        if (model == null) {
            CTMessageDialog.createInstance(this, true).showErrorMessage(ClauseEditorBundle.getString("editor.error.title"),
                    ClauseEditorBundle.getString("editor.error.kqimodel"));
            return;
        }
        ResourceChooserModel chooserModel = new ResourceChooserModel(model);
        chooserModel.setClauseElements(ces.getResources());
        ResourceChooserDialog dialog = new ResourceChooserDialog(chooserModel);
        dialog.setVisible(true);
        List<ClauseElement> chosen = chooserModel.getClauseElements();
        // Each clause gets its own copy of the chosen list, so later changes to one clause's
        // resources do not alter another's.
        ces.setResources(new ArrayList<ClauseElement>(chosen));
        if (applyToSelection && parent != null) {
            Object[] selected = parent.getSelectedClauses();
            for (int i = 0; i < selected.length; i++) {
                // Group nodes in the selection are skipped, and the shown state is not overwritten
                // twice.
                if (selected[i] instanceof ClauseTreeNode) {
                    ClauseEditState other = ((ClauseTreeNode) selected[i]).getClauseEditState();
                    if (other != ces) {
                        other.setResources(new ArrayList<ClauseElement>(chosen));
                    }
                }
            }
        }
        showResources(ces);
        refreshStatus();
    }

    /**
     * Shows the part of the state that failed validation (the field, or the broken rule) and its
     * error message.
     */
    public void displayInvalidComponent(ClauseEditState ces) {
        // The tab and focus follow the stored validation state; any code other than the rules and
        // model codes lands on the name field.
        switch (ces.getValidationState()) {
        case INVALID_RULES:
            tabs.setSelectedIndex(RULES_TAB);
            ruleEditorPanel.selectBrokenRule(ces);
            break;
        case INVALID_MODEL:
            tabs.setSelectedIndex(GENERAL_TAB);
            kqiModelCombo.requestFocusInWindow();
            break;
        default:
            tabs.setSelectedIndex(GENERAL_TAB);
            nameField.requestFocusInWindow();
            break;
        }
        // The flag is a Boolean that may be null; the dialog appears only when it is TRUE.
        if (ces.getIsErrorMessage() != null && ces.getIsErrorMessage().booleanValue()) {
            CTMessageDialog.createInstance(this, true).showErrorMessage(ClauseEditorBundle.getString("editor.error.title"),
                    ces.getErrorMessage());
        }
    }

    /**
     * Checks the state: a name, unique among the clauses of the tree, a KQI model, and valid rules
     * for every schedule. On failure the state holds the reason (validation state, error
     * message).
     *
     * @param allNodes the nodes of the clause tree
     */
    public boolean validateClauseState(ClauseEditState ces, Object[] allNodes) {
        // Set before any check, so each failure branch in this method reports its message when
        // displayed.
        ces.setIsErrorMessage(Boolean.TRUE);
        // A null or blank name counts as empty, e.g. "  " becomes "" and fails as INVALID_NAME.
        String name = ces.getName() == null ? "" : ces.getName().trim();
        if (name.length() == 0) {
            return invalid(ces, INVALID_NAME, "editor.error.name.empty");
        }
        for (int i = 0; i < allNodes.length; i++) {
            if (allNodes[i] instanceof ClauseTreeNode) {
                ClauseEditState other = ((ClauseTreeNode) allNodes[i]).getClauseEditState();
                // Names are compared trimmed and case-sensitively, skipping group nodes and the
                // state itself: "Avail " clashes with "Avail" but not with "avail".
                if (other != ces && name.equals(other.getName() == null ? "" : other.getName().trim())) {
                    return invalid(ces, INVALID_NAME, "editor.error.name.duplicate");
                }
            }
        }
        CachedKQIModel model = kqiService.getCachedKQIModel(ces.getKqiModelName());
        if (model == null) {
            return invalid(ces, INVALID_MODEL, "editor.error.kqimodel");
        }
        // Rules are checked as weighted only when the model has a rollup formula that carries a
        // weight formula.
        boolean weighted = model.getRollupFormula() != null && model.getRollupFormula().getWeightFormula() != null;
        if (!ruleEditorPanel.validateClauseStateRules(ces, weighted)) {
            // Only the validation state is set here; this method leaves the error message to
            // whatever the rule editor stored.
            ces.setValidationState(INVALID_RULES);
            return false;
        }
        ces.setValidationState(VALID);
        return true;
    }

    private boolean invalid(ClauseEditState ces, int state, String messageKey) {
        ces.setValidationState(state);
        ces.setErrorMessage(ClauseEditorBundle.getString(messageKey));
        return false;
    }

    public void addClauseStatusListener(ClauseStatusListener listener) {
        statusListeners.add(listener);
    }

    /**
     * Tells the status listeners whether the clause shown is complete: a name and a KQI model.
     */
    public void refreshStatus() {
        // Uses the live name field and combo rather than the state, so an unsaved name still
        // counts; the model only needs a selected name, not a cache hit.
        boolean complete = clauseEditState != null && nameField.getText().trim().length() > 0
                && kqiModelCombo.getSelectedItem() != null;
        for (ClauseStatusListener listener : statusListeners) {
            listener.statusChanged(complete);
        }
    }
}
