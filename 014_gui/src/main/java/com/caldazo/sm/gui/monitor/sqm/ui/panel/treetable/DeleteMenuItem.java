/*
 * Removes each selected node through the SQM tree table model, so the table is told of each
 * removal, and then removes the node's parent when that parent is a category left with no child.
 */
package com.caldazo.sm.gui.monitor.sqm.ui.panel.treetable;

import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.sm.gui.monitor.sqm.bundle.SQMBundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.TreePath;

/**
 * Menu item taking the selected KQIs (or whole categories) out of the SQM tree; a category
 * left empty goes too.
 */
public class DeleteMenuItem extends CTMenuItem implements ActionListener {

	private SQMTreeTable table = null;

	public DeleteMenuItem(SQMTreeTable table) {
		super(SQMBundle.getString("sqm.popupmenu.delete"));
		this.table = table;
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent event) {
		SQMTreeTableModel model = (SQMTreeTableModel) table.getTreeTableEntityModel();
		TreePath[] paths = table.getTree().getSelectionPaths();
		for (int i = 0; paths != null && i < paths.length; i++) {
			SQMNode node = (SQMNode) paths[i].getLastPathComponent();
			// A node with no parent, such as the root, is skipped and stays in the tree.
			SQMNode parent = (SQMNode) node.getParent();
			if (parent == null)
				continue;
			model.removeNodeFromParent(node);
			// The child count is checked after the child is removed, so a category whose last KQI
			// was just taken out goes too; the root is no CategoryNode, so it is never removed
			// here.
			if (parent instanceof CategoryNode && parent.getChildCount() == 0)
				model.removeNodeFromParent(parent);
		}
	}
}
