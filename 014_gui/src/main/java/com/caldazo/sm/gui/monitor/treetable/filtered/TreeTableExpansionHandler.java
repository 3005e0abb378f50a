package com.caldazo.sm.gui.monitor.treetable.filtered;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Expands the path of a node that a filtered model has just shown, once the tree has taken in
 * the insertion.
 */
public class TreeTableExpansionHandler {

    private final JTree tree;

    public TreeTableExpansionHandler(JTree tree) {
        this.tree = tree;
    }

    /**
     * A null or empty path is ignored; TreePath rejects an empty element array.
     */
    public void inserted(TreeNode[] path) {
        if (path == null || path.length == 0) {
            return;
        }
        final TreePath treePath = new TreePath(path);
        // Deferred to the event thread so the tree has handled the insertion before expanding;
        // expanding now could find no row for the new node.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                tree.expandPath(treePath);
            }
        });
    }
}
