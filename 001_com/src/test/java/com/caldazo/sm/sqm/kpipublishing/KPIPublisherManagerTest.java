/*
 * Registers subscribers with a manager and feeds one message through the processor of one data
 * source. Each callback is recorded in calls, so the list shows the order of delivery, that no
 * subscriber is repeated, and that no other data source is reached.
 */
package com.caldazo.sm.sqm.kpipublishing;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.caldazo.sm.shared.interfaces.datasource.DataSource;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;
import com.caldazo.sm.sqm.batch.BatchData;
import com.caldazo.sm.sqm.shared.component.KPISubscriber;

/**
 * A KPI message of a data source reaches each subscriber of that data source once, in the order
 * they subscribed, and no subscriber of another data source.
 */
public class KPIPublisherManagerTest {

	private final List<String> calls = new ArrayList<String>();

	/**
	 * Only processEndOfBatch records the name, since the test message calls only that method.
	 */
	private KPISubscriber subscriber(final String name) {
		return new KPISubscriber() {
			public void processStartOfBatch(BatchData batch) {
			}

			public void processKPI(IndicatorSnapshot snapshot) {
			}

			public void processEndOfBatch() {
				calls.add(name);
			}
		};
	}

	@Test
	public void messageIsFannedOutToTheSubscribersOfItsDataSource() {
		DataSource cells = new DataSource() {
		};
		DataSource other = new DataSource() {
		};
		KPIPublisherManager manager = new KPIPublisherManager();
		KPISubscriber first = subscriber("first");
		manager.register(cells, first);
		manager.register(cells, subscriber("second"));
		// Registering first again must not add a second delivery: the expected list holds first
		// once.
		manager.register(cells, first);
		// Belongs to another data source, so "other" must never appear in calls.
		manager.register(other, subscriber("other"));
		KPIMessageProcessor processor = manager.getKPIMessageProcessor(cells);
		processor.process(new Message() {
			public void publish(KPISubscriber s) {
				s.processEndOfBatch();
			}

			public void postPublish() {
				calls.add("post");
			}
		});
		// "post" comes last, so postPublish runs after every subscriber had the message.
		assertEquals("[first, second, post]", calls.toString());
		// One process call counts as one message, whatever the number of subscribers.
		assertEquals(1, processor.getMessagesProcessed());
	}
}
