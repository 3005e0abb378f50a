package com.caldazo.slm.sla.common.ui.control.clause.editor;

import com.caldazo.slm.sla.common.ui.control.clause.editor.tree.ClauseTreeNode;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Keeps the editor panel showing the clause selected in the selector tree, and saves the outgoing
 * clause first.
 */
class ClauseDisplayTreeSelectionListener implements TreeSelectionListener {

    private ClauseEditorPanel clauseEditorPanel = null;

    private ClauseSelectorPanel clauseSelectorPanel = null;

    /**
     * Set both components before you construct the Listener.
     * @param cep ClauseEditorPanel
     * @param csp ClauseSelectorPanel
     */
    protected ClauseDisplayTreeSelectionListener(ClauseEditorPanel cep, ClauseSelectorPanel csp) {
        this.clauseEditorPanel = cep;
        this.clauseSelectorPanel = csp;
    }

    /**
     * This method displays currently selected clauses in the editor tabs.
     * @param e TreeSelectionEvent
     */
    public void valueChanged(TreeSelectionEvent e) {
        ClauseEditState c = null;
        // Only the lead selection counts; with several nodes selected, the last one chosen is
        // shown.
        Object node = this.clauseSelectorPanel.getTree().getLastSelectedPathComponent();
        if (node instanceof ClauseTreeNode) {
            // Saving before the switch keeps the previous clause's unsaved edits from being lost.
            if (this.clauseEditorPanel.hasClause()) {
                this.clauseEditorPanel.saveClauseState();
            }
            c = ((ClauseTreeNode) node).getClauseEditState();
        }
        // A selection that is not a clause node still reaches here with c null, which clears the
        // editor. The null check comes after the panel has already been used above.
        if (this.clauseEditorPanel != null) {
            this.clauseEditorPanel.setClauseEditState(c);
        }
    }
}
