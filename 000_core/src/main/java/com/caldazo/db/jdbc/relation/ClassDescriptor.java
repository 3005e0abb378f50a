package com.caldazo.db.jdbc.relation;

import java.lang.reflect.Constructor;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Map;

/**
 * How a class is stored: its table, the column of its id property, the columns of its other
 * properties and its named queries. The class is loaded when first used.
 */
public class ClassDescriptor {

	private final String className;

	private final String table;

	private final FieldDescriptor id;

	private final FieldDescriptor[] fields;

	private final Map queries;

	private Class type;

	public ClassDescriptor(String className, String table, FieldDescriptor id, FieldDescriptor[] fields, Map queries) {
		this.className = className;
		this.table = table;
		this.id = id;
		this.fields = fields;
		this.queries = queries;
	}

	public String getClassName() {
		return className;
	}

	/**
	 * The type is set only after every property resolves, so a failed resolve is tried again on
	 * the next call.
	 */
	public synchronized Class getType() throws ClassNotFoundException {
		if (type == null) {
			Class c = Class.forName(className);
			id.resolve(c);
			for (int i = 0; i < fields.length; i++) {
				fields[i].resolve(c);
			}
			type = c;
		}
		return type;
	}

	public FieldDescriptor getId() {
		return id;
	}

	/**
	 * @return the SQL of the named query, or null
	 */
	public String getQuery(String name) {
		return (String) queries.get(name);
	}

	public String getInsert() {
		// With table t, id c0 and fields a, b this gives "insert into t (c0, a, b) values (?, ?,
		// ?)", matching getInsertFields.
		StringBuffer sql = new StringBuffer("insert into ").append(table).append(" (").append(id.getColumn());
		StringBuffer values = new StringBuffer("?");
		for (int i = 0; i < fields.length; i++) {
			sql.append(", ").append(fields[i].getColumn());
			values.append(", ?");
		}
		return sql.append(") values (").append(values).append(')').toString();
	}

	/**
	 * @return the id, then the other properties
	 */
	public FieldDescriptor[] getInsertFields() {
		FieldDescriptor[] all = new FieldDescriptor[fields.length + 1];
		all[0] = id;
		System.arraycopy(fields, 0, all, 1, fields.length);
		return all;
	}

	public String getUpdate() {
		StringBuffer sql = new StringBuffer("update ").append(table).append(" set ");
		for (int i = 0; i < fields.length; i++) {
			sql.append(i > 0 ? ", " : "").append(fields[i].getColumn()).append(" = ?");
		}
		// With table t, id c0 and fields a, b this gives "update t set a = ?, b = ? where c0 = ?",
		// matching getUpdateFields.
		return sql.append(" where ").append(id.getColumn()).append(" = ?").toString();
	}

	/**
	 * @return the other properties, then the id
	 */
	public FieldDescriptor[] getUpdateFields() {
		FieldDescriptor[] all = new FieldDescriptor[fields.length + 1];
		System.arraycopy(fields, 0, all, 0, fields.length);
		all[fields.length] = id;
		return all;
	}

	public String getDelete() {
		return "delete from " + table + " where " + id.getColumn() + " = ?";
	}

	public FieldDescriptor[] getDeleteFields() {
		return new FieldDescriptor[] { id };
	}

	/**
	 * @return for the id and each other property, the index of its column in the result, or 0
	 */
	public int[] getColumnIndexes(ResultSetMetaData meta) throws SQLException {
		// The indexes line up with getInsertFields, and labels match ignoring case. When two
		// result columns share a label, the later one wins.
		FieldDescriptor[] all = getInsertFields();
		int[] indexes = new int[all.length];
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			for (int j = 0; j < all.length; j++) {
				if (all[j].getColumn().equalsIgnoreCase(meta.getColumnLabel(i))) {
					indexes[j] = i;
				}
			}
		}
		return indexes;
	}

	/**
	 * Makes an instance of the class from the current row.
	 */
	public Object read(ResultSet rs, int[] indexes) throws SQLException {
		Object bean;
		try {
			// The class needs a no-argument constructor of any visibility.
			Constructor constructor = getType().getDeclaredConstructor(new Class[0]);
			constructor.setAccessible(true);
			bean = constructor.newInstance(new Object[0]);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot make a " + className + ": " + e, e);
		}
		FieldDescriptor[] all = getInsertFields();
		for (int j = 0; j < all.length; j++) {
			// Properties whose column is not in the result keep the value the constructor gave
			// them.
			if (indexes[j] > 0) {
				all[j].set(bean, rs, indexes[j]);
			}
		}
		return bean;
	}
}
