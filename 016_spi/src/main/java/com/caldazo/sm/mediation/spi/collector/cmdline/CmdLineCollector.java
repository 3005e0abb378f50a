package com.caldazo.sm.mediation.spi.collector.cmdline;

import com.caldazo.sm.mediation.spi.batch.BatchProcessor;
import com.caldazo.sm.mediation.spi.parser.Parser;

/**
 * Defines the interface to the Command Line Collector
 */
public interface CmdLineCollector {

  /**
   * Commands are addressed by name. updateCmdParameter and activate take that same name, and
   * process runs only the command currently active.
   */
  void loadCmd(String queryName);

  void updateCmdParameter(String queryName, String name, String value);

  /**
   * Activates the command registered with <name>, with the provided parser
   * @param name command name
   * @param pipe
   */
  // TODO separate this from CmdLineCollector interface... it is not a query related operation
  void activate(String name, Parser pipe);

  /**
   * Execute the active command
   */
  void process() throws BatchProcessor.BatchProcessingException;
}
