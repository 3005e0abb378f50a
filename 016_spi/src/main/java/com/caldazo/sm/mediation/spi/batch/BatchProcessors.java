package com.caldazo.sm.mediation.spi.batch;

public interface BatchProcessors {
    BatchProcessor getCSVBatchProcessor();
}
