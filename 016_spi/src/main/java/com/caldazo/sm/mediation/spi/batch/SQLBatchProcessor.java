/*
 * Batch processor that runs a parameterised SQL query through the SQL collector instead of parsing
 * raw data. The constructor takes the collector, time converter and generic collector
 * configuration from the components. setPublisherAccess then checks that the configured
 * queryParameter is a valid parameter of the query named by queryName, and activates that query
 * toward the contextName publisher. Each process call converts the batch interval to data source
 * time, sets it as that parameter and runs the collector, using none of the batch's chunks or raw
 * data.
 */
package com.caldazo.sm.mediation.spi.batch;

import com.caldazo.sm.mediation.spi.ConfigurationItem;
import com.caldazo.sm.mediation.spi.MediationComponents;
import com.caldazo.sm.mediation.spi.TimeConverter;
import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.mediation.spi.collector.sql.SQLCollector;
import com.caldazo.sm.mediation.spi.publisher.Publisher;
import com.caldazo.sm.mediation.spi.publisher.PublisherAccess;

public class SQLBatchProcessor implements BatchProcessor { 

    // Input
    protected MediationComponents parameters;
    protected ConfigurationItem conf;
    protected SQLCollector collector;
    protected TimeConverter timeConverter;
    protected PublisherAccess publishers;
    
	/**
	 * Both default to "default"; a subclass can change them before setPublisherAccess triggers
	 * configureCollector.
	 */
	protected String queryName = "default";
    protected String parameterName;
    protected String contextName = "default";
    protected String id;

    public SQLBatchProcessor(MediationComponents parameters) {
        this.parameters = parameters;
        this.id=parameters.getConfigurationItems().getDataSourceConfiguration().getId();
        collector = parameters.getCollectors().getSQLCollector();
        this.timeConverter = parameters.getTimeConverter();
        this.conf = parameters.getConfigurationItems().getCollectorConfigurationItems().getGenericCollectorConfig();
    }

    public final void setPublisherAccess(PublisherAccess publishers) {
        this.publishers = publishers;
        configureCollector();
    }
    
    public final String getId() {
        return id;
    }
    
    protected void configureCollector() {   
        // Read at wiring time from the generic collector configuration, not in the constructor.
        this.parameterName = conf.getString("queryParameter");
        if (collector.checkQueryParameter(queryName, parameterName)) {
            Publisher publisher = publishers.getPublisher(contextName);
            collector.activate(queryName, publisher);
        } else {
            // A parameter name the collector rejects stops wiring at once, instead of failing at
            // the first batch.
            throw new IllegalStateException("Invalid query parameter name: " + parameterName);
        }
    }

    public void process(Batch batch) throws BatchProcessingException {
    	TimeInterval reqTime = timeConverter.getDataSourceTime(batch.getTimeInterval());
        // The whole converted interval becomes the parameter value, so one collector run covers
        // the batch.
        collector.updateQueryParameter(queryName, parameterName, reqTime);
    	collector.process();
    }

}
