package com.caldazo.sm.mediation.spi.batch;

import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.mediation.spi.raw.RawData;

public interface DataChunk {
    TimeInterval getTimeInterval();
    RawData getRawData();
}
