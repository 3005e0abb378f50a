package com.caldazo.jdbc.relation.dictionary;

import com.caldazo.jdbc.type.dictionary.TypeDescriptor;

/**
 * A table: its name and its columns with their types, in the order of its definition.
 */
public class Relation {

	private final String name;

	private final String[] columns;

	private final TypeDescriptor[] types;

	/**
	 * Columns and types are parallel arrays: index i gives a column and its type. Both arrays are
	 * held as passed.
	 */
	public Relation(String name, String[] columns, TypeDescriptor[] types) {
		this.name = name;
		this.columns = columns;
		this.types = types;
	}

	public String getName() {
		return name;
	}

	public int size() {
		return columns.length;
	}

	/**
	 * Indexes count from 0 up to size() - 1.
	 */
	public String getColumnName(int index) {
		return columns[index];
	}

	public TypeDescriptor getTypeDescriptor(int index) {
		return types[index];
	}
}
