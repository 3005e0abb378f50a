/*
 * Implements DataSource by splitting its calls between two parts. The listener, resume time, start
 * and stop calls go to the raw data generator, while process and publisher access go to the batch
 * processor. The id is read once from the data source configuration at construction. Each
 * protected constructor leaves one part null, so an instance built that way must only receive
 * calls meant for the part it was given.
 */
package com.caldazo.sm.mediation.spi.bootstrap;

import com.caldazo.sm.mediation.spi.MediationComponents;
import com.caldazo.sm.mediation.spi.batch.Batch;
import com.caldazo.sm.mediation.spi.batch.BatchProcessor;
import com.caldazo.sm.mediation.spi.publisher.PublisherAccess;
import com.caldazo.sm.mediation.spi.raw.RawDataGenerator;
import com.caldazo.sm.mediation.spi.raw.RawDataListener;

import java.util.Date;

public class GenericDataSource implements DataSource {
	protected final String id;
	protected final RawDataGenerator rawDataGenerator;
	protected final BatchProcessor batchProcessor;
	
	public GenericDataSource(MediationComponents components, RawDataGenerator rawDataGenerator, BatchProcessor batchProcessor) {
		// The components must carry configuration items that include a data source configuration,
		// and the id stays fixed for the life of the object.
		this.id = components.getConfigurationItems().getDataSourceConfiguration().getId();
		this.rawDataGenerator = rawDataGenerator; 
		this.batchProcessor = batchProcessor;
	}
	
	protected GenericDataSource(MediationComponents components, RawDataGenerator rawDataGenerator) {
		this.id = components.getConfigurationItems().getDataSourceConfiguration().getId();
		this.rawDataGenerator = rawDataGenerator; 
		this.batchProcessor = null;
	}
	
	protected GenericDataSource(MediationComponents components, BatchProcessor processor) {
		this.id = components.getConfigurationItems().getDataSourceConfiguration().getId();
		this.rawDataGenerator = null;
		this.batchProcessor = processor;
	}
	
	public final String getId() {
		return id;
	}
	
	public void setListener(RawDataListener listener) {
		rawDataGenerator.setListener(listener);
	}

	public void setResumeTime(Date resumeTime) {
		rawDataGenerator.setResumeTime(resumeTime);
	}
	
	public void process(Batch batch) throws BatchProcessingException {
		batchProcessor.process(batch);
	}
	
	public void setPublisherAccess(PublisherAccess publishers) {
		batchProcessor.setPublisherAccess(publishers);
	}
	
	public void start() {
		// Start and stop reach only the generator; this class gives the batch processor no
		// lifecycle calls.
		rawDataGenerator.start();
	}

	public void stop() {
		rawDataGenerator.stop();
	}
}
