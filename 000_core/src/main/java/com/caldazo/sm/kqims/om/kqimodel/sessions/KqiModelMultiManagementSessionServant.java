/*
 * Stores and reads KQI models for the management session. createKqiModel checks the name, the
 * resource type in RTCache and the rollup level, then takes an id from a database sequence and
 * inserts the serialised model. The getters read back rows whose modifyordeldate is null and
 * deserialise them. Each call opens its own connection to the default database and closes it
 * before returning, so calls share no connection.
 */
package com.caldazo.sm.kqims.om.kqimodel.sessions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.discovery.ServerDN;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.service.session.GenericSessionRemote;
import com.caldazo.service.spi.session.Session;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelKey;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;
import com.caldazo.sm.rm.cache.RTCache;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;

/**
 * The KQI model management session of the KQI model server, for simple and combined models
 * alike. The models are kept in the table sa_hst_kqimodel of the database db/default (a row a
 * model: its id, name and data source type, and the model itself, serialised); their resource
 * types and rollup levels are checked against the resource types of {@link RTCache}.
 */
public class KqiModelMultiManagementSessionServant extends GenericSessionRemote implements
		KqiModelManagementSessionRemote {

	private static final long serialVersionUID = 1L;

	private static final CTLogger logger = LoggingManager.getLogger(KqiModelMultiManagementSessionServant.class);

	/**
	 * Every query starts here, so rows with a modification or deletion date are never returned;
	 * callers append either an AND condition or an ORDER BY.
	 */
	private static final String SELECT = "SELECT definition FROM sa_hst_kqimodel WHERE modifyordeldate IS NULL";

	public KqiModelMultiManagementSessionServant() throws RemoteException {
		super(KqiModelManagementSession.ENTITY_TYPE + ".Management", ServerDN.getServerDN());
	}

	/**
	 * The proxy wraps this servant itself; a failure to build it reaches the caller as a
	 * RemoteException.
	 */
	public Session makeProxy() throws RemoteException {
		try {
			return new KqiModelManagementSessionLocal(sessionURN, this);
		} catch (com.caldazo.service.OMIllegalArgumentException e) {
			throw new RemoteException("No proxy for " + sessionURN, e);
		}
	}

	public KqiModelKey createKqiModel(KqiModelValue model) throws OMException {
		String name = model.getModelName();
		if (name == null || name.length() == 0) {
			throw new OMIllegalArgumentException("A KQI model needs a name");
		}
		RTCache cache = RTCache.getInstance();
		CachedResourceType type = null;
		// A missing cache or a model without a resource type key leaves type null, which is
		// reported below as an unknown resource type.
		if (cache != null && model.extractResourceTypeKey() != null) {
			type = cache.getResourceType((String) model.extractResourceTypeKey().getPrimaryKey());
		}
		if (type == null) {
			throw new OMIllegalArgumentException(logger.error(1, new Object[] { name, model.extractResourceTypeKey() }));
		}
		// The rollup level must belong to the model's resource type; a null rollup id fails here
		// too.
		if (model.getRollupId() == null || type.findRollupLevel(model.getRollupId().intValue()) == null) {
			throw new OMIllegalArgumentException(logger.error(2, new Object[] { name, model.getRollupId(), type }));
		}
		GenericConnection connection = open();
		try {
			Connection c = connection.getConnection();
			// The id is taken from the sequence before the insert, so a failed insert still uses
			// up a sequence value.
			String pkuid = nextId(c);
			KqiModelKey key = new KqiModelKey(pkuid);
			// The key is set before serialising, so the stored definition carries its own key.
			model.setEntityKey(key);
			PreparedStatement insert = c.prepareStatement("INSERT INTO sa_hst_kqimodel (modelpkuid, modelname, "
					+ "datasourcetype, definition) VALUES (?, ?, ?, ?)");
			try {
				insert.setString(1, pkuid);
				insert.setString(2, name);
				insert.setString(3, model.getDataSourceType());
				insert.setBytes(4, toBytes(model));
				insert.executeUpdate();
			} finally {
				insert.close();
			}
			logger.trace(3, new Object[] { name, pkuid });
			return key;
		} catch (SQLException e) {
			// SQLState 23505 is the standard unique-violation code; it is read as the model name
			// being taken, and any other SQL failure as a storage error.
			if ("23505".equals(e.getSQLState())) {
				throw new OMIllegalArgumentException("The KQI model " + name + " exists already", e);
			}
			throw new OMException("Can't store the KQI model " + name, e);
		} finally {
			connection.close();
		}
	}

	public KqiModelValue getKqiModel(String modelName) throws OMException {
		// The name is bound as a parameter; when several rows match, only the first returned is
		// given back.
		KqiModelValue[] models = select(" AND modelname = ?", modelName);
		if (models.length == 0) {
			throw new ObjectNotFoundException("No KQI model " + modelName);
		}
		return models[0];
	}

	public KqiModelValue[] getKqiModels() throws OMException {
		return select(" ORDER BY modelname", null);
	}

	private KqiModelValue[] select(String condition, String parameter) throws OMException {
		GenericConnection connection = open();
		try {
			PreparedStatement select = connection.getConnection().prepareStatement(SELECT + condition);
			try {
				// Only the by-name query has a placeholder, so nothing is bound when parameter is
				// null.
				if (parameter != null) {
					select.setString(1, parameter);
				}
				ResultSet rs = select.executeQuery();
				ArrayList<KqiModelValue> models = new ArrayList<KqiModelValue>();
				while (rs.next()) {
					// Each row's definition is deserialised; one unreadable row fails the whole
					// read.
					models.add(fromBytes(rs.getBytes(1)));
				}
				return models.toArray(new KqiModelValue[models.size()]);
			} finally {
				select.close();
			}
		} catch (SQLException e) {
			throw new OMException("Can't read the KQI models", e);
		} finally {
			connection.close();
		}
	}

	private static GenericConnection open() throws OMException {
		try {
			return GenericConnection.open("default");
		} catch (SQLException e) {
			throw new OMException("Can't reach the KQI model database", e);
		}
	}

	private static String nextId(Connection c) throws SQLException {
		// The sequence value is returned as decimal text, so 42 becomes the key "42".
		PreparedStatement next = c.prepareStatement("SELECT nextval('sa_hst_kqimodel_seq')");
		try {
			ResultSet rs = next.executeQuery();
			rs.next();
			return String.valueOf(rs.getLong(1));
		} finally {
			next.close();
		}
	}

	private static byte[] toBytes(KqiModelValue model) throws OMException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(model);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new OMException("Can't write the KQI model " + model.getModelName(), e);
		}
	}

	/**
	 * Both stream and class errors on reading become an OMException with the same message.
	 */
	private static KqiModelValue fromBytes(byte[] bytes) throws OMException {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			try {
				return (KqiModelValue) in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new OMException("Can't read a KQI model", e);
		} catch (ClassNotFoundException e) {
			throw new OMException("Can't read a KQI model", e);
		}
	}
}
