package com.caldazo.slm.alarm.active.ui.table;

import com.caldazo.gui.control.table.renderer.CTObjectRenderer;
import com.caldazo.sen.param.PerceivedSeverity;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Responsible for displaying the colour renderer based on the perceived severity.
 */
public final class SeverityColorRenderer extends CTObjectRenderer {
    /**
     * The look-and-feel values are read once when the class loads, so a later look-and-feel change
     * is not seen.
     */
    private static Border focus = UIManager.getBorder( "Table.focusCellHighlightBorder" );

    private static Color selectionColor = UIManager.getColor( "Table.selectionBackground" );

    /**
     * Selected cell border.
     */
    private Border borderSelected = null;

    /**
     * Focus selected cell border.
     */
    private Border borderSelectedFocus = null;

    /**
     * Border for unselected odd rows.
     */
    private Border borderTheme1 = null;

    /**
     * Border for unselected even rows.
     */
    private Border borderTheme2 = null;

    /**
     * Colour to indicate Cleared perceived severity.
     */
    private Color colorClear = Color.green;

    /**
     * Colour to indicate Indeterminate perceived severity.
     */
    private Color colorIndeterminate = Color.lightGray;

    /**
     * Colours to indicate Major perceived severity.
     */
    private Color colorMajor = Color.red;

    /**
     * Colours to indicate Minor perceived severity.
     */
    private Color colorMinor = Color.yellow;

    /**
     * Colour to indicate unknown perceived severity.
     */
    private Color defaultColor = Color.green;

    /**
     * Foreground colour for selected Minor severity cells.
     */
    private Color colorDark = Color.black;

    /**
     * Constructor creates a renderer which sets the alignment property of the object. Initializes
     * the border theme.
     */
    public SeverityColorRenderer() {
        super();
        this.setHorizontalAlignment( SwingConstants.CENTER );
        initThemeBorder();

    }

    /**
     * Returns renderer consisting of specific color and text information.
     * 
     * @param table -
     *            JTable
     * @param value -
     *            Object value
     * @param isSelected -
     *            boolean true if the row is selected.
     * @param hasFocus -
     *            boolean true if the row is selected and has focus.
     * @param row -
     *            int, row position.
     * @param col -
     *            int, column position.
     * @return Component instance.
     */
    public Component getTableCellRendererComponent( JTable table,
                                                    Object value,
                                                    boolean isSelected,
                                                    boolean hasFocus,
                                                    int row,
                                                    int col ) {
        // The superclass sets up the default look first; the settings below override its text,
        // icon, colours and border.
        super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, col );
        // A null value keeps whatever the superclass set, with no severity colour and no theme
        // border.
        if ( value != null ) {
            this.setText( value.toString() );
            this.setIcon( null );
            // Non-null values must implement Severity, or the cast throws ClassCastException.
            PerceivedSeverity sev = ((Severity) value).getSeverity();
            // The foreground is reset on every call because the component is reused; only selected
            // Minor cells get the dark colour below.
            this.setForeground( table.getForeground() );

            // Critical and Major share red, and Minor and Warning share yellow.
            if ( sev == PerceivedSeverity.CRITICAL ) {
                this.setBackground( colorMajor );
            }
            else if ( sev == PerceivedSeverity.MAJOR ) {
                this.setBackground( colorMajor );
            }
            else if ( sev == PerceivedSeverity.MINOR ) {
                this.setBackground( colorMinor );
                if ( isSelected ) {
                    this.setForeground( colorDark );
                }
            }
            else if ( sev == PerceivedSeverity.WARNING ) {
                this.setBackground( colorMinor );
            }
            else if ( sev == PerceivedSeverity.CLEARED ) {
                this.setBackground( colorClear );
            }
            else if ( sev == PerceivedSeverity.INDETERMINATE ) {
                this.setBackground( colorIndeterminate );
            }
            else {
                this.setBackground( defaultColor );
            }
            setThemeBorder( isSelected, row, hasFocus );
        }
        return this;
    }

    /**
     * Applies the border matching the selection, focus and row parity.
     */
    public void setThemeBorder( boolean isSelected, int row, boolean hasFocus ) {
        if ( isSelected == false ) {
            // Row 0 counts as even and uses borderTheme2, which is built from the primary colour.
            if ( row % 2 == 0 ) {
                setBorder( borderTheme2 );
            }
            else {
                setBorder( borderTheme1 );
            }
        }
        else {
            if ( hasFocus ) {
                setBorder( borderSelectedFocus );

            }
            else {
                setBorder( borderSelected );
            }
        }
    }

    /**
     * Initialize the border theme applied on a per alarm basis.
     */
    protected void initThemeBorder() {
        final int width = 4;

        // Custom theme colours win when they are set; otherwise the inherited primary and
        // secondary colours are used.
        Border tmpBorderTheme1 = BorderFactory.createMatteBorder( width, width, width, width,
                customSecondary == null ? secondary : customSecondary );
        Border tmpBorderTheme2 = BorderFactory.createMatteBorder( width, width, width, width,
                customPrimary == null ? primary : customPrimary );

        Color gridColor = UIManager.getColor( "Table.gridColorUser" );
        // A user grid colour is preferred; if neither key is set, the line border gets a null
        // colour.
        if ( gridColor == null ) gridColor = UIManager.getColor( "Table.gridColor" );

        borderTheme1 = new CompoundBorder( tmpBorderTheme1, BorderFactory.createLineBorder( gridColor, 1 ) );
        borderTheme2 = new CompoundBorder( tmpBorderTheme2, BorderFactory.createLineBorder( gridColor, 1 ) );
        // The focus border wraps a 4 pixel matte border in the selection colour.
        borderSelectedFocus = new CompoundBorder( focus, BorderFactory.createMatteBorder( width, width, width, width,
                selectionColor ) );
        borderSelected = BorderFactory.createMatteBorder( width, width, width, width, selectionColor );
    }
}
