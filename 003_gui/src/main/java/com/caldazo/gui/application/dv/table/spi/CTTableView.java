package com.caldazo.gui.application.dv.table.spi;

import javax.swing.JComponent;

/**
 * Base interface for all table view.<p>
 */
public interface CTTableView {
    /**
     * Put the tableview component in the clientPanel
     *
     * @param table the table component
     */
    public void setTableView(JComponent table);
}
