/*
 * Exposes an agent's generic collector settings and its FTP variant, which adds repository host,
 * login, port, root and timeout.
 */
package com.caldazo.sm.mediation.spi.collector.agent;

import com.caldazo.sm.mediation.spi.collector.agent.ftp.FTPAgentCollectorConfiguration;

/**
 * Agent configuration items
 */
public interface AgentConfigurationItems {
  AgentCollectorConfiguration getAgentConfig();
  FTPAgentCollectorConfiguration getFTPAgentConfig();
}
