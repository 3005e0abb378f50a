package com.caldazo.slm.party.ui.service;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.gui.service.GenericService;

/**
 * Client service keeping the parties of the SLAs (table slm_party of the database of the settings
 * db/default): all of them are read when the service is activated, a party added later at its
 * first request. The table holds the names only, so every party has the business role 0
 * (internal) and no profile.
 */
public class CachePartyService extends GenericService {

	private final HashMap<String, CachedParty> parties = new HashMap<String, CachedParty>();

	private boolean active = false;

	public CachePartyService() {
		serviceName = "Party cache";
		description = "Customers and suppliers of the SLAs, kept by the client";
	}

	public synchronized boolean activate() {
		try {
			parties.clear();
			read(null);
			active = true;
		} catch (SQLException e) {
			logger.error(e);
			active = false;
		}
		return active;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * @return the party of that name, or null when there is none (or it can't be read)
	 */
	public synchronized CachedParty getCachedParty(String name) {
		if (name == null) {
			return null;
		}
		CachedParty party = parties.get(name);
		if (party == null) {
			try {
				read(name);
			} catch (SQLException e) {
				logger.error(e);
			}
			party = parties.get(name);
		}
		return party;
	}

	/**
	 * Reads the party of that name, or all of them for null.
	 */
	private void read(String name) throws SQLException {
		GenericConnection connection = GenericConnection.open("default");
		try {
			PreparedStatement statement = connection.getConnection().prepareStatement(
					name == null ? "select name from slm_party" : "select name from slm_party where name = ?");
			if (name != null) {
				statement.setString(1, name);
			}
			ResultSet rs = statement.executeQuery();
			while (rs.next()) {
				CachedParty party = new CachedParty();
				party.setName(rs.getString(1));
				parties.put(party.getName(), party);
			}
			statement.close();
		} finally {
			connection.close();
		}
	}
}
