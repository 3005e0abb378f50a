/*
 * Contract for components that process batches and send results through publishers. In the
 * implementations here, setPublisherAccess must run before process, because it builds or activates
 * the output path that process uses.
 */
package com.caldazo.sm.mediation.spi.batch;

import com.caldazo.sm.mediation.spi.MediationComponent;
import com.caldazo.sm.mediation.spi.publisher.PublisherAccess;

public interface BatchProcessor extends MediationComponent {
    public void setPublisherAccess(PublisherAccess publishers);
    public void process(Batch batch) throws BatchProcessingException;

    /**
     * Exception thrown from the process method.
     */
    public static class BatchProcessingException extends Exception {

        private final boolean noMoreData;

        /**
         * Carries only this flag, with no message or cause.
         */
        public BatchProcessingException(boolean noMoreData) {
            this.noMoreData = noMoreData;
        }

        public boolean getNoMoreData() {
            return noMoreData;
        }
    }

}
