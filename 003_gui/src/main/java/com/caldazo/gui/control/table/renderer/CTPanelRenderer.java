/*
 * A table cell renderer that is a panel split into two equal columns, each holding a
 * DefaultTableCellRenderer label. It ignores the cell value. getTableCellRendererComponent only
 * sets the alternating row background and returns this panel, so callers fill the labels through
 * getRightLabel and getLeftLabel. repaint, revalidate and firePropertyChange(ChangeEvent) are
 * overridden to do nothing, because the same panel is only stamped onto each cell.
 */
package com.caldazo.gui.control.table.renderer;

import com.caldazo.gui.control.table.CTTheme;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.util.CTUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class CTPanelRenderer extends CTPanel implements CTTheme, TableCellRenderer {
    protected JLabel right = new DefaultTableCellRenderer();

    protected JLabel left = new DefaultTableCellRenderer();

    protected Color primary = null;

    protected Color secondary = null;

    protected Color customPrimary = null;

    protected Color customSecondary = null;

    public CTPanelRenderer() {
        super();
        // One row with two columns gives each label half of the cell width.
        setLayout(new GridLayout(1, 2));
        right.setHorizontalAlignment(SwingConstants.CENTER);
        left.setHorizontalAlignment(SwingConstants.CENTER);
        // The order of adding places the label named right in the first (leftmost) column.
        add(right);
        add(left);
        // Called after the labels are added.
        CTUtilities.initTheme(this);
    }

    public void setPrimaryColor(Color primary) {
        this.primary = primary;
    }

    public void setSecondaryColor(Color secondary) {
        this.secondary = secondary;
    }

    public void updateUI() {
        super.updateUI();
        CTUtilities.initTheme(this);
    }

    public JLabel getRightLabel() {
        return right;
    }

    public JLabel getLeftLabel() {
        return left;
    }

    // intentionally does nothing
    public void firePropertyChange(ChangeEvent event) {
    }

    // intentionally does nothing
    public void repaint() {
    }

    // intentionally does nothing
    public void revalidate() {
    }


    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int col) {
        // Row 0 and other even rows use primary, and odd rows use secondary. A custom color wins
        // when set. isSelected and hasFocus are not looked at, so selection does not change the
        // background.
        if (row % 2 == 0) {
            setBackground(customPrimary == null ? primary : customPrimary);
        } else {
            setBackground(customSecondary == null ? secondary : customSecondary);
        }

        // The same panel is returned for every cell, so it holds only the state of the last
        // render.
        return this;
    }
}
