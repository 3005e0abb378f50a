/*
 * A tree that starts with a CTDefaultRootNode as its model root, shows root handles, draws cells
 * with a CTDefaultTreeRenderer and keeps one CTTreeUI instance in place across look-and-feel
 * updates.
 */
package com.caldazo.gui.application.explorer.view;

import com.caldazo.gui.application.explorer.controller.CTDefaultRootNode;
import com.caldazo.gui.control.CTTree;
import com.caldazo.gui.control.tree.renderer.CTDefaultTreeRenderer;
import com.caldazo.gui.plaf.basic.CTTreeUI;

import javax.swing.tree.DefaultTreeModel;

/**
 * explorer navigator tree.
 */ 
public class CTExplorerTree extends CTTree {
    private CTTreeUI treeUI = new CTTreeUI();

    public CTExplorerTree() {
        super();

        ((DefaultTreeModel) this.getModel()).setRoot(new CTDefaultRootNode());

        initComponent();
    }

    protected void initComponent() {
        setShowsRootHandles(true);
        setToggleClickCount(0);
        setUI(treeUI);

        setCellRenderer(new CTDefaultTreeRenderer());
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Reapplies the kept CTTreeUI after the superclass installs the look-and-feel UI, so a
        // theme change does not replace it.
        setUI(treeUI);
    }
}
