/*
 * Lays out the visible children as a two-column table, taking cells in pairs (label, field) in
 * child order. The column widths and row heights are computed afresh on every call from the
 * children's preferred sizes, so the layout keeps no per-component state. preferredLayoutSize and
 * layoutContainer share the same helpers, so the measured size and the placed bounds agree. A
 * trailing odd cell becomes a label with no field beside it.
 */
package com.caldazo.gui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Two-column table of the visible children in the order they were added: each row holds a label
 * (left column, as wide as the widest label) and a field (right column, taking the remaining
 * width); a row is as tall as its taller cell.
 */
public class CTTableLayout implements LayoutManager {

	/**
	 * Horizontal space between the label column and the field column.
	 */
	private static final int HGAP = 6;

	/**
	 * Vertical space between consecutive rows, added only between rows and never after the last
	 * one.
	 */
	private static final int VGAP = 4;

	public CTTableLayout() {
	}

	/**
	 * No per-component state is kept, because each layout pass reads the children directly from
	 * the parent.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * Counts the visible children first so the array is sized exactly, then fills it in a second
	 * pass in the same order.
	 */
	private Component[] visible(Container parent) {
		int count = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			if (parent.getComponent(i).isVisible()) {
				count++;
			}
		}
		Component[] result = new Component[count];
		count = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			if (parent.getComponent(i).isVisible()) {
				result[count++] = parent.getComponent(i);
			}
		}
		return result;
	}

	/**
	 * Even indices go to column 0 and odd indices to column 1; for preferred widths 40, 100, 60,
	 * 80 the result is [60, 100]. With no cells it is [0, 0].
	 */
	private int[] columnWidths(Component[] cells) {
		int[] widths = new int[2];
		for (int i = 0; i < cells.length; i++) {
			widths[i % 2] = Math.max(widths[i % 2], cells[i].getPreferredSize().width);
		}
		return widths;
	}

	/**
	 * The row is as tall as its taller cell; on the last row of an odd cell count only the label
	 * is measured.
	 */
	private int rowHeight(Component[] cells, int row) {
		int height = cells[2 * row].getPreferredSize().height;
		if (2 * row + 1 < cells.length) {
			height = Math.max(height, cells[2 * row + 1].getPreferredSize().height);
		}
		return height;
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		Component[] cells = visible(parent);
		int[] widths = columnWidths(cells);
		// Rounds up, so 5 cells make 3 rows.
		int rows = (cells.length + 1) / 2;
		int height = 0;
		for (int row = 0; row < rows; row++) {
			height += rowHeight(cells, row);
		}
		if (rows > 1) {
			height += VGAP * (rows - 1);
		}
		// With no visible children this is still HGAP plus the insets wide, that is 6 plus the
		// insets.
		return new Dimension(widths[0] + HGAP + widths[1] + insets.left + insets.right,
				height + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		Component[] cells = visible(parent);
		int[] widths = columnWidths(cells);
		int fieldX = insets.left + widths[0] + HGAP;
		// Fields take whatever width is left after the label column and the gap, clamped to 0 when
		// the parent is narrower than that.
		int fieldWidth = Math.max(0, parent.getWidth() - insets.right - fieldX);
		int y = insets.top;
		for (int row = 0; row < (cells.length + 1) / 2; row++) {
			int height = rowHeight(cells, row);
			cells[2 * row].setBounds(insets.left, y, widths[0], height);
			if (2 * row + 1 < cells.length) {
				cells[2 * row + 1].setBounds(fieldX, y, fieldWidth, height);
			}
			y += height + VGAP;
		}
	}
}
