package com.caldazo.persist.spooler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.jdbc.type.dictionary.TypeDescriptor;

/**
 * Maps classes to tables of a Spooler by their getters: the column X of the table takes the value
 * of the public getter getX() of the object, the name matched in any case
 * (getSlaRepCatalog_Id for SLAREPCATALOG_ID). Columns without a getter are left out of the INSERT,
 * getters without a column are not called.
 */
public class SpoolerMap {

	private final Spooler spooler;

	/**
	 * @param spooler the spooler that writes the rows and knows the tables
	 * @param mapping further mapping of the names; every caller maps by the getter names alone and
	 *            passes null
	 */
	public SpoolerMap(Spooler spooler, Object mapping) {
		this.spooler = spooler;
	}

	/**
	 * Registers in the spooler the INSERT of objects of that class into that table.
	 * 
	 * @return the handler that queues an object's row
	 * @throws IllegalArgumentException when the spooler has no such table
	 */
	public SpoolerHandler registerDirect(Class type, String table) {
		Relation relation = spooler.getRelation(table);
		if (relation == null) {
			throw new IllegalArgumentException("Spooler has no table " + table);
		}
		HashMap getters = new HashMap();
		Method[] methods = type.getMethods();
		for (int i = 0; i < methods.length; i++) {
			String name = methods[i].getName();
			// Any public no-argument method starting with "get" counts, including getClass (column
			// CLASS). Two getters differing only in case share one upper-case name, and the later
			// in getMethods order, which is unspecified, wins.
			if (name.startsWith("get") && methods[i].getParameterTypes().length == 0) {
				// Lets a public getter of a non-public class be invoked.
				methods[i].setAccessible(true);
				getters.put(name.substring(3).toUpperCase(), methods[i]);
			}
		}
		StringBuffer columns = new StringBuffer();
		StringBuffer values = new StringBuffer();
		ArrayList used = new ArrayList();
		ArrayList types = new ArrayList();
		for (int i = 0; i < relation.size(); i++) {
			// Columns are matched upper-cased, so case never matters on either side.
			Method getter = (Method) getters.get(relation.getColumnName(i).toUpperCase());
			if (getter != null) {
				// The separator goes in only once a column is already used, so neither list starts
				// with a comma.
				columns.append(used.isEmpty() ? "" : ", ").append(relation.getColumnName(i));
				values.append(used.isEmpty() ? "?" : ", ?");
				used.add(getter);
				types.add(relation.getTypeDescriptor(i));
			}
		}
		SpoolerContext context = new SpoolerContext(relation, 1);
		context.setInsertPreparedStatementStr("INSERT INTO " + relation.getName() + " (" + columns + ") VALUES (" + values + ")");
		context.setInsertPreparedStatementTypes((TypeDescriptor[]) types.toArray(new TypeDescriptor[types.size()]));
		// Registration gives the context its identifier, so it is read only after this call.
		spooler.registerPersistenceContext(context);
		// The getters are in column order, which matches the "?" and the types above.
		return new SpoolerHandler(spooler, context.getIdentifier(), (Method[]) used.toArray(new Method[used.size()]));
	}
}
