package com.caldazo.slm.sla.common.ui.control.clause.editor.tree;

import com.caldazo.slm.sla.common.ui.control.clause.editor.ClauseEditState;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A clause in the clause tree of the clause editor; its text is the clause's (edited) name.
 */
public class ClauseTreeNode extends DefaultMutableTreeNode {

    private static final long serialVersionUID = 1L;

    public ClauseTreeNode(ClauseEditState state) {
        // allowsChildren is false, so a clause node stays a leaf; groups are plain
        // DefaultMutableTreeNodes.
        super(state, false);
    }

    public ClauseEditState getClauseEditState() {
        return (ClauseEditState) getUserObject();
    }
}
