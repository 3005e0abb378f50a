package com.caldazo.gui.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * This class handles color managed (enabled and disabled) drawn icons.
 * 
 */
public class CTEncodedIcon implements Icon {

	/**
	 * Each table starts with a row holding width and height, followed by rows x1, y1, x2, y2
	 * giving one line each, relative to the paint origin.
	 */
	public final static CTEncodedIcon NEXT_SIGN = new CTEncodedIcon(new int[][] {
			{ 5, 10 }, { 0, 2, 0, 8 }, { 1, 3, 1, 7 }, { 2, 4, 2, 6 },
			{ 3, 5, 3, 5 } });

	public final static CTEncodedIcon PRIOR_SIGN = new CTEncodedIcon(new int[][] {
			{ 5, 10 }, { 0, 5, 0, 5 }, { 1, 4, 1, 6 }, { 2, 3, 2, 7 },
			{ 3, 2, 3, 8 } });

	public final static CTEncodedIcon SMALL_UP_ARROW = new CTEncodedIcon(new int[][] {
			{ 7, 3 }, { 1, 2, 5, 2 }, { 2, 1, 4, 1 }, { 3, 0, 3, 0 } });

	public final static CTEncodedIcon SMALL_DOWN_ARROW = new CTEncodedIcon(new int[][] {
			{ 7, 3 }, { 3, 2, 3, 2 }, { 2, 1, 4, 1 }, { 1, 0, 5, 0 } });

	public final static CTEncodedIcon BIG_RIGHT_ARROW = new CTEncodedIcon(new int[][] {
			{ 5, 10 }, { 0, 1, 0, 9 }, { 1, 2, 1, 8 }, { 2, 3, 2, 7 },
			{ 3, 4, 3, 6 }, { 4, 5, 4, 5 } });

	public final static CTEncodedIcon BIG_LEFT_ARROW = new CTEncodedIcon(new int[][] {
			{ 5, 10 }, { 4, 1, 4, 9 }, { 3, 2, 3, 8 }, { 2, 3, 2, 7 },
			{ 1, 4, 1, 6 }, { 0, 5, 0, 5 } });

	public final static CTEncodedIcon SMALL_LEFT_ARROW = new CTEncodedIcon(new int[][] {
			{ 5, 7 }, { 0, 0, 0, 6 }, { 1, 0, 1, 6 }, { 2, 1, 2, 5 },
			{ 3, 2, 3, 5 }, { 4, 3, 4, 3 } });

	public final static CTEncodedIcon SMALL_RIGHT_ARROW = new CTEncodedIcon(new int[][] {
			{ 5, 7 }, { 4, 0, 4, 6 }, { 3, 0, 3, 6 }, { 2, 1, 2, 5 },
			{ 1, 2, 1, 4 }, { 0, 3, 0, 3 } });

	/**
	 * The four lines cross at the center (3,3): horizontal, vertical and two diagonals.
	 */
	public final static CTEncodedIcon STAR_SIGN = new CTEncodedIcon(new int[][] {
			{ 7, 7 }, { 0, 3, 6, 3 }, { 3, 0, 3, 6 }, { 1, 1, 5, 5 },
			{ 5, 1, 1, 5 } });

	/* Standard "New" buttons */
	public final static CTEncodedIcon LAST_NEW_SIGN = new CTEncodedIcon(new int[][] {
			{ 14, 7 }, { 1, 0, 1, 6 }, { 2, 1, 2, 5 }, { 3, 2, 3, 4 },
			{ 4, 3, 4, 3 }, { 6, 3, 12, 3 }, { 9, 0, 9, 6 }, { 7, 1, 11, 5 },
			{ 11, 1, 7, 5 } });

	/* Standard "First" buttons */
	public final static CTEncodedIcon FIRST_SIGN = new CTEncodedIcon(new int[][] {
			{ 8, 7 }, { 0, 0, 0, 6 }, { 1, 0, 1, 6 }, { 4, 3, 4, 3 },
			{ 5, 2, 5, 4 }, { 6, 1, 6, 5 }, { 7, 0, 7, 6 } });

	/* Standard "Last" buttons */
	public final static CTEncodedIcon LAST_SIGN = new CTEncodedIcon(new int[][] {
			{ 8, 7 }, { 1, 0, 1, 6 }, { 2, 1, 2, 5 }, { 3, 2, 3, 4 },
			{ 4, 3, 4, 3 }, { 7, 0, 7, 6 }, { 8, 0, 8, 6 } });

	/* Standard "Pen" icon */
	public final static CTEncodedIcon PEN_SIGN = new CTEncodedIcon(new int[][] {
			{ 10, 12 }, { 0, 10, 0, 10 }, { 2, 10, 2, 10 }, { 4, 10, 4, 6 },
			{ 4, 7, 7, 0 }, { 7, 0, 9, 0 }, { 10, 1, 6, 8 }, { 8, 2, 8, 2 },
			{ 5, 9, 5, 10 } });

	/* icon height */
	private int height = 0;

	/* icon width */
	private int width = 0;

	/* arrow color to use */
	private Color color = Color.black;

	/* is enabled flag */
	private boolean enabled = true;

	/* First row is (width, height); following rows are lines (x start pt, y start pt, x end pt, y end pt) */
	private int[][] icon;

	/**
	 * Constructor
	 */
	public CTEncodedIcon(int[][] icon) {
		// Row 0 must exist and hold at least two values, otherwise the constructor throws. The
		// array is kept by reference, so later changes to it show up in the icon.
		width = icon[0][0];
		height = icon[0][1];
		this.icon = icon;
	}

	/**
	 * Accessor
	 */
	public int getIconHeight() {
		return (height);
	}

	/**
	 * Accessor
	 */
	public int getIconWidth() {
		return (width);
	}

	/**
	 * Encoded icon paint (Graphics interface caller)
	 * 
	 * @param c
	 *            parent caller
	 * @param g
	 *            graphics
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// The enabled flag always follows the component when painted, so calls to setEnabled are
		// overwritten on the next paint.
		setEnabled(c.isEnabled());
		if (isEnabled()) {
			g.setColor(color);
		} else {
			g.setColor(Color.white);
			paint(g, x + 1, y + 1); // draw shadow
			g.setColor(Color.gray);
		}

		paint(g, x, y); // draw icon
	}

	/**
	 * Draws the encoded lines at the given offset.
	 * 
	 * @param g
	 *            graphics
	 */
	private void paint(Graphics g, int x, int y) {
		// A table holding only the size row draws nothing.
		if (icon.length > 1) {
			for (int i = 1; i < icon.length; i++) {
				int[] lineXY = icon[i];
				g.drawLine(x + lineXY[0], y + lineXY[1], x + lineXY[2], y
						+ lineXY[3]);
			}
		}
	}

	/**
	 * Accessor
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * Mutator
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Accessor
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Mutator
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Accessor
	 */
	public int[][] getXYArray() {
		// Returns the internal array itself; writing to it changes every user of this shared icon.
		return icon;
	}
}
