package com.caldazo.sm.mediation.spi.collector.sql;

import com.caldazo.sm.mediation.spi.batch.BatchProcessor;
import com.caldazo.sm.mediation.spi.pipe.Pipe;
import com.caldazo.sm.mediation.spi.relation.RelationDefinition;

/**
 * Defines the interface to the SQLCollector.
 */
public interface SQLCollector {

  /**
   * Gets the parameters used by this Query, with their types, default values and other characteristics
   * @return the parameters used by this Query, with their types and default values
   */
  RelationDefinition getQuery(String queryName);

  /**
   * Checks if parameter type is valid
   * @param name parameter name
   */
  boolean checkQueryParameter(String queryName, String name);

  /**
   * Updates a parameter used in query.
   * @param name parameter name
   * @param value parameter new value
   */
  void updateQueryParameter(String queryName, String name, Object value);

  /**
   * Gets a parameter used in this Query with provided default values
   * @param name parameter name
   * @return value parameter default Value
   */
  Object getQueryParameter(String name, String queryName);

  /**
   * Activates the query registered with <queryName>, with the provided <provider>
   * @param name query name
   * @param pipe
   */
  // TODO separate this from SQLCollector interface... it is not a query related operation
  void activate(String name, Pipe pipe);

  /**
   * Execute the active query
    * @throws BatchProcessingException
   */
  void process() throws BatchProcessor.BatchProcessingException;
}
