package com.caldazo.slm.sla.common.ui.control.clause.editor;

import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.spi.util.clause.ClauseProvisioningHelper;
import com.caldazo.slm.sla.common.spi.util.clause.RollupDetails;
import com.caldazo.slm.sla.common.spi.util.clause.ui.UIRollupDetails;
import com.caldazo.slm.sla.common.ui.control.rule.editor.RuleTableModel;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.kqims.service.kqimodel.ui.KQICacheService;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.table.TableModel;

/**
 * One instance of this class exists for each TreeNode in the ClauseSelectorPanel Tree. The current information in the editor screen is saved to this object
 * before changing to another clause, and also before any commit is done. On commit the held information is written to the Clause.
 * @see com.caldazo.slm.sla.common.ui.control.clause.editor.tree.ClauseTreeNode
 * @see com.caldazo.slm.sla.common.ui.control.clause.editor.ClauseEditorPanel
 * @see com.caldazo.slm.sla.common.ui.control.clause.editor.ClauseSelectorPanel
 */
public class ClauseEditState {

    /**
     * One shared renderer for every instance, because it holds no per-state data.
     */
    private static final DefaultListCellRenderer renderer = new ClauseEditStateRenderer();

    /**
     * The SlaBase that this clause state belongs to.
     */
    private SlaBase sla = null;

    /**
     * The clause being edited.
     */
    private Clause clause = null;

    /**
     * Whether this state was created without an existing clause.
     */
    private boolean newClause = true;

    /**
     * Identifies this clause edit state uniquely.
     */
    private final int clauseEditId;

    /**
     * Name of this clause restated here for the edit process.
     */
    private String name = "";

    /**
     * Description of this clause for the edit process.
     */
    private String description = "";

    /**
     * Name of the KQI Model this clause uses.
     */
    private String kqiModelName = null;

    /**
     * The kqiModelUnit
     */
    private KqiUnitTypes kqiModelUnit = KqiUnitTypes.INVALID;

    /**
     * A cache of rules, one for each schedule in a clause. The key of each rule table state is the schedule key.
     */
    private Map<String, TableModel> ruleTableStates = new HashMap<String, TableModel>();

    /**
     * The rollup elements, this may be empty if none are set.
     * @see com.caldazo.slm.sla.common.ui.control.clause.editor.ClauseEditState#getKqiModelName()
     */
    private List<ClauseElement> elements = new ArrayList<ClauseElement>();

    /**
     * The resource type
     */
    private String resourceRT = null;


    /**
     * The validationState.
     */
    private int validationState = -1;

    /**
     * Id of the rule that failed validation.
     */
    private int brokenRuleId;

    /**
     * Schedule key of the rule that failed validation.
     */
    private String brokenRuleScheduleKey;

    /**
     * The source of this clause.
     */
    private String source;

    /**
     * Used when validation fails.
     */
    private String errorMessage;
    /**
     * A Boolean object, so callers can also set it to null.
     */
    private Boolean isErrorMessage = true;


    /**
     * The KQICacheService.
     */
    private final KQICacheService kqiModelCache = (KQICacheService) ServiceManager.getServiceManager().lookupService(KQICacheService.class);

    /**
     * Creates a new ClauseEditState
     * @param s SlaBase
     * @param c Clause
     * @param id int
     */
    public ClauseEditState(SlaBase s, Clause c, int id) {
        this.sla = s;
        this.clause = c;
        this.clauseEditId = id;
        // Loading from a clause goes through the setters. The resource type is set first, while
        // elements is still empty, and the list is then replaced by a copy of the clause's element list.
        if (this.clause != null) {
            setResourceType(this.clause.getResourceType());
            setName(this.clause.getName());
            setDescription(this.clause.getDescription());
            setKqiModelName(this.clause.getKqiModelName());
            setKqiModelUnit(this.clause.getKqiModelUnit());
            setSource(this.clause.getSource());
            setResources(new ArrayList<ClauseElement>(c.getElements()));
            this.newClause = false;
        }

    }



    /**
     * Returns the clause being edited.
     * @return Clause
     */
    public Clause getClause() {
        return this.clause;
    }

    /**
     * Returns the SlaBase that this clause state belongs to.
     * @return SlaBase
     */
    public SlaBase getSla() {
        return this.sla;
    }

