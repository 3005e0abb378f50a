package com.caldazo.sm.kqims.om.kqimodel.sessions;

import com.caldazo.om.exceptions.OMException;
import com.caldazo.service.spi.session.Session;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelKey;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;

/**
 * The KQI model management session (entity type KQIMODEL, session type Management), as its
 * clients get it.
 */
public interface KqiModelManagementSession extends Session {

	/**
	 * The entity type of both the management and the event session. The management session is
	 * named "KQIMODEL.Management".
	 */
	String ENTITY_TYPE = "KQIMODEL";

	/**
	 * Stores a new model.
	 *
	 * @return the key given to it
	 * @throws com.caldazo.om.exceptions.OMIllegalArgumentException if it has no name, its name
	 *             is taken or its resource type or rollup level is unknown
	 */
	KqiModelKey createKqiModel(KqiModelValue model) throws OMException;

	/**
	 * @throws com.caldazo.om.exceptions.ObjectNotFoundException if there is no model of that name
	 */
	KqiModelValue getKqiModel(String modelName) throws OMException;

	/**
	 * @return every model, by name
	 */
	KqiModelValue[] getKqiModels() throws OMException;
}
