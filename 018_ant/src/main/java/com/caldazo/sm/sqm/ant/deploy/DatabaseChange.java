/*
 * Base for schema changes. Each instance takes a uid from the current time plus a static counter
 * and registers itself with UidLookup when it is constructed.
 */
package com.caldazo.sm.sqm.ant.deploy;

public class DatabaseChange {

	private static int counter = 0;

	private Long uid = new Long(System.currentTimeMillis() + (counter++)); 

	public DatabaseChange() {
		UidLookup.instance().addDatabaseChange(uid, this);
	}

	public void setUid(long uid) {
		this.uid = Long.valueOf(uid);
	}

	public long getUid() {
		return uid;
	}

	public String getDiagInfo() {
		return null;
	}

}
