package com.caldazo.sm.mediation.spi.detector;

/**
 * Factory interface to obtain Detector implementations.
 */
public interface Detectors {

  /**
   * @return a Detector for the JMS source
   */
  public Detector getJMSDetector();

  /**
   * @return a Detector for the CORBA source
   */
  public Detector getCORBADetector();

  /**
   * @return a Detector that uses SQL queries
   */
  public Detector getQueryDetector();

  /**
   * @return a Detector wich generate ftp connection
   */
  public Detector getFtpDetector();
}
