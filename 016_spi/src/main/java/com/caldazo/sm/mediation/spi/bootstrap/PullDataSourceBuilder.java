/*
 * Builds a pull-style data source. A QueryCollector, fed by the query detector and backed by the
 * SQL collector utility, produces the raw data. A BatchProcessorDelegate routes batches to one
 * processor per query, each registered under the query's name. Subclasses can replace the
 * collector utility, the per-query processor or the parser through the protected build methods.
 * Each default per-query processor asks this builder for its parser, so one override of
 * buildParser applies to every query.
 */
package com.caldazo.sm.mediation.spi.bootstrap;

import com.caldazo.sm.mediation.spi.MediationComponents;
import com.caldazo.sm.mediation.spi.batch.BatchProcessor;
import com.caldazo.sm.mediation.spi.batch.BatchProcessorDelegate;
import com.caldazo.sm.mediation.spi.batch.GenericBatchProcessor;
import com.caldazo.sm.mediation.spi.collector.CollectorUtility;
import com.caldazo.sm.mediation.spi.collector.QueryCollector;
import com.caldazo.sm.mediation.spi.detector.Detector;
import com.caldazo.sm.mediation.spi.parser.Parser;
import com.caldazo.sm.mediation.spi.relation.RelationDefinition;

import java.util.Iterator;

import org.apache.log4j.Logger;

public class PullDataSourceBuilder implements DataSourceBuilder {
	/**
	 * Passed unchanged to the QueryCollector; it is null when the no-argument constructor is used.
	 */
	private final String parameter;
	
	public PullDataSourceBuilder() {
		this.parameter = null;
	}
	
	public PullDataSourceBuilder(String parameter) {
		this.parameter = parameter;
	}
	
	protected BatchProcessor buildBatchProcessor(MediationComponents components, CollectorUtility.Query query) {
		// This is the private inner class below, since this file imports no other
		// SQLBatchProcessor.
		SQLBatchProcessor batchProcessor = new SQLBatchProcessor(components, query);
		return batchProcessor;
	}
	
	protected Parser buildParser(MediationComponents components, CollectorUtility.Query query, RelationDefinition relation) {
		return query.getParser(relation);
	}
	
	protected CollectorUtility buildCollectorUtility(MediationComponents components) {
		CollectorUtility collector = components.getCollectors().getSQLUtility();
		return collector;
	}
	
	public DataSource buildDataSource(MediationComponents components) {
		/***** Collector *****/
		QueryCollector queryCollector = new QueryCollector(components, parameter);
		// The utility is built once and shared, so the collector and the processor loop below see
		// the same queries.
		CollectorUtility collectorUtility = buildCollectorUtility(components);
		queryCollector.setCollectorUtility(collectorUtility);

		Detector detector = components.getDetectors().getQueryDetector();
		// The detector is the collector's input raw data generator.
		queryCollector.setInputRawDataGenerator(detector);
		
		/***** Processor *****/
		BatchProcessorDelegate collectionProcessor = new BatchProcessorDelegate();		
		// One processor is built for each query the utility defines, so a utility with no queries
		// leaves the delegate with nothing registered.
		Iterator iter = collectorUtility.getQueries().values().iterator();		
		while(iter.hasNext()) {
			CollectorUtility.Query query = (CollectorUtility.Query)iter.next();
			String name = query.getName();
			BatchProcessor batchProcessor = buildBatchProcessor(components, query);
			// An override may return null to skip a query, which is then only logged at debug
			// level.
			if(batchProcessor == null) {
				Logger logger = components.getLogger("PullDataSourceBuilder");
				logger.debug("No processor defined for \"" + name + "\" query");
			} else {
				collectionProcessor.register(name, batchProcessor);
			}
		}
		
		// The QueryCollector serves as the data source's raw data generator and the delegate as
		// its batch processor.
		return new GenericDataSource(components, queryCollector, collectionProcessor);
	}
	
	/**
	 * A GenericBatchProcessor bound to one query, whose name it passes to the superclass.
	 */
	private class SQLBatchProcessor extends GenericBatchProcessor {
		private final CollectorUtility.Query query;
		
		SQLBatchProcessor(MediationComponents components, CollectorUtility.Query query) {
			super(components, query.getName());
			this.query = query;
		}
		
		protected Parser buildParser(RelationDefinition relation) {
			// The components come from the superclass; the outer method receives them together
			// with this processor's query.
			return PullDataSourceBuilder.this.buildParser(components, query, relation);
		}
	}	
}
