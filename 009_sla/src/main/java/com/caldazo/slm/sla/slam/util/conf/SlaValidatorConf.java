/*
 * Loads three reconnect settings once, in the constructor, from the "service" configuration named
 * "dom/slam": the number of reconnect attempts, the wait between attempts, and the policy to apply
 * when reconnecting fails. Each absent property falls back to its default constant, and the
 * getters return the stored values unchanged.
 */
package com.caldazo.slm.sla.slam.util.conf;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;

public class SlaValidatorConf {
	public static final int whenFailedSkip = 0;
	public static final int whenFailedIgnore = 1;
	public static final int whenFailedExit = 2;

	/**
	 * The constants follow the same order as the int codes 0 to 2, so each ordinal doubles as its
	 * policy code.
	 */
	private enum failPolicyEnum {
		whenFailedSkip, whenFailedIgnore, whenFailedExit;
	};

	private final int numReconnects;
	private static final int numReconnectsDefault = 3;
	private final long waitBetweenReconnects;
	private static final long waitBetweenReconnectsDefault = 180000L;
	private int failPolicy;
	private static final int failPolicyDefault = whenFailedExit;

	private static final String configurationName = "dom/slam";
	private static final String configurationType = "service";

	private static final String validatorNumReconnects = "validatorNumReconnects";
	private static final String validatorWaitBetweenReconnect = "validatorWaitBetweenReconnects";
	private static final String validatorReconnectFailPolicy = "validatorReconnectFailPolicy";

	
	
	public SlaValidatorConf() {
		//TODO sanitize parameters
		ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
		URLPropertiesConfiguration conf = null;
		// The checked CTException from the lookup is rethrown as an unchecked RuntimeException.
		try {
			conf = (URLPropertiesConfiguration) manager.lookup(configurationType, configurationName);
		} catch (CTException e) {
			throw new RuntimeException(e);
		}
		
		// Defaults are passed in as strings, and a non-numeric value makes parsing throw
		// NumberFormatException.
		String s = conf.getProperty(validatorNumReconnects,Long.toString(numReconnectsDefault));
		this.numReconnects = Integer.parseInt(s);
	
		s = conf.getProperty(validatorWaitBetweenReconnect, Long.toString(waitBetweenReconnectsDefault));
		this.waitBetweenReconnects = Long.parseLong(s);
		

		boolean success = false;
		s = conf.getProperty(validatorReconnectFailPolicy, Long.toString(failPolicyDefault));
		// A value of "" or " " skips the check and leaves failPolicy at the int default 0, the
		// skip code.
		if (!s.equals("") && !s.equals(" ")) {
			int checkFailPolicy = Integer.parseInt(s);
		
			// accept the value only if it matches a known policy ordinal
			for (failPolicyEnum policy : failPolicyEnum.values()) {
				if (policy.ordinal() == checkFailPolicy) {
					this.failPolicy = policy.ordinal();
					success = true;
				}
			}
			// For example, "1" matches ordinal 1 (ignore), while "5" matches no ordinal and falls
			// back to 2 (exit).
			if (success == false)
				this.failPolicy = failPolicyDefault;
		}
		
	
	}

	
	public int getNumReconnectAttempts() {
		return numReconnects;
	}
	
	public long getWaitBetweenReconnect() {
		return waitBetweenReconnects;
	}
	
	public int getReconnectFailPolicy() {
		return failPolicy;
	}
	


}
