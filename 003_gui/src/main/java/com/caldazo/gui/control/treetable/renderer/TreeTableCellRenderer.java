package com.caldazo.gui.control.treetable.renderer;

import com.caldazo.gui.control.treetable.sun.CTTreeTable;
import com.caldazo.gui.control.treetable.sun.CTTreeTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * The tree of a tree table, used as the renderer of its tree column: it is as tall as the
 * table, and paints only the row being rendered.
 */
public class TreeTableCellRenderer extends JTree implements TableCellRenderer
{
    /**
     * The table whose tree column this tree paints. It is also the other side of the row height
     * kept equal in both setRowHeight methods.
     */
    protected CTTreeTable treeTable;

    /**
     * The table row being rendered.
     */
    protected int visibleRow;

    /**
     * True when the cell being rendered has the focus.
     */
    protected boolean tmpFocus;

    public TreeTableCellRenderer(CTTreeTableModel model, CTTreeTable treeTable)
    {
        super(model);
        this.treeTable = treeTable;
        setRootVisible(true);
        setShowsRootHandles(true);
    }

    /**
     * Keeps the tree's row height equal to the table's.
     */
    public void setRowHeight(int rowHeight)
    {
        // Zero or negative heights are ignored. The tree then keeps a fixed row height, which the
        // translation in paint needs.
        if (rowHeight > 0)
        {
            super.setRowHeight(rowHeight);
            // JTree's constructor can get here before treeTable is assigned, hence the null test.
            // The inequality test stops this method and the table's setRowHeight from calling each
            // other without end.
            if (treeTable != null && treeTable.getRowHeight() != rowHeight)
            {
                treeTable.setRowHeight(getRowHeight());
            }
        }
    }

    /**
     * The tree is as tall as the table, so every visible row has its place.
     */
    public void setBounds(int x, int y, int w, int h)
    {
        super.setBounds(x, 0, w, treeTable.getHeight());
    }

    /**
     * Moves the tree up so that the rendered row falls in the cell.
     */
    public void paint(Graphics g)
    {
        // Row 3 at a row height of 18 shifts the tree up by 54 pixels, so that row's band lands at
        // the top of the cell.
        g.translate(0, -visibleRow * getRowHeight());
        super.paint(g);
        Border focus = UIManager.getBorder("Table.focusCellHighlightBorder");
        if (tmpFocus && focus != null)
        {
            // The border is drawn in tree coordinates at the row's own y; the translation above
            // maps it onto the cell.
            focus.paintBorder(this, g, 0, visibleRow * getRowHeight(), getWidth(), getRowHeight());
        }
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
    {
        Color background = isSelected ? table.getSelectionBackground() : table.getBackground();
        setBackground(background);
        TreeCellRenderer renderer = getCellRenderer();
        if (renderer instanceof DefaultTreeCellRenderer)
        {
            DefaultTreeCellRenderer dtcr = (DefaultTreeCellRenderer) renderer;
            dtcr.setBackgroundNonSelectionColor(table.getBackground());
            dtcr.setBackgroundSelectionColor(table.getSelectionBackground());
            dtcr.setTextSelectionColor(table.getSelectionForeground());
            dtcr.setTextNonSelectionColor(table.getForeground());
        }
        // Kept for paint, which runs after this method returns.
        visibleRow = row;
        tmpFocus = hasFocus;
        return this;
    }
}
