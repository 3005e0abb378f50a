package com.caldazo.sm.mediation.spi.collector.agent.ftp;

import com.caldazo.sm.mediation.spi.collector.agent.AgentCollectorConfiguration;

/**
 * Defines the parameters needed for instructing the Agent to fetch a folder from a FTP repository.
 */
public interface FTPAgentCollectorConfiguration extends AgentCollectorConfiguration {

  /**
   * These FTP settings come on top of the inherited agent settings; the host and port here address
   * the FTP repository, not the agent.
   */
  String getAgentFTPLogin();
  int getAgentFTPPort();
  String getAgentFTPHost();
  String getAgentFTPRoot();
  String getAgentFTPPasswd();
  int getAgentFTPTimeout();
}
