package com.caldazo.slm.sla.common.ui.validate.treetable;

import com.caldazo.gui.control.tree.node.TooltipTreeNode;
import com.caldazo.gui.control.treetable.CTTableEntityWrapperNode;

import javax.swing.Icon;

/**
 * A node of the validation results under an SLA: a clause, the general findings, or one finding
 * (its text, also shown as tooltip).
 */
public class SlaNode extends CTTableEntityWrapperNode implements TooltipTreeNode {

    private final String text;

    private Icon icon = null;

    public SlaNode(String text) {
        this.text = text;
    }

    /**
     * @param error true when an error was found under the node, false for warnings only
     */
    public void setIcon(boolean error) {
        icon = ValidateIcons.forErrors(error);
    }

    /**
     * @param severity 0 warning, 1 error
     */
    public void setIcon(int severity) {
        // Values other than 0 and 1 fall through to the clear icon.
        icon = ValidateIcons.forState(severity);
    }

    public Icon getIcon() {
        return icon;
    }

    public Object getValueAt(int column) {
        // Only column 0 shows the text; every other column is null.
        return column == 0 ? text : null;
    }

    public String getTooltipText() {
        return text;
    }

    public String toString() {
        return text;
    }
}
