/*
 * A node for the top of the validation result tree-table: it shows its fixed name in column 0, and
 * its icon stays null until setIcon is called.
 */
package com.caldazo.slm.sla.common.ui.validate.treetable;

import com.caldazo.gui.control.treetable.CTTableEntityWrapperNode;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The root of the validation results; its icon shows the worst state found.
 */
public class RootNode extends CTTableEntityWrapperNode {

    private final String name;

    private Icon icon = null;

    public RootNode(String name) {
        this.name = name;
    }

    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    public Icon getIcon() {
        return icon;
    }

    public Object getValueAt(int column) {
        return column == 0 ? name : null;
    }

    public String toString() {
        return name;
    }
}
