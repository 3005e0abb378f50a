package com.caldazo.slm.party.ui.service;

import java.util.HashMap;

import com.caldazo.gui.service.GenericService;
import com.caldazo.slm.sla.slam.SlaManagementException;
import com.caldazo.slm.sla.slam.persist.PartyResolver;

/**
 * Client service keeping the parties of the SLAs that the party manager knows, each read at its
 * first request. The party manager gives the names only, so every party has the business role 0
 * (internal) and no profile.
 */
public class CachePartyService extends GenericService {

	private final HashMap<String, CachedParty> parties = new HashMap<String, CachedParty>();

	public CachePartyService() {
		serviceName = "Party cache";
		description = "Customers and suppliers of the SLAs, kept by the client";
	}

	/**
	 * @return the party of that name, or null when the party manager has none (or can't be read)
	 */
	public synchronized CachedParty getCachedParty(String name) {
		// A null name is never looked up and never kept.
		if (name == null) {
			return null;
		}
		CachedParty party = parties.get(name);
		if (party == null) {
			try {
				// Only checks that the party manager knows the name; the result isn't kept.
				PartyResolver.getPartyResolver().resolveKey(name);
			} catch (SlaManagementException e) {
				if (logger.isDebug1On()) {
					logger.debug1(e.getMessage());
				}
				// Failures aren't kept, so the next request asks the party manager again.
				return null;
			}
			party = new CachedParty();
			party.setName(name);
			// Kept for the life of the service and never read again.
			parties.put(name, party);
		}
		return party;
	}
}
