package com.caldazo.slm.sla.eval.config;

import com.caldazo.config.ConfigurationException;
import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.slm.sla.eval.Errors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SLA-EVAL Publisher Settings.
 */
public final class PublisherSettings
{
  /**
   * Built eagerly during class initialisation. If the constructor throws, the first use of this
   * class fails with ExceptionInInitializerError and every later use fails with
   * NoClassDefFoundError. No instance is ever available to retry with.
   */
  private static PublisherSettings instance = new PublisherSettings();

  private static final String SLA_EVAL_PUB_TYPE = "service";
  private static final String SLA_EVAL_PUB_NAME = "dom/slam";

  private static final String SLA_EVAL_PUB_TAG
                                        = "com.caldazo.slm.sla.eval.publisher.";

  private static final String SLA_EVAL_PUBVETO_TAG
                                        = "com.caldazo.slm.sla.eval.publisherveto.";

  
  
  private int batchSize = 1000;
  private int batchThreshold = 100;
  private int batchFlushPeriod = 10000;
  private int batchDefSleep = 10000;

  private List publishers;

  private List publishersVetos;
  
  /**
   * SLA Assessment DB Table Name
   */
  public static final String SLA_ASSESSMENT_DB_TABLE = "SLM_MNTCLSRES";

  /**
   * ALARM Topic Name
   */
  public static final String ALARM_TOPIC_NAME  = "EVALALARM";

  /**
   * STATUS Topic Name
   */
  public static final String STATUS_TOPIC_NAME = "EVALSTATUS";

  /**
   * EMAIL Topic Name
   */
  public static final String EMAIL_TOPIC_NAME  = "EVALEMAIL";

  /**
   * SNMP Topic Name
   */
  public static final String SNMP_TOPIC_NAME   = "EVALSNMP";

  private PublisherSettings()
  {
    try
    {
      ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
      // A lookup result of another type fails this cast. The ClassCastException is caught below
      // and rethrown like any other configuration failure.
      URLPropertiesConfiguration
        evalProperties = (URLPropertiesConfiguration)manager.lookup(SLA_EVAL_PUB_TYPE,SLA_EVAL_PUB_NAME);

      // The default strings apply only when a key is absent. A present but non-numeric value
      // throws NumberFormatException, which aborts the whole initialisation rather than falling
      // back to a default.
      batchSize = Integer.parseInt(evalProperties.getProperty("com.caldazo.slm.sla.eval.batch.size","1000"));
      batchThreshold = Integer.parseInt(evalProperties.getProperty("com.caldazo.slm.sla.eval.batch.threshold","100"));
      batchFlushPeriod = Integer.parseInt(evalProperties.getProperty("com.caldazo.slm.sla.eval.batch.flush.period","10000"));
      batchDefSleep = Integer.parseInt(evalProperties.getProperty("com.caldazo.slm.sla.eval.batch.default.sleep","10000"));
      // threshold may not exceed the batch size
      if (batchThreshold>batchSize) batchThreshold = batchSize;

      publishers = loadPublishers(evalProperties);
      publishersVetos = loadPublisherVetos(evalProperties);
    }
    catch (Exception e)
    {
      // Logs only the code, so the cause is carried solely by the wrapped exception.
      LoggingManager.getLogger(getClass()).error(Errors.CONFIGINITFAILED);
      throw new RuntimeException(e);
    }
  }

  /**
   * Factory method to return singleton
   *
   * @return PublisherSettings Instance
   */
  public static PublisherSettings getPublisherSettings()
  {
    return instance;
  }

  public int getBatchSize()
  {
    return batchSize;
  }
  public int getBatchThreshold()
  {
    return batchThreshold;
  }
  public int getBatchFlushPeriod()
  {
    return batchFlushPeriod;
  }
  public int getBatchDefSleep()
  {
    return batchDefSleep;
  }

  /**
   * Returns List of Publisher Names
   *
   * @return publishers List of Publisher Names
   */
  public List getPublisherNames()
  {
    // Hands out the internal list itself, so a caller that modifies it changes the publishers seen
    // by every other caller.
    return publishers;
  }

  /**
   * Returns List of Publisher Vetos
   *
   * @return publishersVetos List of Publisher Vetos
   */
  public List getPublisherVetoNames()
  {
    return publishersVetos;
  }

  /**
   * Loads the publisher class names from the evaluator properties.
   *
   * @param evalProps Evaluator properties.
   * @throws ConfigurationException Problem occurred loading config.
   * @throws CTException Problem occurred loading config.
   * 
   * @return List
   */
  private List loadPublishers(URLPropertiesConfiguration evalProps)
    throws ConfigurationException,
           CTException
  {
    List publishers = new ArrayList();
    // Entries are collected in key-set iteration order, so no publisher ordering can be relied on.
    Iterator iter = evalProps.getProperties().keySet().iterator();
    while(iter.hasNext()) {
      String key = (String) iter.next();
      String classname;
      // Matches the tag anywhere in the key, not only as a prefix. Veto keys are not picked up
      // here because "publisherveto." lacks the dot straight after "publisher".
      if (key.indexOf(SLA_EVAL_PUB_TAG) > -1)
      {
        // The value is trimmed, so surrounding whitespace in the configuration does not reach the
        // class name.
        classname = evalProps.getProperty(key).trim();
        publishers.add(classname);
      }
    }

    return publishers;
  }

  /**
   * Loads the publisher veto class names from the evaluator properties.
   *
   * @param evalProps Evaluator properties.
   * 
   * @throws ConfigurationException Problem occurred loading config.
   * @throws CTException Problem occurred loading config.
   * 
   * @return List
   */
  private List loadPublisherVetos(URLPropertiesConfiguration evalProps)
    throws ConfigurationException,
           CTException
  {
    // Assigns the field as well as returning the list. The constructor then stores the same list
    // again, so both references are one object.
    publishersVetos = new ArrayList();
    Iterator iter = evalProps.getProperties().keySet().iterator();
    while(iter.hasNext()) {
      String key = (String) iter.next();
      String classname;
      if (key.indexOf(SLA_EVAL_PUBVETO_TAG) > -1)
      {
        classname = evalProps.getProperty(key).trim();
        publishersVetos.add(classname);
      }
    }

    return publishersVetos;
  }

}
