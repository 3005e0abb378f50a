/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertySheetPanel of l2fprod-common-sheet (not
 * served by Maven Central or Debian): a property grid with an optional tool bar that switches
 * between the flat list and the list by category.
 */
package com.l2fprod.common.propertysheet;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Lays a scrolling PropertySheetTable below a tool bar, hidden until setToolBarVisible(true),
 * whose one Categories toggle calls setMode; setMode and setProperties both rebuild the rows in
 * refresh, which lists properties in the given order or, in category view, puts a heading row
 * before each distinct category, with a null category counted as empty.
 */
public class PropertySheetPanel extends JPanel {

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    private final PropertySheetTable table = new PropertySheetTable(changes);

    private final JToolBar toolBar = new JToolBar();

    private final JToggleButton categoryButton = new JToggleButton("Categories");

    private Property[] properties = new Property[0];

    private int mode = PropertySheet.VIEW_AS_FLAT_LIST;

    public PropertySheetPanel() {
        super(new BorderLayout());
        toolBar.setFloatable(false);
        toolBar.add(categoryButton);
        toolBar.setVisible(false);
        categoryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setMode(categoryButton.isSelected() ? PropertySheet.VIEW_AS_CATEGORIES
                        : PropertySheet.VIEW_AS_FLAT_LIST);
            }
        });
        add(toolBar, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public void setMode(int mode) {
        this.mode = mode;
        categoryButton.setSelected(mode == PropertySheet.VIEW_AS_CATEGORIES);
        refresh();
    }

    public void setToolBarVisible(boolean visible) {
        toolBar.setVisible(visible);
        revalidate();
    }

    public void setProperties(Property[] properties) {
        this.properties = (Property[]) properties.clone();
        refresh();
    }

    public Property[] getProperties() {
        return (Property[]) properties.clone();
    }

    /**
     * The listener hears every value the user changes in the grid.
     */
    public void addPropertySheetChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public PropertySheetTable getTable() {
        return table;
    }

    private void refresh() {
        List rows = new ArrayList();
        if (mode == PropertySheet.VIEW_AS_CATEGORIES) {
            List categories = new ArrayList();
            for (int i = 0; i < properties.length; i++) {
                String category = properties[i].getCategory() == null ? "" : properties[i].getCategory();
                if (!categories.contains(category)) {
                    categories.add(category);
                }
            }
            for (int c = 0; c < categories.size(); c++) {
                rows.add(categories.get(c));
                for (int i = 0; i < properties.length; i++) {
                    String category = properties[i].getCategory() == null ? "" : properties[i].getCategory();
                    if (category.equals(categories.get(c))) {
                        rows.add(properties[i]);
                    }
                }
            }
        } else {
            for (int i = 0; i < properties.length; i++) {
                rows.add(properties[i]);
            }
        }
        table.setRows(rows);
    }
}
