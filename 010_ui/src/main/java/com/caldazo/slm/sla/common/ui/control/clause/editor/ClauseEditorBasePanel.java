package com.caldazo.slm.sla.common.ui.control.clause.editor;

import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTSplitPane;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.ui.control.clause.editor.tree.ClauseTreeNode;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;

/**
 * A class to instantiate, populate and layout the Clause Editor and it's components.
 */
public class ClauseEditorBasePanel extends CTPanel {

    /**
     * Serialisation id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The Search select panel in the left hand side.
     */
    private ClauseSelectorPanel clauseSelectorPanel;

    /**
     * The Clause editor UI.
     */
    private ClauseEditorPanel clauseEditorPanel;



    /**
     * The Sla being edited.
     */
    private SlaBase completeSla = null;

    /**
     * ServiceModel
     */
    private ServiceModel serviceModel = null;

    /**
     * A list of Variables of this Sla.
     */
    private List currentSlaVariables;

    /**
     * Default Rules value passed from the Rules Property Page
     */
    private int defaultRules = 0;


    /**
     * Constructor sets the BorderLayout.
     * @param parentSla
     * @param serviceModel ServiceModel
     * @param isEditing boolean
     */
    public ClauseEditorBasePanel(SlaBase parentSla, ServiceModel serviceModel , boolean isEditing) {
        // isEditing is accepted but not stored.
        super(new BorderLayout());
        this.completeSla = parentSla;
        this.serviceModel = serviceModel;
    }

