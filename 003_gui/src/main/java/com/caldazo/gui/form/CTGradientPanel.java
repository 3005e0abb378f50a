package com.caldazo.gui.form;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.UIManager;

public class CTGradientPanel extends CTPanel {
	
	/**
	 * @param layout
	 */
	public CTGradientPanel( LayoutManager layout ){
		super(layout, true );
		initComponent();
	}
	
	public CTGradientPanel(){
		super( true );
		initComponent();
	}
	
	private void initComponent(){
		Color darkColor = UIManager.getColor("TextArea.selectionBackground");
		Color lightColor = UIManager.getColor("TextArea.background");
		// The dark colour is one quarter selection colour and three quarters background, e.g. 0
		// and 255 give 191.
		darkColor = new Color(
				(darkColor.getRed()  + 3*lightColor.getRed())/4,
				(darkColor.getGreen() + 3*lightColor.getGreen())/4,
				(darkColor.getBlue() + 3*lightColor.getBlue())/4);
		
		this.setForeground( lightColor ); 
		this.setBackground( darkColor );
		// setOpaque is inverted, so this stores true in the superclass while isOpaque reports
		// false and the gradient is painted.
		this.setOpaque( false );		
	}
	
	public void updateUI(){
		Color darkColor = UIManager.getColor("TextArea.selectionBackground");
		Color lightColor = UIManager.getColor("TextArea.background");
		// The blend is recomputed before super.updateUI so a look and feel change picks up new
		// colours.
		darkColor = new Color(
				(darkColor.getRed()  + 3*lightColor.getRed())/4,
				(darkColor.getGreen() + 3*lightColor.getGreen())/4,
				(darkColor.getBlue() + 3*lightColor.getBlue())/4);
		super.updateUI();
		this.setForeground( lightColor );
		this.setBackground( darkColor );
	}
	
	/**
	 * Paints a gradient from the foreground to the background colour
	 * over the right half when the panel is not opaque.
	 */
	public void paint(Graphics g) {
	
		// Left half gets a flat foreground fill, right half a gradient from foreground to
		// background.
		if (!isOpaque()){
	        Graphics2D g2d = (Graphics2D) g;
	        Rectangle r = getBounds(null);
	        Color b = getBackground();
	        Color f = getForeground();
	        // Cyclic gradient over the right half, from x = width/2 to x = width.
	        GradientPaint gradient = new GradientPaint(r.width/2,0,f,r.width, 0, b, true);
	        g2d.setPaint(gradient);
	        g2d.fillRect(r.width/2, 0, r.width, r.height);
	        g2d.setPaint(getForeground());
			g2d.fillRect(0, 0, r.width/2, r.height);
		}
        super.paint(g);
    }
	
	/**
     * Sets the opacity of this panel; the inverted value is stored
     * in the superclass.
     *
     * @param param the opacity reported by {@link #isOpaque()}
     *
     */
    public void setOpaque(boolean param) {
        // Every caller, including Swing, sees the inverse of what the superclass stores.
        super.setOpaque(!param);
    }

    /**
     * Returns whether this component is opaque.  For gradient panels,
     * this is the opposite of the default opaque characteristic.
     *
     * @return  boolean indicating whether this component is opaque
     */

    public boolean isOpaque() {
        boolean retValue = super.isOpaque();
        return !retValue;
    }
}
