package com.caldazo.slm.sla.eval.monitor;

import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.jdbc.relation.sql.TableReader;
import com.caldazo.persist.spooler.Spooler;
import com.caldazo.slm.sla.eval.publisher.PublisherManager;
import com.caldazo.slm.sla.eval.publisher.persist.PersistPublisher;
import com.caldazo.slm.sla.eval.spooler.SpoolerConfig;

/**
 * An utility to build a base SlaBuilder which internally uses a Spooler to
 * persist the snapshot data.
 */
public final class SlaInitialisation {

	private final SlaBuilder slaBuilder;

	/**
	 * Wires a spooler for the snapshot relations to a persist publisher and registers it with the
	 * shared PublisherManager; building two instances adds a second publisher to the same manager.
	 */
	public SlaInitialisation() {
		final SpoolerConfig spoolerConfig = new SpoolerConfig();
		final Spooler spooler = new Spooler("monitoring", spoolerConfig);
		final Relation[] relations = TableReader
				.readRelations("resources/session/snapshot/slm_assessment_output.sql");
		spooler.addRelations(relations);
		final PersistPublisher persistPublisher = new PersistPublisher(spooler);
		final PublisherManager publisherManager = PublisherManager.instance();

		// The manager is started before the persist publisher is added, so start() is never called
		// on this publisher here.
		publisherManager.start();
		publisherManager.addPublisher(persistPublisher);
		this.slaBuilder = new SlaBuilder(spooler);
		// The spooler starts only after the builder holds it, so every consumer is in place before
		// it runs.
		spooler.start();
	}

	/**
	 * Return the embeded SlaBuilder
	 * 
	 * @return An instance of {@link SlaBuilder}.
	 */
	public SlaBuilder getSlaBuilder() {
		// Returns whatever the builder's own getSlaBuilder yields, not the field itself.
		return this.slaBuilder.getSlaBuilder();
	}
}
