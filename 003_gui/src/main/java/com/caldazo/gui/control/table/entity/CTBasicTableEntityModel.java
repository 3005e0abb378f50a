package com.caldazo.gui.control.table.entity;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a list of CTTableEntity: row i is the i-th entity, and the value of a cell is
 * the entity's value for that column.
 */
public class CTBasicTableEntityModel extends AbstractTableModel implements CTEntityTableModel {

	protected String[] names;

	protected List container;

	public CTBasicTableEntityModel(String[] names, int capacity) {
		this.names = names;
		this.container = new ArrayList(capacity);
	}

	/**
	 * The model shows the given list itself; a null list gives an empty model.
	 */
	public CTBasicTableEntityModel(String[] names, List entities) {
		this.names = names;
		// The list is shared, not copied. Changes made to it outside this model fire no table
		// event.
		this.container = (entities == null) ? new ArrayList() : entities;
	}

	public int getRowCount() {
		return container.size();
	}

	public int getColumnCount() {
		return names.length;
	}

	public String getColumnName(int column) {
		// The names array is shared as given and fixes the column count.
		return names[column];
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// Out-of-range rows give null here, while getTableEntityAt throws.
		if (rowIndex < 0 || rowIndex >= container.size()) {
			return null;
		}
		CTTableEntity entity = (CTTableEntity) container.get(rowIndex);
		// A null entry shows as an empty row.
		return entity == null ? null : entity.getValueAt(columnIndex);
	}

	public Object getTableEntityAt(int rowIndex) {
		return container.get(rowIndex);
	}

	/**
	 * @return the row of the added entity
	 */
	public int addTableEntity(CTTableEntity entity) {
		container.add(entity);
		// The event is fired after the add, for the new last row.
		int index = container.size() - 1;
		fireTableRowsInserted(index, index);
		return index;
	}

	/**
	 * Appends the entities in their order.
	 */
	public void addTableEntities(CTTableEntity[] entities) {
		// An empty array fires no event, since the range first..first-1 would be invalid. A null
		// array throws NullPointerException.
		if (entities.length == 0) {
			return;
		}
		int first = container.size();
		for (int i = 0; i < entities.length; i++) {
			container.add(entities[i]);
		}
		// One event covers all new rows: 3 entities added to 5 rows report rows 5..7.
		fireTableRowsInserted(first, container.size() - 1);
	}

	public void removeRowAt(int rowIndex) {
		container.remove(rowIndex);
		// An out-of-range index throws before any event is fired.
		fireTableRowsDeleted(rowIndex, rowIndex);
	}

	public void removeAll() {
		// The size is read before clear so the event covers the old rows: 4 rows report 0..3. An
		// empty model fires nothing.
		int rows = container.size();
		if (rows > 0) {
			container.clear();
			fireTableRowsDeleted(0, rows - 1);
		}
	}
}
