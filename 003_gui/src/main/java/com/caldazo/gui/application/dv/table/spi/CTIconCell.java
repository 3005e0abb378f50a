package com.caldazo.gui.application.dv.table.spi;

import javax.swing.Icon;

/**
 * Table cell value with an icon.
 */
public class CTIconCell implements Comparable {
    protected Icon icon = null;

    protected Object value = null;

    /**
     * Creates a new CTIconCell object.
     *
     * @param value the cell value
     * @param icon the cell icon
     */
    public CTIconCell(Object value, Icon icon) {
        this.value = value;
        this.icon = icon;
    }

    public Icon getIcon() {
        return icon;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        if (value != null) {
            return value.toString();
        } else {
            return "";
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object cell) {
        // Cells order by their text, so a null value sorts as an empty string; a null argument
        // throws.
        return toString().compareTo(cell.toString());
    }
}
