/*
 * Builds KQISnapshot values and publishes each one as an "Update" EventImpl inside an object
 * message on KQIFeedCollector.TOPIC. Each send call opens its own JMS connection and closes it in
 * finally, also when a send fails. main builds a single snapshot from seven command-line arguments
 * and sends it.
 */
package com.caldazo.sm.kqims.kqifeed;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Session;

import com.caldazo.jms.JmsSupport;
import com.caldazo.om.support.events.EventImpl;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;

/**
 * Publishes KQIs as the engines do: an "Update" EventImpl holding the KQISnapshot, as an object
 * message on om.event.KQI. Command: model resource-type resource rollup-id value start end (times
 * "yyyy-MM-dd HH:mm").
 */
public final class SendKqi {

	private SendKqi() {
	}

	public static KQISnapshot kqi(String model, String type, String resource, int rollupId, double value, Date start,
			Date end) {
		KQISnapshot kqi = new KQISnapshot();
		kqi.setModelName(model);
		kqi.setResourceType(type);
		kqi.setResourceName(new String[] { resource });
		kqi.setRollupId(Integer.valueOf(rollupId));
		kqi.setValue(Double.valueOf(value));
		// Accuracy is fixed at 1 and the compute time is the moment of building.
		kqi.setAccuracy(Float.valueOf(1));
		kqi.setStartTime(start);
		kqi.setEndTime(end);
		kqi.setSlmComputeTime(new Date());
		// The key is model:resource:startMillis, so two snapshots with the same model, resource
		// and start time share a key.
		kqi.setSnapshotKey(model + ":" + resource + ":" + start.getTime());
		return kqi;
	}

	public static void send(KQISnapshot[] kqis) throws JMSException {
		Connection connection = JmsSupport.createConnection();
		try {
			// A non-transacted session, so each message is sent without a commit.
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			javax.jms.MessageProducer producer = session.createProducer(session.createTopic(KQIFeedCollector.TOPIC));
			for (int i = 0; i < kqis.length; i++) {
				EventImpl event = new EventImpl();
				event.setEventTime(new Date());
				event.setEventType("Update");
				event.setEntityValue(kqis[i]);
				producer.send(session.createObjectMessage(event));
			}
		} finally {
			JmsSupport.close(connection);
		}
	}

	public static void main(String[] args) throws Exception {
		// Times are parsed in the default time zone; fewer than seven arguments, or times in
		// another format, end main with an exception before anything is sent.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		send(new KQISnapshot[] { kqi(args[0], args[1], args[2], Integer.parseInt(args[3]), Double.parseDouble(args[4]),
				format.parse(args[5]), format.parse(args[6])) });
		System.out.println("KQI sent");
	}
}
