// Stand-in for the party manager (party OM), a server absent from this repository: answers the contacts
// of a party (the e-mail publisher resolves the recipients of an e-mail action through it) from the tables
// slm_party and slm_party_contact of config/db/sla.sql.
package com.caldazo.slm.sla.slam.service;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.party.service.spi.transfer.Contact;

/**
 * The contacts of the parties of the SLAs, from the tables slm_party and slm_party_contact of the
 * database of the settings db/default.
 */
public final class PartyManager {

	private static final CTLogger logger = LoggingManager.getLogger(PartyManager.class);

	private static final PartyManager instance = new PartyManager();

	private PartyManager() {
	}

	public static PartyManager getPartyManager() {
		return instance;
	}

	/**
	 * @return the contact of that name of the party; null when there is none or the database can't
	 *         be read (logged)
	 */
	public Contact getContact(String party, String contact) {
		GenericConnection connection = null;
		try {
			connection = GenericConnection.open("default");
			PreparedStatement statement = connection.getConnection().prepareStatement(
					"select c.name, c.email from slm_party_contact c join slm_party p on p.party_id = c.party_id"
							+ " where p.name = ? and c.name = ?");
			statement.setString(1, party);
			statement.setString(2, contact);
			ResultSet rs = statement.executeQuery();
			return rs.next() ? new Contact(rs.getString(1), rs.getString(2)) : null;
		} catch (SQLException e) {
			logger.error(e);
			return null;
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}
}
