package com.caldazo.service.session;

import java.rmi.RemoteException;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMException;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.session.SessionRemote;
import com.caldazo.service.spi.transfer.EntityValue;

/**
 * Base of the client-side proxies: holds the remote session (its stub, once sent to a client).
 */
public abstract class GenericSessionLocal implements Session {

	private static final long serialVersionUID = 1L;

	private final String sessionURN;

	protected final SessionRemote session;

	protected GenericSessionLocal(String sessionURN, SessionRemote session) throws OMIllegalArgumentException {
		// Both are required, so ping and the error messages never meet a null.
		if (sessionURN == null || session == null) {
			throw new OMIllegalArgumentException("A session proxy needs a URN and a remote session");
		}
		this.sessionURN = sessionURN;
		this.session = session;
	}

	public String getSessionURN() {
		return sessionURN;
	}

	public boolean ping() {
		try {
			session.ping();
			return true;
		} catch (RemoteException e) {
			return false;
		}
	}

	/**
	 * Only this proxy is let go: the remote session is shared by every client.
	 */
	public void release() {
	}

	public EntityValue makeEntityValue() throws OMException {
		// The default for sessions without entity values; proxies of sessions that make them
		// override this.
		throw new OMException(sessionURN + " makes no entity values");
	}

	/**
	 * The logger is named after the class of the given object, not this class.
	 */
	protected CTLogger getLogger(Object o) {
		return LoggingManager.getLogger(o.getClass());
	}
}
