/*
 * Shows the chosen resources from the ResourceChooserModel's chosen table model, with one cell
 * selectable at a time. Every column gets the same renderer, which expects SlaResource values and
 * shows their name as both text and tooltip. Columns start 450 pixels wide and can shrink to 150.
 */
package com.caldazo.slm.sla.common.ui.control.resource.chooser.table.selected;

import com.caldazo.gui.control.CTTable;
import com.caldazo.slm.sla.common.spi.transfer.SlaResource;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.ResourceChooserModel;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The table showing the chosen resources, with single cell selection.
 */
public class SelectedResourceTable
        extends CTTable {

    /**
     * Serial Id.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Shared by all columns; a null cell skips the cast and keeps the blank text set by the
     * superclass call.
     */
    private static final TableCellRenderer CELL_RENDERER = new DefaultTableCellRenderer() {

        private static final long serialVersionUID = 1L;

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, final boolean hasFocus,
                                                       int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value != null) {
                SlaResource r = (SlaResource) value;
                super.setText(r.getName());
                super.setToolTipText(r.getName());
            }
            return this;
        }

    };


    /**
     * Constructor.
     * 
     * @param model containing the table model to use.
     */
    public SelectedResourceTable(final ResourceChooserModel model) {
        super(model.getChosenTableModel());

        // General properties.
        setColumnSelectionAllowed(false);
        setRowSelectionAllowed(false);
        // setCellSelectionEnabled(true) turns row and column selection back on, overriding the two
        // calls above, so it has to come last for single-cell picking.
        setCellSelectionEnabled(true);

        setRowHeight(19);
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setResizingAllowed(true);

        // By default, do not resize the columns to fit the view.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Limits the row selection model to one row at a time.
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Set default configuration of the columns and cell renderers
        Enumeration<TableColumn> columns = getColumnModel().getColumns();
        // Installs the renderer on each column the current model produced.
        while( columns.hasMoreElements()){
            columns.nextElement().setCellRenderer( CELL_RENDERER);
        }
        
        TableColumnModel columnModel = super.getColumnModel();
        int count = columnModel.getColumnCount();
        for (int index = 0; index < count; index++) {
            columnModel.getColumn(index).setResizable(true);
            columnModel.getColumn(index).setMinWidth(150);
            // The preferred 450 sets the starting width, and the 150 minimum limits how far a user
            // can drag it down.
            columnModel.getColumn(index).setPreferredWidth(450);
           
        }
    }
}
