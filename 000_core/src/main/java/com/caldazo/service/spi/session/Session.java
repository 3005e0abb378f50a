package com.caldazo.service.spi.session;

import java.io.Serializable;

import com.caldazo.service.OMException;
import com.caldazo.service.spi.transfer.EntityValue;

/**
 * Client-side proxy of a remote session, as the session locator hands it out.
 */
public interface Session extends Serializable {

	/**
	 * GenericSessionLocal answers this from the proxy, without a remote call.
	 */
	String getSessionURN();

	/**
	 * @return true when the remote session answers
	 */
	boolean ping();

	/**
	 * Releases this proxy; the remote session, shared by every client, stays.
	 */
	void release();

	EntityValue makeEntityValue() throws OMException;
}
