package com.caldazo.sm.mediation.spi.batch;

import com.caldazo.sm.mediation.spi.publisher.PublisherAccess;

/**
 * Base implementation of the BatchProcessor interface.
 *
 */
public abstract class AbstractBatchProcessor implements BatchProcessor {

    /**
     * The PublisherAccess object passed to the setPublisherAccess method.
     */
    protected PublisherAccess publishers = null;

    public String getId() {
        return "BatchProcessor";
    }

    public void setPublisherAccess(PublisherAccess publishers) {
        this.publishers = publishers;
    }

}
