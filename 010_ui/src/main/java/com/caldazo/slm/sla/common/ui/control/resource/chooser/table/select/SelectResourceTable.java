/*
 * Shows the resources that can be picked, as a table whose rows are selected whole and whose
 * columns sort by header click. The table data, the row selection model and the sorted list all
 * come from the ResourceChooserModel, so selection and sorting stay in step with that model.
 * Column 0 is drawn by a shared renderer that shows each entity's icon and name, and setModel puts
 * it back whenever the model is replaced.
 */
package com.caldazo.slm.sla.common.ui.control.resource.chooser.table.select;

import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.caldazo.gui.control.CTTable;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.ResourceChooserModel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The table used to choose resources.
 * <ul>
 * <li>Sorting by column header.
 * </ul>
 */
public class SelectResourceTable extends CTTable {
    
    private static CTLogger log = LoggingManager.getLogger(SelectResourceTable.class);

    private static final long serialVersionUID = 1L;

    /**
     * Shared by column 0 of every model; it casts each non-null value to SimpleResourceEntity, so
     * that column must hold the entity itself.
     */
    private static final TableCellRenderer CELL_RENDERER = new DefaultTableCellRenderer() {

        private static final long serialVersionUID = 1L;

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                final boolean hasFocus, int row, int column) {
            // The superclass call sets the selection colours and focus border first; the icon and
            // text are then overridden.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value != null) {
                SimpleResourceEntity r = (SimpleResourceEntity) value;
                super.setIcon(r.getIcon());
                super.setText(r.getResourceName());
                super.setToolTipText(r.getResourceName());
                
            }
            return this;
        }
        
    };

    /**
     * Constructor.
     *
     * @param model containing the table model to use.
     */
    public SelectResourceTable(final ResourceChooserModel model) {
        super(model.getChoosableTableModel());

        setSelectionModel(model.getChoosableSelectionModel().getListSelectionModel());

        // General properties.
        setColumnSelectionAllowed(false);
        // setCellSelectionEnabled(false) clears both row and column selection, so row selection
        // has to be switched back on after it.
        setCellSelectionEnabled(false);
        setRowSelectionAllowed(true);
        setRowHeight(19);
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setResizingAllowed(true);

        // By default, do not resize the columns to fit the view.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Needs at least one column; getColumn(0) throws otherwise.
        final TableColumn column = getColumnModel().getColumn(0);
        column.setCellRenderer(CELL_RENDERER);

        // Add ordering capacity
        TableComparatorChooser chooser = new TableComparatorChooser(this, model.getSortedList(),
                false);

        // Set default configuration of the columns
        TableColumnModel columnModel = super.getColumnModel();
        int count = columnModel.getColumnCount();
        for (int index = 0; index < count; index++) {
            columnModel.getColumn(index).setResizable(true);
            // Applies the 450-pixel minimum to every column, not just the first.
            columnModel.getColumn(index).setMinWidth(450);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setModel(TableModel model) {
        super.setModel(model);
        
        // When the table builds its columns from the model, a new model brings new TableColumn
        // objects without the renderer, so the renderer is set again here.
        final TableColumn column = getColumnModel().getColumn(0);
        column.setCellRenderer( CELL_RENDERER);

    }

}
