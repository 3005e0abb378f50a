/*
 * Looks up the management session once in connectToDomSession, then reads all KQI models through
 * it and keeps those that are simple models of the asked data source type. Both steps turn the
 * session's OMException into a DomClientException with a fixed message.
 */
package com.caldazo.sm.sqm.model.dom.kqimodel;

import java.util.HashSet;
import java.util.Set;

import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.SimpleKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelManagementSession;
import com.caldazo.sm.shared.interfaces.datasource.DataSourceType;
import com.caldazo.sm.sqm.model.dom.exception.DomClientException;

/**
 * Reads the KQI models of a data source type from the management session of the KQI model server.
 */
public class DomKqiModelClient {

	/**
	 * Null until connectToDomSession succeeds, so getAllDomKqis needs that call first.
	 */
	private KqiModelManagementSession session;

	public void connectToDomSession() throws DomClientException {
		try {
			session = (KqiModelManagementSession) SessionLocatorImpl.getSessionLocator().lookupSession(
					KqiModelManagementSession.ENTITY_TYPE, "Management", "DEFAULT");
		} catch (OMException e) {
			throw new DomClientException("The KQI model server can't be reached", e);
		}
	}

	/**
	 * @return the simple (not combined) models of that data source type
	 */
	public Set<SimpleKqiModelValue> getAllDomKqis(DataSourceType dataSourceType) throws DomClientException {
		KqiModelValue[] models;
		try {
			models = session.getKqiModels();
		} catch (OMException e) {
			throw new DomClientException("The KQI models can't be read", e);
		}
		HashSet<SimpleKqiModelValue> found = new HashSet<SimpleKqiModelValue>();
		for (int i = 0; i < models.length; i++) {
			// A model is kept only when it is a SimpleKqiModelValue and its data source type
			// equals the type's name; combined models are dropped whatever their type.
			if (models[i] instanceof SimpleKqiModelValue && dataSourceType.getName().equals(models[i].getDataSourceType())) {
				found.add((SimpleKqiModelValue) models[i]);
			}
		}
		return found;
	}
}