    /**
     * Only for a clause that has no resource type yet. The resource type held here is copied onto
     * it, and a clause that already has one causes an IllegalStateException.
     */
    public void setClause(SlaBase s, Clause c) {
        this.sla = s;
        this.clause = c;
        if (this.clause.getResourceType() != null) {
            throw new IllegalStateException();
        }
        clause.setResourceType(resourceRT);
    }

    /**
     * Used by user rollback functions, detaches the clause of a state which was created as a new clause.
     */
    protected void unsetClause() {
        // Only states created without an existing clause may be detached, because their clause was
        // never part of the original Sla.
        if (!newClause) {
            throw new IllegalStateException();
        }
        this.sla = null;
        this.clause = null;
    }

    /**
     * Answers whether this edit state has been associated with a clause.
     * @return <code>true</code> if the clause currently holds a Clause object, <code>false</code> otherwise.
     */
    public boolean hasClause() {
        return this.clause != null;
    }

    /**
     * Edit a regular clause so that formal values can be commited.
     */
    public void editClause() {
        // Sets the name only when it differs, so an unchanged name does not set it again.
        if (!this.name.equals(this.clause.getName())) {
            this.clause.setName(this.name);
        }
        this.clause.setDescription(this.description);
        this.clause.setKqiModelName(this.kqiModelName);
        this.clause.setKqiModelUnit(this.kqiModelUnit);
        this.clause.setResourceType(this.resourceRT);
        this.clause.setSource(this.source);
        // Rules and elements are written after the model name and unit, because the rule models
        // are given this state's current values.
        editClauseRules();
        editClauseElements();
    }

    /**
     * Return the name held by the clause.
     * @return old name of the clause, or <code>null</code> if there is no clause.
     */
    public String getOldClauseName() {
        if (hasClause()) {
            return this.clause.getName();
        } else {
            return null;
        }
    }

    /**
     * If the clause exists and it's name differs from this UI clause name then the clause has been renamed.
     * @return <code>true</code> if Clause has been renamed.
     */
    public boolean clauseRenamed() {
        return (hasClause() && !this.name.equals(this.clause.getName()));
    }

    /**
     * Only schedules whose rule tables were saved through saveRuleTableState are written; other
     * schedules keep the rules they already have.
     */
    private void editClauseRules() {
        for (String scheduleKey : this.ruleTableStates.keySet()) {
            // The cast assumes every saved table is a RuleTableModel; any other TableModel causes
            // a ClassCastException here.
            RuleTableModel cachedRules = (RuleTableModel) this.ruleTableStates.get(scheduleKey);
            cachedRules.editRulesForSchedule(this.sla, this.clause, scheduleKey, this.kqiModelName, this.kqiModelUnit);
        }
    }

    /**
     * Makes the clause's elements match the edited list: missing ones are added, and extra ones
     * are removed through the iterator.
     */
    private void editClauseElements() {
        for (ClauseElement elem : this.elements) {
            if (!this.clause.contains(elem)) {
                this.clause.addElement(elem);
            }
        }
        // The clause's element list is changed in place through its iterator.
        Iterator<ClauseElement> it = this.clause.getElements().iterator();
        while (it.hasNext()) {
            ClauseElement elem = it.next();
            if (!this.elements.contains(elem)) {
                it.remove();
            }
        }
    }

    /**
     * Getter method
     * @return String
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Setter method
     * @param s String
     */
    public void setDescription(String s) {
        this.description = s;
    }

    /**
     * Getter method
     * @return String
     */
    public String getKqiModelName() {
        return this.kqiModelName;
    }

