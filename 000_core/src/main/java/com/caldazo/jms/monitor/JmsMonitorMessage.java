/*
 * Serializable record of one monitor event, sent as a JMS object message; every field is final,
 * set once in the constructor and read through the getters or toString.
 */
package com.caldazo.jms.monitor;

import java.io.Serializable;
import java.util.Date;

/**
 * What a service of a server process tells the administration topic about itself.
 */
public class JmsMonitorMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String serverId;

	private final String processName;

	private final String serviceName;

	private final JmsMonitorMsgType messageType;

	private final String text;

	private final Date time;

	public JmsMonitorMessage(String serverId, String processName, String serviceName, JmsMonitorMsgType messageType,
			String text, Date time) {
		this.serverId = serverId;
		this.processName = processName;
		this.serviceName = serviceName;
		this.messageType = messageType;
		this.text = text;
		this.time = time;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public JmsMonitorMsgType getMessageType() {
		return messageType;
	}

	/**
	 * Joins the fields as type, the server/process/service path, time and text, for example
	 * KEEPALIVE s1/proc/svc followed by the date and text; null fields print as null.
	 */
	public String toString() {
		return messageType + " " + serverId + "/" + processName + "/" + serviceName + " " + time + " " + text;
	}
}
