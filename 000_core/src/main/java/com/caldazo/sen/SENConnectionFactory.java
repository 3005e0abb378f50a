package com.caldazo.sen;

import java.util.Map;

import com.caldazo.sen.spi.SENConnection;

/**
 * Makes SEN connections by class name: the class is made by its no-argument constructor and
 * initialised with the parameters.
 */
public final class SENConnectionFactory {

	private static final SENConnectionFactory instance = new SENConnectionFactory();

	private SENConnectionFactory() {
	}

	public static SENConnectionFactory getSENConnectionFactory() {
		return instance;
	}

	public SENConnection makeSENConnection(String className, Map params) throws SENInstantiationException {
		SENConnection connection;
		try {
			// Any failure here, including an unknown class or one that is not a SENConnection,
			// becomes a SENInstantiationException.
			connection = (SENConnection) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new SENInstantiationException("Can't make the SEN connection " + className, e);
		}
		try {
			// An init failure is wrapped too, so callers catch one type.
			connection.init(params);
		} catch (SENException e) {
			throw new SENInstantiationException("Can't initialise the SEN connection " + className, e);
		}
		return connection;
	}
}