    /**
     * Setter method. Changing the kqiModel clears the rule table states. If the new kqiModel has the same resource type, the elements not compatible with
     * it are removed, otherwise all elements are cleared.
     * @param s String
     */
    public void setKqiModelName(String s) {
        // Nothing is cleared when setting the first model, or when setting the same name again.
        if ((this.kqiModelName != null) && !this.kqiModelName.equals(s)) {
            this.ruleTableStates.clear();
            CachedKQIModel thisModel = this.kqiModelCache.getCachedKQIModel(this.kqiModelName);
            CachedKQIModel thatModel = this.kqiModelCache.getCachedKQIModel(s);
            // When the resource types match, only elements that are incompatible with the new
            // model are removed. If either model is missing, or the types differ, all elements are
            // cleared.
            if ((thisModel != null) && (thatModel != null) && thisModel.getResourceType().equals(thatModel.getResourceType())) {
                // we need to check if the elements in the clause are compatible with the new kqiModelName:
                RollupDetails rollupDetails = new UIRollupDetails(thatModel);
                ClauseProvisioningHelper helper = new ClauseProvisioningHelper(rollupDetails);
                Iterator<ClauseElement> iter = this.elements.iterator();
                while (iter.hasNext()) {
                    ClauseElement ce = iter.next();
                    if (!helper.isClauseElementCompatibleWithKQIModel(ce)) {
                        iter.remove();
                    }
                }
            } else {
                this.elements.clear();
            }
        }
        this.kqiModelName = s;
    }

    /**
     * Getter method
     * @return String
     */
    public String getName() {
        return this.name;
    }

    /**
     * Setter method
     * @param s String
     */
    public void setName(String s) {
        this.name = s;
    }

    /**
     * Setter method
     * @param tableState TableModel
     * @param scheduleQual String
     */
    public void saveRuleTableState(TableModel tableState, String scheduleQual) {
        this.ruleTableStates.put(scheduleQual, tableState);
    }

    /**
     * Setter method
     * @param resources List
     */
    public void setResources(List<ClauseElement> resources) {
        // Keeps the caller's list itself, so later changes here are visible to the caller and the
        // other way round.
        this.elements = resources;
    }

    /**
     * Getter method.
     * @return List of clause elements
     */
    public List<ClauseElement> getResources() {
        return this.elements;
    }

    /**
     * Remove the objects referenced in the list of elements.
     * @param elem List
     */
    public void remove(List<ClauseElement> elem) {
        for (ClauseElement e : elem) {
            // Removes only the first equal entry for each item; a duplicate stays.
            this.elements.remove(e);
        }
    }

    /**
     * Getter method
     * @param scheduleQual String
     * @return Object
     */
    public Object getRuleTableState(String scheduleQual) {
        return this.ruleTableStates.get(scheduleQual);
    }

    /**
     * Equality contract is that two ClauseEditState objects are equal if their ClauseEditIds are equal.
     * @param o Object
     * @return boolean
     */
    public boolean equals(Object o) {
        // Equality uses only the id, so different states sharing an id compare equal. hashCode is
        // not overridden to match.
        if (this == o) {
            return true;
        }
        if (!(o instanceof ClauseEditState)) {
            return false;
        }
        ClauseEditState ce = (ClauseEditState) o;

        return getClauseEditId() == ce.getClauseEditId();
    }

    /**
     * Returns the identifier of this edit state.
     * @return int
     */
    public int getClauseEditId() {
        return this.clauseEditId;
    }


    /**
     * Getter method. This returns <code>this.name</code> so that JTree not need the custom renderer for clause nodes.
     * @return String
     */
    public String toString() {
        return getName();
    }


    /**
     * Setter
     * @param id int
     */
    public void setBrokenRuleId(int id) {
        this.brokenRuleId = id;

    }


    /**
     * Setter
     * @param scheduleKey String
     */
    public void setBrokenRuleScheduleKey(String scheduleKey) {
        this.brokenRuleScheduleKey = scheduleKey;
    }

    /**
     * Getter
     * @return int
     */
    public int getBrokenRuleId() {
        return this.brokenRuleId;
    }

    /**
     * Getter
     * @return String
     */
    public String getBrokenRuleScheduleKey() {
        return this.brokenRuleScheduleKey;
    }

    /**
     * Getter method.
     * @return int validationState.
     */
    public int getValidationState() {
        return this.validationState;
    }


    /**
     * Setter method.
     * @param i int
     */
    public void setValidationState(int i) {
        this.validationState = i;
    }

    /**
     * Getter method.
     * @return <code>true</code> if this state was not created from an existing clause.
     */
    public boolean isNewClause() {
        return this.newClause;
    }


    /**
     * Return the resource type.
     * @return String resource type.
     */
    public String getResourceType() {
        return this.resourceRT;
    }

