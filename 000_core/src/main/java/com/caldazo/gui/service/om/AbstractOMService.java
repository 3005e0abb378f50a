package com.caldazo.gui.service.om;

import com.caldazo.gui.service.GenericService;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.service.OMException;
import com.caldazo.service.event.SessionEventRegistrar;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.event.SessionEvent;
import com.caldazo.service.spi.event.SessionEventCallback;
import com.caldazo.service.spi.session.ManagementSession;
import com.caldazo.service.spi.session.Session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Client service bound to the remote session of its URN (DN "default"): activation looks the
 * session up and, when the service supports events, subscribes to the session's events, which go
 * to the registered listeners. The service is active while the session answers and its events
 * flow; once lost, the service monitor sees it inactive and recovery activates it again.
 */
public abstract class AbstractOMService extends GenericService implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The DN the servers register their sessions under.
	 */
	public static final String SERVER_DN = "default";

	/**
	 * Event mode handed to the event registrar (all events).
	 */
	private static final int EVENT_MODE = 4;

	/**
	 * These fields are transient, so a deserialized service stays inactive until activate runs
	 * again.
	 */
	private transient Session session = null;

	private transient volatile boolean active = false;

	private transient SessionEventCallback callback = null;

	private final List listeners = new ArrayList();

	protected AbstractOMService() {
		super();
		logger = LoggingManager.getLogger(getClass());
	}

	public abstract String getDescription();

	public abstract String getServiceName();

	/**
	 * @return the URN of the session this service uses
	 */
	public abstract String getSessionUrn();

	/**
	 * @return true when the service subscribes to the events of its session
	 */
	protected boolean isEventSupported() {
		return false;
	}

	/**
	 * @return true when the service hands out its session as a management session
	 */
	protected boolean isManagementSupported() {
		return false;
	}

	/**
	 * @return the session, or null when the service does not support management or is not
	 *         connected
	 */
	public ManagementSession getManagementSession() {
		if (!isManagementSupported()) {
			return null;
		}
		return (ManagementSession) session;
	}

	/**
	 * Adds a listener of the session events; it stays registered across reconnections.
	 */
	public void register(SessionEventListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	/**
	 * The session is set and active raised only after both the lookup and the subscription
	 * succeed. On failure, the subscription and the found session are released, so nothing stays
	 * half open.
	 */
	public synchronized boolean activate() {
		Session found = null;
		try {
			found = SessionRegistrar.getSessionRegistrar().lookupSession(getSessionUrn(), SERVER_DN);
			if (isEventSupported()) {
				callback = new EventCallback();
				SessionEventRegistrar.getSessionEventRegistry().register(getSessionUrn(), callback, EVENT_MODE);
			}
			session = found;
			active = true;
			if (logger.isDebug2On()) {
				logger.debug2("Connected to the session " + getSessionUrn());
			}
			return true;
		} catch (OMException e) {
			logger.warn("Can't connect to the session " + getSessionUrn() + ": " + e.getMessage());
			// The callback may already be set when register itself failed.
			unsubscribe();
			if (found != null) {
				found.release();
			}
			return false;
		}
	}

	public synchronized void deactivate() {
		// Active is cleared first, so isActive turns false before the session is released.
		active = false;
		unsubscribe();
		if (session != null) {
			session.release();
			session = null;
		}
	}

	private void unsubscribe() {
		if (callback == null) {
			return;
		}
		try {
			// The callback and mode must be the ones used to register.
			SessionEventRegistrar.getSessionEventRegistry().unregister(getSessionUrn(), callback, EVENT_MODE);
		} catch (OMException e) {
			logger.warn("Can't unsubscribe from the events of " + getSessionUrn() + ": " + e.getMessage());
		}
		callback = null;
	}

	public void close() {
		deactivate();
		super.close();
	}

	/**
	 * @return true while connected and the session answers
	 */
	public boolean isActive() {
		// The field is read once, so a concurrent deactivate can't null it between the check and
		// the ping.
		Session current = session;
		return active && current != null && current.ping();
	}

	private void fire(SessionEvent event) {
		Object[] targets;
		synchronized (listeners) {
			// Listeners are copied under the lock and called outside it, so a listener may
			// register others while events are handed out.
			targets = listeners.toArray();
		}
		for (int i = 0; i < targets.length; i++) {
			((SessionEventListener) targets[i]).handleSessionEvent(event);
		}
	}

	/**
	 * Hands the session events to the listeners and reports a lost event channel.
	 */
	private class EventCallback implements SessionEventCallback {

		public void onEvent(SessionEvent event) {
			fire(event);
		}

		public void sessionDown() {
			// A callback that is no longer the current one can't mark the service inactive. This
			// covers a callback replaced by a later activation or cleared by deactivate.
			if (this == callback) {
				logger.warn("The events of the session " + getSessionUrn() + " are lost");
				active = false;
			}
		}

		/**
		 * Active is not raised here. Only activate sets it again.
		 */
		public void sessionUp() {
			if (logger.isDebug2On()) {
				logger.debug2("The events of the session " + getSessionUrn() + " are back");
			}
		}
	}
}
