package com.caldazo.gui.application.domain.controller;

import com.caldazo.gui.application.domain.spi.CTDomainEntity;

/**
 * Interface notified when changing a domain entity.
 * 
 */
public interface CTDomainListener {

	/**
	 * Called with the notifying controller as the source. The entity may be null when the
	 * selection is cleared.
	 */
	public void domainEntityChanged(Object source,CTDomainEntity entity);
	
}
