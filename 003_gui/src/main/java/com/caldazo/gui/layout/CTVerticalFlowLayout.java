/*
 * Stacks the visible children in child order, top to bottom, one per row. preferredLayoutSize
 * measures the widest preferred width and the summed preferred heights plus the gaps between
 * children. layoutContainer places each child at its preferred height but stretches it to the
 * inner width of the parent, so preferred widths only affect the container's own preferred size.
 */
package com.caldazo.gui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible children from top to bottom, each at its preferred height and at the full
 * width of the container, with a gap between them.
 */
public class CTVerticalFlowLayout implements LayoutManager {

	/**
	 * Space between two visible children; never added after the last one.
	 */
	private static final int GAP = 4;

	public CTVerticalFlowLayout() {
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		int width = 0;
		int height = 0;
		int count = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (c.isVisible()) {
				Dimension d = c.getPreferredSize();
				width = Math.max(width, d.width);
				height += d.height;
				count++;
			}
		}
		// Three visible children 20 pixels tall each give 60 + 2 * 4 = 68 before the insets.
		if (count > 1) {
			height += GAP * (count - 1);
		}
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		// Not clamped, so a parent narrower than its insets gives children a negative width;
		// children that do not fit run past the bottom edge.
		int width = parent.getWidth() - insets.left - insets.right;
		int y = insets.top;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (c.isVisible()) {
				int height = c.getPreferredSize().height;
				c.setBounds(insets.left, y, width, height);
				y += height + GAP;
			}
		}
	}
}
