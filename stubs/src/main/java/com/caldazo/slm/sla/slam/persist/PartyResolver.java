// Stand-in for the party manager (party OM), a server absent from this repository: answers the keys of
// the parties (the SLA evaluator resolves the customer of an SLA through it) from the tables
// slm_party and slm_party_contact of config/db/sla.sql.
package com.caldazo.slm.sla.slam.persist;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.slm.sla.slam.SlaManagementException;

/**
 * Finds the keys of the parties (customers, suppliers) of the SLAs in the table slm_party of the
 * database of the settings db/default.
 */
public final class PartyResolver {

	private static final PartyResolver instance = new PartyResolver();

	private PartyResolver() {
	}

	public static PartyResolver getPartyResolver() {
		return instance;
	}

	/**
	 * @return the key of the party of that name
	 * @throws SlaManagementException when there is no such party or the database can't be read
	 */
	public String resolveKey(String party) throws SlaManagementException {
		GenericConnection connection = null;
		try {
			connection = GenericConnection.open("default");
			PreparedStatement statement = connection.getConnection().prepareStatement(
					"select party_id from slm_party where name = ?");
			statement.setString(1, party);
			ResultSet rs = statement.executeQuery();
			if (!rs.next()) {
				throw new SlaManagementException("No party " + party);
			}
			return rs.getString(1);
		} catch (SQLException e) {
			throw new SlaManagementException("The party " + party + " can't be read: " + e.getMessage(), e);
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}
}
