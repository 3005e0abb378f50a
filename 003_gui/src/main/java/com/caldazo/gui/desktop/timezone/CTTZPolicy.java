/*
 * Type-safe enumeration of three time-zone policies, SERVER, CLIENT and NETWORK, with ordinals 0
 * to 2 and labels from a local resource. VALUES is indexed by ordinal, and readResolve and
 * getEnumeration depend on that to return the shared instances. NETWORK is offered only when
 * configuration enables it.
 */
package com.caldazo.gui.desktop.timezone;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.util.LocalResource;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CTTZPolicy extends com.caldazo.util.Enum {

	/**
	 * Must stay above the constants, because their constructors pass it to the superclass during
	 * static initialisation.
	 */
	private static final LocalResource RESOURCE = new LocalResource(
			"gui/desktop/timezone/CTTZPolicy");

	public static final CTTZPolicy SERVER = new CTTZPolicy(0, "SERVER");

	public static final CTTZPolicy CLIENT = new CTTZPolicy(1, "CLIENT");

	public static final CTTZPolicy NETWORK = new CTTZPolicy(2, "NETWORK");

	public static final CTTZPolicy[] VALUES = { SERVER, CLIENT, NETWORK };

	private static final CTLogger LOG = LoggingManager
			.getLogger(CTTZPolicy.class);

	private CTTZPolicy(int ordinal, String key) {
		super(ordinal, key, RESOURCE);
	}

	/**
	 * Replaces a deserialised copy with the shared constant, so each deserialised policy is the
	 * same object as its constant.
	 */
	protected Object readResolve() throws ObjectStreamException {
		return VALUES[getOrdinal()];
	}

	public Iterator iterator() {
		return new com.caldazo.util.Enum.EnumIterator(this, SERVER, VALUES);
	}

	public static com.caldazo.util.Enum getEnumeration(int enumValue) {
		return getEnumeration(enumValue, VALUES);
	}

	public static List getSupportedValues() {
		List policies = new ArrayList();
		policies.add(SERVER);
		policies.add(CLIENT);
		if (isNetworkSupported()) {
			policies.add(NETWORK);
		}
		return policies;
	}

	/**
	 * Reads the "timezone" adapter configuration on every call. A lookup failure or a missing
	 * configuration is logged and yields false, and the property yields true only when
	 * Boolean.valueOf accepts it, that is "true" in any letter case.
	 */
	public static boolean isNetworkSupported() {

		ConfigurationManager manager = ConfigurationManagerFactory
				.getInstance();
		URLPropertiesConfiguration urlConfig = null;
		try {
			urlConfig = (URLPropertiesConfiguration) manager.lookup("adapter",
					"timezone");
		} catch (CTException cte) {
			LOG.error(cte);
		}
		String allowNetwork = "false";
		if (urlConfig != null) {
			allowNetwork = urlConfig.getProperty(
					"com.caldazo.timezone.enabled", "false");
		} else {
			LOG.error(16);
		}

		return Boolean.valueOf(allowNetwork).booleanValue();
	}
}
