/*
 * Fans one batch out to several processors, each registered under an id. For each id, it wraps the
 * incoming batch in a BatchSlice. The slice's raw data, and each chunk's raw data, is the subset
 * stored under that id in the original getSubsets map, while the time interval and single-data
 * flag pass through unchanged. setPublisherAccess hands the same publisher access to every
 * processor registered at that moment. HashMap iteration fixes no order between processors.
 */
package com.caldazo.sm.mediation.spi.batch;

import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.mediation.spi.publisher.PublisherAccess;
import com.caldazo.sm.mediation.spi.raw.RawData;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BatchProcessorDelegate implements BatchProcessor {

    /**
     * Raw map from id to processor; registering under an existing id replaces the earlier
     * processor.
     */
    private Map batchProcessors = new HashMap();

    public void register(String id, BatchProcessor batchProcessor) {
        batchProcessors.put(id, batchProcessor);
    }

    public void process(Batch batch) throws BatchProcessingException {
        Iterator iter = batchProcessors.keySet().iterator();
        while (iter.hasNext()) {
            String id = (String) iter.next();
            BatchProcessor batchProcessor = (BatchProcessor) batchProcessors.get(id);
            Batch batchSlice = new BatchSlice(batch, id);
            // An exception here propagates straight out, so processors later in the map's
            // iteration order skip this batch.
            batchProcessor.process(batchSlice);
        }
    }
    public void setPublisherAccess(PublisherAccess publishers) {
        Iterator iter = batchProcessors.values().iterator();
        while (iter.hasNext()) {
            BatchProcessor batchProcessor = (BatchProcessor) iter.next();
            batchProcessor.setPublisherAccess(publishers);
        }
    }

    public String getId() {
        return null;
    }

    private final class BatchSlice implements Batch {
        private Batch originalBatch;
        private String id;
		BatchSlice(Batch originalBatch, String id) {
            this.originalBatch = originalBatch;
            this.id = id;
        }
        public List getDataChunks() {
            // Lazy view over the original chunks: get builds a new ChunkSlice on every call, and
            // size rereads the original list each time.
            List l = new AbstractList() {
                    @Override
					public Object get(int i) {
                        return new ChunkSlice(i);
                    }
                    @Override
					public int size() {
                        List originalDataChunks = originalBatch.getDataChunks();
                        return originalDataChunks.size();
                    }
                };
            return l;
        }
        public RawData getRawData() {
            Map subsets = originalBatch.getRawData().getSubsets();
            // Returns null when the subsets map has no entry for this id.
            return (RawData) subsets.get(id);
        }
        public TimeInterval getTimeInterval() {
            return originalBatch.getTimeInterval();
        }
        public boolean hasSingleRawData() {
            return originalBatch.hasSingleRawData();
        }
		private class ChunkSlice implements DataChunk {
            private final RawData rawData;
            private final TimeInterval timeInterval;
            /**
             * Resolves the subset once, at construction. A chunk with no raw data, no subsets map
             * or no entry for this id yields null raw data, which GenericBatchProcessor logs as
             * skipped.
             */
            ChunkSlice(int index) {
                List originalDataChunks = originalBatch.getDataChunks();
                DataChunk originalDataChunk = (DataChunk) originalDataChunks.get(index);
                this.timeInterval = originalDataChunk.getTimeInterval();
                RawData originalRawData = originalDataChunk.getRawData();
                Map subsets = originalRawData == null ? null : originalRawData.getSubsets();
                this.rawData = subsets == null ? null : (RawData) subsets.get(id);
            }
            public RawData getRawData() {
                return rawData;
            }
            public TimeInterval getTimeInterval() {
                return timeInterval;
            }
        }
    }

}
