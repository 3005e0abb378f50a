package com.caldazo.gui.application.dv.table.controller;

import com.caldazo.gui.application.controller.CTAbstractController;
import com.caldazo.gui.application.dv.table.spi.CTColumnDescriptor;
import com.caldazo.gui.application.dv.table.spi.CTRendererDescriptor;
import com.caldazo.gui.application.dv.table.view.CTControlTable;
import com.caldazo.gui.application.dv.table.view.CTControlTableModel;
import com.caldazo.gui.control.table.CTTheme;
import com.caldazo.gui.control.table.entity.CTTableEntity;

import java.util.Iterator;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * CTAbstractController for table view.
 */
public class CTTableController extends CTAbstractController {
    private CTControlTableModel model = null;

    /**
     * Creates a new CTTableController object.
     *
     * @param columns column descriptors
     * @param renderers renderer descriptors
     */
    public CTTableController(List columns, List renderers) {
        super();

        // Names and classes are built from the same list in the same order, so model column i
        // matches descriptor i.
        String[] names = getColumnNames(columns);
        Class[] classes = getColumnClasses(columns);
        model = new CTControlTableModel(names, classes);

        // this is the table view
        CTControlTable table = new CTControlTable(model);
        // The table is stored as the controller's view; the parent controller reads it back
        // through getView().
        view = table;

        // The renderer iterator is taken here but used only after the column widths are set.
        Iterator values = renderers.iterator();

        // set the preferred width of each column
        for (int i = 0; i < columns.size(); i++) {
            CTColumnDescriptor des = (CTColumnDescriptor) columns.get(i);
            int width = des.getWidth();

            // A width of zero or less leaves the column at the table's own preferred width.
            if (width > 0) {
                // Column i in the column model is assumed to be descriptor i; this holds only
                // while the model's columns follow the list order.
                table.getColumnModel()
                     .getColumn(i)
                     .setPreferredWidth(width);
            }
        }

        while (values.hasNext()) {
            CTRendererDescriptor desc = (CTRendererDescriptor) values.next();
            TableCellRenderer renderer = desc.getRenderer();

            // Theme renderers are also registered with the table, in addition to becoming the
            // default renderer for their class.
            if (renderer instanceof CTTheme) {
                table.addRenderer((CTTheme) renderer);
            }

            // A later descriptor for the same object class replaces an earlier one.
            table.setDefaultRenderer(desc.getObjectClass(), renderer);
        }

        // The String renderer is read after the configured ones are set, so left alignment applies
        // to a configured renderer too if it is a DefaultTableCellRenderer.
        TableCellRenderer strRenderer = table.getDefaultRenderer(String.class);

        if (strRenderer instanceof DefaultTableCellRenderer) {
            ((DefaultTableCellRenderer) table.getDefaultRenderer(
                 String.class)).setHorizontalAlignment(SwingConstants.LEFT);
        }
    }

    /**
     * Replaces the table content with the given entities.
     *
     * @param entities the entities to show
     */
    protected void setTableEntities(CTTableEntity[] entities) {
        // Clearing first makes this a replacement rather than an append.
        reset();
        model.addTableEntities(entities);
    }

    /**
     * Removes all entities from the table.
     */
    protected void reset() {
        model.removeAll();
    }

    /**
     * Returns the titles of the given columns.
     *
     * @param columns column descriptors
     *
     * @return the column titles
     */
    private String[] getColumnNames(List columns) {
        String[] result = new String[columns.size()];
        Iterator values = columns.iterator();
        int index = 0;

        while (values.hasNext()) {
            CTColumnDescriptor des = (CTColumnDescriptor) values.next();
            result[index] = des.getTitle();
            index++;
        }

        return result;
    }

    /**
     * Returns the classes of the given columns, Object where none is set.
     *
     * @param columns column descriptors
     *
     * @return the column classes
     */
    private Class[] getColumnClasses(List columns) {
        Class[] result = new Class[columns.size()];
        Iterator values = columns.iterator();
        int index = 0;

        while (values.hasNext()) {
            CTColumnDescriptor des = (CTColumnDescriptor) values.next();
            // A column without a class, or whose class failed to load, is typed as Object.
            result[index] = (des.getClassname() != null) ? des.getClassname()
                                                         : Object.class;
            index++;
        }

        return result;
    }
}
