package com.caldazo.sm.sqm.ant.deploy.ddl;

import java.sql.SQLException;

/**
 * Represents a DDL statement.  Associates the uid with the ddl.  This is used
 * in catching exceptions.
 */
public class DdlStatement 
{
	/**
	 * The uid defaults to 0 until a uid comment sets it, and extractUid sets -1 when it cannot
	 * parse the value.
	 */
	private long uid;
	private String ddl;
	private SQLException sqlEx;
	
	public DdlStatement()
	{
	}
	
	public String getDdl()
	{
		return ddl;
	}
	public void setDdl(String ddl)
	{
		this.ddl = ddl;
	}
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public SQLException getSqlEx() {
		return sqlEx;
	}
	public void setSqlEx(SQLException sqlEx) {
		this.sqlEx = sqlEx;
	}
}