    /**
     * UI layout. Add the two panels, populate the selector panel, and create Listeners to communicate UI state
     * between the two components.
     *
     * @param index the index of the clause to select to begin with
     */
    public void initComponent( int index ) {
        setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));

        CTSplitPane split = new CTSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        split.setBorder(BorderFactory.createEmptyBorder());
        // The right side must be laid out first: layoutLeftSide gives clauseEditorPanel to the
        // tree listener, and before this it would still be null.
        split.setRightComponent(layoutRightSide());
        split.setLeftComponent(layoutLeftSide());

        this.clauseEditorPanel.setSlaBase(this.completeSla);
        this.clauseEditorPanel.setVariableList(this.currentSlaVariables);

        add(split, BorderLayout.CENTER);

        // Listeners are attached and the first entry is selected only after both panels exist, so
        // the selection event reaches a ready editor.
        this.clauseEditorPanel.addClauseNameFieldListener(this.clauseSelectorPanel);
        this.clauseSelectorPanel.selectEntry(index);
        // Set after the split pane has been added to this panel.
        split.setDividerLocation(275);
    }

    private Component layoutLeftSide() {
        CTPanel leftPanel = new CTPanel(new BorderLayout());
        leftPanel.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 3));

        this.clauseSelectorPanel = new ClauseSelectorPanel();
        this.clauseSelectorPanel.setParent(this);
        this.clauseSelectorPanel.addTreeSelectionListener(new ClauseDisplayTreeSelectionListener(this.clauseEditorPanel, this.clauseSelectorPanel));
        this.clauseSelectorPanel.setSlaBase(this.completeSla);
        this.clauseSelectorPanel.setServiceModel(this.serviceModel);
        this.clauseSelectorPanel.populateUI();
        leftPanel.add(this.clauseSelectorPanel, BorderLayout.CENTER);

        return leftPanel;
    }


    /**
     * Make the selected clauses resource compatible and launch the resource chooser.
     */
    protected void setResources() {
        this.clauseSelectorPanel.makeSelectionsResourceCompatible();
        this.clauseEditorPanel.launchResourceChooser(true);
    }


    /**
     * Sets the given Sla as the one being edited and detaches the clauses of all new clause edit states.
     *
     * @param sla SlaBase previous state to set.
     */
    public void rollbackSla( SlaBase sla ) {
        this.completeSla = sla;
        Object[] nodes = this.clauseSelectorPanel.getClauseTreeNodes();
        for ( Object node : nodes ) {
            if ( node instanceof ClauseTreeNode ){
                ClauseTreeNode clauseNode = (ClauseTreeNode)node;
                ClauseEditState ces = clauseNode.getClauseEditState();
                // Only states created without an existing clause lose their clause; states loaded
                // from an existing clause keep theirs.
                if ( ces.isNewClause() ) {
                    ces.unsetClause();
                }
            }
        }
    }

    private Component layoutRightSide() {
        CTPanel rightPanel = new CTPanel(new BorderLayout());
        rightPanel.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 3));
        this.clauseEditorPanel = new ClauseEditorPanel();
        this.clauseEditorPanel.setParent(this);
        this.clauseEditorPanel.initComponent();
        rightPanel.add(this.clauseEditorPanel, BorderLayout.CENTER);
        return rightPanel;
    }


    /**
     * Get an Array of currently selected nodes. These are the ClauseTreeNodes, you will need to loop through them and look for
     * ClauseTreeNode type Objects.
     * @return Object[] of ClauseTreeNodes
     * @see com.caldazo.slm.sla.common.ui.control.clause.editor.tree.ClauseTreeNode
     */
    protected Object[] getSelectedClauses() {
        return this.clauseSelectorPanel.getSelectedClauses();
    }

    /**
     * This method transfers edits to each of the Clause Objects of ClauseEditState. Clauses are created for states which have none,
     * and new clauses are added to the Sla.
     */
    public void commitEdits() {
        // Hidden first, so the tree is not redrawn while clauses are changed.
        this.setVisible(false);
        // Runs before new clauses are created, so at this point only clauses that are already
        // attached count as surviving.
        removeUnwantedClauses();
        List<Clause> newClauses = new ArrayList<Clause>();
        Object[] nodes = this.clauseSelectorPanel.getClauseTreeNodes();
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[ i ] instanceof ClauseTreeNode) {
                ClauseTreeNode node = (ClauseTreeNode) nodes[ i ];
                ClauseEditState ces = node.getClauseEditState();
                if (!ces.hasClause()) {
                    // Creates the clause from the Sla; setClause then copies the state's resource
                    // type onto it.
                    ces.setClause(this.completeSla, this.completeSla.makeClause());
                }
                ces.editClause();
                ces.getClause().reorderRules();
                if (ces.isNewClause()) {
                    newClauses.add(ces.getClause());
                }
            }
        }
        // New clauses are added only after every state has been edited, so the Sla never holds a
        // half-edited new clause.
        for (Iterator i = newClauses.iterator(); i.hasNext();) {
            Clause nextNewClause = (Clause) i.next();
            this.completeSla.addClause(nextNewClause);
        }

    }

    /**
     * Saves the current clause state and validates all clause edit states.
     * @return <code>true</code> if all the clauses pass. Causes the Clause Node which is invalid to be selected.
     */
    public boolean validateStates() {
        // The open editor's contents are saved first, so validation sees the latest edits.
        this.clauseEditorPanel.saveClauseState();
        return validateEdits();
    }

    /**
     * Check whether the user has set all the fields in the editor correctly. This routine is made up of individual validation of
     * ClauseEditor states.
     * @return <code>true</code> if all the clauses pass. Causes the Clause Node which is invalid to be selected.
     */
    private boolean validateEdits() {
        Object[] nodes = this.clauseSelectorPanel.getClauseTreeNodes();
        // Stops at the first invalid state, selects its node and shows the invalid component;
        // later states are not checked.
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[ i ] instanceof ClauseTreeNode) {
                ClauseTreeNode node = (ClauseTreeNode) nodes[ i ];
                ClauseEditState ces = node.getClauseEditState();
                if (!validateClauseEditContent(ces, nodes)) {
                    this.clauseSelectorPanel.setSelectedClauseEditState(node);
                    this.clauseEditorPanel.displayInvalidComponent(ces);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Removes all clauses from the Sla and adds back only those still held by a clause edit state in the tree.
     */
    private void removeUnwantedClauses() {
        List<Clause> survivingClauses = new ArrayList<Clause>();
        Object[] nodes = this.clauseSelectorPanel.getClauseTreeNodes();
        for ( Object node : nodes ) {
            if ( node instanceof ClauseTreeNode ){
                ClauseTreeNode clauseNode = (ClauseTreeNode)node;
                ClauseEditState ces = clauseNode.getClauseEditState();
                if (ces.getClause() != null) {
                    survivingClauses.add(ces.getClause());
                }
            }
        }
        // Copied first so the Sla's clause collection is not changed while it is being iterated.
        List<Clause> existingList = new ArrayList<Clause>();
        for (Clause clause : this.completeSla.getClauses()) {
            existingList.add(clause);
        }
        // Removing everything and adding survivors back puts them in tree order.
        for (Clause clause : existingList) {
            this.completeSla.removeClause(clause);
        }
        for (Clause clause : survivingClauses) {
            this.completeSla.addClause(clause);
        }
    }



    /**
     * This stores the content of the clause editor panel back into the clause state associated with the currently selected clause,
     * if there is one.
     */
    public void saveCurrentClauseState() {
        if ((this.clauseEditorPanel != null)
            && this.clauseEditorPanel.hasClause()) {
            this.clauseEditorPanel.saveClauseState();
        }
    }

    /**
     * Validate a clause edit state against all clause states.
     *
     * @param ces ClauseEditState
     * @param allClauseStates Object[]
     * @return <code>true</code> if the clause edit state is valid, otherwise <code>false</code>
     */
    private boolean validateClauseEditContent(ClauseEditState ces, Object[] allClauseStates) {
        return this.clauseEditorPanel.validateClauseState(ces, allClauseStates);
    }

    /**
     * Set the current variable list and pass it to the clause editor panel if it exists.
     * @param list List
     */
    public void setCurrentVariableList(List list) {
        this.currentSlaVariables = list;
        if (this.clauseEditorPanel != null) {
            this.clauseEditorPanel.setVariableList(list);
        }
    }

    /**
     * Adds a status listener to the clause editor panel and refreshes its status.
     * @param csl ClauseStatusListener
     */
    public void addClauseStatusListener(ClauseStatusListener csl) {
        this.clauseEditorPanel.addClauseStatusListener(csl);
        this.clauseEditorPanel.refreshStatus();
    }



    /**
     * Method used by the Property Pages to set the Default Rules.
     * @param rules int
     */
    public void setDefaultRules( int rules ) {
        this.defaultRules = rules;
    }

    /**
     * Method to return the default rules value
     * @return int
     */
    public int getDefaultRules() {
        return this.defaultRules;
    }



}
