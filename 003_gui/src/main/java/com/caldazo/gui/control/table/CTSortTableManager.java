/*
 * Holds the sort state for one JTable and wires it to the header. It installs a
 * CTSortHeaderRenderer on the header, adds a CTHeaderSortListener that updates this state on
 * clicks, and registers itself as a listener on the table model. The state starts with no sorted
 * column (-1) and ascending order. A row insertion clears the sorted column and repaints the
 * header, because added rows may break the order.
 */
package com.caldazo.gui.control.table;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;

/**
 * CTSortTableManager
 */
public class CTSortTableManager implements CTSortTable, TableModelListener {

	private int sortedIndex;
	private boolean ascending;
	private JTableHeader theader;
	
	public CTSortTableManager(JTable table) {
		super();
		this.sortedIndex = -1;
		this.ascending = true;
		this.theader = table.getTableHeader();
		// color - Header
		CTSortHeaderRenderer hrenderer = new CTSortHeaderRenderer(this);
		this.theader.setDefaultRenderer(hrenderer);
		// Listeners
		this.theader.addMouseListener(new CTHeaderSortListener(table, this));
		table.getModel().addTableModelListener(this);
	}
	
	public CTSortTableManager(JTable table, CTSortTableModel fsortModel) {
		super();
		this.sortedIndex = -1;
		this.ascending = true;
		this.theader = table.getTableHeader();
		// color - Header
		CTSortHeaderRenderer hrenderer = buildHeaderRenderer();
		this.theader.setDefaultRenderer(hrenderer);
		// Listeners
		this.theader.addMouseListener(new CTHeaderSortListener(table, this, fsortModel));
		table.getModel().addTableModelListener(this);
	}
	
	protected CTSortHeaderRenderer buildHeaderRenderer() {
		return new CTSortHeaderRenderer(this);
	}
	
	public void setSortedColumnAscending(boolean value) {
		this.ascending = value;
	}

	public boolean isSortedColumnAscending() {
		return this.ascending;
	}

	public void setSortedColumnIndex(int index) {
		this.sortedIndex = index;
	}

	public int getSortedColumnIndex() {
		return this.sortedIndex;
	}
	
	private void reset() {
		this.sortedIndex = -1;
		this.theader.repaint();
	}
	
	/**
	 * Only INSERT events reset the state; updates and deletions keep the sort column, and the
	 * direction is never reset.
	 */
	public void tableChanged(TableModelEvent e) {
		if (e.getType() == TableModelEvent.INSERT)
			reset();
	}

};
