/*
 * A read-only table model whose rows are CTTableEntity objects held in the inherited container
 * list, with column names fixed at construction. Rows are added with null and duplicate filtering
 * based on the list's equals-based lookups, and removed by entity or by index. Each add or remove
 * fires the matching row event so that attached tables update.
 */
package com.caldazo.gui.control.table;

import com.caldazo.gui.control.table.entity.CTBasicTableEntityModel;
import com.caldazo.gui.control.table.entity.CTTableEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * CTBasicTableModel
 */
public class CTBasicTableModel extends CTBasicTableEntityModel {
	
	protected int columnCount;
	protected int capacity;
	
	public CTBasicTableModel(String[] names) {
		this(names, 5000);
	}
	
	/**
	 * The capacity sizes the list that removeAll creates; the column count comes from
	 * names.length.
	 */
	public CTBasicTableModel(String[] names, int capacity) {
		super(names, capacity);
		this.columnCount= 0;
		this.capacity	= 5000;
		this.columnCount= names.length;
		this.names = names;
		this.capacity = capacity;
	}
	
	public int getRowCount() {
		return container.size();
	}

	public int getColumnCount() {
		return columnCount;
	}
	
	public String getColumnName(int index) {
		return names[index];
	}

	/**
	 * Swaps in a fresh list instead of clearing the old one, then reports rows 0 to rows-1 as
	 * deleted; with 4 rows that is 0..3. An empty model fires nothing.
	 */
	public void removeAll() {
		int rows = container.size();
		if (rows > 0) {
			container = new ArrayList(capacity);
			fireTableRowsDeleted(0, rows - 1);
		}
	}
	
	/**
	 * Takes the class of the value in row 0 of the column, falling back to Object.class when that
	 * value is null.
	 */
	public Class getColumnClass(int index) {
		Object object = super.getValueAt(0, index);
		if (object == null)
			return Object.class;
		return object.getClass();
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	public List getEntityContainer() {
		return container;
	}
	
	/**
	 * Replaces all rows at once and fires no table event.
	 */
	public void setEntityContainer(List container) {
		if (container == null)
			throw new IllegalArgumentException();
		this.container = container;
	}
	
	/**
	 * An entity equal to an existing entry returns that entry's index with no event. A new one is
	 * appended and reported: with 3 rows it gets index 3 and fires an insert for 3..3. A null
	 * entity returns -1.
	 */
	public int addTableEntity(CTTableEntity entity) {
		if (entity == null)
			return -1;
		int index = container.indexOf(entity);
		if (index != -1)
			return index;
		container.add(entity);
		index = container.size() - 1;
		fireTableRowsInserted(index, index);
		return index;
	}
	
	/**
	 * Skips nulls and entities already present, including repeats within the array, then reports
	 * one insert from the old size to the last row. For example, 2 rows plus 3 new entities gives
	 * 2..4.
	 */
	public void addTableEntities(CTTableEntity entities[]) {
		if (entities == null)
			throw new IllegalArgumentException();
		int initialContainerSize = container.size();
		int arraySize = entities.length;
		CTTableEntity entity = null;
		for (int index = 0; index < arraySize; index++) {
			entity = entities[index];
			if (entity == null || container.contains(entity) == true)
				continue;
			container.add(entity);
		}
		if (arraySize > 0)
			fireTableRowsInserted(initialContainerSize, container.size() - 1);
	}
	
	/**
	 * Each entity is looked up afresh, since earlier removals shift the rows. Each removal fires
	 * its own delete event, and entities that are not found are ignored.
	 */
	public void removeTableEntity(CTTableEntity entities[]) {
		if (entities == null)
			throw new IllegalArgumentException();
		CTTableEntity entity = null;
		int rowIndex = -1;
		for (int index = 0; index < entities.length; index++) {
			entity = entities[index];
			if (entity == null)
				continue;
			if ((rowIndex = container.indexOf(entity)) >= 0)
				removeRowAt(rowIndex);
		}
	}
	
	public void removeTableEntity(CTTableEntity entity) {
		if (entity == null)
			throw new IllegalArgumentException();
		int rowIndex = container.indexOf(entity);
		if (rowIndex >= 0)
			removeRowAt(rowIndex);
	}
	
	public int getIndexOfTableEntity(CTTableEntity entity) {
		if (entity == null)
			throw new IllegalArgumentException();
		return container.indexOf(entity);
	}
	
	public Object getTableEntityAt(int rowIndex) {
		return container.get(rowIndex);
	}
	
	public void removeRowAt(int rowIndex) {
		container.remove(rowIndex);
		fireTableRowsDeleted(rowIndex, rowIndex);
	}
	
	// Sorting is not supported by this model; sub-classes may override
	// both 'sortColumn' and 'isSortable'.
	public void sortColumn(int col, boolean ascending) {
	}

	public boolean isSortable(int col) {
		return false;
	}
}