    /**
     * Set the resource type. If you set the clause state to a differing resource type the elements will be cleared automatically for you.
     * @param rType String
     */
    public void setResourceType(String rType) {
        // Changing from one non-null type to another clears the elements. Setting the first type,
        // or the same type, keeps them; a null argument also counts as different.
        if (!(this.resourceRT == null) && !this.resourceRT.equals(rType)) {
            this.elements.clear();
        }
        this.resourceRT = rType;
    }


    /**
     * Set an error message.
     * @param msg String
     */
    public void setErrorMessage(String msg) {
        this.errorMessage = msg;
    }

    /**
     * Return the error message.
     * @return String
     */
    public String getErrorMessage() {
        return this.errorMessage;
    }


    /**
     * Setter method.
     * @param unit KqiUnitTypes
     */
    public void setKqiModelUnit(KqiUnitTypes unit) {
        this.kqiModelUnit = unit;
    }

    /**
     * Getter method.
     * @return KqiUnitTypes
     */
    public KqiUnitTypes getKqiModelUnit() {
        return this.kqiModelUnit;
    }

    /**
     * Getter.
     * @return DefaultListCellRenderer
     */
    public static DefaultListCellRenderer getRenderer() {
        return renderer;
    }

    /**
     * Getter
     * @return source String
     */
    public String getSource() {
        return this.source;
    }

    /**
     * Setter.
     * @param s String
     */
    public void setSource(String s) {
        this.source = s;
    }


    /**
     * Checks whether the kqiModels of both clause states share the same resourceType, rollupLevel and rollup formula levels.
     * @param that ClauseEditState
     * @return <code>true</code> if the kqiModels are compatible. If either kqiModelName is <code>null</code>, or either model is not found, this
     * returns <code>false</code>.
     */
    public boolean isResourceCompatible(ClauseEditState that) {
        // Each check below returns false at the first difference; when both models have no rollup
        // formula, the last check is skipped.
        if ((this.kqiModelName == null) || (that.kqiModelName == null)) {
            return false;
        }
        CachedKQIModel thisModel = this.kqiModelCache.getCachedKQIModel(this.kqiModelName);
        CachedKQIModel thatModel = this.kqiModelCache.getCachedKQIModel(that.kqiModelName);
        if ((thisModel == null) || (thatModel == null)) {
            return false;
        }
        if (!thisModel.getResourceType().equals(thatModel.getResourceType())) {
            return false;
        }
        if (thisModel.getRollupLevel() != thatModel.getRollupLevel()) {
            return false;
        }
        if ((thisModel.getRollupFormula() == null) && (thatModel.getRollupFormula() != null)) {
            return false;
        }
        if (thisModel.getRollupFormula() != null) {
            if (thatModel.getRollupFormula() == null) {
                return false;
            }
            // Arrays.equals is order-sensitive, so the same ids in a different order do not match.
            int[] thisLevels = thisModel.getRollupFormula().getDistinctRollupLevelIds();
            int[] thatLevels = thatModel.getRollupFormula().getDistinctRollupLevelIds();
            if (!Arrays.equals(thisLevels, thatLevels)) {
                return false;
            }
        }
        return true;
    }


    /**
     * ClauseEditStateRenderer is used to render a clause in a JList.
     * @see com.caldazo.slm.sla.common.ui.control.clause.editor.ClauseEditState
     */
    public static class ClauseEditStateRenderer extends DefaultListCellRenderer {

        private static final long serialVersionUID = 1L; // SUID

        private static ImageIcon icon = CTIcon.getIcon(ClauseEditorBundle.ICON_CLAUSE);

        /**
         * Get List Cell Renderer Component
         * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
         * @param list JList
         * @param value Object
         * @param index int
         * @param isSelected boolean
         * @param cellHasFocus boolean
         * @return Component
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // Assumes the list holds only ClauseEditState values; any other value causes a
            // ClassCastException.
            ClauseEditState ces = (ClauseEditState) value;
            super.setText(ces.getName());
            super.setIcon(ClauseEditStateRenderer.icon);
            return this;
        }
    }



	/**
	 * does the clause have a message?
	 * @return the isErrorMessage
	 */
	public Boolean getIsErrorMessage() {
		return isErrorMessage;
	}



	/**
	 * does the clause have a message?
	 * @param isErrorMessage the isErrorMessage to set
	 */
	public void setIsErrorMessage(Boolean isErrorMessage) {
		this.isErrorMessage = isErrorMessage;
	}
	
	
	
}
