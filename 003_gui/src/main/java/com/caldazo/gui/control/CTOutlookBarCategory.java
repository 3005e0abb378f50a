/*
 * Draws one category panel of the outlook bar. The constructor installs CTOutlookBarCategoryUI and
 * takes the light and dark colors from CTUIManager as foreground and background. Paint uses those
 * colors for a header fill before the button bar draws itself. The opaque flag is stored inverted,
 * because setOpaque and isOpaque each negate the superclass value.
 */
package com.caldazo.gui.control;

import com.caldazo.gui.theme.CTOutlookBarCategoryUI;
import com.caldazo.gui.theme.CTUIManager;
import com.l2fprod.common.swing.JButtonBar;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A CENTRACOM outlook bar category
 */

public class CTOutlookBarCategory extends JButtonBar {
    private String title;

    /**
     * Constructor for CTOutlookBarCategory.
     */
    protected CTOutlookBarCategory( String title ) {
        super( 1 );
        // This calls the superclass directly, so the stored flag is false and isOpaque reports
        // true until initComponent runs.
        super.setOpaque( false );
        super.setUI( new CTOutlookBarCategoryUI() );
        this.title = title;
        initComponent();
    }

    /**
     * Called to get the category title.
     * @return the category title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Called to change the category title.
     * @param title the new category title
     */
    public void setTitle( String title ) {
        this.title = title;
    }

    private void initComponent() {
        Color lightColor = CTUIManager.getStartGradientOutlookColor();
        Color darkColor = CTUIManager.getEndGradientOutlookColor();

        setForeground( lightColor );
        setBackground( darkColor );

        // This goes through the inverting override, so the stored flag becomes true and isOpaque
        // reports false, which lets paint draw the header fill.
        setOpaque( false );
    }

    public void updateUI() {
        super.updateUI();
        // super.updateUI installs the look-and-feel default UI, so the custom UI and the theme
        // colors are set again after it.
        super.setUI( new CTOutlookBarCategoryUI() );

        Color lightColor = CTUIManager.getStartGradientOutlookColor();
        Color darkColor = CTUIManager.getEndGradientOutlookColor();

        setForeground( lightColor );
        setBackground( darkColor );
    }

    public void paint( Graphics g ) {
        if( !isOpaque() ) {
            Graphics2D g2d = (Graphics2D) g;
            // draw the header title bar
            Rectangle r = getBounds( null );
            Color b = getBackground();
            Color f = getForeground();

            // reverse gradient
            GradientPaint gradient = new GradientPaint( r.width / 2, 0, f, r.width, 0, b, true );
            g2d.setPaint( gradient );
            g2d.fillRect( r.width / 2, 0, r.width, r.height );

            // then frame the title and text
            // draw label
            g2d.setPaint( getForeground() );
            g2d.fillRect( 0, 0, r.width / 2, r.height );
        }

        super.paint( g );
    }

    public void setOpaque( boolean opaque ) {
        super.setOpaque( !opaque );
    }

    public boolean isOpaque() {
        boolean retValue = super.isOpaque();
        return !retValue;
    }
}
