/*
 * Walks the subtree under one path recursively, visiting only the nodes that have children; when
 * expanding, each parent is handled before its children, and when collapsing, the children are
 * handled before their parent. The item is disabled when it is built with no path.
 */
package com.caldazo.sm.gui.monitor.treetable;

import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.gui.control.treetable.CTBasicTreeTable;
import com.caldazo.sm.gui.monitor.detail.kqi.KQIBundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Expands (or collapses) a node of a tree table and all the nodes under it.
 */
public class NodeMenuItem extends CTMenuItem implements ActionListener {

    private static final long serialVersionUID = 1L;

    private final CTBasicTreeTable table;

    private final TreePath path;

    private final boolean expand;

    public NodeMenuItem(CTBasicTreeTable table, TreePath path, boolean expand) {
        super(KQIBundle.getUILocalResource().loadString(expand ? "node.expand" : "node.collapse"));
        this.table = table;
        this.path = path;
        this.expand = expand;
        setEnabled(path != null);
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent event) {
        apply(path);
    }

    /**
     * Expanding top-down opens each parent before its children; collapsing bottom-up closes the
     * inner nodes first, so a later expand of the top node does not reopen them. E.g. for A with
     * child B, whose only child is a leaf: expanding opens A then B, collapsing closes B then A.
     */
    private void apply(TreePath nodePath) {
        TreeNode node = (TreeNode) nodePath.getLastPathComponent();
        if (expand) {
            table.getTree().expandPath(nodePath);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            if (!node.getChildAt(i).isLeaf()) {
                apply(nodePath.pathByAddingChild(node.getChildAt(i)));
            }
        }
        if (!expand) {
            table.getTree().collapsePath(nodePath);
        }
    }
}
