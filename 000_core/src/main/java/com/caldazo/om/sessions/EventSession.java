package com.caldazo.om.sessions;

/**
 * An OM session that tells of the changes of one entity type.
 */
public interface EventSession {

	String getEntityType();
}
