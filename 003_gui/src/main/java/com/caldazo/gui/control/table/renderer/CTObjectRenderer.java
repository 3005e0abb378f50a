package com.caldazo.gui.control.table.renderer;

import com.caldazo.gui.control.table.CTTheme;
import com.caldazo.gui.util.CTUtilities;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * CTable renderer implementation for displaying generic values.
 *
 */
public class CTObjectRenderer extends DefaultTableCellRenderer implements CTTheme {
    protected Color primary = null;

    protected Color secondary = null;

    protected Color customPrimary = null;

    protected Color customSecondary = null;

    // Constructors

    /**
     * Default format constructor.
     */
    public CTObjectRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
        CTUtilities.initTheme(this);
    }

    /**
     * The alignment takes a SwingConstants value such as LEFT, CENTER or RIGHT.
     */
    public CTObjectRenderer(int h_align) {
        super();
        setHorizontalAlignment(h_align);
        CTUtilities.initTheme(this);
    }

    // Over-ridden CTableRenderer

    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
     *      java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int col) {
        // Even rows use the primary colour and odd rows the secondary, with a custom colour set
        // taking precedence.
        if (row % 2 == 0) {
            setBackground(customPrimary == null ? primary : customPrimary);
        } else {
            setBackground(customSecondary == null ? secondary : customSecondary);
        }

        // Called after setting the background so the superclass keeps it for unselected cells and
        // replaces it with the selection colour when selected.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

        return this;
    }

    // Public methods
    /**
     * Sets the renderer's primary background color.
     *
     * @param primary
     *            The background color to be used on odd row.
     */
    public void setPrimaryColor(Color primary) {
        this.primary = primary;
    }

    /**
     * Sets the renderer's secondary background color.
     *
     * @param secondary
     *            The background color to be used on even row.
     */
    public void setSecondaryColor(Color secondary) {
        this.secondary = secondary;
    }

    public void updateUI() {
        // The theme is reapplied after a look-and-feel change so the row colours survive.
        super.updateUI();
        CTUtilities.initTheme(this);
    }
}
