/*
 * Builds a push-style data source. Raw data comes from an autonomous collector that wraps the FTP
 * diff collector with the 3GPP id preprocessor. Batches go to an inner GenericBatchProcessor set
 * up with this builder's context and date field, which parses with a CSV parser by default.
 * Context and date field must be set before buildDataSource, because the processor reads them when
 * it is constructed. The collector and the parser come from protected methods that subclasses can
 * override.
 */
package com.caldazo.sm.mediation.spi.bootstrap;

import com.caldazo.sm.mediation.spi.MediationComponents;
import com.caldazo.sm.mediation.spi.batch.GenericBatchProcessor;
import com.caldazo.sm.mediation.spi.collector.AutonomousCollector;
import com.caldazo.sm.mediation.spi.collector.GenericAutonomousCollector;
import com.caldazo.sm.mediation.spi.parser.Parser;
import com.caldazo.sm.mediation.spi.raw.RawDataGenerator;
import com.caldazo.sm.mediation.spi.raw.RawDataPreprocessor;
import com.caldazo.sm.mediation.spi.raw.RawDataTimeSlicer;
import com.caldazo.sm.mediation.spi.relation.RelationDefinition;

public class PushDataSourceBuilder implements DataSourceBuilder {
	/**
	 * Both this field and context default to null, and null is what the batch processor receives
	 * when their setters are never called.
	 */
	private String dateField = null;
	private RawDataTimeSlicer.DateConstructor dateConstructor = null;
	private String context = null;
	
	public void setContext(String context) {
		this.context = context;
	}
	
	public void setDateField(String s) {
		dateField = s;
	}

	/* Returns no date constructor by default; subclasses may override. */
	public RawDataTimeSlicer.DateConstructor buildDateConstructor(MediationComponents components) {
		return null;
	}
	
	public DataSource buildDataSource(MediationComponents components) {
		RawDataGenerator rawDataGenerator = buildCollector(components);
		
		RawDataTimeSlicer timeSlicer = null;
		buildDateConstructor(components);

		// A fresh processor is created on each call, so it takes the context and date field
		// current at that moment.
		CustomBatchProcessor batchProcessor = new CustomBatchProcessor(components); 
		return new GenericDataSource(components, rawDataGenerator, batchProcessor);
	}
	
	protected AutonomousCollector buildCollector(MediationComponents components) {
		// The collector and preprocessor are looked up from the components on each build.
		AutonomousCollector ftpDiffCollector = components.getCollectors().getFtpDiffCollector();
		RawDataPreprocessor idPreprocessor = components.getRawDataPreprocessors().get3GPPIdPreprocessor();
		return new GenericAutonomousCollector(ftpDiffCollector, idPreprocessor);
	}
	
	protected Parser buildParser(MediationComponents components, RelationDefinition relation) {
		return components.getParsers().getCSVParser(relation);
	}
	
	private class CustomBatchProcessor extends GenericBatchProcessor {
		CustomBatchProcessor(MediationComponents components) {
			// Reads the builder's values only at construction, so later setter calls do not reach
			// a processor that already exists.
			super(components, PushDataSourceBuilder.this.context, PushDataSourceBuilder.this.dateField);
		}
		
		protected Parser buildParser(RelationDefinition relation) {
			// Delegating to the outer method lets a builder subclass change the parser for every
			// relation.
			return PushDataSourceBuilder.this.buildParser(components, relation);
		}
	}	
}
