package com.caldazo.gui.control.table;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

/**
 * Copies the selected cells of a table to the system clipboard: one line per selected row, the
 * cells separated by tabs. Where only rows can be selected, the whole rows are copied.
 */
public class TriggerAction implements ActionListener {

	private JTable table;

	public TriggerAction(JTable table) {
		this.table = table;
	}

	public void actionPerformed(ActionEvent e) {
		int[] rows = table.getSelectedRows();
		int[] columns = table.getSelectedColumns();
		// When only rows can be selected, every view column is copied, in view order.
		if (!table.getColumnSelectionAllowed()) {
			columns = new int[table.getColumnCount()];
			for (int i = 0; i < columns.length; i++) {
				columns[i] = i;
			}
		}
		if (rows.length == 0 || columns.length == 0) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < columns.length; j++) {
				// View indexes are used, so cells are copied as shown. A null cell is left empty
				// but keeps its tab, so columns line up. Every line, the last included, ends with
				// a newline.
				Object value = table.getValueAt(rows[i], columns[j]);
				if (value != null) {
					buffer.append(value);
				}
				if (j < columns.length - 1) {
					buffer.append('\t');
				}
			}
			buffer.append('\n');
		}
		StringSelection selection = new StringSelection(buffer.toString());
		// The selection is both the contents and the owner.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}
}
