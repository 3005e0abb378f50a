package com.caldazo.sm.mediation.spi.collector.agent;

import com.caldazo.sm.mediation.spi.ConfigurationItem;

/**
 * Defines all parameters needed in comunications with a collector agent
 */
public interface AgentCollectorConfiguration extends ConfigurationItem {

  String getAgentName();
  String getAgentHost();
  int getAgentPort();
  long getAgentTimeout();
  /**
   * The callback factory and transfer params builder are returned as plain strings; this interface
   * fixes neither their format nor the units of timeout or interval.
   */
  String getAgentCallbackFactory();
  int getAgentCallbackPort();
  long getAgentRetryInterval();
  int getAgentMaxRetries();
  String getAgentTransferParamsBuilder();
}
