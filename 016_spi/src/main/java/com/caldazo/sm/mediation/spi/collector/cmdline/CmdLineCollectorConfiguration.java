package com.caldazo.sm.mediation.spi.collector.cmdline;

/**
 * Defines configuration for Command Line Collector.
 */
public interface CmdLineCollectorConfiguration {

  /**
   *
   * @return the template for the executed program and arguments
   */
  String getCmdTemplate(String name);

  /**
   * Base directory for commands, kept apart from the per-name template above.
   */
  String getCmdBaseDir();
}
