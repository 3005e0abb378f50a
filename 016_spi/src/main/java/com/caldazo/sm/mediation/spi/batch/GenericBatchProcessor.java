/*
 * Batch processor that parses each chunk's raw data and pushes the records through a pipeline to a
 * named publisher context. setPublisherAccess builds the chain parser, then Joiner, then an
 * optional SimpleFilter, then the Publisher. It must run before process, because process uses the
 * joiner that setPublisherAccess creates. For each batch, process converts the interval to data
 * source time, resets the filter to that interval on dateField, tells the joiner how many chunks
 * there are, parses each chunk in order and then flushes the audit utility. An inactive publisher
 * context turns process into a logged no-op.
 */
package com.caldazo.sm.mediation.spi.batch;

import com.caldazo.sm.mediation.spi.MediationComponents;
import com.caldazo.sm.mediation.spi.TimeConverter;
import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.mediation.spi.parser.Parser;
import com.caldazo.sm.mediation.spi.pipe.Pipe;
import com.caldazo.sm.mediation.spi.publisher.Publisher;
import com.caldazo.sm.mediation.spi.publisher.PublisherAccess;
import com.caldazo.sm.mediation.spi.raw.RawData;
import com.caldazo.sm.mediation.spi.relation.RelationDefinition;
import com.caldazo.sm.mediation.spi.transformer.Joiner;
import com.caldazo.sm.mediation.spi.transformer.SimpleFilter;

import java.util.List;

import org.apache.log4j.Logger;

public class GenericBatchProcessor implements BatchProcessor {

    // Input
    protected final MediationComponents components;
    /**
     * Names the publisher context looked up in PublisherAccess and forms the start of the logger
     * name.
     */
    protected final String contextName;
    /**
     * Field the filter restricts to each batch's interval; null means no filter is created or
     * wired.
     */
    protected final String dateField;

    // For parsing
    protected final TimeConverter timeConverter;

    // Logging
    private final Logger logger;

    // For parsing
    protected Parser parser;
    /**
     * Created in setPublisherAccess; process calls it, so it must be set by then.
     */
    private Joiner joiner;
    
    // Current
    private String id;
    
    // For filtering
    private SimpleFilter filter;

    // Processor active (true if input context is active)
    private boolean active = true;

    public GenericBatchProcessor(MediationComponents components) {
        this(components, null);
    }

    public GenericBatchProcessor(MediationComponents components, String contextName) {
        this(components, contextName, null);
    }

    public GenericBatchProcessor(MediationComponents components, String contextName, String dateField) {
    	// Taken from the data source configuration, so instances built from the same components
    	// report the same id.
    	this.id=components.getConfigurationItems().getDataSourceConfiguration().getId();
        this.components = components;
        if (contextName == null) {
            this.contextName = "default";
        }
        else {
            this.contextName = contextName;
        }
        // With no context name given, the logger is named "default_Processor".
        this.logger = components.getLogger(this.contextName + "_Processor");
        this.dateField = dateField;
        if (this.dateField == null) {
            this.filter = null;
        }
        else {
            // Obtained here but wired into the chain only later, in setPublisherAccess, once the
            // relation and publisher are known.
            this.filter = components.getTransformers().getSimpleFilter();
        }
        timeConverter = components.getTimeConverter();
    }

    /**
     * Hook for subclasses to supply another parser for the relation; returning null makes
     * setPublisherAccess throw.
     */
    protected Parser buildParser(RelationDefinition relation) {
        return components.getParsers().getCSVParser(relation);
    }

    public final String getId() {
        return id;
    }

    public final void process(Batch batch) throws BatchProcessingException {
        if (!active) {
            logger.debug("No processing to do for context \"" + contextName + "\"");
            return;
        }
        // Mapped with getDataSourceTime, so the filter's interval is expressed in the data
        // source's time.
        TimeInterval networkTime = timeConverter.getDataSourceTime(batch.getTimeInterval());
        if (filter != null) {
            // Resets the reused filter before each batch, then sets only this batch's interval on
            // the date field.
            filter.clearAllFilterCriteria();
            filter.setTimeInterval(dateField, networkTime);
        }
        List dataChunks = batch.getDataChunks();
        int size = dataChunks.size();
        // Passes the chunk count, for example 3 for three chunks, before any chunk is parsed; null
        // chunks still count.
        joiner.setInputs(size);
        for (int i = 0; i < size; i++) {
            DataChunk dataChunk = (DataChunk) dataChunks.get(i);
            process(dataChunk);
        }
        // Runs once per batch, after every chunk; it is skipped when an exception escapes a chunk.
        components.getAuditUtility().flush();
    }

    protected void process(DataChunk dataChunk) throws BatchProcessingException {
        RawData rawData = dataChunk.getRawData();
        // Chunks without raw data, such as slices with no subset for this processor's id, are
        // logged and skipped, not parsed.
        if (rawData == null) {
            TimeInterval timeInterval = dataChunk.getTimeInterval();
            logger.info("Skipping " + timeInterval);
            return;
        }
        logger.info("Parsing " + rawData);
        parser.parse(rawData);
    }

    public final void setPublisherAccess(PublisherAccess publishers) {
        Publisher publisher = publishers.getPublisher(contextName);
        if (publisher == null) {
            // A context missing from PublisherAccess is a setup error and fails during wiring, not
            // at the first batch.
            throw new IllegalStateException("Context \"" + contextName + "\" is not defined.");
        }
        if (!publisher.isActive()) {
        	logger.debug("Context \"" + contextName + "\" is not active.  No processing will be done for it.");
            // Returns before the chain is built, so parser and joiner stay unset and process takes
            // its early return.
            active = false;
            return;
        }
        RelationDefinition relation = publisher.getRelation();
        Pipe connect = null;
        // Without a date field, the joiner feeds the publisher directly. Otherwise the filter sits
        // between them, set to the publisher's relation and forwarding to the publisher.
        if (filter == null) {
            connect = publisher;
        }
        else {
            filter.setRelation(relation);
            filter.setOutput(publisher);
            connect = filter;
        }
        joiner = new Joiner();
        joiner.setOutput(connect);
        // The parser is built last, after the downstream chain exists, then pointed at the joiner.
        parser = buildParser(relation);
        if (parser == null) {
            throw new IllegalStateException(getClass().getName() + " returned null from getParser method");
        }
        parser.setOutput(joiner);
    }

}
