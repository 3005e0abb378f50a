/*
 * Unit of work passed to BatchProcessor.process: a covered time interval, its raw data and a list
 * of data chunks.
 */
package com.caldazo.sm.mediation.spi.batch;

import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.mediation.spi.raw.RawData;

import java.util.List;

public interface Batch {
    public abstract TimeInterval getTimeInterval();

    public abstract boolean hasSingleRawData();

    public abstract RawData getRawData();

    public abstract List getDataChunks();
}
