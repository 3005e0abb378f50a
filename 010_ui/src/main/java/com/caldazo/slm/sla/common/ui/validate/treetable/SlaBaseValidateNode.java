package com.caldazo.slm.sla.common.ui.validate.treetable;

import com.caldazo.gui.control.treetable.CTTableEntityWrapperNode;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;

import javax.swing.Icon;

/**
 * An SLA to validate, under the name its result comes back with; in the results its name takes
 * the prefix of its state and its icon the worst finding.
 */
public class SlaBaseValidateNode extends CTTableEntityWrapperNode {

    private final SlaBase slaBase;

    /**
     * Not final, so setName can add the state prefix after validation; getValueAt and toString
     * always show the current name.
     */
    private String name;

    private Icon icon = null;

    public SlaBaseValidateNode(String name, SlaBase slaBase) {
        this.name = name;
        this.slaBase = slaBase;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SlaBase getSlaBase() {
        return slaBase;
    }

    /**
     * @return true when the node is the one of that SLA
     */
    public boolean isMatching(SlaBase sla) {
        // Compares identity, so an equal SLA held in another object does not match.
        return slaBase == sla;
    }

    /**
     * @param state 0 warning, 1 error, 2 clear
     */
    public void setIcon(int state) {
        // Any state other than 0 or 1, negative ones included, gives the clear icon.
        icon = ValidateIcons.forState(state);
    }

    /**
     * @param error true when an error was found, false for warnings only
     */
    public void setIcon(boolean error) {
        // Gives only the error or warning icon, never the clear one.
        icon = ValidateIcons.forErrors(error);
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
