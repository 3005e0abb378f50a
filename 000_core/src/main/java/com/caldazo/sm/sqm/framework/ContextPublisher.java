/*
 * Passes the rows a data source writes for one ContextRelation to AdapterFramework.publish,
 * counting them between open and close and tracing the count on close. allocate gives a row buffer
 * of the relation's size, and its publish hands over a copy.
 */
package com.caldazo.sm.sqm.framework;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sm.mediation.spi.publisher.Publisher;
import com.caldazo.sm.mediation.spi.publisher.PublisherData;
import com.caldazo.sm.mediation.spi.relation.RelationDefinition;

/**
 * The publisher of a context of the data source: each row written to it goes to the framework,
 * which makes the KPIs of the classes that read the context.
 */
public class ContextPublisher implements Publisher {

	private static final CTLogger trace = LoggingManager.getLogger(ContextPublisher.class);

	private final AdapterFramework framework;

	private final ContextRelation relation;

	/**
	 * Rows passed on since the last open.
	 */
	private int rows;

	ContextPublisher(AdapterFramework framework, ContextRelation relation) {
		this.framework = framework;
		this.relation = relation;
	}

	public RelationDefinition getRelation() {
		return relation;
	}

	public boolean isActive() {
		return true;
	}

	public void open() {
		rows = 0;
	}

	public void process(Object[] row) {
		rows++;
		framework.publish(relation, row);
	}

	public void close() {
		trace.trace(1, new Object[] { relation.getName(), Integer.valueOf(rows) });
	}

	public PublisherData allocate() {
		return new PublisherData() {
			// One buffer per allocate call, with one slot for each field of the relation.
			private final Object[] row = new Object[relation.size()];

			public void set(int index, Object value) {
				row[index] = value;
			}

			public void set(Object[] values) {
				// Requires exactly one value per field; any other length throws with the length
				// given.
				if (values.length != row.length) {
					throw new ArrayIndexOutOfBoundsException(values.length);
				}
				System.arraycopy(values, 0, row, 0, row.length);
			}

			public void publish() {
				// The copy lets the framework keep the array while this buffer is refilled for the
				// next row.
				process(row.clone());
			}

			public void release() {
			}
		};
	}
}
