/*
 * Renders table cells as striped, padded labels. Odd rows get the control highlight colour, even
 * rows the text background, and selected rows the system selection colours. The text is framed by
 * two spaces on each side.
 */
package com.caldazo.gui.control.table;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * CTObjectCellRenderer
 */
public class CTObjectCellRenderer extends DefaultTableCellRenderer {

	StringBuffer buf;
	
	public CTObjectCellRenderer() {
		super();
		this.buf = new StringBuffer();
		this.setBounds(new Rectangle(10, 10));
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component cp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!isSelected) {
			if (row%2==1) {
				this.setBackground(SystemColor.controlHighlight);
				this.setForeground(SystemColor.textText);
			}else{
				this.setBackground(SystemColor.text);
				this.setForeground(SystemColor.textText);
			}
		}else{
			this.setBackground(SystemColor.textHighlight);
			this.setForeground(SystemColor.textHighlightText);
		}
		JLabel label = (JLabel) cp;
		// The buffer is reused across calls, so it is cleared first; the text "abc" becomes "  abc
		// ".
		this.buf.setLength(0);
		this.buf.append("  ");
		this.buf.append(label.getText());
		this.buf.append("  ");
		label.setText(this.buf.toString());
		return cp;
	}

};
