/*
 * Points caldazo.config.dir at an empty directory, so no ceb.properties exists, and checks the
 * five values that ConfigurationSettings.getInstance then reports.
 */
package com.caldazo.slm.ceb.service.util;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/**
 * Without its settings file the client event broker runs on the built-in defaults.
 */
public class ConfigurationSettingsTest {

	@Test
	public void missingSettingsGiveTheDefaults() {
		File empty = new File("target/test-config/empty");
		// The directory exists but holds no settings file.
		empty.mkdirs();
		System.setProperty("caldazo.config.dir", empty.getPath());
		ConfigurationSettings settings = ConfigurationSettings.getInstance();
		assertEquals(1000, settings.getBatchSize());
		assertEquals(100, settings.getBatchThreshold());
		assertEquals(10000, settings.getBatchFlushPeriod());
		assertEquals(10000, settings.getBatchDefSleep());
		assertEquals(60000, settings.getHeartbeat());
	}
}
