package com.caldazo.db.jdbc.uid;

/**
 * Hands out keys that are unique in the database.
 */
public interface KeyGenerator {

	/**
	 * PersistentSession takes each key as the id of a newly saved object.
	 */
	long generateKey();
}
