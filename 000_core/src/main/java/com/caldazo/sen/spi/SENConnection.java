package com.caldazo.sen.spi;

import java.util.Map;

import com.caldazo.sen.SENException;

/**
 * A subscription to the SENs of one source. Made by
 * {@link com.caldazo.sen.SENConnectionFactory} from its class name and parameters.
 */
public interface SENConnection {

	/**
	 * Reads the parameters of the connection ("param1", "param2", ...).
	 */
	void init(Map params) throws SENException;

	/**
	 * A listener gets the SENs only of the connections it subscribed to.
	 */
	void subscribe(SENListener listener);

	void unsubscribe(SENListener listener);

	void startup() throws SENException;

	/**
	 * Declares no exception, unlike init and startup, so it cannot report a failure.
	 */
	void shutdown();
}
