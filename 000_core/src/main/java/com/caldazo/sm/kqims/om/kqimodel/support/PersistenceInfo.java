package com.caldazo.sm.kqims.om.kqimodel.support;

import java.io.Serializable;

/**
 * Where the values of a KQI model come from and go to: the publisher context and its column, the
 * table, the historical storage type. Expression models keep their value formula in the context
 * column and their weight formula in the storage type.
 */
public class PersistenceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String contextName;
	private final String contextColumnName;
	private final String tableName;
	private final String hmdlType;
	private final boolean persisted;

	/**
	 * Takes the values as given, with no check, so any of them may be null; none can change
	 * afterwards.
	 */
	public PersistenceInfo(String contextName, String contextColumnName, String tableName, String hmdlType,
			boolean persisted) {
		this.contextName = contextName;
		this.contextColumnName = contextColumnName;
		this.tableName = tableName;
		this.hmdlType = hmdlType;
		this.persisted = persisted;
	}

	public String getContextName() {
		return contextName;
	}

	public String getContextColumnName() {
		return contextColumnName;
	}

	public String getTableName() {
		return tableName;
	}

	public String getHmdlType() {
		return hmdlType;
	}

	public boolean getIsPersisted() {
		return persisted;
	}
}
