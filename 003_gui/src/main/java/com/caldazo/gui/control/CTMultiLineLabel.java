package com.caldazo.gui.control;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 *  This class implements a multi-line label. Lines in the text are broken at
 *  newline characters ('\n'). The text can be left-aligned, center-aligned or
 *  right-aligned.
 */
public class CTMultiLineLabel extends JComponent {
    /**
     * Attributes for help functions
     */
    protected String helpSet = null;
    protected String helpId = null;

    /**
     * Alignment constants for left-alignment.
     */
    public static final int LEFT = 0;

    /**
     * Alignment constants for centering.
     */
    public static final int CENTER = 1;

    /**
     * Alignment constants for right-alignment.
     */
    public static final int RIGHT = 2;

    /**
     * Fields to handle the lines of the label.
     */
    private String[] lines;
    private int numLines;

    /**
     * Margin space between the text and the enclosing component.
     */
    private Dimension margins = null;

    /**
     * The dimensions of the widest line of the text.
     */
    private Dimension limits = null;

    /**
     * The ascent of the font used to display the text.
     */
    protected int lineAscent = 0;

    /**
     * Stores the width of each line of the text.
     */
    protected int[] lineWidths = null;

    /**
     * The alignment of the text: CTMultiLineLabel.LEFT, CTMultiLineLabel.CENTER, or CTMultiLineLabel.RIGHT
     */
    protected int alignment = LEFT;

    /**
     * The text
     */
    protected String text = "";

    /**
     * Construct an empty label component.
     */
    public CTMultiLineLabel() {
        this( "" );
    }

    /**
     * Construct a label with the specified text. Text is left-aligned by
     * default.
     *
     * @param label the text of the label
     */
    public CTMultiLineLabel( String label ) {
        // The default margins are 10 pixels per side and the default alignment is LEFT.
        this( label, new Dimension( 10, 10 ), LEFT );
    }

    /**
     *
     * Construct a label with the specified text and alignment. and margins
     *
     * @param text the text of the label
     * @param margins the left/right and top/bottom margin space
     * @param alignment the alignment of the label: CTMultiLineLabel.LEFT,
     * CTMultiLineLabel.CENTER, or CTMultiLineLabel.RIGHT
     */
    public CTMultiLineLabel( String text, Dimension margins, int alignment ) {
        // gets the colors from the UIManager
        setForeground( UIManager.getDefaults().getColor( "Label.foreground" ) );
        // Colors and font are set before newLabel, but the overridden setFont already calls
        // measure while lines is still null. This is safe only because numLines is 0 at that
        // point.
        setBackground( UIManager.getDefaults().getColor( "Label.background" ) );
        //
        this.text = text;
        limits = new Dimension( 0, 0 );
        this.margins = margins;
        this.alignment = alignment;
        setFont( (Font) UIManager.get( "Label.font" ) );
        // Only the text is split here. Widths stay 0 until measure runs with a font, for example
        // from addNotify.
        newLabel( text );
    }

    /**
     * Overrides the updateUI() method of the JComponent
     */
    public void updateUI() {
        // gets the colors from the UIManager
        setForeground( UIManager.getDefaults().getColor( "Label.foreground" ) );
        // Only the colours are refreshed. The font is not reset on a look-and-feel change.
        setBackground( UIManager.getDefaults().getColor( "Label.background" ) );
    }

    /**
     * Initialize some fields for the new label.
     * @param label the label to convert
     */
    protected void newLabel( String label ) {
        // StringTokenizer skips empty tokens, so blank lines such as "a\n\nb" collapse to 2 lines.
        // An empty or null-free "" text gives 0 lines.
        StringTokenizer t = new StringTokenizer( label, "\n" );
        numLines = t.countTokens();
        lines = new String[numLines];
        lineWidths = new int[numLines];

        for( int i = 0; i < numLines; i++ )
            lines[i] = t.nextToken();
    }

    /**
     *   Recalculate the dimensions required for the label.
     */
    protected void measure() {
        FontMetrics fm = this.getFontMetrics( getFont() );
        // getFontMetrics can fail before a font is set, so measure returns early and the previous
        // limits are kept.
        if( fm == null ) {
            return;
        }

        // Every line is given the height of the font, so the total height is numLines times this
        // value.
        limits.height = fm.getHeight();
        lineAscent = fm.getAscent();
        limits.width = 0;
        for( int i = 0; i < numLines; i++ ) {
            lineWidths[i] = fm.stringWidth( lines[i] );
            if( lineWidths[i] > limits.width ) {
                limits.width = lineWidths[i];
            }
        }
    }

    /**
     * Called when we become a fully-qualifed, displayable component.
     */
    public void addNotify() {
        super.addNotify();
        measure(); // Get the dimensions of the label, now that we have our font.
    }

    /**
     * Override this method to specify the preferred size of the label.
     */
    public Dimension getPreferredSize() {
        // Margins are counted on both sides; for example, 3 lines of height 15 with 10 pixel
        // margins give a height of 3*15+20 = 65.
        return new Dimension( limits.width + 2 * margins.width, numLines * limits.height + 2 * margins.height );
    }

    /**
     * Override this method to specify the minimum size of the label.
     */
    public Dimension getMinimumSize() {
        // The minimum size ignores the margins.
        return new Dimension( limits.width, numLines * limits.height );
    }

    /**
     * This method draws the lines of the label, aligning them as specified.
     */
    public void paint( Graphics g ) {
        int x = 0;
        int y = 0;
        Dimension d = this.getSize();

        // The block of lines is centred vertically. lineAscent moves the first baseline down,
        // since drawString draws at the baseline.
        y = lineAscent + ( d.height - numLines * limits.height ) / 2;

        for( int i = 0; i < numLines; i++, y += limits.height ) {
            switch( alignment ) {
                case LEFT:
                    x = margins.width;
                    break;
                default:
                    // CENTER and any value that is not a known constant both centre the line,
                    // ignoring the margins.
                    x = ( d.width - lineWidths[i] ) / 2;
                    break;
                case RIGHT:
                    x = d.width - margins.width - lineWidths[i];
                    break;
            }
            g.drawString( lines[i], x, y );
        }
    }

    /**
     * Set the foreground color of the label and redraw it.
     */
    public void setForeground( Color c ) {
        super.setForeground( c );
        repaint();
    }

    /**
     * Set the text for the label and update its appearance.
     */
    public void setText( String text ) {
        this.text = text;
        // Splitting the text must come before measure, which sizes lineWidths from the new lines.
        newLabel( text );
        measure();
        repaint();
    }

    /**
     * Gets the text of the label.
     */
    public String getText() {
        return text;
    }

    /**
     * Set the font for the label, recalculate the dimensions of the label,
     * and repaint it.
     */
    public void setFont( Font font ) {
        super.setFont( font );
        measure();
        repaint();
    }

    /**
     * Set the alignment of the label and repaint it.
     */
    public void setAlignment( int a ) {
        alignment = a;
        repaint();
    }

    /**
     * Gets the alignment of this label.
     */
    public int getAlignment() {
        return alignment;
    }

    /**
     * Set the left-right and top-bottom margins space for this label
     */
    public void setMargins( Dimension margins ) {
        this.margins = margins;
        repaint();
    }

    /**
     * Get the left-right and top-bottom margins space for this label
     */
    public Dimension getMargins() {
        return this.margins;
    }

} // end of CTMultiLineLabel
