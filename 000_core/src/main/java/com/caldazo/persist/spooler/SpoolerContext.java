package com.caldazo.persist.spooler;

import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.jdbc.type.dictionary.TypeDescriptor;

/**
 * A statement registered in a Spooler: its SQL (an INSERT, or any other update), the types of its
 * parameters, and the identifier that Spooler.persistPrepared selects it by.
 */
public class SpoolerContext {

	private String insertStr;

	private TypeDescriptor[] insertTypes;

	/**
	 * Stays -1 until the context is registered.
	 */
	private int identifier = -1;

	/**
	 * @param relation the table written, or null (the statement names its table)
	 * @param mode kind of the context; every caller registers plain statements (1), the only kind
	 */
	public SpoolerContext(Relation relation, int mode) {
	}

	/**
	 * The SQL must have one "?" per type set by setInsertPreparedStatementTypes, in the same
	 * order.
	 */
	public void setInsertPreparedStatementStr(String sql) {
		insertStr = sql;
	}

	String getInsertPreparedStatementStr() {
		return insertStr;
	}

	public void setInsertPreparedStatementTypes(TypeDescriptor[] types) {
		insertTypes = types;
	}

	TypeDescriptor[] getInsertPreparedStatementTypes() {
		return insertTypes;
	}

	/**
	 * @return the identifier given by Spooler.registerPersistenceContext, -1 before
	 */
	public int getIdentifier() {
		return identifier;
	}

	/**
	 * Package-private: set only from this package, when the context is registered.
	 */
	void setIdentifier(int identifier) {
		this.identifier = identifier;
	}
}
