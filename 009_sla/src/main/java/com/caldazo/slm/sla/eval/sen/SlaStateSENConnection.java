package com.caldazo.slm.sla.eval.sen;

import com.caldazo.sen.jms.JmsSENConnection;

/**
 * SEN connection that the SLA state subscribers name: a JMS topic (param1) read with a SEN
 * factory (param2), as every JMS SEN connection.
 */
public class SlaStateSENConnection extends JmsSENConnection {
}
