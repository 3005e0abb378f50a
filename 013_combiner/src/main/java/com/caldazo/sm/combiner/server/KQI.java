package com.caldazo.sm.combiner.server;

import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.shared.interfaces.datasource.DataSource;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.sqm.util.UidGenerator;

/**
 * One combined KQI: a combined model on one resource, with the value, interval, accuracy and
 * weight of its last computation.
 */
public final class KQI {

	/** The data source of the combiner's batches: the KQI values it receives over JMS. */
	public static final DataSource jmsDataSource = new DataSource() {
		public String toString() {
			return "JMS";
		}
	};

	private final IndicatorClass model;

	private final ResourceIdentifier resource;

	private Double value;

	private TimeInterval timeInterval;

	/**
	 * Stays 0 until setAccuracy is called, so a KQI that was never computed reports accuracy 0
	 * with a null value and a null interval.
	 */
	private float accuracy;

	private Double weight;

	public KQI(IndicatorClass model, ResourceIdentifier resource) {
		this.model = model;
		this.resource = resource;
	}

	public String getName() {
		return model.getName() + "[" + resource + "]";
	}

	public ResourceIdentifier getResourceIdentifier() {
		return resource;
	}

	/**
	 * The value and its interval are always set together, and a null value is stored as given.
	 */
	public void setValue(Double value, TimeInterval timeInterval) {
		this.value = value;
		this.timeInterval = timeInterval;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	/** @param weight the weight, null for none */
	public void setWeight(Double weight) {
		this.weight = weight;
	}

	/**
	 * @return a new snapshot of the last value, with a new key
	 */
	public CombinerSnapshot getIndicatorSnapshot() {
		// The one accuracy fills both accuracy fields of the snapshot. Each call draws a new key,
		// so two calls give two snapshots with different keys.
		Float acc = Float.valueOf(accuracy);
		return new CombinerSnapshot(model, resource, UidGenerator.getInstance().generateKey(), value, timeInterval,
				acc, acc, weight);
	}
}
