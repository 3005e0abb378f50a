package com.caldazo.slm.ceb.service.util;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.slm.ceb.service.Errors;

/**
 * This class is Global Input parameters.
 * 
 */
public final class ConfigurationSettings {
  
  /**
   * static instance of {@link ConfigurationSettings}.
   */
  private static ConfigurationSettings instance = new ConfigurationSettings();
  
  /**
   * public static final variable having CEB type.
   */
  public static final String CEB_TYPE = "service/dom";
  
  /**
   * public static final variable having CEB.
   */
  public static final String CEB_SERVICE = "ceb";
  
  /**
   * Batch Queue Size.
   */
  private int batchSize = 1000;

  /**
   * BatchQueue Allocating factor.
   */
  private int batchThreshold = 100;

  /**
   * Flusher time.
   */
  private int batchFlushPeriod = 10000;
  
  /**
   * Default minimum time. 
   */
  private int batchDefSleep = 10000;

  /**
   * heart beat frequency in milli sec.
   */
  private long heartBeatFrequency = 60000;

  /**
   * Constructor for ConfigurationSettings to get properties defined 
   * in Configuration manager.
   */
  private ConfigurationSettings() {
    // Any failure here, including a missing key, leaves the remaining fields at their defaults and
    // only logs CONFIGINITFAILED.
    try {
	
	  ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
      URLPropertiesConfiguration cebProperties =
          (URLPropertiesConfiguration)manager.lookup(CEB_TYPE, CEB_SERVICE);
	  // A null or non-numeric property throws, so every later setting keeps its default too.
	  this.batchSize = Integer.parseInt(cebProperties.getProperty("ceb.batch.size"));
      this.batchThreshold = Integer.parseInt(cebProperties.getProperty("ceb.batch.threshold"));
      this.batchFlushPeriod = Integer.parseInt(cebProperties.getProperty("ceb.batch.flush.period"));
      this.batchDefSleep = Integer.parseInt(cebProperties.getProperty("ceb.batch.default.sleep"));
      // Only heartbeat frequency has a fallback of 10000 when the key is absent, unlike the field
      // default of 60000.
      this.heartBeatFrequency =
          Long.parseLong(cebProperties.getProperty("ceb.heartbeat.frequency", "10000"));
	  
    } catch (Exception e) {
      LoggingManager.getLogger(this.getClass()).error(Errors.CONFIGINITFAILED);
    }

  }

  /**
   * Static method to return {@link ConfigurationSettings} instance.
   * 
   * @return {@link ConfigurationSettings}.
   */
  public static ConfigurationSettings getInstance() {
    return instance;
  }

  /**
   * Getter method for {@link #batchSize}.
   * 
   * @return {@link #batchSize}.
   */
  public int getBatchSize() {
    return batchSize;
  }

  /**
   * Getter method for {@link #batchThreshold}.
   * 
   * @return {@link #batchThreshold}.
   */
  public int getBatchThreshold() {
    return batchThreshold;
  }

  /**
   * Getter method for {@link #batchFlushPeriod}.
   * 
   * @return {@link #batchFlushPeriod}.
   */
  public int getBatchFlushPeriod() {
    return batchFlushPeriod;
  }
  
  /**
   * Getter method for {@link #batchDefSleep}.
   * 
   * @return {@link #batchDefSleep}.
   */
  public int getBatchDefSleep() {
      return batchDefSleep;
  }
  

  /**
   * Getter method for {@link #heartBeatFrequency}.
   * 
   * @return {@link #heartBeatFrequency}.
   */
  public long getHeartbeat() {
    return heartBeatFrequency;
  }

}
