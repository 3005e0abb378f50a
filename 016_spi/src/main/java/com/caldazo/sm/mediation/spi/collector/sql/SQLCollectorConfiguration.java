package com.caldazo.sm.mediation.spi.collector.sql;

import com.caldazo.sm.mediation.spi.collector.CollectorConfiguration;
import com.caldazo.sm.mediation.spi.collector.QueryConfiguration;

/**
 * Defines configuration information needed for SQLCollector.
 */
public interface SQLCollectorConfiguration extends QueryConfiguration, CollectorConfiguration {
  /**
   * The retry getters below take a zero-based retry number, so an implementation can vary timeout,
   * limit and delay per attempt. These three getters only say where the connection, query
   * description and parameter files come from.
   */
  String getDBConnection();

  String getQueryDescriptionInfo();

  String getParameterDir();

  // TODO: move these parameters to the query parameters ?
  /**
   * @return initial max number of rows to fetch before asking the DBMS again for more
   */
  int getFetchSize();

  /**
   * @param retry retry number starting on zero
   * @return timeout in milliseconds for a call to the DBMS for which there is no answer
   */
  int getTimeout(int retry);

  /**
   * @param retry retry number starting on zero
   * @return max number of retries before giving up on an operation
   */
  int getRetryLimit(int retry);

  /**
   * @param retry retry number starting on zero
   * @return timeout in milliseconds to wait before overloading a DBMS with successive retries
   */
  int getRetryDelay(int retry);
}
